/*
 * Loads one banner ad into a frame from a two-part ad code, trying a primary unit and then a
 * secondary unit on Google or Facebook, with a shimmer placeholder shown meanwhile. loadBanner
 * shows the shimmer, then parses the code and picks a loader by the pair of network types. Each
 * loader fills the ads frame with a new network view and attaches a listener whose failure handler
 * may start the secondary loader. The manager's two failure counters are shared by all requests
 * and listeners, and gate each attempt once they reach maxFailCount. The final result reaches the
 * caller through ShimmerHidingCallback, which hides the shimmer frame first.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import app.ads.AdResIds
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import tracking.AdTracker

/**
 * Failure counts live on the instance, so reusing one manager carries earlier failures into later
 * requests, while a new instance starts both at zero. The nested listener classes reach its
 * private counters and loaders through the manager reference they are given.
 */
class BannerAdManager {

    /**
     * Each request ends in one onAdLoaded or one onAdFailedToShow once the networks report. A
     * primary failure that moves on to a secondary reports nothing by itself.
     */
    interface BannerCallback {
        fun onAdLoaded(message: String)
        fun onAdFailedToShow(error: String)
        fun onAdClosed()
        fun onAdOpened()
    }

    /**
     * Each load replaces these with a fresh view and listener, so they refer only to the latest
     * attempt. Being lateinit, reading one before any load of that network has assigned it would
     * throw.
     */
    private lateinit var facebookAdListener: com.facebook.ads.AdListener
    private lateinit var facebookAdView: com.facebook.ads.AdView
    private lateinit var googleAdView: AdView

    /**
     * Counted per network, not per request: a failed primary or secondary on that network each
     * adds one, and nothing in this class resets them.
     */
    private var googleFailCount = 0
    private var facebookFailCount = 0
    /**
     * A network is tried only while its count is below this, so once a count reaches 6 that
     * network's branches report "loading frequently" instead of loading.
     */
    private var maxFailCount = 6

    companion object

    /**
     * The shimmer goes into shimmerFrame and the ad into adsFrameLayout, two separate frames. The
     * caller's callback is wrapped so the shimmer frame is hidden on the final result, loaded or
     * failed.
     */
    fun loadBanner(
        context: Activity,
        adCode: String,
        shimmerFrame: FrameLayout,
        adsFrameLayout: FrameLayout,
        shimmerLayoutId: Int,
        showCallback: BannerCallback
    ) {
        showShimmer(context, shimmerFrame, shimmerLayoutId)
        showBannerWithFallback(
            context,
            adCode,
            adsFrameLayout,
            ShimmerHidingCallback(shimmerFrame, showCallback)
        )
    }

    /**
     * Inflates a fresh placeholder on each call. The layout's root must be a ShimmerFrameLayout
     * and must contain a ShimmerFrameLayout with id AdResIds.shimmerContainer, or the cast or the
     * lookup fails.
     */
    private fun showShimmer(context: Context, layout: FrameLayout, shimmerLayoutId: Int) {
        // The cast throws ClassCastException unless context is an Activity; loadBanner always
        // passes one.
        val inflater = (context as Activity).layoutInflater
        // With a null parent, the root's layout_ attributes from the XML are not applied.
        val shimmerView = inflater.inflate(shimmerLayoutId, null) as ShimmerFrameLayout
        // Clearing the frame stops repeated loads from stacking shimmer views. The frame is made
        // visible again, since an earlier result left it GONE.
        layout.removeAllViews()
        layout.visibility = View.VISIBLE
        layout.addView(shimmerView)
        shimmerView.findViewById<ShimmerFrameLayout>(AdResIds.shimmerContainer).startShimmer()
    }

