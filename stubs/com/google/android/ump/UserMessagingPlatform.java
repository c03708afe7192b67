// Stand-in for Google UMP consent in this project: the update succeeds and no form is required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    /**
     * Test hook: the next consent info update reports this error, and ads may not be requested until
     * an update succeeds.
     */
    public static void failNextUpdate(FormError error) {
        consentInformation.nextError = error;
        consentInformation.canRequestAds = false;
    }
}
