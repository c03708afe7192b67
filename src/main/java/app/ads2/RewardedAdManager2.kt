/*
 * Loads and immediately shows a Google rewarded ad, falling back from a primary ad unit to a
 * secondary one. loadRewardedAd parses the ad code string and calls loadPrimaryAd, which puts up a
 * blocking loading dialog and starts the request. If that request fails and the secondary unit is
 * enabled, requestSecondaryAd tries the secondary unit. Whichever load succeeds calls showAd,
 * which closes the dialog and presents the ad. The rewardedAd, loading, adUnitId and isPrimary
 * fields carry state between these asynchronous callbacks, and app open ads are switched off only
 * while a rewarded ad is on screen.
 */
package app.ads2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.textview.MaterialTextView
import adresources.R
import tracking.AdTracker

class RewardedAdManager2 {

    /**
     * Results reach the caller only through these methods; onLoaded is sent after showAd has
     * already been called for the loaded ad, so it does not come before the show attempt.
     */
    interface RewardCallback {
        fun onLoadFailed(message: String)

        fun onLoaded(message: String)

        fun onAdFailedToShow(message: String)

        fun onDismissed(message: String)
    }

    /**
     * While this is non-null, loadRewardedAd refuses to start a new load; it is cleared when the
     * ad is dismissed, fails to show or fails to load.
     */
    private var rewardedAd: RewardedAd? = null
    private var loadingDialog: Dialog? = null
    private var adUnitId: String? = null
    /**
     * Shared by the primary and secondary requests so that only one load runs at a time; each load
     * callback resets it before doing anything else.
     */
    private var loading = false
    /**
     * Changes only when a load succeeds, so it picks the wording of log and callback messages for
     * the most recently loaded ad.
     */
    private var isPrimary = true


    /**
     * The dialog is full screen and cannot be cancelled, so it blocks the UI until dismissDialog
     * removes it. Only the primary path opens it; a secondary request reuses the one still
     * showing.
     */
    private fun showLoadingDialog(context: Context) {
        val dialog = Dialog(context)
        loadingDialog = dialog
        dialog.setContentView(R.layout.dialog_ad_loading)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.findViewById<LottieAnimationView>(R.id.loading_animation_view).setAnimation(R.raw.loading_animation)
        dialog.findViewById<MaterialTextView>(R.id.loading_title).text = context.getString(R.string.ad_loading_title)
        dialog.findViewById<MaterialTextView>(R.id.loading_message).text = context.getString(R.string.ad_loading_message)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The reference is cleared only when the dialog was showing and dismiss did not throw;
     * exceptions from dismiss are printed rather than propagated.
     */
    private fun dismissDialog() {
         if (loadingDialog?.isShowing == true) {
            try {
                loadingDialog?.dismiss()
                loadingDialog=null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reached only from the primary load failure, after loading has been reset to false, so the
     * guard below passes on that path.
     */
    private fun requestSecondaryAd(context: Context, adUnitId: String, callback: RewardCallback) {
        if (loading) {
            Log.e("$-Google", "Secondary rewarded ad is already loading.")
            return
        }
        loading = true
        // Overwriting the unit id makes the impression event in showAd report the secondary unit
        // instead of the primary one.
        this.adUnitId = adUnitId
        AdTracker.trackEvent(context, "app_ad_track_request", "Google", "Rewarded", adUnitId)
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(context, adUnitId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                AppOpenAdManager.setAppOpenEnabled(true)
                loading = false
                rewardedAd = null
                dismissDialog()
                Log.e("AdsTAG-Reward-Google", "Secondary rewarded ad failed to load: ${loadAdError.message}")
                callback.onLoadFailed("Secondary rewarded ad failed to load: ${loadAdError.message}")
            }

            override fun onAdLoaded(ad: RewardedAd) {
                loading = false
                rewardedAd = ad
                isPrimary = false
                // The ad is shown as soon as it arrives; the tracking event and onLoaded follow
                // the call to show.
                showAd(context, callback)
                Log.e("AdsTAG-Reward-Google", "Secondary rewarded ad is loaded and ready to show.")
                AdTracker.trackEvent(context, "app_ad_track_matched", "Google", "Rewarded", this@RewardedAdManager2.adUnitId)
                callback.onLoaded("Secondary rewarded ad is loaded and ready to show.")
            }
        })
    }

    companion object

    /**
     * The dialog is closed on every path, even when there is no ad to show. The context must be an
     * Activity, because the cast below throws otherwise.
     */
    private fun showAd(context: Context, callback: RewardCallback) {
        val ad = rewardedAd
        dismissDialog()
        if (ad == null) {
            val message = if (isPrimary) "Primary rewarded ad wasn't ready yet." else "Secondary rewarded ad wasn't ready yet."
            Log.e("AdsTAG-Reward-Google", message)
            callback.onAdFailedToShow(message)
            return
        }

        // The callback is attached before show() is called so that every full-screen event for
        // this ad is observed.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // App open ads stay disabled while the rewarded ad is on screen; the dismiss and
                // failure handlers below turn them back on.
                AppOpenAdManager.setAppOpenEnabled(false)
                val message = if (isPrimary) "Primary rewarded ad showed full screen content." else "Secondary rewarded ad showed full screen content."
                Log.e("AdsTAG-Reward-Google", message)
                // adUnitId is assigned before every load, so it is non-null by the time an ad can
                // show.
                AdTracker.trackEvent(context, "app_ad_track_impression", "Google", "Rewarded", adUnitId!!)
            }

            override fun onAdDismissedFullScreenContent() {
                AppOpenAdManager.setAppOpenEnabled(true)
                // Clearing the ad lets the next loadRewardedAd call start a fresh load.
                rewardedAd = null
                val message = if (isPrimary) "Primary rewarded ad dismissed full screen content." else "Secondary rewarded ad dismissed full screen content."
                Log.e("AdsTAG-Reward-Google", message)
                callback.onDismissed(message)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AppOpenAdManager.setAppOpenEnabled(true)
                rewardedAd = null
                val message = if (isPrimary) "Primary rewarded ad failed to show full screen content." else "Secondary rewarded ad failed to show full screen content."
                Log.e("AdsTAG-Reward-Google", message)
                callback.onAdFailedToShow(message)
            }
        }

        // Earning the reward is only logged here; RewardCallback has no method that reports it.
        ad.show(context as Activity) { _ ->
            val message = if (isPrimary) "The user earned the primary reward." else "The user earned the secondary reward."
            Log.e("AdsTAG-Reward-Google", message)
        }
    }