    // Ad code format: "type#id#status@type#id#status" (primary @ fallback).
    private fun showBannerWithFallback(
        context: Context,
        adCode: String?,
        layout: FrameLayout,
        callback: BannerCallback
    ) {
        if (adCode == null) {
            val error = "The banner ad code is null."
            Log.e("AdsTAG-Banner-Both", error)
            callback.onAdFailedToShow(error)
            return
        }

        // Codes without two halves of three fields each are rejected before any splitting.
        if (!AdCode.isComplete(adCode)) {
            val error = "The banner ad code is invalid."
            Log.e("AdsTAG-Banner-Both", error)
            callback.onAdFailedToShow(error)
            return
        }

        // Splits on "@" and drops trailing empty pieces, so "google#idA#true@facebook#idB#true"
        // gives "google#idA#true" and "facebook#idB#true"; only the first two pieces are read.
        val adCodeParts = adCode.split("@".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val mainAdCode = adCodeParts[0]
        val fallbackAdCode = adCodeParts[1]

        // Each half splits on "#" into type, id and status; "google#idA#true" yields "google",
        // "idA" and "true".
        val mainAdFields =
            mainAdCode.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val mainAdType =
            mainAdFields[0]
        val mainAdId =
            mainAdFields[1]
        // String.toBoolean is true only for "true" in any letter case, so "TRUE" enables the unit
        // while "yes", "1" or any other text disables it.
        val mainAdStatus =
            mainAdFields[2]
                .toBoolean()

        val fallbackAdFields =
            fallbackAdCode.split("#".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        val fallbackAdType = fallbackAdFields[0]
        val fallbackAdId =
            fallbackAdFields[1]
        val fallbackAdStatus =
            fallbackAdFields[2]
                .toBoolean()

        // A disabled primary ends the request here; the secondary is not tried even when its own
        // status is true.
        if (!mainAdStatus) {
            val error = "Primary banner ad status is false."
            Log.e("AdsTAG-Banner-Both", error)
            callback.onAdFailedToShow(error)
            return
        }

        // Only the ends are trimmed, and the match ignores case, so "Google-Facebook" hits the
        // third branch. A space between a type and the joining "-", as in type "google ", stays in
        // the string and sends the pair to the else branch.
        val adTypes = "$mainAdType-$fallbackAdType".trim { it <= ' ' }
        when {
            // Both units are Google, loaded through loadGoogleBannerFallback, whose listener tries
            // the Google secondary. A request where both fail adds 2 to googleFailCount: from 0,
            // three such requests leave it at 2, 4 and 6, and a fourth request is refused here.
            adTypes.equals("google-google", ignoreCase = true) -> {
                if (googleFailCount < maxFailCount) {
                    loadGoogleBannerFallback(
                        context,
                        mainAdId,
                        fallbackAdId,
                        fallbackAdStatus,
                        layout,
                        callback
                    )
                } else {
                    Log.e("AdsTAG-Banner-Google", "Primary banner ad is loading frequently.")
                    callback.onAdFailedToShow("Primary banner ad is loading frequently.")
                }
            }

            // Same shape for two Facebook units, charged to facebookFailCount through
            // loadFacebookBannerFallback.
            adTypes.equals("facebook-facebook", ignoreCase = true) -> {
                if (facebookFailCount < maxFailCount) {
                    loadFacebookBannerFallback(
                        context,
                        mainAdId,
                        fallbackAdId,
                        fallbackAdStatus,
                        layout,
                        callback
                    )
                } else {
                    Log.e("AdsTAG-Banner-Facebook", "Primary banner ad is loading frequently.")
                    callback.onAdFailedToShow("Primary banner ad is loading frequently.")
                }
            }

            adTypes.equals("google-facebook", ignoreCase = true) -> {
                // Google goes first. When Google's failures are used up, the Facebook secondary is
                // loaded with the fallback id, if its status is true.
                if (googleFailCount < maxFailCount) {
                    // On failure, GooglePrimaryAdListener charges Google and then tries the
                    // Facebook secondary, gated by facebookFailCount.
                    loadGoogleBanner(
                        context,
                        mainAdId,
                        fallbackAdId,
                        fallbackAdStatus,
                        layout,
                        callback
                    )
                } else if (facebookFailCount < maxFailCount) {
                    if (fallbackAdStatus) {
                        loadFacebookSecondaryBanner(context, fallbackAdId, layout, callback)
                    } else {
                        Log.e("AdsTAG-Banner-Facebook", "Secondary banner ad status is false.")
                        callback.onAdFailedToShow("Secondary banner ad status is false.")
                    }
                }
                else{
                    // Both networks have reached maxFailCount, so nothing is requested.
                    Log.e("AdsTAG-Banner-Both", "Primary banner ad is loading frequently.")
                    callback.onAdFailedToShow("Primary banner ad is loading frequently.")
                }

            }

            else -> {
                // Every pair not matched above lands here, including "facebook-google" and types
                // that are neither name. The main id is loaded as a Facebook banner and the
                // fallback id as a Google one. Facebook's count gates first, then Google's gates
                // the direct secondary.
                if (facebookFailCount < maxFailCount) {
                    loadFacebookBanner(context, mainAdId, fallbackAdId, fallbackAdStatus, layout, callback)
                } else if (googleFailCount < maxFailCount) {
                    if (fallbackAdStatus) {
                        loadGoogleSecondaryBanner(context, fallbackAdId, layout, callback)
                    } else {
                        Log.e("AdsTAG-Banner-Google", "Secondary banner ad status is false.")
                        callback.onAdFailedToShow("Secondary banner ad status is false.")
                    }
                }
                else{
                    Log.e("AdsTAG-Banner-Both", "Primary banner ad is loading frequently.")
                    callback.onAdFailedToShow("Primary banner ad is loading frequently.")
                }
            }
        }
    }

    /**
     * Facebook primary with a Google secondary. Each call builds a new Facebook view at
     * BANNER_HEIGHT_50 and makes it the frame's only child.
     */
    private fun loadFacebookBanner(
        context: Context,
        adId: String,
        fallbackAdId: String,
        fallbackAdStatus: Boolean,
        layout: FrameLayout,
        callback: BannerCallback
    ) {
        // The request event is sent before the view exists, so a request is tracked even if
        // loading then fails.
        AdTracker.trackEvent(
            context,
            "app_ad_track_request",
            "Facebook",
            "Banner",
            adId
        )
        facebookAdView =
            com.facebook.ads.AdView(
                context,
                adId,
                AdSize.BANNER_HEIGHT_50
            )
        layout.removeAllViews()
        layout.addView(facebookAdView)

        facebookAdListener = object : com.facebook.ads.AdListener {
            // A Facebook failure is charged to Facebook, but Google's count decides whether to go
            // on, since the secondary is a Google unit. The new Google view then replaces the
            // failed Facebook view in the same frame.
            override fun onError(ad: Ad, adError: AdError) {
                Log.e("AdsTAG-Banner-Facebook", "Primary banner ad failed to load: ${adError.errorMessage}")
                facebookFailCount++
                if (googleFailCount < maxFailCount) {
                    if (fallbackAdStatus) {
                        loadGoogleSecondaryBanner(context, fallbackAdId, layout, callback)
                    } else {
                        Log.e("AdsTAG-Banner-Google", "Secondary banner ad status is false.")
                        callback.onAdFailedToShow("Secondary banner ad status is false.")
                    }
                } else {
                    Log.e("AdsTAG-Banner-Google", "Primary banner ad is loading frequently.")
                    callback.onAdFailedToShow("Primary banner ad is loading frequently.")
                }

            }

            override fun onAdLoaded(ad: Ad) {
                Log.e("AdsTAG-Banner-Facebook", "Primary banner ad has loaded.")
                AdTracker.trackEvent(
                    context,
                    "app_ad_track_matched",
                    "Facebook",
                    "Banner",
                    adId
                )
                callback.onAdLoaded("Primary banner ad has loaded.")
            }

            // Facebook reports clicks rather than opens, so a click is forwarded as onAdOpened.
            // This listener never calls onAdClosed.
            override fun onAdClicked(ad: Ad) {
                Log.e("AdsTAG-Banner-Facebook", "Primary banner ad was clicked.")
                callback.onAdOpened()
            }

            // Impressions are tracked with the primary id; the caller is not told about them.
            override fun onLoggingImpression(ad: Ad) {
                Log.e("AdsTAG-Banner-Facebook", "Primary banner ad impression has been logged.")
                AdTracker.trackEvent(
                    context,
                    "app_ad_track_impression",
                    "Facebook",
                    "Banner",
                    adId
                )
            }
        }

        // The listener travels in the load config. Results arrive through it later, not from this
        // call.
        facebookAdView.loadAd(
            facebookAdView.buildLoadAdConfig().withAdListener(facebookAdListener).build()
        )
    }

    /**
     * Google primary with a Facebook secondary. It mirrors loadFacebookBanner, but its failure
     * handling sits in GooglePrimaryAdListener, which is given every value the fallback needs.
     */
    private fun loadGoogleBanner(
        context: Context,
        adId: String,
        fallbackAdId: String,
        fallbackAdStatus: Boolean,
        layout: FrameLayout,
        callback: BannerCallback
    ) {
        AdTracker.trackEvent(
            context,
            "app_ad_track_request",
            "Google",
            "Banner",
            adId
        )

        // A new AdView is made on each call at the standard BANNER size, with unit id and size set
        // before loadAd.
        googleAdView = AdView(context)
        googleAdView.adUnitId = adId
        googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER)


        layout.removeAllViews()
        layout.addView(googleAdView)

        val adRequest = AdRequest.Builder().build()
        googleAdView.loadAd(adRequest)
        // The listener receives this manager, so its failure handler can increment the counters
        // and call the private Facebook secondary loader.
        googleAdView.adListener = GooglePrimaryAdListener(
            callback,
            this,
            fallbackAdStatus,
            context,
            fallbackAdId,
            layout,
            adId
        )
    }

    /**
     * Facebook primary with a secondary on the same network.
     */
    private fun loadFacebookBannerFallback(
        context: Context,
        adId: String,
        fallbackAdId: String,
        fallbackAdStatus: Boolean,
        layout: FrameLayout,
        callback: BannerCallback
    ) {
        AdTracker.trackEvent(
            context,
            "app_ad_track_request",
            "Facebook",
            "Banner",
            adId
        )

        facebookAdView =
            com.facebook.ads.AdView(
                context,
                adId,
                AdSize.BANNER_HEIGHT_50
            )
        layout.removeAllViews()
        layout.addView(facebookAdView)

        facebookAdListener = object : com.facebook.ads.AdListener {
            override fun onError(ad: Ad, adError: AdError) {
                // Counted before the check, so the failure that reaches the limit also blocks the
                // secondary. With facebookFailCount at 5 the primary is allowed (5 < 6), its
                // failure makes 6, and "loading frequently" is reported instead of loading the
                // secondary.
                facebookFailCount++

                Log.e("AdsTAG-Banner-Facebook", "Primary banner ad failed to load: ${adError.errorMessage}")
                if (facebookFailCount < maxFailCount) {
                    if (fallbackAdStatus) {
                        loadFacebookSecondaryBanner(context, fallbackAdId, layout, callback)
                    } else {
                        Log.e("AdsTAG-Banner-Facebook", "Secondary banner ad status is false.")
                        callback.onAdFailedToShow("Secondary banner ad status is false.")
                    }
                } else {
                    Log.e("AdsTAG-Banner-Facebook", "Primary banner ad is loading frequently.")
                    callback.onAdFailedToShow("Primary banner ad is loading frequently.")
                }

            }

            override fun onAdLoaded(ad: Ad) {
                Log.e("AdsTAG-Banner-Facebook", "Primary banner ad has loaded.")
                AdTracker.trackEvent(
                    context,
                    "app_ad_track_matched",
                    "Facebook",
                    "Banner",
                    adId
                )
                callback.onAdLoaded("Primary banner ad has loaded.")
            }

            override fun onAdClicked(ad: Ad) {
                callback.onAdOpened()
                Log.e("AdsTAG-Banner-Facebook", "Primary banner ad was clicked.")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.e("AdsTAG-Banner-Facebook", "Primary banner ad impression has been logged.")
                AdTracker.trackEvent(
                    context,
                    "app_ad_track_impression",
                    "Facebook",
                    "Banner",
                    adId
                )
            }
        }

        facebookAdView.loadAd(
            facebookAdView.buildLoadAdConfig().withAdListener(facebookAdListener).build()
        )
    }


    /**
     * Google primary with a Google secondary, the Google counterpart of
     * loadFacebookBannerFallback.
     */
    private fun loadGoogleBannerFallback(
        context: Context, adId: String, fallbackAdId: String, fallbackAdStatus: Boolean,
        layout: FrameLayout, callback: BannerCallback
    ) {
        AdTracker.trackEvent(
            context,
            "app_ad_track_request",
            "Google",
            "Banner",
            adId
        )

        googleAdView = AdView(context)
        googleAdView.adUnitId = adId
        googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER)


        layout.removeAllViews()
        layout.addView(googleAdView)

        val adRequest = AdRequest.Builder().build()
        googleAdView.loadAd(adRequest)
        // GooglePrimaryRetryListener keeps the fallback on Google, gated by googleFailCount after
        // its own increment.
        googleAdView.adListener = GooglePrimaryRetryListener(
            callback, this, fallbackAdStatus, context, fallbackAdId, layout, adId
        )
    }

