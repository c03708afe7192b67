package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Told when the Remote Config fetch ends. */
public interface RemoteConfigListener {
    /**
     * Gets the activated config, or null when the fetch failed.
     */
    void onRemoteConfigFetched(FirebaseRemoteConfig config);
}
