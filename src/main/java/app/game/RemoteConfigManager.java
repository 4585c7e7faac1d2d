/*
 * Wraps Firebase Remote Config as the game's RemoteConfig.ConfigSource. The constructor sets the
 * fetch interval and the in-app defaults. reset starts a fetch, whose result
 * RemoteConfigCompleteListener handles, and the typed getters read the active values.
 */
package app.game;

import android.app.Activity;

import app.core.RemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager implements RemoteConfig.ConfigSource {
    public FirebaseRemoteConfig remoteConfig = null;
    public Activity activity = null;
    public boolean configReady = false;

    public RemoteConfigManager(Activity activity) {
        this.activity = activity;
        // An exception while getting the instance or applying settings leaves configReady false,
        // so reset never fetches. remoteConfig may still be non-null if the failure came after
        // getInstance.
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(43200L) // 12 hours
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(RemoteConfig.defaults);
            configReady = true;
        } catch (Exception e) {
            configReady = false;
        }
    }

    @Override
    public void reset() {
        // Only reset checks this. The getters below return default values when remoteConfig is null.
        if (!configReady || remoteConfig == null) return;
        remoteConfig.setDefaultsAsync(RemoteConfig.defaults);
        // Play services removes listeners registered with an activity when that activity stops. A
        // fetch that finishes after that point runs neither listener.
        remoteConfig.fetchAndActivate()
                .addOnFailureListener(activity, new RemoteConfigFailureListener(this))
                .addOnCompleteListener(activity, new RemoteConfigCompleteListener(this));
    }

    @Override
    public double getDouble(String key) {
        // Each getter falls back to Firebase's own default constant for its type when the instance
        // was never obtained.
        if (remoteConfig == null) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_DOUBLE;
        return remoteConfig.getDouble(key);
    }

    @Override
    public long getLong(String key) {
        if (remoteConfig == null) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_LONG;
        return remoteConfig.getLong(key);
    }

    @Override
    public String getString(String key) {
        if (remoteConfig == null) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_STRING;
        return remoteConfig.getString(key);
    }

    @Override
    public boolean getBoolean(String key) {
        if (remoteConfig == null) return FirebaseRemoteConfig.DEFAULT_VALUE_FOR_BOOLEAN;
        return remoteConfig.getBoolean(key);
    }
}