    /**
     * Last step of each Facebook secondary path: its failure is reported to the caller directly
     * and starts no further load.
     */
    private fun loadFacebookSecondaryBanner(
        context: Context,
        adId: String,
        layout: FrameLayout,
        callback: BannerCallback
    ) {
        AdTracker.trackEvent(
            context, "app_ad_track_request",
            "Facebook", "Banner", adId
        )
        facebookAdView = com.facebook.ads.AdView(context, adId, AdSize.BANNER_HEIGHT_50)
        layout.removeAllViews()
        layout.addView(facebookAdView)

        facebookAdListener = object : com.facebook.ads.AdListener {
            override fun onAdLoaded(ad: Ad) {
                Log.e("AdsTAG-Banner-Facebook", "Secondary banner ad has loaded.")
                AdTracker.trackEvent(
                    context, "app_ad_track_matched",
                    "Facebook", "Banner", adId
                )
                callback.onAdLoaded("Secondary banner ad has loaded.")
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Secondary failures count too, so one facebook-facebook request can add two to
                // facebookFailCount.
                facebookFailCount++

                Log.e(
                    "AdsTAG-Banner-Facebook",
                    "Secondary banner ad failed to load: ${adError.errorMessage}"
                )
                callback.onAdFailedToShow("Secondary banner ad failed to load: ${adError.errorMessage}")
            }

            override fun onAdClicked(ad: Ad) {
                callback.onAdOpened()

                Log.e("AdsTAG-Banner-Facebook", "Secondary banner ad was clicked.")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.e("AdsTAG-Banner-Facebook", "Secondary banner ad impression has been logged.")
                AdTracker.trackEvent(
                    context, "app_ad_track_impression",
                    "Facebook", "Banner", adId
                )
            }
        }
        facebookAdView.loadAd(
            facebookAdView.buildLoadAdConfig().withAdListener(facebookAdListener).build()
        )
    }

