/*
 * Loads and shows a Google interstitial ad from a two-part ad code, trying the primary unit first
 * and falling back to the secondary unit when the primary load fails. loadAd parses the code and
 * calls loadPrimaryAd. PrimaryLoadCallback either stores the ad or chains into loadSecondaryAd,
 * and each load callback attaches a per-unit content callback that toggles app-open ads and tracks
 * impressions. showAd puts up a loading dialog and waits one second on the main looper.
 * showLoadedAd then shows the stored ad and wraps its content callback in DismissCallback, so the
 * caller hears of dismissal and show failures. interstitialAd, isPrimaryAd, isLoading and
 * failedLoadCount are shared by all these callbacks, and showAd only succeeds after a load has
 * stored an ad.
 */
package app.ads2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.R;
import tracking.AdTracker;

public final class InterstitialAdManager2 {

    /**
     * Has no members here; the private constructor keeps this the only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Set by the load callbacks and cleared on load failure, show failure and dismissal; while it
     * is non-null, loadAd refuses to request another ad.
     */
    private InterstitialAd interstitialAd;

    /**
     * Raised by failures of both units and never reset in this class, so once it reaches
     * maxLoadAttempts no further requests are made for the life of this manager.
     */
    private int failedLoadCount;

    private Dialog loadingDialog;

    /**
     * Replaced on every showAd call; only used to post the delayed show.
     */
    private Handler handler;

    /**
     * Set before each request and cleared in every load callback; while it is true the load
     * methods return without calling the LoadCallback at all.
     */
    private Boolean isLoading = Boolean.FALSE;

    /**
     * Records which unit the stored ad came from; it only selects log and callback messages.
     */
    private Boolean isPrimaryAd = Boolean.TRUE;

    private int maxLoadAttempts = 6;

    public static final class Companion {

        private Companion() {
        }
    }

    /**
     * Attached to a primary ad as soon as it loads, so it is the content callback that
     * DismissCallback later wraps; it turns app-open ads off while the ad is on screen and back on
     * if showing fails.
     */
    private static final class PrimaryContentCallback extends FullScreenContentCallback {

        private final Context context;

        private final String adUnitId;

