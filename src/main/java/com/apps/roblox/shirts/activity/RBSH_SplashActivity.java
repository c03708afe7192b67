/*
 * Runs the splash screen: it gets app settings from the server, stores them in the shared
 * appPreferences and splashLoader held on RBSH_WelcomeActivity, then decides whether to show an ad
 * before it routes to the language, intro or main screen. onCreate first creates the shared
 * objects in initAds. It then starts two asynchronous calls: a Play Billing purchase check and the
 * server fetch. Firebase Remote Config values arrive separately through onRemoteConfigFetched. A
 * successful parse leads to startSplashFlow, which either shows an update dialog or runs a
 * four-second progress animation followed by the ad step, and the ad paths end in openNextScreen.
 * A failed fetch or parse shows an error dialog that sends the user back to the welcome screen,
 * and openNextScreen also starts a once-a-second timer that raises a shared flag after a random
 * interval.
 */
package com.apps.roblox.shirts.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.apps.roblox.shirts.data.RBSHBanner;
import com.apps.roblox.shirts.data.RBSHSubscription;
import com.apps.roblox.shirts.utils.appClass.RBSHAppClass;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.BaseAdApplication;
import app.ads2.AdCode;
import app.ads2.InterstitialAdManager;
import app.ads2.InterstitialAdManager2;
import app.ads2.RewardedAdManager;
import app.api.AnalyticsTracker;
import app.api.ApiClient;
import app.prefs.PrefsStore;
import databinding.SplashBinding;

import com.android.volley.VolleyError;

import resources.Colors;
import resources.Layouts;
import resources.ResourceKeys;
import resources.ViewIds;

import base.BaseActivity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.QueryPurchasesParams;

import dialogs.ExitDialog;

import config.RemoteConfigFetcher;
import config.RemoteConfigListener;

import splash.SplashAdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Implements RemoteConfigListener so the RemoteConfigFetcher created in initAds can deliver its
 * values back through onRemoteConfigFetched.
 */
public class RBSH_SplashActivity extends BaseActivity implements RemoteConfigListener {
    /**
     * Set from "review_count" in parseAppData and also handed to splashLoader.
     */
    public static int reviewCount;
    /**
     * View binding inflated in onCreate; later methods read progressBar, loadingText, adLayout and
     * adContainer from it, so none of them may run before onCreate sets it.
     */
    SplashBinding binding;

    /**
     * Reassigned by checkPurchases and by each pass of the loop in querySubscriptionDetails, so it
     * holds the most recently built client.
     */
    private BillingClient billingClient;
    /**
     * Filled from the server's subscription array in parseAppData; querySubscriptionDetails later
     * writes type and price into these same objects by index.
     */
    private List<RBSHSubscription> subscriptions = new ArrayList<>();
    /**
     * Filled from the server's banner array in parseAppData and handed to splashLoader as one
     * list.
     */
    private List<RBSHBanner> banners = new ArrayList<>();

