/*
 * Logs app events to Firebase Analytics through one shared instance; the private constructor stops
 * other instances being made.
 */
package app.api;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsTracker {

    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {}

    /**
     * Logs to Firebase Analytics. Event name is prefixed with "rbsh_".
     */
    public final void logEvent(Activity activity, String name) {
        String formattedName = "rbsh_" + name;

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle params = new Bundle();
        // Key and value are both the prefixed name, so logEvent(a, "open") logs event rbsh_open
        // with rbsh_open=rbsh_open.
        params.putString(formattedName, formattedName);
        firebaseAnalytics.logEvent(formattedName, params);
    }
}
