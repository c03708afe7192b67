package app.ads2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowManager
import app.ads.R
import tracking.AdTracker
import com.airbnb.lottie.LottieAnimationView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.textview.MaterialTextView

/**
 * Holds at most one loaded ad per network. The isLoading flag is shared by both networks, so one
 * instance runs a single load chain at a time. isPrimary always describes the most recently loaded
 * ad. The failure counters are private and never decrease here, so once a network reaches
 * maxFailures it stays skipped for the life of this instance.
 */
class InterstitialAdManager {

    // Interfaces for callback functions to be used when loading interstitial ads.
    interface LoadCallback {
        fun onLoadSucceeded(message: String)
        fun onLoadFailed(message: String)
    }

    // Interfaces for callback functions to be used when showing interstitial ads.
    interface ShowCallback {
        fun onShown(message: String)
        fun onAdFailedToShow(message: String)
    }

    companion object

    private var googleAd: InterstitialAd? = null
    private var facebookAd: com.facebook.ads.InterstitialAd? = null
    private var facebookListener: InterstitialAdListener? = null
    /**
     * Primary and secondary failures of the same network add to the same counter.
     */
    private var googleFailures = 0
    private var facebookFailures = 0

    private var loadingDialog: Dialog? = null
    private var handler: Handler? = null
    /**
     * Declared nullable but always compared with "== true", so a null value behaves like false.
     */
    private var isLoading: Boolean? = false
    /**
     * Written on each successful load. showLoadedAd reads it only to choose the "Primary" or
     * "Secondary" message.
     */
    private var isPrimary: Boolean? = true
    /**
     * Per-network failure cap for this instance. A load is attempted only while the counter is
     * below this value, so six failures stop that network.
     */
    private var maxFailures = 6


    /**
     * Dismisses any previous dialog and replaces its reference with a new full-screen,
     * transparent, non-cancelable placeholder.
     */
    private fun showLoadingDialog(context: Context) {
        dismissLoadingDialog()
        loadingDialog = Dialog(context)
        loadingDialog!!.apply {
            setContentView(R.layout.progress_dialog_ad_placeholder)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // MATCH_PARENT with a transparent background lets the layout cover the whole activity
            // without a visible dialog frame.
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            findViewById<LottieAnimationView>(R.id.lottie_progress_animation).setAnimation(R.raw.splash_animation)
            findViewById<MaterialTextView>(R.id.tv_ad_progress_text).text = context.getString(R.string.splash_animation_text)
            findViewById<MaterialTextView>(R.id.tv_ad_premium_text).text = context.getString(R.string.free_premium_users_can_disable_ads)
            // The back key and outside touches cannot close the placeholder during the delay. Only
            // dismissLoadingDialog removes it.
            setCancelable(false)
            show()
        }
    }

