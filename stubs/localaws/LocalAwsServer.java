// Stand-in for the two AWS services that the remote update calls, which cannot be reached from
// here, served over HTTPS on localhost:
// - a plain stand-in for the Cognito Identity sign-in service: GetId and GetCredentialsForIdentity
//   answer one identity and made-up temporary credentials;
// - a small working replacement of the DynamoDB table: GetItem answers, in DynamoDB's
//   attribute-value form, the item of the local JSON file that the system property
//   "dynamodb.tables" names, shaped {"table": {"hash key": {"attribute": value}}}; no file or no
//   item answers no item.
// start() serves once a JVM, on a free port, and points the SDK at it through the SDK's own setting,
// the regions file that the system property "com.amazonaws.regions.RegionUtils.fileOverride" names.
package localaws;

import com.amazonaws.regions.RegionUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LocalAwsServer {

    private static final String REGIONS = "com.amazonaws.regions.RegionUtils.fileOverride";
    private static final String KEYS = "localaws.keystore";
    private static final char[] PASSWORD = "localhost".toCharArray();
    private static final String IDENTITY = "us-east-2:11111111-1111-1111-1111-111111111111";

    private LocalAwsServer() {
    }

    /**
     * Serves, unless this JVM already does, then points this class loader's SDK and the JVM's
     * HTTPS connections at the server.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty(REGIONS) == null) {
            File keys = File.createTempFile("localhost", ".p12");
            keys.delete();
            keys.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl(keys)));
            server.createContext("/", LocalAwsServer::answer);
            server.start();
            File regions = File.createTempFile("regions", ".xml");
            regions.deleteOnExit();
            String host = "localhost:" + server.getAddress().getPort();
            try (FileWriter out = new FileWriter(regions)) {
                out.write("<XmlFile><Regions><Region><Name>us-east-2</Name>" + endpoint("cognito-identity", host)
                        + endpoint("dynamodb", host) + "</Region></Regions></XmlFile>");
            }
            System.setProperty(KEYS, keys.getPath());
            System.setProperty(REGIONS, regions.getPath());
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl(new File(System.getProperty(KEYS))).getSocketFactory());
        RegionUtils.init();
    }

    private static String endpoint(String service, String host) {
        return "<Endpoint><ServiceName>" + service + "</ServiceName><Http>false</Http><Https>true</Https><Hostname>"
                + host + "</Hostname></Endpoint>";
    }

    /** The key serves, and its certificate is the only one trusted. */
    private static SSLContext ssl(File keys) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD);
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("localhost", store.getCertificate("localhost"));
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return ssl;
    }

    private static void answer(HttpExchange exchange) {
        try {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
            JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
            JSONObject reply = new JSONObject();
            int status = 200;
            if (target.endsWith(".GetId")) {
                // Every caller gets the same identity whatever pool or logins it sends, whereas
                // Cognito gives identities per pool.
                reply.put("IdentityId", IDENTITY);
            } else if (target.endsWith(".GetCredentialsForIdentity")) {
                reply.put("IdentityId", IDENTITY);
                reply.put("Credentials", new JSONObject().put("AccessKeyId", "LOCALACCESSKEY")
                        .put("SecretKey", "local-secret").put("SessionToken", "local-session")
                        .put("Expiration", System.currentTimeMillis() / 1000 + 3600));
            } else if (target.endsWith(".GetItem")) {
                // No request signature is checked, and ProjectionExpression and ConsistentRead are
                // ignored; DynamoDB checks the signature and honours both.
                JSONObject item = item(request.getString("TableName"), request.getJSONObject("Key"));
                if (item != null) {
                    reply.put("Item", item);
                }
            } else {
                status = 400;
                reply.put("__type", "UnknownOperationException").put("message", target);
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    /**
     * The file's item under the key's value, with the key, in attribute-value form: numbers as N,
     * strings as S, arrays as lists of S; null when there is no file or no item.
     */
    private static JSONObject item(String table, JSONObject key) throws Exception {
        String path = System.getProperty("dynamodb.tables");
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        // Only the first key attribute is read, and only as a string. DynamoDB keys may also be
        // numbers or binary and may include a sort key, which this stub ignores.
        String name = key.keys().next();
        String hashKey = key.getJSONObject(name).getString("S");
        JSONObject tables = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // A table missing from the file also gives no item, whereas DynamoDB fails with
        // ResourceNotFoundException.
        JSONObject found = tables.optJSONObject(table) != null ? tables.getJSONObject(table).optJSONObject(hashKey) : null;
        if (found == null) {
            return null;
        }
        JSONObject item = new JSONObject().put(name, key.getJSONObject(name));
        for (Iterator<String> names = found.keys(); names.hasNext(); ) {
            String attribute = names.next();
            item.put(attribute, value(found.get(attribute)));
        }
        return item;
    }

    private static JSONObject value(Object json) throws Exception {
        if (json instanceof Number) {
            return new JSONObject().put("N", String.valueOf(json));
        }
        if (json instanceof JSONArray) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.put(value(((JSONArray) json).get(i)));
            }
            return new JSONObject().put("L", list);
        }
        // Nested objects, booleans and nulls come back as strings here, where DynamoDB would
        // answer M, BOOL or NULL.
        return new JSONObject().put("S", String.valueOf(json));
    }
}
