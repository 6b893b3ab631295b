// Stand-in for Firebase Remote Config: keeps the defaults it is given and answers with them; a fetch brings no new values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        values.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Task<>(true, null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true, null);
    }

    public Task<Boolean> fetchAndActivate() {
        return new Task<>(true, false);
    }

    public synchronized String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public synchronized long getLong(String key) {
        String value = values.get(key);
        // A value that is not a number throws NumberFormatException here, unlike Firebase, which
        // logs a warning and returns 0.
        return value == null ? 0L : Long.parseLong(value);
    }

    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
