// Stand-in for Firebase Remote Config. There is no server: the values served are the defaults the
// code sets (kept as strings, as Remote Config does), and every fetch completes successfully
// without anything new to activate.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Serves values only from the map last given to setDefaultsAsync and ignores the settings passed
 * in, whereas Firebase also fetches server values that override those defaults.
 */
public final class FirebaseRemoteConfig {
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private volatile Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        Map<String, String> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : defaults.entrySet())
            copy.put(e.getKey(), String.valueOf(e.getValue()));
        values = copy;
        return new Task<>(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return new Task<>(null);
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_DOUBLE;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        // Firebase also reads "t" and "y" as true; in this stub they give false.
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : values.keySet())
            if (key.startsWith(prefix))
                keys.add(key);
        return keys;
    }
}
