// Replacement for the outside lock-screen library com.rotary.dubu.lockscreenusingservice (no
// registry serves it): flags shared by the app and this package, kept for the life of the process.
package com.rotary.dubu.lockscreenusingservice;

import java.util.HashMap;
import java.util.Map;

public class PatternSharedPreferencesUtil {
    private static final Map<String, Boolean> values = new HashMap<>();

    public static void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
