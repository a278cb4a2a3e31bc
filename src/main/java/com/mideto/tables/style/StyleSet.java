/*
 * Holds a style set's type, name and map of values; only the map can be read back, and the map
 * itself is kept, not copied, so later changes to it show through.
 */
package com.mideto.tables.style;

import java.util.Map;

/**
 * A named set of style values (colours as Integer, sizes as Float, bitmaps) read by key.
 */
public class StyleSet {

    private int type;
    private String name;
    private Map<String, Object> values;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }
}
