package app.api;

import android.app.Activity;
import android.content.Context;

import x5.c_2;
import x5.e_2;

/**
 * Manages user consent through the consent SDK.
 * This class is a singleton to keep one consent state across the app.
 */
public final class ConsentManager {

    // A callback to notify the caller of the result of the consent process.
    public interface ConsentCallback {
        void onConsentResult(e_2 error);
    }

    // set as singleton
    private static ConsentManager instance;

    private final c_2 consentInfo;

    // creating a new instance
    private ConsentManager(Context context) {
        consentInfo = x5.f_2.a(context);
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
     * is passed to {@link ConsentCallback#onConsentResult(e_2)}.
     */
    public void requestConsent(Activity activity, ConsentCallback callback) {
        x5.a_2 params = new x5.a_2.a_3(activity)
                .a("344EB8B7231CF99D0FB796836F35C00A").b(); // Set a test device ID
        x5.d_2 request = new x5.d_2.a_2(
        ).b(params).a();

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
        x5.f_2.b(activity, callback::onConsentResult);
    }
}