    /**
     * Copies remote config values into appPreferences. A null config leaves earlier values unchanged.
     * Both timer values must be numeric strings, because Integer.valueOf throws
     * NumberFormatException otherwise.
     */
    @Override
    public void onRemoteConfigFetched(FirebaseRemoteConfig remoteConfig) {
        if (remoteConfig != null) {
            RBSH_WelcomeActivity.appPreferences.setSplashScreenInterAdId(remoteConfig.getString("splash_screen_inter_ad_id"));
            RBSH_WelcomeActivity.appPreferences.setSplashScreenOpenAdId(remoteConfig.getString("splash_screen_open_ad_id"));
            RBSH_WelcomeActivity.appPreferences.setIsSplashScreenOpenAds(remoteConfig.getBoolean("is_splash_screen_open_ads"));
            RBSH_WelcomeActivity.appPreferences.setIsSplashScreenInterAds(remoteConfig.getBoolean("is_splash_screen_inter_ads"));
            RBSH_WelcomeActivity.appPreferences.setIsSplashScreenNativeAds(remoteConfig.getBoolean("is_splash_screen_native_ads"));
            RBSH_WelcomeActivity.appPreferences.setInAppInterAdsTimerOne(Integer.valueOf(remoteConfig.getString("in_app_inter_ads_timer_one")));
            RBSH_WelcomeActivity.appPreferences.setInAppInterAdsTimerTwo(Integer.valueOf(remoteConfig.getString("in_app_inter_ads_timer_two")));
            RBSH_WelcomeActivity.appPreferences.setIsIntroNativeAdsOne(remoteConfig.getBoolean("is_intro_native_ads_one"));
            RBSH_WelcomeActivity.appPreferences.setIsIntroNativeAdsTwo(remoteConfig.getBoolean("is_intro_native_ads_two"));
            RBSH_WelcomeActivity.appPreferences.setIsFirebaseIntroNativeThree(remoteConfig.getBoolean("is_intro_native_ads_three"));
            RBSH_WelcomeActivity.appPreferences.setIsFirebaseIntroScreenFullNativeAds(remoteConfig.getBoolean("is_intro_full_screen_ad"));
            RBSH_WelcomeActivity.appPreferences.setIsFirebaseIntroNativeFour(remoteConfig.getBoolean("is_intro_native_ads_four"));
            RBSH_WelcomeActivity.appPreferences.setIsFirebaseInterstitialAd(remoteConfig.getBoolean("is_in_app_library_interstitial_ads"));
            RBSH_WelcomeActivity.appPreferences.setIsInAppLibraryNativeAds(remoteConfig.getBoolean("is_in_app_library_native_ads"));
            RBSH_WelcomeActivity.appPreferences.setIsInAppLibraryBannerAds(remoteConfig.getBoolean("is_in_app_library_banner_ads"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw behind the system bars; setupSystemBars then pads the root view so
        // content stays clear of them.
        EdgeToEdge.enable(this);

        binding = SplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initAds must run before checkPurchases and fetchConfig, because it creates the
        // appPreferences, apiClient and splashLoader they use.
        setupSystemBars();
        initAds();
        // checkPurchases and fetchConfig both return at once and report later through callbacks,
        // so the stored purchase state and the server data can arrive in either order.
        checkPurchases();
        fetchConfig();
    }

    private void setupSystemBars() {
        final View main = findViewById(ViewIds.main);
        ViewCompat.setOnApplyWindowInsetsListener(main, (v, insets) -> applyInsetsPadding(v, insets));
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Turning light-bar mode off gives light status bar icons, drawn over the fixed statusBar
        // color set next.
        windowInsetsController.setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(Colors.statusBar));
    }

    private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
        // The mask combines system bars and display cutout, so on a screen whose cutout is taller
        // than the status bar the top padding uses the cutout height.
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // Returned unconsumed so child views still receive the insets.
        return insets;
    }

    private void fetchConfig() {
        // An empty body counts as a failure, just like a network error: both show the error dialog
        // instead of continuing the splash.
        RBSH_WelcomeActivity.apiClient.sendViewApplication(this, new ApiClient.ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                if (!response.isEmpty()) {
                    parseAppData(response);
                } else {
                    showErrorDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("SplashActivity", "failure: " + error.getMessage());
                showErrorDialog();
            }
        });
    }

