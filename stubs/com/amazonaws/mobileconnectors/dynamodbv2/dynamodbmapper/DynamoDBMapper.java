// Stand-in for the DynamoDB mapper, with a small working replacement of the DynamoDB service,
// which cannot be reached from here: the tables are read from the local JSON file that the system
// property "dynamodb.tables" names, shaped {"table": {"hash key": {"attribute": value, ...}}}.
// An item's attributes go through the class's setters of the same name: numbers, strings, and
// arrays of strings.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class DynamoDBMapper {

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The item of the class's table under the hash key, or null when there is none.
     */
    public <T> T load(Class<T> type, Object hashKey) throws Exception {
        String path = System.getProperty("dynamodb.tables");
        if (path == null) {
            return null;
        }
        String text;
        try (InputStream in = new FileInputStream(path)) {
            text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        JSONObject table = new JSONObject(text).optJSONObject(type.getAnnotation(DynamoDBTable.class).tableName());
        JSONObject item = table != null ? table.optJSONObject(String.valueOf(hashKey)) : null;
        if (item == null) {
            return null;
        }
        T object = type.newInstance();
        for (Method setter : type.getMethods()) {
            String name = setter.getName();
            if (!name.startsWith("set") || setter.getParameterTypes().length != 1) {
                continue;
            }
            String attribute = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            if (type.getMethod("g" + name.substring(1)).isAnnotationPresent(DynamoDBHashKey.class)) {
                setter.invoke(object, String.valueOf(hashKey));
            } else if (item.has(attribute)) {
                setter.invoke(object, value(item.get(attribute), setter.getParameterTypes()[0]));
            }
        }
        return object;
    }

    private static Object value(Object json, Class<?> type) {
        if (type == int.class) {
            return ((Number) json).intValue();
        }
        if (json instanceof JSONArray) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(((JSONArray) json).optString(i));
            }
            return list;
        }
        return String.valueOf(json);
    }

    public static class Builder {

        public Builder dynamoDBClient(AmazonDynamoDB client) {
            return this;
        }

        public DynamoDBMapper build() {
            return new DynamoDBMapper();
        }
    }
}
