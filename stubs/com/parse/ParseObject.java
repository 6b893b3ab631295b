// Stand-in for Parse's ParseObject: a row of named values.
package com.parse;

import java.util.HashMap;
import java.util.Map;

public class ParseObject {

    private final Map<String, Object> values = new HashMap<>();

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