    /**
     * getJSONObject and getJSONArray throw JSONException on a missing key, so the reply must hold
     * all of the apps, response, version and ads objects and the banner and subscription arrays.
     * Any missing key or wrong type jumps to the catch block. Setters that already ran keep their
     * values, nothing after that point is stored, startSplashFlow never runs and the error dialog
     * shows instead.
     */
    private void parseAppData(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject apps = responseObject.getJSONObject("apps");
            JSONObject responses = responseObject.getJSONObject("response");
            JSONObject versions = responseObject.getJSONObject("version");
            JSONObject ads = responseObject.getJSONObject("ads");
            JSONArray banner = responseObject.getJSONArray("banner");
            JSONArray subscriptionArray = responseObject.getJSONArray("subscription");

            RBSH_WelcomeActivity.appPreferences.setAuthAppDate(responses.getString("auth"));
            RBSH_WelcomeActivity.appPreferences.setAppPackage(apps.getString("app_package"));
            RBSH_WelcomeActivity.appPreferences.setAppEmail(apps.getString("app_email"));
            RBSH_WelcomeActivity.appPreferences.setAppStore(apps.getString("app_store"));
            RBSH_WelcomeActivity.appPreferences.setAppPrivacy(apps.getString("app_privacy"));
            RBSH_WelcomeActivity.appPreferences.setAppTerms(apps.getString("app_terms"));
            RBSH_WelcomeActivity.appPreferences.setAppGames(apps.getString("app_games"));
            // These flags arrive as strings; Boolean.parseBoolean gives true only for "true" in
            // any letter case, so "1", "yes" or an empty string all become false.
            RBSH_WelcomeActivity.appPreferences.setIsAppAds(Boolean.parseBoolean(versions.getString("app_ads")));
            RBSH_WelcomeActivity.appPreferences.setIsAppOpen(Boolean.parseBoolean(versions.getString("app_open")));
            RBSH_WelcomeActivity.appPreferences.setIsAppSubscription(Boolean.parseBoolean(versions.getString("app_subscription")));
            RBSH_WelcomeActivity.appPreferences.setIsSplashAds(Boolean.parseBoolean(versions.getString("splash_ads")));
            RBSH_WelcomeActivity.appPreferences.setIsScreenAds(Boolean.parseBoolean(versions.getString("screen_ads")));
            RBSH_WelcomeActivity.appPreferences.setIsRewardAds(Boolean.parseBoolean(versions.getString("is_rewarded")));
            RBSH_WelcomeActivity.appPreferences.setIsAppReview(Boolean.parseBoolean(versions.getString("app_review")));
            RBSH_WelcomeActivity.appPreferences.setIsAppBanner(Boolean.parseBoolean(versions.getString("app_banner")));

            // Banners are appended to the field list, which is then handed to splashLoader as a
            // whole.
            for (int i = 0; i < banner.length(); i++) {
                JSONObject item = banner.getJSONObject(i);

                int bannerId = item.getInt("banner_id");
                String bannerTitle = item.getString("banner_title");
                String bannerImage = item.getString("banner_image");
                String bannerUrl = item.getString("banner_url");
                String bannerStatus = item.getString("banner_status");

                banners.add(new RBSHBanner(bannerId, bannerTitle, bannerImage, bannerUrl, bannerStatus));
            }

            RBSH_WelcomeActivity.splashLoader.setBanners(banners);

            if (subscriptionArray != null) {
                for (int i = 0; i < subscriptionArray.length(); i++) {
                    JSONObject item = subscriptionArray.getJSONObject(i);

                    int subscriptionId = item.getInt("subscription_id");
                    String appId = item.getString("app_id");
                    String subscriptionCode = item.getString("subscription_code");
                    String subscriptionTitleOne = item.getString("subscription_title_one");
                    String subscriptionTitleTwo = item.getString("subscription_title_two");
                    String subscriptionTitleThree = item.getString("subscription_title_three");
                    String subscriptionTitleFour = item.getString("subscription_title_four");
                    String subscriptionPrimary = item.getString("subscription_primary");
                    String subscriptionStatus = item.getString("subscription_status");

                    // Type and price start as empty strings and are filled in later by
                    // querySubscriptionDetails once the billing library returns product details.
                    subscriptions.add(new RBSHSubscription(subscriptionId, appId, subscriptionCode, subscriptionTitleOne, subscriptionTitleTwo, subscriptionTitleThree, subscriptionTitleFour, subscriptionPrimary, subscriptionStatus, "", ""));
                }
            }

            // Handed to splashLoader before any prices exist; querySubscriptionDetails sends the
            // same list again as each price arrives.
            RBSH_WelcomeActivity.splashLoader.setSubscriptions(subscriptions);

            // Kept in the static field and also passed to splashLoader.
            reviewCount = versions.getInt("review_count");
            // getInt also accepts numeric strings such as "3", but throws JSONException for a
            // missing key or non-numeric text.
            RBSH_WelcomeActivity.splashLoader.setAdsCountOne(versions.getInt("ads_count_one"));
            RBSH_WelcomeActivity.splashLoader.setAdsCountTwo(versions.getInt("ads_count_two"));
            RBSH_WelcomeActivity.splashLoader.setAdsCountThree(versions.getInt("ads_count_three"));
            RBSH_WelcomeActivity.splashLoader.setAdsCountFour(versions.getInt("ads_count_four"));
            RBSH_WelcomeActivity.splashLoader.setReviewCount(reviewCount);

            // Unlike the flags above, this one is compared with equals, so only the exact
            // lowercase "true" turns the update prompt on and "True" stays false.
            RBSH_WelcomeActivity.appPreferences.setIsAppUpdate(versions.getString("app_update").equals("true"));
            RBSH_WelcomeActivity.appPreferences.setAppUpdateTitle(versions.getString("update_title"));
            RBSH_WelcomeActivity.appPreferences.setAppUpdateDescription(versions.getString("update_description"));
            RBSH_WelcomeActivity.appPreferences.setAppUpdateButton(versions.getString("update_button"));
            RBSH_WelcomeActivity.appPreferences.setAppUpdateUrl(versions.getString("update_url"));
            RBSH_WelcomeActivity.appPreferences.setBannerAdsOne(ads.getString("banner_ads_one"));
            RBSH_WelcomeActivity.appPreferences.setBannerAdsTwo(ads.getString("banner_ads_two"));
            RBSH_WelcomeActivity.appPreferences.setBannerAdsThree(ads.getString("banner_ads_three"));
            RBSH_WelcomeActivity.appPreferences.setBannerAdsFour(ads.getString("banner_ads_four"));
            RBSH_WelcomeActivity.appPreferences.setNativeAdsOne(ads.getString("native_ads_one"));
            RBSH_WelcomeActivity.appPreferences.setNativeAdsTwo(ads.getString("native_ads_two"));
            RBSH_WelcomeActivity.appPreferences.setNativeAdsThree(ads.getString("native_ads_three"));
            RBSH_WelcomeActivity.appPreferences.setNativeAdsFour(ads.getString("native_ads_four"));
            RBSH_WelcomeActivity.appPreferences.setInterstitialAdsOne(ads.getString("interstitial_ads_one"));
            RBSH_WelcomeActivity.appPreferences.setInterstitialAdsTwo(ads.getString("interstitial_ads_two"));
            RBSH_WelcomeActivity.appPreferences.setInterstitialAdsThree(ads.getString("interstitial_ads_three"));
            RBSH_WelcomeActivity.appPreferences.setInterstitialAdsFour(ads.getString("interstitial_ads_four"));
            RBSH_WelcomeActivity.appPreferences.setOpenAdsOne(ads.getString("open_ads_one"));
            RBSH_WelcomeActivity.appPreferences.setOpenAdsTwo(ads.getString("open_ads_two"));
            RBSH_WelcomeActivity.appPreferences.setRewardsAdsOne(ads.getString("rewards_ads_one"));
            RBSH_WelcomeActivity.appPreferences.setRewardsAdsTwo(ads.getString("rewards_ads_two"));

            // Prices are looked up only when the server listed at least one subscription; with
            // none, the subscription flag is forced off, which lets startSplashFlow take the ad
            // path whenever app ads are on.
            if (!Objects.requireNonNull(RBSH_WelcomeActivity.splashLoader.getSubscriptions()).isEmpty()) {
                querySubscriptionDetails();
            } else {
                RBSH_WelcomeActivity.appPreferences.setIsAppSubscription(false);
            }

            // Runs right after querySubscriptionDetails starts, without waiting for prices, so the
            // splash continues while the lookups are still pending.
            startSplashFlow();

        } catch (JSONException e) {
            Log.e("SplashActivity", "setData: " + e.getMessage());
            showErrorDialog();
        }
    }

    /**
     * Creates each shared object on RBSH_WelcomeActivity only while it is still null, so a later
     * splash in the same process reuses the managers, preferences, loader and client made earlier.
     * It also starts the remote config fetch and, depending on stored flags, either prepares the
     * app-open ad or preloads the splash interstitial.
     */
    private void initAds() {
        // The fetcher gets this activity as its listener, so results come back through
        // onRemoteConfigFetched; the instance itself is not kept.
        new RemoteConfigFetcher(this, this);
        if (RBSH_WelcomeActivity.interstitialAdManager == null) {
            RBSH_WelcomeActivity.interstitialAdManager = new InterstitialAdManager();
        }
        if (RBSH_WelcomeActivity.rewardedManager == null) {
            RBSH_WelcomeActivity.rewardedManager = new RewardedAdManager();
        }
        if (RBSH_WelcomeActivity.appPreferences == null) {
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(this);
        }
        if (RBSH_WelcomeActivity.splashLoader == null) {
            RBSH_WelcomeActivity.splashLoader = new SplashAdLoader(this);
        }
        if (RBSH_WelcomeActivity.apiClient == null) {
            RBSH_WelcomeActivity.apiClient = new ApiClient();
        }
        // The open-ad and interstitial branches exclude each other: the interstitial is preloaded
        // only when open ads are off and both the intro and language flags are true.
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsSplashScreenOpenAds())) {
            // The part before "@" holds "#"-separated fields: [1] is the ad unit id, [2] whether ads are enabled
            String[] fields = Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getOpenAdsOne()).split("@")[0].split("#");
            // For a value such as "a#b#true@c", the part before "@" is "a#b#true", fields is ["a",
            // "b", "true"], the ad unit id is "b" and enabled is true; a value with fewer than
            // three "#" fields throws ArrayIndexOutOfBoundsException.
            String adUnitId = fields[1];
            boolean isEnabled = Boolean.parseBoolean(fields[2]);
            if (isEnabled) {
                new AdCode(RBSH_WelcomeActivity.appPreferences.getOpenAdsOne());
                ((RBSHAppClass)getApplication()).reportEvent(adUnitId);
            }
        } else {
            if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsIntroScreen())) {
                if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsLanguage())) {
                    // Load results are only logged; showSplashAdAndContinue later calls showAd on
                    // the same manager under the same intro and language flags.
                    RBSH_WelcomeActivity.interstitialAdManager2.loadAd(this, RBSH_WelcomeActivity.appPreferences.getSplashScreenInterAdId(), new InterstitialAdManager2.LoadCallback() {
                        @Override
                        public void onAdLoaded(String message) {
                            Log.e("SplashActivity", "onAdLoaded: " + message);
                        }

                        @Override
                        public void onAdFailedToLoad(String error) {
                            Log.e("SplashActivity", "onAdFailed: " + error);
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs once parseAppData has stored everything. When an update is flagged it only shows the
     * update dialog and goes no further; otherwise it starts the progress bar and takes either the
     * ad path or the plain path.
     */
    private void startSplashFlow() {
        if (RBSH_WelcomeActivity.appPreferences.getIsAppUpdate()) {
            // Skipped when the activity is finishing or destroyed, since the reply can come back
            // after the user has left the splash.
            if (!isFinishing() && !isDestroyed()) {
                new ExitDialog().showUpdateDialog(this, true, RBSH_WelcomeActivity.appPreferences.getAppUpdateTitle(), RBSH_WelcomeActivity.appPreferences.getAppUpdateDescription(), RBSH_WelcomeActivity.appPreferences.getAppUpdateButton(), RBSH_WelcomeActivity.appPreferences.getAppUpdateUrl());
            }
        } else {
            animateProgress();
            // Ads run only when app ads are on and no subscription is flagged; for example app_ads
            // "true" with app_subscription "false" takes this branch, while a subscription flag of
            // true falls to the plain path.
            if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsAppAds()) && !RBSH_WelcomeActivity.appPreferences.getIsAppSubscription()) {
                showNativeAd();
                // The 4000 ms delay equals the progress animation length, so the ad step starts as
                // the bar reaches 100.
                new Handler().postDelayed(this::showSplashAdAndContinue, 4000);
            } else {
                // Without ads the ad area is hidden and the next screen opens 2000 ms later.
                binding.loadingText.setText(getString(ResourceKeys.loadingComplete));
                binding.adLayout.setVisibility(View.GONE);
                scheduleNextScreen();
            }
        }
    }

    /**
     * Records whether a subscription is active in appPreferences through storePurchaseState. Every
     * failure path stores false.
     */
    private void checkPurchases() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(RBSH_SplashActivity::onPurchasesChecked)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only the first purchase returned for the subscription type is checked: a
                // PURCHASED state stores true, while an empty list or a first purchase in any
                // other state stores false.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (result, purchases) -> {
                                if (result.getResponseCode() == BillingResponseCode.OK) {
                                    if (!purchases.isEmpty() && purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        AnalyticsTracker.INSTANCE.logEvent(RBSH_SplashActivity.this, "splash_purchased_success_true");
                                        storePurchaseState(true);
                                    } else {
                                        AnalyticsTracker.INSTANCE.logEvent(RBSH_SplashActivity.this, "splash_purchased_error_1_false");
                                        storePurchaseState(false);
                                    }
                                } else {
                                    AnalyticsTracker.INSTANCE.logEvent(RBSH_SplashActivity.this, "splash_purchased_error_2_false");
                                    storePurchaseState(false);
                                }
                            }
                    );
                } else {
                    AnalyticsTracker.INSTANCE.logEvent(RBSH_SplashActivity.this, "splash_purchased_error_3_false");
                    storePurchaseState(false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                AnalyticsTracker.INSTANCE.logEvent(RBSH_SplashActivity.this, "splash_service_disconnected");
                // A dropped connection starts over: a new client is built and connected, and the
                // purchase query runs again once setup succeeds.
                checkPurchases();
            }
        });
    }

    /**
     * Purchase-update listener passed to the builder; its body is empty, so updates delivered here
     * have no effect.
     */
    private static void onPurchasesChecked(BillingResult billingResult, List<Purchase> list) {
    }

    private void storePurchaseState(boolean isPurchased) {
        RBSH_WelcomeActivity.appPreferences.setIsPurchasing(isPurchased);
    }

    /**
     * Looks up the store name and formatted price for each subscription code from the server and
     * writes them into the matching RBSHSubscription by index. After setup, each pass runs a
     * purchase query whose result is not used, then a product-details query for that single code.
     * The lookups finish in any order, after startSplashFlow has begun, and each finished one
     * sends the whole list to splashLoader again.
     */
    void querySubscriptionDetails() {
        // Each subscription opens its own billing connection to look up its price
        for (int i = 0; i < subscriptions.size(); i++) {
            // Copied into an effectively final local so the callbacks can still use this index
            // after the loop has moved on.
            int j = i;
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .setListener((billingResult, list) -> onBillingResult(billingResult, list))
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        billingClient.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (result, purchases) -> {
                                    QueryProductDetailsParams queryProductDetailsParams =
                                            QueryProductDetailsParams.newBuilder()
                                                    .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                                                            .setProductId(subscriptions.get(j)
                                                                    .getSubscriptionCode())
                                                            .setProductType(BillingClient.ProductType.SUBS)
                                                            .build()))
                                                    .build();

                                    billingClient.queryProductDetailsAsync(
                                            queryProductDetailsParams,
                                            (querySubscriptionResult, subscriptionDetailsList) -> {
                                                // Only details whose product type is a subscription
                                                // are applied; others leave the entry's empty type
                                                // and price unchanged.
                                                if (BillingClient.ProductType.SUBS.equals(subscriptionDetailsList.get(0).getProductType())) {
                                                    List<ProductDetails.SubscriptionOfferDetails> offerDetails = subscriptionDetailsList.get(0).getSubscriptionOfferDetails();
                                                    for (int t = 0; t < Objects.requireNonNull(offerDetails).size(); t++) {
                                                        for (int k = 0; k < offerDetails.get(t).getPricingPhases().getPricingPhaseList().size(); k++) {
                                                            // Every pricing phase of every offer overwrites the
                                                            // same two fields, so the last phase of the last
                                                            // offer wins: with offers [A: p1, p2] and [B: p3],
                                                            // the stored price ends as the formatted price of
                                                            // p3.
                                                            subscriptions.get(j).setSubscriptionType(subscriptionDetailsList.get(0).getName());
                                                            subscriptions.get(j).setPrice(offerDetails.get(t).getPricingPhases().getPricingPhaseList().get(k).getFormattedPrice());
                                                        }
                                                    }
                                                    RBSH_WelcomeActivity.splashLoader.setSubscriptions(subscriptions);
                                                }
                                            });
                                });
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Empty purchase-update listener for the lookup clients.
     */
    private static void onBillingResult(BillingResult billingResult, List<Purchase> list) {

    }


    private void animateProgress() {
        // Animates the bar's progress property from its current value to 100 over 4000 ms, the
        // same span startSplashFlow waits before the ad step.
        ObjectAnimator progress = ObjectAnimator.ofInt(binding.progressBar, "progress", 100);
        progress.setDuration(4000);
        progress.start();
    }

    /**
     * Loads a native ad into adContainer when splash native ads are on, and otherwise hides the ad
     * area. Load and show failures are only logged. The delayed continuation in startSplashFlow
     * runs either way.
     */
    private void showNativeAd() {
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsSplashScreenNativeAds())) {
            if (RBSH_WelcomeActivity.rewardedManager == null) {
                RBSH_WelcomeActivity.rewardedManager = new RewardedAdManager();
            }
            // requireNonNull throws NullPointerException if no native ad id is stored; once
            // loaded, the ad is shown at once into the same container.
            RBSH_WelcomeActivity.rewardedManager.loadNativeAd(this, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getNativeAdsOne()), binding.adContainer, Layouts.splashNativeLoading, new RewardedAdManager.LoadCallback() {
                @Override
                public void onAdLoaded(String message) {
                    Log.e("SplashActivity", "onAdLoaded: " + message);
                    RBSH_WelcomeActivity.rewardedManager.showNativeAd(RBSH_SplashActivity.this, binding.adContainer, Layouts.splashNativeAd, Layouts.splashNativeAdSmall, new RewardedAdManager.ShowCallback() {
                        @Override
                        public void onAdShowed(String message) {
                            Log.e("SplashActivity", "onAdShowed: " + message);
                        }

                        @Override
                        public void onAdFailedToShow(String error) {
                            Log.e("SplashActivity", "onAdFailedToShow: " + error);
                        }

                    });

                }

                @Override
                public void onAdFailed(String error) {
                    Log.e("SplashActivity", "onAdFailed: " + error);
                }
            });
        } else {
            binding.adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs 4000 ms after the splash starts on the ad path. With splash open ads on, it shows the
     * app-open ad, whose listener opens the next screen once the ad is shown or fails, and
     * meanwhile preloads the next-screen interstitial. Otherwise, with splash interstitials on and
     * both intro and language flags true, it shows the interstitial and hands navigation to
     * SplashAdListener. In all other cases it goes straight to openNextScreen, first preloading
     * the interstitial when splash interstitials are on.
     */
    private void showSplashAdAndContinue() {
        new AdCode(RBSH_WelcomeActivity.appPreferences.getSplashScreenOpenAdId());
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsSplashScreenOpenAds())) {
            ((RBSHAppClass) getApplication()).showAd(this, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getSplashScreenOpenAdId()), new SplashAdCompleteListener(this));
            loadNextScreenAd();
        } else {
            if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsSplashScreenInterAds())) {
                if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsIntroScreen()) && Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsLanguage())) {
                    if (RBSH_WelcomeActivity.interstitialAdManager2 == null) {
                        RBSH_WelcomeActivity.interstitialAdManager2 = new InterstitialAdManager2();
                    }
                    RBSH_WelcomeActivity.interstitialAdManager2.showAd(this, new SplashAdListener(this));
                    // Returning here keeps openNextScreen from running twice, since
                    // SplashAdListener calls it when the ad closes or fails.
                    return;
                }
                loadNextScreenAd();
            }
            openNextScreen();
        }
    }

    /**
     * Used on the no-ads path, so the splash stays up for 2000 ms after the loading text switches
     * to complete.
     */
    private void scheduleNextScreen() {
        new Handler().postDelayed(this::openNextScreen, 2000);
    }

    /**
     * Package-private so both ad listeners can call it. It starts the ad timer and enables ads
     * app-wide, then routes by the stored flags. With the language flag false it opens the
     * language screen with screenType false. With the language flag true and the intro flag false
     * it opens the intro, and with both true the main screen. The splash then finishes, so Back
     * does not return to it.
     */
    final void openNextScreen() {
        startAdScheduler();
        BaseAdApplication.adsEnabled = true;
        Intent intent;
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsLanguage())) {
            if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsIntroScreen())) {
                AnalyticsTracker.INSTANCE.logEvent(this, "main_screen_open");
                intent = new Intent(this, RBSH_MainActivity.class);
            } else {
                AnalyticsTracker.INSTANCE.logEvent(this, "intro_screen_open");
                intent = new Intent(this, RBSH_IntroActivity.class);
            }
        } else {
            AnalyticsTracker.INSTANCE.logEvent(this, "language_screen_open");
            intent = new Intent(this, RBSH_LanguageActivity.class);
            intent.putExtra("screenType", false);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Together with FLAG_ACTIVITY_NO_ANIMATION this sets no enter or exit animation, so the
        // splash is replaced without a visible transition.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Preloads the interstitial stored as interstitial ads three through interstitialAdManager;
     * the ad listeners also call this before they navigate, and results are only logged.
     */
    final void loadNextScreenAd() {
        if (RBSH_WelcomeActivity.interstitialAdManager2 == null) {
            RBSH_WelcomeActivity.interstitialAdManager2 = new InterstitialAdManager2();
        }
        RBSH_WelcomeActivity.interstitialAdManager.loadInterstitial(this, RBSH_WelcomeActivity.appPreferences.getInterstitialAdsThree(), new InterstitialAdManager.LoadCallback() {
            @Override
            public void onLoadSucceeded(String message) {
                Log.e("SplashActivity", "onAdLoaded: Next screen " + message);
            }

            @Override
            public void onLoadFailed(String error) {
                Log.e("SplashActivity", "onAdFailed: Next screen " + error);
            }
        });

    }

    /**
     * Picks one random delay in seconds between the two stored timer values and starts a
     * single-thread executor that ticks once a second, replacing any executor a previous call left
     * running.
     */
    private void startAdScheduler() {
        try {
            Integer minDelay = RBSH_WelcomeActivity.appPreferences.getInAppInterAdsTimerOne();
            Integer maxDelay = RBSH_WelcomeActivity.appPreferences.getInAppInterAdsTimerTwo();
            // nextInt(max - min + 1) gives 0 to max - min, so with timer one 30 and timer two 60
            // the delay is 30 to 60 inclusive. If timer two is below timer one, the bound is zero
            // or negative and nextInt throws IllegalArgumentException. A null stored value throws
            // on unboxing. Both cases end in the catch, and no new timer is started.
            int timerDelay = new Random().nextInt((maxDelay - minDelay) + 1) + minDelay;
            if (RBSH_WelcomeActivity.adTimerExecutor != null) {
                // shutdown cancels further runs of the old periodic task, so only one timer ticks
                // the shared counter.
                RBSH_WelcomeActivity.adTimerExecutor.shutdown();
            }
            RBSH_WelcomeActivity.adTimerExecutor = Executors.newSingleThreadScheduledExecutor();
            // The first tick comes one second after scheduling and each later one a second after
            // the previous tick finishes.
            RBSH_WelcomeActivity.adTimerExecutor.scheduleWithFixedDelay(() -> tickOnUiThread(timerDelay), 1, 1, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e("SplashActivity", "Scheduler: " + e.getMessage());
        }
    }

    /**
     * Counts ticks in the shared adTimerCount; when it reaches timerDelay, for example the 30th
     * tick with a delay of 30, it resets to 0 and raises isAdTimerFinished. This method only sets
     * the flag and never clears it, and startAdScheduler does not reset the counter, so a
     * restarted timer continues from the previous count.
     */
    private static void tickCounter(int timerDelay) {
        RBSH_WelcomeActivity.adTimerCount++;
        if (RBSH_WelcomeActivity.adTimerCount >= timerDelay) {
            RBSH_WelcomeActivity.adTimerCount = 0;
            RBSH_WelcomeActivity.isAdTimerFinished = true;
        }
    }

    private static void tickOnUiThread(int timerDelay) {
        // The executor thread only posts; the counter and flag are changed on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> tickCounter(timerDelay));
    }

    /**
     * Skipped once the activity is finishing or destroyed; the dialog's button runs goToWelcome.
     */
    public void showErrorDialog() {
        if (!isFinishing() && !isDestroyed()) {
            new ExitDialog().showDialog(
                    this,
                    getString(ResourceKeys.errorDialogTitle),
                    getString(ResourceKeys.errorDialogMessage),
                    getString(ResourceKeys.errorDialogButton),
                    this::goToWelcome
            );
        }
    }

    /**
     * Returns to the welcome screen without a transition and finishes the splash.
     */
    private void goToWelcome() {
        Intent intent = new Intent(this, RBSH_WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

}
