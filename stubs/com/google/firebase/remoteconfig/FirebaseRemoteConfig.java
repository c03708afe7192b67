// Stand-in for Firebase Remote Config in this project: values are fetched from remote_config.properties
// beside this class.
package com.google.firebase.remoteconfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static final Properties testValues = new Properties();
    private Properties values = new Properties();

    /** Test hook: later fetches serve this value for the key (null: the data file's value again). */
    public static void setTestValue(String key, String value) {
        if (value == null) {
            testValues.remove(key);
        } else {
            testValues.setProperty(key, value);
        }
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        // Reads the bundled file synchronously with no network request, so the result is settled
        // before any listener is added.
        Properties fetched = new Properties();
        InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config.properties");
        boolean fetchedOk = in != null;
        if (fetchedOk) {
            try (in) {
                fetched.load(in);
            } catch (IOException e) {
                fetchedOk = false;
            }
        }
        fetched.putAll(testValues);
        boolean successful = fetchedOk;
        if (successful) {
            values = fetched;
        }
        return new Task<Boolean>() {
            public boolean isSuccessful() {
                return successful;
            }

            public Task<Boolean> addOnCompleteListener(Activity activity, OnCompleteListener<Boolean> listener) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
                return this;
            }
        };
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }

    /**
     * Only "true" in any letter case counts as true here, while the real client also accepts
     * values such as "1" and "yes".
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