    /**
     * The secondary unit id and its enabled flag are passed in only so that the failure handler
     * can fall back to them.
     */
    private fun loadPrimaryAd(context: Context, primaryAdUnitId: String, secondaryAdUnitId: String, isSecondaryEnabled: Boolean, callback: RewardCallback) {
        if (loading) {
            Log.e("$-Google", "Primary rewarded ad is already loading.")
            return
        }
        loading = true
        this.adUnitId = primaryAdUnitId
        AdTracker.trackEvent(context, "app_ad_track_request", "Google", "Rewarded", primaryAdUnitId)
        showLoadingDialog(context)
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(context, primaryAdUnitId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                AppOpenAdManager.setAppOpenEnabled(true)
                loading = false
                rewardedAd = null
                Log.e("AdsTAG-Reward-Google", "Primary rewarded ad failed to load: ${loadAdError.message}")
                // When falling back, the loading dialog stays open, and the secondary callbacks
                // dismiss it once they have a result.
                if (isSecondaryEnabled) {
                    requestSecondaryAd(context, secondaryAdUnitId, callback)
                } else {
                    dismissDialog()
                    Log.e("AdsTAG-Reward-Google", "Secondary rewarded ad status is false.")
                    callback.onLoadFailed("Secondary rewarded ad status is false.")
                }
            }

            override fun onAdLoaded(ad: RewardedAd) {
                loading = false
                rewardedAd = ad
                isPrimary = true
                showAd(context, callback)
                Log.e("AdsTAG-Reward-Google", "Primary rewarded ad is loaded and ready to show.")
                AdTracker.trackEvent(context, "app_ad_track_matched", "Google", "Rewarded", adUnitId)
                callback.onLoaded("Primary rewarded ad is loaded and ready to show.")
            }
        })
    }


    /**
     * Expects the code string as two '@'-separated parts, each with three '#'-separated fields:
     * network, unit id and enabled flag. For example, "x#u1#true@x#u2#false" loads unit u1 with no
     * fallback. toBoolean gives true only for the text "true", ignoring case.
     */
    fun loadRewardedAd(context: Context, rawAdCode: String?, callback: RewardCallback) {
        var errorMessage: String
        if (rawAdCode == null) {
            errorMessage = "Rewarded ad code is null."
            Log.e("AdsTAG-Reward-Both", errorMessage)
        } else if (!AdCode.isComplete(rawAdCode)) {
            errorMessage = "Rewarded ad code is invalid."
            Log.e("AdsTAG-Reward-Both", errorMessage)
        } else {

            // Primary and secondary parts are separated by '@', their fields by '#'
            val adCodeParts = "@".toRegex().split(rawAdCode).dropLastWhile { it.isEmpty() }
            val primaryAdCode = adCodeParts[0]
            val secondaryAdCode = adCodeParts[1]

            val primaryParts = "#".toRegex().split(primaryAdCode).dropLastWhile { it.isEmpty() }
            val primaryAdNetwork = primaryParts[0]
            val primaryAdUnitId = primaryParts[1]
            val isPrimaryEnabled = primaryParts[2].toBoolean()

            val secondaryParts = "#".toRegex().split(secondaryAdCode).dropLastWhile { it.isEmpty() }
            val secondaryAdNetwork = secondaryParts[0]
            val secondaryAdUnitId = secondaryParts[1]
            val isSecondaryEnabled = secondaryParts[2].toBoolean()

            // When the primary flag is false, nothing is loaded at all, even if the secondary part
            // is enabled.
            if (isPrimaryEnabled) {
                // A held ad is reported as a failure instead of being shown or replaced.
                if (rewardedAd == null) {
                    loadPrimaryAd(context, primaryAdUnitId, secondaryAdUnitId, isSecondaryEnabled, callback)
                    return
                } else {
                    errorMessage = if (isPrimary) {
                        "Primary rewarded ad object is not null."
                    } else {
                        "Secondary rewarded ad object is not null."
                    }
                    Log.e("AdsTAG-Reward-Google", errorMessage)
                }
            } else {
                errorMessage = "Primary rewarded ad status is false."
                Log.e("AdsTAG-Reward-Google", errorMessage)
            }
        }
        // Every path that does not start a load ends here; a started load returns early and
        // reports its result through the load callbacks instead.
        callback.onLoadFailed(errorMessage)
    }
}
