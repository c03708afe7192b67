package app.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Manages user consent through the consent SDK.
 * This class is a singleton to keep one consent state across the app.
 */
public final class ConsentManager {

    // A callback to notify the caller of the result of the consent process.
    public interface ConsentCallback {
        void onConsentResult(FormError error);
    }

    // set as singleton
    private static ConsentManager instance;

    private final ConsentInformation consentInfo;

    // creating a new instance
    private ConsentManager(Context context) {
        consentInfo = UserMessagingPlatform.getConsentInformation(context);
    }

    // returning new instance or last created instance which is stored
    public static ConsentManager getInstance(Context ctx) {
        // Only the first call's context builds the instance and its consent info; later ctx
        // arguments are ignored.
        if (instance == null) {
            instance = new ConsentManager(ctx);
        }
        return instance;
    }

    /**
     * Returns true if the application is allowed to request ads based on the latest consent status.
     */
    public boolean canRequestAds() {
        // Reads the stored status when called, so call it again after the consent flow to see the
        // updated answer.
        return consentInfo.canRequestAds();
    }

    /**
     * Requests a consent information update. On success the consent flow continues
     * with {@link #showConsentForm(Activity, ConsentCallback)}, on failure the error
     * is passed to {@link ConsentCallback#onConsentResult(FormError)}.
     */
    public void requestConsent(Activity activity, ConsentCallback callback) {
        ConsentDebugSettings params = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("344EB8B7231CF99D0FB796836F35C00A").build(); // Set a test device ID
        ConsentRequestParameters request = new ConsentRequestParameters.Builder(
        ).setConsentDebugSettings(params).build();

        // On update success the flow goes straight on to the form; on failure the callback gets
        // the error and no form is shown.
        consentInfo.requestConsentInfoUpdate(activity, request,
                () -> showConsentForm(activity, callback),
                callback::onConsentResult);
    }

    /**
     * Continues the consent flow and reports the result to the callback.
     */
    private static void showConsentForm(Activity activity, ConsentCallback callback) {
        // The form's outcome reaches the same callback, so callers handle both branches in
        // onConsentResult.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, callback::onConsentResult);
    }
}
