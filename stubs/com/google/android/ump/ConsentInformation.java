// Stand-in for Google UMP consent in this project.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    FormError nextError;
    boolean canRequestAds;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        FormError error = nextError;
        nextError = null;
        // No request is made: an update succeeds unless failNextUpdate queued an error, and any
        // success permits ads regardless of consent.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                failureListener.onConsentInfoUpdateFailure(error);
            } else {
                canRequestAds = true;
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