    private fun dismissLoadingDialog() {
        // When the dialog is not showing, the reference is left as it is until the next
        // showLoadingDialog overwrites it.
        if (loadingDialog?.isShowing == true) {
            // Dismissing can throw when the dialog's window is no longer attached. The exception
            // is printed, and the reference stays set in that case.
            try {
                loadingDialog?.dismiss()
                loadingDialog = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Google is checked first. When both networks hold a ready ad, the Google ad is shown and the
     * Facebook ad stays held. The loading dialog is dismissed on every path before any callback
     * runs.
     */
    private fun showLoadedAd(context: Context, showCallback: ShowCallback) {
        // Checks whether an interstitial ad from the Google AdMob SDK is loaded and ready to be displayed.
        if (googleAd != null) {
            dismissLoadingDialog()
            // context must be an Activity, or this cast throws. showInterstitial therefore needs
            // an Activity context.
            googleAd!!.show(context as Activity)
            // Cleared right after show so that each loaded ad is shown at most once. A second show
            // call without a new load goes to the failure branch.
            googleAd = null

            if (isPrimary == true) {
                // Primary interstitial ad was displayed successfully.
                Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad was shown.")
                showCallback.onShown("Primary interstitial ad was shown.")
            } else {
                // Secondary interstitial ad was displayed successfully.
                Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad was shown.")
                showCallback.onShown("Secondary interstitial ad was shown.")
            }
        }
        // Check whether an interstitial ad from the Meta Audience Network SDK is loaded and ready to be displayed.
        else if (facebookAd != null && facebookAd!!.isAdLoaded && !facebookAd!!.isAdInvalidated) {
            dismissLoadingDialog()
            facebookAd!!.show()
            // Cleared after show for the same reason as googleAd. A later show needs a fresh load.
            facebookAd = null

            if (isPrimary == true) {
                // Primary interstitial ad was displayed successfully.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad was shown.")
                showCallback.onShown("Primary interstitial ad was shown.")
            } else {
                // Secondary interstitial ad was displayed successfully.
                Log.e("AdsTAG-Interstitial-Facebook", "Secondary interstitial ad was shown.")
                showCallback.onShown("Secondary interstitial ad was shown.")
            }
        }
        // No ad is ready: clear the ad references.
        else {
            // Both references are dropped, including a Facebook instance that is still loading or
            // failed. The next loadInterstitial therefore starts from empty slots.
            dismissLoadingDialog()
            facebookAd = null
            googleAd = null

            // The message uses isPrimary from the last successful load, even though no ad is held
            // now.
            val errorMessage = if (isPrimary == true) {
                "Primary interstitial ad failed to show because of a null object."
            } else {
                "Secondary interstitial ad failed to show because of a null object."
            }

            Log.e("AdsTAG-Interstitial-Both", errorMessage)
            showCallback.onAdFailedToShow(errorMessage)
        }
    }

    /**
     * Parses adCode, refuses to load when a matching ad is already held, and then starts the
     * primary-with-fallback chain. Every early exit reports through onLoadFailed, except a call
     * that hits a loader's isLoading guard. That guard returns without invoking loadCallback.
     */
    fun loadInterstitial(context: Context, adCode: String?, loadCallback: LoadCallback) {
        var errorMessage: String
        var logTag = "AdsTAG-Interstitial-Both"

        // A null adCode, a code missing a part or field and a disabled primary all share the
        // failure report at the end.
        if (adCode != null) {
            // Ensures that the ad code has two '@' parts with three '#' fields each.
            if (AdCode.isComplete(adCode)) {
                // Splits the ad code "partner#unitId#status@partner#unitId#status" into its primary and secondary parts.
                val (primaryAd, secondaryAd) = adCode.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Destructuring needs at least three '#' fields in each half, and at least two
                // halves around '@', as checked above. Extra fields beyond the third are ignored.
                // dropLastWhile removes trailing empty strings, so "google#unitA#" yields only two
                // fields and is refused above.
                val (primaryAdPartner, primaryAdUnitId, primaryAdStatus) = primaryAd.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val (secondaryAdPartner, secondaryAdUnitId, secondaryAdStatus) = secondaryAd.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Worked example: "google#unitA#true@facebook#unitB#true" gives primary (google,
                // unitA, true) and secondary (facebook, unitB, true). The combination is then
                // "google-facebook".
                val adPartnerCombination = "$primaryAdPartner-$secondaryAdPartner"

                // toBoolean() is true only for "true" in any letter case. "yes", "1" or an empty
                // field all count as false.
                if (primaryAdStatus.toBoolean()) {
                    // The trim strips leading and trailing spaces and control characters, and the
                    // comparison ignores case, so " Google-GOOGLE" also matches.
                    if (adPartnerCombination.trim { it <= ' ' }.equals("google-google", ignoreCase = true)) {
                        logTag = "AdsTAG-Interstitial-Google"
                        // An already loaded Google ad is kept and reported as a failure rather
                        // than replaced.
                        if (googleAd != null) {
                            errorMessage = if (isPrimary == true) {
                                // Primary Google AdMob interstitial ad object is not null.
                                "Primary interstitial ad object is not null."
                            } else {
                                // Secondary Google AdMob interstitial ad object is not null.
                                "Secondary interstitial ad object is not null."
                            }
                            Log.e(logTag, errorMessage)
                            loadCallback.onLoadFailed(errorMessage)
                            return
                        } else if (googleFailures < maxFailures) {
                            // The secondary field's status becomes isEnabled, which decides
                            // whether a primary failure tries the secondary at all.
                            loadPrimaryGoogleAdGoogleFallback(context, primaryAdUnitId, secondaryAdUnitId, secondaryAdStatus.toBoolean(), loadCallback)
                            return
                        }
                    } else if (adPartnerCombination.trim { it <= ' ' }.equals("facebook-facebook", ignoreCase = true)) {
                        logTag = "AdsTAG-Interstitial-Facebook"
                        // isAdLoaded is used instead of a null check because facebookAd is set as
                        // soon as a request starts. An in-flight or failed Facebook instance does
                        // not block a new load.
                        if (facebookAd?.isAdLoaded == true) {
                            errorMessage = if (isPrimary == true) {
                                // Primary Meta Audience Network interstitial ad object is not null.
                                "Primary interstitial ad object is not null."
                            } else {
                                // Secondary Meta Audience Network interstitial ad object is not null.
                                "Secondary interstitial ad object is not null."
                            }
                            Log.e(logTag, errorMessage)
                            loadCallback.onLoadFailed(errorMessage)
                            return
                        } else if (facebookFailures < maxFailures) {
                            loadPrimaryFacebookAdFacebookFallback(context, primaryAdUnitId, secondaryAdUnitId, secondaryAdStatus.toBoolean(), loadCallback)
                            return
                        }
                    } else if (adPartnerCombination.trim { it <= ' ' }.equals("google-facebook", ignoreCase = true)) {
                        // Reports "not null" only when both networks hold a ready ad. With just
                        // one of them ready, a new load proceeds and may replace that ad.
                        if (googleAd != null && facebookAd?.isAdLoaded == true) {
                            errorMessage = if (isPrimary == true) {
                                // Primary interstitial ad object is not null.
                                "Primary interstitial ad object is not null."
                            } else {
                                // Secondary interstitial ad object is not null.
                                "Secondary interstitial ad object is not null."
                            }
                            Log.e(logTag, errorMessage)
                            loadCallback.onLoadFailed(errorMessage)
                            return
                        } else if (googleFailures < maxFailures) {
                            loadPrimaryGoogleAdFacebookFallback(context, primaryAdUnitId, secondaryAdUnitId, secondaryAdStatus.toBoolean(), loadCallback)
                            return
                        } else if (facebookFailures < maxFailures) {
                            // Google has failed to load too often, so load the secondary Facebook ad instead.
                            loadSecondaryFacebookAd(context, secondaryAdUnitId, loadCallback); return
                        }
                    } else {
                        if (googleAd != null && facebookAd?.isAdLoaded == true) {
                            errorMessage = if (isPrimary == true) {
                                // Primary interstitial ad object is not null.
                                "Primary interstitial ad object is not null."
                            } else {
                                // Secondary interstitial ad object is not null.
                                "Secondary interstitial ad object is not null."
                            }
                            Log.e(logTag, errorMessage)
                            loadCallback.onLoadFailed(errorMessage)
                            return
                        } else if (facebookFailures < maxFailures) {
                            loadPrimaryFacebookAdGoogleFallback(context, primaryAdUnitId, secondaryAdUnitId, secondaryAdStatus.toBoolean(),loadCallback)
                            return
                        } else if (googleFailures < maxFailures) {
                            // Meta Audience Network has failed to load too often, so load the secondary Google ad instead.
                            loadSecondaryGoogleAd(context, secondaryAdUnitId, loadCallback)
                            return
                        }
                    }

                    // Prevent loading an interstitial ad frequently once the failure limit has been reached.
                    errorMessage = "Primary interstitial ad is loading frequently."
                    Log.e(logTag, errorMessage)
                    loadCallback.onLoadFailed(errorMessage)
                    return
                } else {
                    // With the primary status false, the secondary is not tried even if its own
                    // status is true.
                    errorMessage = "Primary interstitial ad status is false."
                }
            } else {
                // The interstitial ad code is invalid.
                errorMessage = "The interstitial ad code is invalid."
            }
        } else {
            // The interstitial ad code is null.
            errorMessage = "The interstitial ad code is null."
        }

        // Shared report for a null code, an invalid code and a false primary status, always logged
        // under the combined tag.
        Log.e("AdsTAG-Interstitial-Both", errorMessage)
        loadCallback.onLoadFailed(errorMessage)
    }

    /**
     * Loads a primary interstitial ad from Google and uses a fallback-ad from Google.
     *
     * @param context           The current context in which the Google's interstitial ad is being loaded.
     * @param primaryAdUnitId   The ad unit ID of the primary interstitial ad to be loaded from Google.
     * @param secondaryAdUnitId The ad unit ID of the secondary interstitial ad to be loaded from Google.
     * @param isEnabled         The Boolean value representing whether to load a secondary ad or not.
     * @param loadCallback      A callback that is invoked when the ad load succeeds or fails.
     */
    private fun loadPrimaryGoogleAdGoogleFallback(context: Context, primaryAdUnitId: String, secondaryAdUnitId: String, isEnabled: Boolean,loadCallback: LoadCallback) {
        // Ensures that an ad is not already loading.
        if (isLoading == true) {
            // Primary interstitial ad is already loading.
            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad is already loading.")
            return
        }

        // Set before the request so that re-entrant calls hit the guard. It is cleared in both
        // onAdLoaded and onAdFailedToLoad.
        isLoading = true
        // Ad request was sent to primary Google AdMob interstitial ad SDK partner.
        AdTracker.trackEvent(context, "app_ad_track_request", "Google", "Interstitial", primaryAdUnitId)
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(context, primaryAdUnitId, adRequest,
            object : InterstitialAdLoadCallback() {
                /**
                 * Called after a primary interstitial ad from Google AdMob SDK provider has been loaded.
                 */
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Ad request was matched by primary Google AdMob interstitial ad SDK partner.
                    AdTracker.trackEvent(context, "app_ad_track_matched", "Google", "Interstitial", primaryAdUnitId)
                    // Primary interstitial ad has loaded.
                    Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad has loaded.")
                    googleAd = ad
                    // Stored so that showLoadedAd reports this ad as the primary one.
                    isPrimary = true

                    // The callback is attached before success is reported, so a show started from
                    // onLoadSucceeded still gets these events. Each show path disables app open
                    // ads, and both dismissal and failure to show enable them again.
                    googleAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() {
                            // Disable app open ad calls.
                            AppOpenAdManager.setAppOpenEnabled(false)
                            // Primary interstitial ad was shown.
                            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad was shown.")
                        }

                        override fun onAdDismissedFullScreenContent() {
                            // Enable app open ad calls.
                            AppOpenAdManager.setAppOpenEnabled(true)
                            // Primary interstitial ad was dismissed.
                            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad was dismissed.")
                        }

                        override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
                            // Enable app open ad calls.
                            AppOpenAdManager.setAppOpenEnabled(true)
                            // Primary interstitial ad failed to show.
                            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad failed to show: ${error.message}")
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            // Primary interstitial ad impression has been logged.
                            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad impression has been logged.")
                            AdTracker.trackEvent(context, "app_ad_track_impression", "Google", "Interstitial", primaryAdUnitId)
                        }
                    }
                    // Cleared before onLoadSucceeded so that a load started from inside the
                    // callback is not turned away by the guard.
                    isLoading = false
                    loadCallback.onLoadSucceeded("Primary interstitial ad has loaded.")
                }

                /**
                 * Handles the failure of the primary interstitial ad load operation.
                 * Loads the secondary Google ad if it is enabled and Google has not failed too often,
                 * otherwise reports the failure through the loadCallback.
                 */
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Enable app open ad calls.
                    AppOpenAdManager.setAppOpenEnabled(true)
                    // Drops any earlier Google ad, so after a failure googleAd is always null.
                    googleAd = null
                    googleFailures++
                    isLoading = false
                    // Primary interstitial ad failed to load.
                    Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad failed to load: ${loadAdError.message}")
                    var errorMessage: String

                    // isLoading was cleared just above. This order is needed because
                    // loadSecondaryGoogleAd's own guard would otherwise return at once, and
                    // loadCallback would never be called. The counter is raised before this check.
                    // With maxFailures at 6, the fifth failure still tries the secondary, and the
                    // sixth reports "loading frequently".
                    if (googleFailures < maxFailures) {
                        if (isEnabled) {
                            // Load a secondary Google AdMob interstitial ad as a fallback solution.
                            loadSecondaryGoogleAd(context, secondaryAdUnitId, loadCallback)
                            // The secondary loader takes over loadCallback. This path does not
                            // report the primary failure itself.
                            return
                        } else {
                            // Secondary interstitial ad status is false.
                            errorMessage = "Secondary interstitial ad status is false."
                        }
                    } else {
                        // Primary interstitial ad is loading frequently.
                        errorMessage = "Primary interstitial ad is loading frequently."
                    }
                    Log.e("AdsTAG-Interstitial-Google", errorMessage)
                    loadCallback.onLoadFailed(errorMessage)
                }
            }
        )
    }