        PrimaryContentCallback(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            AppOpenAdManager.setAppOpenEnabled(true);
            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad failed to show: " + adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad impression has been logged.");
            AdTracker.trackEvent(this.context, "app_ad_track_impression", "Google", "Interstitial", this.adUnitId);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            AppOpenAdManager.setAppOpenEnabled(false);
            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad was shown.");
        }
    }

    /**
     * Same role as PrimaryContentCallback, but impressions are tracked under the secondary unit
     * id.
     */
    private static final class SecondaryContentCallback extends FullScreenContentCallback {

        private final Context context;

        private final String adUnitId;

        SecondaryContentCallback(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            AppOpenAdManager.setAppOpenEnabled(true);
            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad failed to show." + adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad impression has been logged.");
            AdTracker.trackEvent(this.context, "app_ad_track_impression", "Google", "Interstitial", this.adUnitId);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            AppOpenAdManager.setAppOpenEnabled(false);
            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad was shown.");
        }
    }

    /**
     * Forwards shown, impression and failure events to the per-unit callback so tracking still
     * happens, then adds the manager state changes and the ShowCallback notifications.
     */
    private static final class DismissCallback extends FullScreenContentCallback {

        private final InterstitialAdManager2 manager;

        private final ShowCallback showCallback;

        private final FullScreenContentCallback unitCallback;

        DismissCallback(InterstitialAdManager2 manager, ShowCallback showCallback, FullScreenContentCallback unitCallback) {
            this.manager = manager;
            this.showCallback = showCallback;
            this.unitCallback = unitCallback;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            this.unitCallback.onAdFailedToShowFullScreenContent(adError);
            // The ad that failed is dropped, so loadAd can request a new one.
            this.manager.interstitialAd = null;
            this.showCallback.onAdFailedToShow(adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            this.unitCallback.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            this.unitCallback.onAdShowedFullScreenContent();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Turns app-open ads back on after PrimaryContentCallback or SecondaryContentCallback
            // turned them off when the ad was shown; clearing the ad lets the next loadAd request
            // a fresh one.
            AppOpenAdManager.setAppOpenEnabled(true);
            this.manager.interstitialAd = null;
            String str;
            if (Boolean.TRUE.equals(this.manager.isPrimaryAd)) {
                str = "Primary interstitial ad was dismissed.";
            } else {
                str = "Secondary interstitial ad was dismissed.";
            }
            Log.e("AdsTAG-Interstitial-Google", str);
            this.showCallback.onAdDismissed(str);
        }
    }

    /**
     * Receives the primary result and, on failure, may start the secondary request with the same
     * LoadCallback, so the caller gets one answer from whichever unit ends the chain.
     */
    private static final class PrimaryLoadCallback extends InterstitialAdLoadCallback {

        private final Context context;

        private final String adUnitId;

        private final InterstitialAdManager2 manager;

        private final LoadCallback loadCallback;

        private final boolean secondaryEnabled;

        private final String secondaryAdUnitId;

        PrimaryLoadCallback(Context context, String adUnitId, InterstitialAdManager2 manager, LoadCallback loadCallback, boolean secondaryEnabled, String secondaryAdUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
            this.manager = manager;
            this.loadCallback = loadCallback;
            this.secondaryEnabled = secondaryEnabled;
            this.secondaryAdUnitId = secondaryAdUnitId;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            AdTracker.trackEvent(this.context, "app_ad_track_matched", "Google", "Interstitial", this.adUnitId);
            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad has loaded.");
            // The ad and its unit flag are stored before isLoading is cleared and the caller is
            // told, so a showAd started from onAdLoaded finds the ad ready.
            this.manager.interstitialAd = interstitialAd;
            this.manager.isPrimaryAd = Boolean.TRUE;
            interstitialAd.setFullScreenContentCallback(new PrimaryContentCallback(this.context, this.adUnitId));
            this.manager.isLoading = Boolean.FALSE;
            this.loadCallback.onAdLoaded("Primary interstitial ad has loaded.");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            String str;
            AppOpenAdManager.setAppOpenEnabled(true);
            this.manager.interstitialAd = null;
            this.manager.failedLoadCount++;
            // isLoading must be false before loadSecondaryAd runs, otherwise that method's loading
            // guard would return and the chain would stop with no callback.
            this.manager.isLoading = Boolean.FALSE;
            Log.e("AdsTAG-Interstitial-Google", "Primary Interstitial ad failed to load: " + loadAdError.getMessage());
            // With maxLoadAttempts 6, a count of 1 to 5 after this failure tries the secondary
            // unit if it is enabled; a count of 6 reports "loading frequently" with no fallback.
            if (this.manager.failedLoadCount < this.manager.maxLoadAttempts) {
                // Fall back to the secondary ad unit when it is enabled
                if (this.secondaryEnabled) {
                    this.manager.loadSecondaryAd(this.context, this.secondaryAdUnitId, this.loadCallback);
                    return;
                }
                str = "Secondary interstitial ad status is false.";
            } else {
                str = "Primary interstitial ad is loading frequently.";
            }
            Log.e("AdsTAG-Interstitial-Google", str);
            this.loadCallback.onAdFailedToLoad(str);
        }
    }

    /**
     * Ends the chain: a secondary failure is reported straight to the caller with no further
     * retry.
     */
    private static final class SecondaryLoadCallback extends InterstitialAdLoadCallback {

        private final Context context;

        private final String adUnitId;

        private final InterstitialAdManager2 manager;

        private final LoadCallback loadCallback;

        SecondaryLoadCallback(Context context, String adUnitId, InterstitialAdManager2 manager, LoadCallback loadCallback) {
            this.context = context;
            this.adUnitId = adUnitId;
            this.manager = manager;
            this.loadCallback = loadCallback;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            AdTracker.trackEvent(this.context, "app_ad_track_matched", "Google", "Interstitial", this.adUnitId);
            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad has loaded.");
            this.manager.interstitialAd = interstitialAd;
            this.manager.isPrimaryAd = Boolean.FALSE;
            interstitialAd.setFullScreenContentCallback(new SecondaryContentCallback(this.context, this.adUnitId));
            this.manager.isLoading = Boolean.FALSE;
            this.loadCallback.onAdLoaded("Secondary interstitial ad has loaded.");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AppOpenAdManager.setAppOpenEnabled(true);
            this.manager.interstitialAd = null;
            // Shares the primary's counter, so a primary failure followed by a secondary failure
            // uses two of the six attempts.
            this.manager.failedLoadCount++;
            this.manager.isLoading = Boolean.FALSE;
            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad failed to load: " + loadAdError.getMessage());
            this.loadCallback.onAdFailedToLoad("Secondary interstitial ad failed to load: " + loadAdError.getMessage());
        }
    }

    /**
     * At most one method is called per loadAd call; neither is called when a request is already in
     * progress.
     */
    public interface LoadCallback {
        void onAdFailedToLoad(String str);

        void onAdLoaded(String str);
    }

    /**
     * onAdShown fires right after show() is called; onAdDismissed or onAdFailedToShow follow later
     * through DismissCallback. onAdFailedToShow also fires at once when no ad is stored.
     */
    public interface ShowCallback {
        void onAdDismissed(String str);

        void onAdShown(String str);

        void onAdFailedToShow(String str);
    }

    /**
     * Runs on the main looper one second after showAd; the loading dialog is dismissed first on
     * both paths.
     */
    private void showLoadedAd(Context context, ShowCallback showCallback) {
        String message;
        InterstitialAd interstitialAd = this.interstitialAd;
        dismissLoadingDialog();
        if (interstitialAd != null) {
            // The context must be an Activity or this cast throws ClassCastException.
            this.interstitialAd.show((Activity) context);
            if (Boolean.TRUE.equals(this.isPrimaryAd)) {
                message = "Primary interstitial ad shown.";
            } else {
                message = "Secondary interstitial ad shown.";
            }
            Log.e("AdsTAG-Interstitial-Google", message);
            showCallback.onAdShown(message);
            // Wraps the per-unit callback set at load time, which still gets the shown, impression
            // and failure events. It is set only after show() and onAdShown have already run.
            this.interstitialAd.setFullScreenContentCallback(new DismissCallback(this, showCallback, this.interstitialAd.getFullScreenContentCallback()));
            return;
        }
        // The failure message names the unit left in isPrimaryAd by the most recent successful
        // load.
        this.interstitialAd = null;
        String failure;
        if (Boolean.TRUE.equals(this.isPrimaryAd)) {
            failure = "Primary interstitial ad failed to show because of a null object.";
        } else {
            failure = "Secondary interstitial ad failed to show because of a null object.";
        }
        Log.e("AdsTAG-Interstitial-Google", failure);
        showCallback.onAdFailedToShow(failure);
    }

    /**
     * Loads an interstitial ad from an ad code of the form
     * "network#adUnitId#enabled@network#adUnitId#enabled" (primary@secondary).
     */
    public final void loadAd(Context context, String adCode, LoadCallback loadCallback) {
        // Switched to the Google tag only once the network pair is accepted, so earlier parse
        // failures log under the combined tag.
        String tag = "AdsTAG-Interstitial-Both";
        String message;
        if (adCode != null) {
            if (AdCode.isComplete(adCode)) {
                // Two "@" segments with three "#" fields each, as checked above. For example,
                // "google#unitA#true@google#unitB#false" gives networks "google-google", primary
                // enabled and secondary disabled.
                String[] segments = adCode.split("@");
                String primarySegment = segments[0];
                String secondarySegment = segments[1];
                String[] primaryParts = primarySegment.split("#");
                String primaryNetwork = primaryParts[0];
                String primaryAdUnitId = primaryParts[1];
                boolean primaryEnabled = Boolean.parseBoolean(primaryParts[2]);
                String[] secondaryParts = secondarySegment.split("#");
                String secondaryNetwork = secondaryParts[0];
                String secondaryAdUnitId = secondaryParts[1];
                boolean secondaryEnabled = Boolean.parseBoolean(secondaryParts[2]);
                String networks = primaryNetwork + "-" + secondaryNetwork;
                if (primaryEnabled) {
                    // Only a pair of Google networks is accepted, ignoring case and surrounding
                    // spaces, so "Google#unitA#true@GOOGLE#unitB#true" passes, while any other
                    // network in either segment gives the invalid publisher ID message.
                    if (networks.trim().equalsIgnoreCase("google-google")) {
                        InterstitialAd interstitialAd = this.interstitialAd;
                        tag = "AdsTAG-Interstitial-Google";
                        // An ad that is already stored is never replaced; the caller is told which
                        // unit holds it and should show it before loading again.
                        if (interstitialAd == null) {
                            if (this.failedLoadCount < this.maxLoadAttempts) {
                                // The secondary unit id and flag ride along so PrimaryLoadCallback
                                // can fall back without reparsing the code.
                                loadPrimaryAd(context, primaryAdUnitId, secondaryAdUnitId, secondaryEnabled, loadCallback);
                                return;
                            }
                            message = "Primary interstitial ad is loading frequently.";
                        } else if (Boolean.TRUE.equals(this.isPrimaryAd)) {
                            message = "Primary interstitial ad object is not null.";
                        } else {
                            message = "Secondary interstitial ad object is not null.";
                        }
                    } else {
                        message = "Primary interstitial ad has an invalid publisher ID.";
                    }
                } else {
                    message = "Primary interstitial ad status is false.";
                }
            } else {
                message = "The interstitial ad code is invalid.";
            }
        } else {
            message = "The interstitial ad code is null.";
        }
        Log.e(tag, message);
        loadCallback.onAdFailedToLoad(message);
    }

    private void loadPrimaryAd(Context context, String adUnitId, String secondaryAdUnitId, boolean secondaryEnabled, LoadCallback loadCallback) {
        // Guards against overlapping requests; a second loadAd during a pending load gets no
        // callback.
        if (Boolean.TRUE.equals(this.isLoading)) {
            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad is already loading.");
            return;
        }
        this.isLoading = Boolean.TRUE;
        // The request is tracked before the load is issued, so a request without a matching
        // "matched" event is a failed load.
        AdTracker.trackEvent(context, "app_ad_track_request", "Google", "Interstitial", adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new PrimaryLoadCallback(context, adUnitId, this, loadCallback, secondaryEnabled, secondaryAdUnitId));
    }

    /**
     * Only a dialog that is showing is dismissed and its reference cleared; if dismiss throws, the
     * trace is printed and the reference kept.
     */
    private void dismissLoadingDialog() {
        Dialog dialog = this.loadingDialog;
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }
        try {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from PrimaryLoadCallback after a primary failure, and it uses the same loading
     * guard as the primary request.
     */
    private void loadSecondaryAd(Context context, String adUnitId, LoadCallback loadCallback) {
        if (Boolean.TRUE.equals(this.isLoading)) {
            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad is already loading.");
            return;
        }
        this.isLoading = Boolean.TRUE;
        AdTracker.trackEvent(context, "app_ad_track_request", "Google", "Interstitial", adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new SecondaryLoadCallback(context, adUnitId, this, loadCallback));
    }

    private void showLoadingDialog(Context context) {
        // A dialog from an earlier call still within its second is dismissed before its reference
        // is replaced.
        dismissLoadingDialog();
        // The dialog is built from the caller's context, the same one showLoadedAd casts to
        // Activity.
        this.loadingDialog = new Dialog(context);
        this.loadingDialog.setContentView(R.layout.dialog_ad_loading);
        Window window = this.loadingDialog.getWindow();
        if (window != null) {
            // A transparent background plus MATCH_PARENT width and height lets the animation
            // cover the whole screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        ((LottieAnimationView) this.loadingDialog.findViewById(R.id.lottie_ad_loading)).setAnimation(R.raw.ad_loading);
        // Back presses cannot close it; only dismissLoadingDialog, called from showLoadedAd,
        // removes it.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
    }

    /**
     * The dialog is shown even when no ad is stored, and that failure only reaches the caller
     * after the one-second delay.
     */
    public final void showAd(final Context context, final ShowCallback showCallback) {
        showLoadingDialog(context);
        this.handler = new Handler(Looper.getMainLooper());
        // Keep the loading dialog visible for a second before showing the ad
        this.handler.postDelayed(() -> showLoadedAd(context, showCallback), 1000L);
    }
}
