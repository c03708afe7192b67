/*
 * Sends ad events to Firebase Analytics through one static method; the private constructor keeps
 * the class from being instantiated.
 */
package tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Records ad events (request, matched, impression) as analytics events. */
public final class AdTracker {

    private AdTracker() {}

    /**
     * The event name passes through unchanged; network, format and unit go into the Bundle as
     * string parameters.
     */
    public static void trackEvent(Context context, String event, String network, String format, String unit) {
        Bundle params = new Bundle();
        params.putString("network", network);
        params.putString("format", format);
        params.putString("unit", unit);
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