    /**
     * Loads a primary interstitial ad from Google and uses a fallback-ad from Facebook Audience Network.
     *
     * @param context           The current context in which the Google's interstitial ad is being loaded.
     * @param primaryAdUnitId   The ad unit ID of the primary interstitial ad to be loaded from Google.
     * @param secondaryAdUnitId The placement ID of the secondary interstitial ad to be loaded from Facebook Audience Network.
     * @param isEnabled         The Boolean value representing whether to load a secondary ad or not.
     * @param loadCallback      A callback that is invoked when the ad load succeeds or fails.
     */
    private fun loadPrimaryGoogleAdFacebookFallback(context: Context, primaryAdUnitId: String, secondaryAdUnitId: String, isEnabled: Boolean, loadCallback: LoadCallback) {
        // Ensures that an ad is not already loading.
        if (isLoading == true) {
            // Primary interstitial ad is already loading.
            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad is already loading.")
            return
        }

        isLoading = true
        // Ad request was sent to primary Google AdMob interstitial ad SDK partner.
        AdTracker.trackEvent(context, "app_ad_track_request", "Google", "Interstitial", primaryAdUnitId)
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(context, primaryAdUnitId, adRequest,
            object : InterstitialAdLoadCallback() {
                /**
                 * Called after a primary interstitial ad from Google AdMob SDK provider has been loaded.
                 */
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Ad request was matched by primary Google AdMob interstitial ad SDK partner.
                    AdTracker.trackEvent(context, "app_ad_track_matched", "Google", "Interstitial", primaryAdUnitId)
                    // Primary interstitial ad has loaded.
                    Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad has loaded.")
                    googleAd = ad
                    isPrimary = true

                    googleAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() {
                            // Disable app open ad calls.
                            AppOpenAdManager.setAppOpenEnabled(false)
                            // Primary interstitial ad was shown.
                            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad was shown.")
                        }

                        override fun onAdDismissedFullScreenContent() {
                            // Enable app open ad calls.
                            AppOpenAdManager.setAppOpenEnabled(true)
                        }

                        override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
                            // Enable app open ad calls.
                            AppOpenAdManager.setAppOpenEnabled(true)
                            // Primary interstitial ad failed to show.
                            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad failed to show: ${error.message}")
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            // Primary interstitial ad impression has been logged.
                            Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad impression has been logged.")
                            AdTracker.trackEvent(context, "app_ad_track_impression", "Google", "Interstitial", primaryAdUnitId)
                        }
                    }
                    isLoading = false
                    loadCallback.onLoadSucceeded("Primary interstitial ad has loaded.")
                }

