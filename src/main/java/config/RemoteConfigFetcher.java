package config;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Fetches and activates Remote Config as soon as it is created, then tells the listener. */
public final class RemoteConfigFetcher {

    public RemoteConfigFetcher(Activity activity, RemoteConfigListener listener) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetchAndActivate().addOnCompleteListener(activity,
                task -> listener.onRemoteConfigFetched(task.isSuccessful() ? config : null));
    }
}