    /**
     * Last step of each Google secondary path; its listener reports a failure directly and loads
     * nothing more.
     */
    private fun loadGoogleSecondaryBanner(
        context: Context, adId: String, layout: FrameLayout, callback: BannerCallback
    ) {
        AdTracker.trackEvent(
            context, "app_ad_track_request",
            "Google", "Banner", adId
        )
        googleAdView = AdView(context)
        googleAdView.adUnitId = adId
        googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER)


        layout.removeAllViews()
        layout.addView(googleAdView)

        val adRequest = AdRequest.Builder().build()
        googleAdView.loadAd(adRequest)
        googleAdView.adListener = GoogleSecondaryAdListener(callback, this, context, adId)
    }

    /**
     * Wraps the caller's callback for loadBanner. Here layout is the shimmer frame, not the ads
     * frame.
     */
    class ShimmerHidingCallback(
        private val layout: FrameLayout,
        private val callback: BannerCallback
    ) : BannerCallback {
        override fun onAdLoaded(message: String) {
            // Only the placeholder frame is hidden; the ad view stays in the ads frame, which this
            // class never touches. Hiding on both final results removes the shimmer whether or not
            // an ad appears.
            layout.visibility = View.GONE
            callback.onAdLoaded(message)
        }

        override fun onAdFailedToShow(error: String) {
            layout.visibility = View.GONE
            callback.onAdFailedToShow(error)
        }

        /**
         * Open and close events don't end a request, so they pass straight through without
         * touching the shimmer.
         */
        override fun onAdClosed() {
            callback.onAdClosed()
        }

        override fun onAdOpened() {
            callback.onAdOpened()
        }
    }

    /**
     * Listener for a Google primary whose secondary is Facebook. primaryId is used for tracking,
     * while fallbackId, fallbackStatus and layout feed loadFacebookSecondaryBanner on failure.
     */
    class GooglePrimaryAdListener(
        private val callback: BannerCallback,
        private val manager: BannerAdManager,
        private val fallbackStatus: Boolean,
        private val context: Context,
        private val fallbackId: String,
        private val layout: FrameLayout,
        private val primaryId: String
    ) : AdListener() {

        override fun onAdLoaded() {
            Log.e("AdsTAG-Banner-Google", "Primary banner ad has loaded.")
            AdTracker
                .trackEvent(context, "app_ad_track_matched", "Google", "Banner", primaryId)
            callback.onAdLoaded("Primary banner ad has loaded.")
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Log.e("AdsTAG-Banner-Google", "Primary banner ad failed to load: ${adError.message}")
            // The failure is charged to Google, but the Facebook count decides whether the
            // secondary may load.
            manager.googleFailCount++
            if (manager.facebookFailCount < manager.maxFailCount) {
                if (fallbackStatus) {
                    manager.loadFacebookSecondaryBanner(context, fallbackId, layout, callback)
                } else {
                    Log.e("AdsTAG-Banner-Facebook", "Secondary banner ad status is false.")
                    callback.onAdFailedToShow("Secondary banner ad status is false.")
                }
            } else {
                Log.e("AdsTAG-Banner-Facebook", "Primary banner ad is loading frequently.")
                callback.onAdFailedToShow("Primary banner ad is loading frequently.")
            }

        }


        override fun onAdOpened() {
            Log.e("AdsTAG-Banner-Google", "Primary banner ad has opened.")
            callback.onAdOpened()
        }

        /**
         * Google reports opens separately, so a click is only logged and the caller hears
         * onAdOpened from onAdOpened.
         */
        override fun onAdClicked() {
            Log.e("AdsTAG-Banner-Google", "Primary banner ad was clicked.")
        }

        /**
         * Among the loaders here, onAdClosed reaches the caller only from Google listeners.
         */
        override fun onAdClosed() {
            callback.onAdClosed()
            Log.e("AdsTAG-Banner-Google", "Primary banner ad has been closed.")
        }

        override fun onAdImpression() {
            Log.e("AdsTAG-Banner-Google", "Primary banner ad impression has been logged.")
            AdTracker
                .trackEvent(context, "app_ad_track_impression", "Google", "Banner", primaryId)
        }
    }

    /**
     * Listener for a Google primary whose secondary is also Google. It differs from
     * GooglePrimaryAdListener only in how a failure is handled.
     */
    class GooglePrimaryRetryListener(
        private val callback: BannerCallback,
        private val manager: BannerAdManager,
        private val fallbackStatus: Boolean,
        private val context: Context,
        private val fallbackId: String,
        private val layout: FrameLayout,
        private val primaryId: String
    ) : AdListener() {

        override fun onAdLoaded() {
            Log.e("AdsTAG-Banner-Google", "Primary banner ad has loaded.")
            AdTracker
                .trackEvent(context, "app_ad_track_matched", "Google", "Banner", primaryId)
            callback.onAdLoaded("Primary banner ad has loaded.")
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            manager.googleFailCount++

            Log.e("AdsTAG-Banner-Google", "Primary banner ad failed to load: ${adError.message}")
            // Checked after the increment, as in the Facebook same-network path: a count of 5 lets
            // the primary load, its failure makes 6, and the secondary is skipped.
            if (manager.googleFailCount < manager.maxFailCount) {
                if (fallbackStatus) {
                    manager.loadGoogleSecondaryBanner(context, fallbackId, layout, callback)
                } else {
                    Log.e("AdsTAG-Banner-Google", "Secondary banner ad status is false.")
                    callback.onAdFailedToShow("Secondary banner ad status is false.")

                }
            } else {
                Log.e("AdsTAG-Banner-Google", "Primary banner ad is loading frequently.")
                callback.onAdFailedToShow("Primary banner ad is loading frequently.")
            }

        }

        override fun onAdOpened() {
            Log.e("AdsTAG-Banner-Google", "Primary banner ad has opened.")
            callback.onAdOpened()
        }

        override fun onAdClicked() {
            Log.e("AdsTAG-Banner-Google", "Primary banner ad was clicked.")
        }

        override fun onAdClosed() {
            callback.onAdClosed()
            Log.e("AdsTAG-Banner-Google", "Primary banner ad has been closed.")
        }

        override fun onAdImpression() {
            Log.e("AdsTAG-Banner-Google", "Primary banner ad impression has been logged.")
            AdTracker
                .trackEvent(context, "app_ad_track_impression", "Google", "Banner", primaryId)
        }
    }

    /**
     * adUnitId is the id this secondary view was loaded with, so matched and impression events
     * report that id.
     */
    class GoogleSecondaryAdListener(
        private val callback: BannerCallback,
        private val manager: BannerAdManager,
        private val context: Context,
        private val adUnitId: String
    ) : AdListener() {

        override fun onAdLoaded() {
            Log.e("AdsTAG-Banner-Google", "Secondary banner ad has loaded.")
            AdTracker
                .trackEvent(context, "app_ad_track_matched", "Google", "Banner", adUnitId)
            callback.onAdLoaded("Secondary banner ad has loaded.")
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            // This ends the request: the failure is counted against Google and reported with the
            // SDK's message, with no further fallback.
            manager.googleFailCount++

            Log.e("AdsTAG-Banner-Google", "Secondary banner ad failed to load: ${adError.message}")
            callback.onAdFailedToShow("Secondary banner ad failed to load: ${adError.message}")

        }

        override fun onAdOpened() {
            Log.e("AdsTAG-Banner-Google", "Secondary banner ad has opened.")
            callback.onAdOpened()
        }

        override fun onAdClicked() {
            Log.e("AdsTAG-Banner-Google", "Secondary banner ad was clicked.")
        }

        override fun onAdClosed() {
            callback.onAdClosed()
            Log.e("AdsTAG-Banner-Google", "Secondary banner ad has been closed.")
        }

        override fun onAdImpression() {
            Log.e("AdsTAG-Banner-Google", "Secondary banner ad impression has been logged.")
            AdTracker
                .trackEvent(context, "app_ad_track_impression", "Google", "Banner", adUnitId)
        }
    }
}