                /**
                 * Handles the failure of the primary interstitial ad load operation.
                 * Loads the secondary Facebook ad if it is enabled and Facebook has not failed too often,
                 * otherwise reports the failure through the loadCallback.
                 */
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Primary interstitial ad failed to load.
                    Log.e("AdsTAG-Interstitial-Google", "Primary interstitial ad failed to load: ${loadAdError.message}")
                    // Enable app open ad calls.
                    AppOpenAdManager.setAppOpenEnabled(true)
                    googleAd = null
                    googleFailures++
                    isLoading = false
                    var errorMessage: String

                    // The Google counter is raised above, but the fallback is gated on the
                    // Facebook counter because the secondary request goes to Facebook. A Google
                    // primary failure can therefore still fall back until Facebook itself reaches
                    // maxFailures.
                    if (facebookFailures < maxFailures) {
                        if (isEnabled) {
                            // Load a secondary Meta Audience Network interstitial ad as a fallback solution.
                            loadSecondaryFacebookAd(context, secondaryAdUnitId, loadCallback)
                            return
                        } else {
                            // Secondary interstitial ad status is false.
                            errorMessage = "Secondary interstitial ad status is false."
                        }
                    } else {
                        // Primary interstitial ad is loading frequently.
                        errorMessage = "Primary interstitial ad is loading frequently."
                    }
                    Log.e("AdsTAG-Interstitial-Facebook", errorMessage)
                    loadCallback.onLoadFailed(errorMessage)
                }
            }
        )
    }

    /**
     * Loads a primary interstitial ad from Facebook Audience Network and uses a fallback-ad from Google.
     *
     * @param context           The current context in which the Facebook Audience Network's interstitial ad is being loaded.
     * @param primaryAdUnitId   The ad unit ID of the primary interstitial ad to be loaded from Facebook Audience Network.
     * @param secondaryAdUnitId The ad unit ID of the secondary interstitial ad to be loaded from Google.
     * @param isEnabled         The Boolean value representing whether to load a secondary ad or not.
     * @param loadCallback      A callback that is invoked when the ad load succeeds or fails.
     */
    private fun loadPrimaryFacebookAdGoogleFallback(context: Context, primaryAdUnitId: String, secondaryAdUnitId: String, isEnabled: Boolean, loadCallback: LoadCallback) {
        // Ensures that an ad is not already loading.
        if (isLoading == true) {
            // Primary interstitial ad is already loading.
            Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad is already loading.")
            return
        }

        isLoading = true
        // Ad request was sent to primary Meta Audience Network interstitial ad SDK partner.
        AdTracker.trackEvent(context, "app_ad_track_request", "Facebook", "Interstitial", primaryAdUnitId)
        // facebookAd is assigned before loading finishes, so it is non-null during and after a
        // failed load. That is why readiness elsewhere is checked with isAdLoaded and
        // isAdInvalidated rather than with a null check.
        facebookAd = com.facebook.ads.InterstitialAd(context, primaryAdUnitId)

        // Defines the listener for interstitial ad events.
        facebookListener = object : InterstitialAdListener {
            /**
             * Called after a primary interstitial ad from Meta Audience Network SDK provider has been loaded.
             */
            override fun onAdLoaded(ad: Ad) {
                isPrimary = true
                // Cleared before onLoadSucceeded, as in the Google loaders.
                isLoading = false
                // Primary interstitial ad is loaded and ready to be displayed.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad is loaded and ready to be displayed.")
                // Ad request was matched by Meta Audience Network interstitial ad.
                AdTracker.trackEvent(context, "app_ad_track_matched", "Facebook", "Interstitial", primaryAdUnitId)
                loadCallback.onLoadSucceeded("Primary interstitial ad is loaded and ready to be displayed.")
            }

            /**
             * Handles the failure of the primary interstitial ad load operation.
             * Loads the secondary Google ad if it is enabled and Google has not failed too often,
             * otherwise reports the failure through the loadCallback.
             */
            override fun onError(ad: Ad, adError: AdError) {
                // Enable app open ad calls.
                AppOpenAdManager.setAppOpenEnabled(true)
                facebookFailures++
                isLoading = false
                // Primary interstitial ad failed to load.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad failed to load: ${adError.errorMessage}")
                var errorMessage: String

                // Mirror of the Google-primary case. The Facebook counter is raised, but the
                // fallback is gated on the Google counter because the secondary request goes to
                // Google.
                if (googleFailures < maxFailures) {
                    if (isEnabled) {
                        // Load a secondary Google AdMob interstitial ad as a fallback solution.
                        loadSecondaryGoogleAd(context, secondaryAdUnitId, loadCallback)
                        // Hands loadCallback to the Google secondary loader, which reports its own
                        // outcome.
                        return
                    } else {
                        // Secondary interstitial ad status is false.
                        errorMessage = "Secondary interstitial ad status is false."
                    }
                } else {
                    // Primary interstitial ad is loading frequently.
                    errorMessage = "Primary interstitial ad is loading frequently."
                }
                Log.e("AdsTAG-Interstitial-Google", errorMessage)
                loadCallback.onLoadFailed(errorMessage)
            }

            /**
             * Called when an interstitial ad is closed.
             */
            override fun onInterstitialDismissed(ad: Ad) {
                // Enable app open ad calls.
                AppOpenAdManager.setAppOpenEnabled(true)
                // Primary interstitial ad was dismissed.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad was dismissed.")
            }

            /**
             * Called after interstitial ad has displayed.
             */
            override fun onInterstitialDisplayed(ad: Ad) {
                // Disable app open ad calls.
                AppOpenAdManager.setAppOpenEnabled(false)
                // Primary interstitial ad was displayed.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad was displayed.")
            }

            /**
             * Called after the impression of interstitial ad has been logged.
             */
            override fun onLoggingImpression(ad: Ad) {
                // Primary interstitial ad impression has been logged.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad impression has been logged.")
                AdTracker.trackEvent(context, "app_ad_track_impression", "Facebook", "Interstitial", primaryAdUnitId)
            }

            /**
             * Called when an interstitial ad has been clicked.
             */
            override fun onAdClicked(ad: Ad) {
                // Primary interstitial ad was clicked.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad was clicked.")
            }
        }

        // Create an interstitial config and load the ad through it.
        facebookAd!!.loadAd(facebookAd!!.buildLoadAdConfig().withAdListener(facebookListener).build())
    }

    /**
     * Loads a primary interstitial ad from Facebook Audience Network and uses a fallback-ad from Facebook Audience Network.
     *
     * @param context           The current context in which the Facebook Audience Network's interstitial ad is being loaded.
     * @param primaryAdUnitId   The placement ID of the primary interstitial ad to be loaded from Facebook Audience Network.
     * @param secondaryAdUnitId The placement ID of the secondary interstitial ad to be loaded from Facebook Audience Network.
     * @param isEnabled         The Boolean value representing whether to load a secondary ad or not.
     * @param loadCallback      A callback that is invoked when the ad load succeeds or fails.
     */
    private fun loadPrimaryFacebookAdFacebookFallback(context: Context, primaryAdUnitId: String, secondaryAdUnitId: String, isEnabled: Boolean, loadCallback: LoadCallback) {
        // Ensures that an ad is not already loading.
        if (isLoading == true) {
            // Primary interstitial ad is already loading.
            Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad is already loading.")
            return
        }

        isLoading = true
        // Ad request was sent to primary Meta Audience Network interstitial ad SDK partner.
        AdTracker.trackEvent(context, "app_ad_track_request", "Facebook", "Interstitial", primaryAdUnitId)
        facebookAd = com.facebook.ads.InterstitialAd(context, primaryAdUnitId)

        // Defines the listener for interstitial ad events.
        facebookListener = object : InterstitialAdListener {
            /**
             * Called when an interstitial ad has been clicked.
             */
            override fun onAdClicked(ad: Ad) {
                // Primary interstitial ad was clicked.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad was clicked.")
            }

            /**
             * Handles the failure of the primary interstitial ad load operation.
             * Loads the secondary Facebook ad if it is enabled and Facebook has not failed too often,
             * otherwise reports the failure through the loadCallback.
             */
            override fun onError(ad: Ad, adError: AdError) {
                // Enable app open ad calls.
                AppOpenAdManager.setAppOpenEnabled(true)
                facebookFailures++
                isLoading = false
                // Primary interstitial ad failed to load.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad failed to load: ${adError.errorMessage}")
                var errorMessage: String

                // Same network for both levels, so one counter gates the fallback. The fifth
                // failure still tries the secondary, and the sixth stops the chain.
                if (facebookFailures < maxFailures) {
                    if (isEnabled) {
                        // Load a secondary Meta Audience Network interstitial ad as a fallback solution.
                        loadSecondaryFacebookAd(context, secondaryAdUnitId, loadCallback)
                        return
                    } else {
                        // Secondary interstitial ad status is false.
                        errorMessage = "Secondary interstitial ad status is false."
                    }
                } else {
                    // Primary interstitial ad is loading frequently.
                    errorMessage = "Primary interstitial ad is loading frequently."
                }
                Log.e("AdsTAG-Interstitial-Facebook", errorMessage)
                loadCallback.onLoadFailed(errorMessage)
            }

            /**
             * Called after a primary interstitial ad from Meta Audience Network SDK provider has been loaded.
             */
            override fun onAdLoaded(ad: Ad) {
                isPrimary = true
                // facebookAd already holds this instance from creation, so only the flags change
                // on success.
                isLoading = false
                // Primary interstitial ad is loaded and ready to be displayed.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad is loaded and ready to be displayed.")
                // Ad request was matched by Meta Audience Network interstitial ad.
                AdTracker.trackEvent(context, "app_ad_track_matched", "Facebook", "Interstitial", primaryAdUnitId)
                loadCallback.onLoadSucceeded("Primary interstitial ad is loaded and ready to be displayed.")
            }

            /**
             * Called when an interstitial ad is closed.
             */
            override fun onInterstitialDismissed(ad: Ad) {
                // Enable app open ad calls.
                AppOpenAdManager.setAppOpenEnabled(true)
                // Primary interstitial ad was dismissed.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad was dismissed.")
            }

            /**
             * Called after interstitial ad has displayed.
             */
            override fun onInterstitialDisplayed(ad: Ad) {
                // Disable app open ad calls.
                AppOpenAdManager.setAppOpenEnabled(false)
                // Primary interstitial ad was displayed.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad was displayed.")
            }

            /**
             * Called after the impression of interstitial ad has been logged.
             */
            override fun onLoggingImpression(ad: Ad) {
                // Primary interstitial ad impression has been logged.
                Log.e("AdsTAG-Interstitial-Facebook", "Primary interstitial ad impression has been logged.")
                AdTracker.trackEvent(context, "app_ad_track_impression", "Facebook", "Interstitial", primaryAdUnitId)
            }
        }

        // Create an interstitial config and load the ad through it.
        facebookAd!!.loadAd(facebookAd!!.buildLoadAdConfig().withAdListener(facebookListener).build())
    }

    /**
     * Loads a secondary interstitial ad from Google.
     *
     * @param context      The current context in which the Google's interstitial ad is being loaded.
     * @param adUnitId     The ad unit ID of the secondary Google interstitial ad to be loaded.
     * @param loadCallback A callback that is invoked when the ad load succeeds or fails.
     */
    private fun loadSecondaryGoogleAd(context: Context, adUnitId: String, loadCallback: LoadCallback) {
        // Ensures that an ad is not already loading.
        if (isLoading == true) {
            // Secondary interstitial ad is already loading.
            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad is already loading.")
            return
        }

        isLoading = true
        // Ad request was sent to secondary Google AdMob interstitial ad SDK partner.
        AdTracker.trackEvent(context, "app_ad_track_request", "Google", "Interstitial", adUnitId)
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(context, adUnitId, adRequest,
            object : InterstitialAdLoadCallback() {
                /**
                 * Called after a secondary interstitial ad from Google AdMob SDK provider has been loaded.
                 */
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Ad request was matched by secondary Google AdMob interstitial ad SDK partner.
                    AdTracker.trackEvent(context, "app_ad_track_matched", "Google", "Interstitial", adUnitId)
                    // Secondary interstitial ad has loaded.
                    Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad has loaded.")
                    googleAd = ad
                    // Marks the held Google ad as the secondary, which changes the message chosen
                    // in showLoadedAd.
                    isPrimary = false

                    googleAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() {
                            // Disable app open ad calls.
                            AppOpenAdManager.setAppOpenEnabled(false)
                            // Secondary interstitial ad was shown.
                            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad was shown.")
                        }

                        override fun onAdDismissedFullScreenContent() {
                            // Enable app open ad calls.
                            AppOpenAdManager.setAppOpenEnabled(true)
                            // Secondary interstitial ad was dismissed.
                            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad was dismissed.")
                        }

                        override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
                            // Enable app open ad calls.
                            AppOpenAdManager.setAppOpenEnabled(true)
                            // Secondary interstitial ad failed to show.
                            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad failed to show: ${error.message}")
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            // Secondary interstitial ad impression has been logged.
                            Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad impression has been logged.")
                            AdTracker.trackEvent(context, "app_ad_track_impression", "Google", "Interstitial", adUnitId)
                        }
                    }
                    isLoading = false
                    loadCallback.onLoadSucceeded("Secondary interstitial ad has loaded.")
                }

                /**
                 * Called after a secondary interstitial ad from Google AdMob SDK provider failed to load.
                 */
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Enable app open ad calls.
                    AppOpenAdManager.setAppOpenEnabled(true)
                    googleAd = null
                    googleFailures++
                    isLoading = false
                    // Secondary interstitial ad failed to load.
                    Log.e("AdsTAG-Interstitial-Google", "Secondary interstitial ad failed to load: ${loadAdError.message}")
                    // The secondary is the end of the chain. A failure here is reported directly
                    // and nothing further is tried.
                    loadCallback.onLoadFailed("Secondary interstitial ad failed to load: ${loadAdError.message}")
                }
            }
        )
    }

    /**
     * Loads a secondary interstitial ad from Facebook Audience Network.
     *
     * @param context      The current context in which the Facebook Audience Network's interstitial ad is being loaded.
     * @param adUnitId     The placement ID of the secondary interstitial ad to be loaded from Facebook Audience Network.
     * @param loadCallback A callback that is invoked when the ad load succeeds or fails.
     */
    private fun loadSecondaryFacebookAd(context: Context, adUnitId: String, loadCallback: LoadCallback) {
        // Ensures that an ad is not already loading.
        if (isLoading == true) {
            // Secondary interstitial ad is already loading.
            Log.e("AdsTAG-Interstitial-Facebook", "Secondary interstitial ad is already loading.")
            return
        }

        isLoading = true
        // Ad request was sent to secondary Meta Audience Network interstitial ad SDK partner.
        AdTracker.trackEvent(context, "app_ad_track_request", "Facebook", "Interstitial", adUnitId)
        facebookAd = com.facebook.ads.InterstitialAd(context, adUnitId)

        // Defines the listener for interstitial ad events from Meta Audience Network SDK provider.
        facebookListener = object : InterstitialAdListener {
            /**
             * Called after a secondary interstitial ad from Meta Audience Network SDK provider has been loaded.
             */
            override fun onAdLoaded(ad: Ad) {
                // Marks the held Facebook ad as the secondary.
                isPrimary = false
                isLoading = false
                // Secondary interstitial ad is loaded and ready to be displayed.
                Log.e("AdsTAG-Interstitial-Facebook", "Secondary interstitial ad is loaded and ready to be displayed.")
                // Ad request was matched by secondary Meta Audience Network interstitial ad SDK partner.
                AdTracker.trackEvent(context, "app_ad_track_matched", "Facebook", "Interstitial", adUnitId)
                loadCallback.onLoadSucceeded("Secondary interstitial ad is loaded and ready to be displayed.")
            }

            /**
             * Called after a secondary interstitial ad from Meta Audience Network SDK provider failed to load.
             * The error message is passed to the caller through the loadCallback.
             */
            override fun onError(ad: Ad, adError: AdError) {
                // Enable app open ad calls.
                AppOpenAdManager.setAppOpenEnabled(true)
                facebookFailures++
                isLoading = false
                // Secondary interstitial ad failed to load.
                Log.e("AdsTAG-Interstitial-Facebook", "Secondary interstitial ad failed to load: ${adError.errorMessage}")
                // End of the chain. No further network is tried after a secondary failure.
                loadCallback.onLoadFailed("Secondary interstitial ad failed to load: ${adError.errorMessage}")
            }

            /**
             * Called when an interstitial ad is closed.
             */
            override fun onInterstitialDismissed(ad: Ad) {
                // Enable app open ad calls.
                AppOpenAdManager.setAppOpenEnabled(true)
                // Secondary interstitial ad was dismissed.
                Log.e("AdsTAG-Interstitial-Facebook", "Secondary interstitial ad was dismissed.")
            }

            /**
             * Called after secondary interstitial ad has displayed.
             */
            override fun onInterstitialDisplayed(ad: Ad) {
                // Disable app open ad calls.
                AppOpenAdManager.setAppOpenEnabled(false)
                // Secondary interstitial ad was displayed.
                Log.e("AdsTAG-Interstitial-Facebook", "Secondary interstitial ad was displayed.")
            }

            /**
             * Called when secondary interstitial ad has been clicked.
             */
            override fun onAdClicked(ad: Ad) {
                // Secondary interstitial ad was clicked.
                Log.e("AdsTAG-Interstitial-Facebook", "Secondary interstitial ad was clicked.")
            }

            /**
             * Called after the impression of secondary interstitial ad has been logged.
             */
            override fun onLoggingImpression(ad: Ad) {
                // Secondary interstitial ad impression has been logged.
                Log.e("AdsTAG-Interstitial-Facebook", "Secondary interstitial ad impression has been logged.")
                AdTracker.trackEvent(context, "app_ad_track_impression", "Facebook", "Interstitial", adUnitId)
            }
        }

        // Create an interstitial config and load the ad through it.
        facebookAd!!.loadAd(facebookAd!!.buildLoadAdConfig().withAdListener(facebookListener).build())
    }

    /**
     * Displays an interstitial ad from either the Google AdMob SDK or Meta Audience Network SDK.
     * This method shows an interstitial ad based on which SDK successfully loaded the ad. It first
     * checks if an ad from the Google AdMob SDK is available and displays it. If not, it checks
     * for an ad from the Meta Audience Network SDK and displays it if loaded. A loading
     * dialog is shown for 1 second before the ad is displayed.
     *
     * @param context The current activity context from which the interstitial ad will be shown.
     */
    fun showInterstitial(context: Context, showCallback: ShowCallback) {
        // Display the loading dialog placeholder before showing the ad.
        showLoadingDialog(context)

        // Create a new Handler associated with the main thread's Looper.
        handler = Handler(Looper.getMainLooper())

        // Show the loaded ad after 1 second.
        handler?.postDelayed({
            // Runs on the main thread 1000 ms after the placeholder appears. By then the ad state
            // may differ from the state at call time, and the captured context must still be a
            // usable Activity.
            showLoadedAd(context, showCallback)
        }, 1000)
    }
}
