/*
 * Builds the settings screen and routes each settings row to its action. onCreate inflates the
 * binding and then runs setupWindow, setupAds, setupAnalytics and setupListeners in that order,
 * and each of these reads the binding. setupAds uses the static preferences and banner manager
 * kept on RBSH_WelcomeActivity, and creates either one if it is still null. onClick opens in-app
 * screens directly. For share, rate, privacy, terms and feedback it first sets launchingExternal,
 * so that onPause turns BaseAdApplication.adsEnabled off while the user is outside the app and
 * onResume turns it back on.
 */
package com.apps.roblox.shirts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads2.BannerAdManager;
import app.ads2.NativePreloader;
import app.ads.BaseAdApplication;
import app.api.AnalyticsTracker;
import app.prefs.PrefsStore;
import app.ui.binding.SettingBinding;

import res.Colors;
import res.Layouts;
import res.ResourceKeys;
import res.ViewIds;

import base.BaseActivity;

import helpers.ShareHelper;

import java.util.Objects;

/**
 * The activity is its own click listener, so every settings row set in setupListeners goes to the
 * single onClick below.
 */
public class RBSH_SettingActivity extends BaseActivity implements View.OnClickListener {
    SettingBinding binding;
    /**
     * This is true from a tap on an external action until the next onResume, and it is the only
     * condition under which this screen changes BaseAdApplication.adsEnabled.
     */
    boolean launchingExternal = false;




    /**
     * Pads the root by the combined system-bar and display-cutout insets, so that content drawn
     * edge-to-edge stays clear of them. The insets are returned unconsumed so that child views
     * still receive them.
     */
    private static WindowInsetsCompat adjustInsets(View v, WindowInsetsCompat insets) {
        Insets nav = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(nav.left, nav.top, nav.right, nav.bottom);
        return insets;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void setupWindow() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootView),
                (v, insets) -> RBSH_SettingActivity.adjustInsets(v, insets));

        // Passing false keeps the status bar icons in their light-on-dark style, which matches the
        // primary color set as the status bar background on the next line.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(Colors.primaryColor));
    }

    /**
     * Ads appear only when app ads are on and getIsPurchasing is false; in every other case the
     * native wrapper and the banner container are both hidden.
     */
    private void setupAds() {
        // appPreferences is static and is normally created in RBSH_WelcomeActivity.startServices.
        // If that has not run in this process it would still be null here, so it is created on
        // demand; onClick later relies on this having happened during onCreate.
        if (RBSH_WelcomeActivity.appPreferences == null) {
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(this);
        }

        if (RBSH_WelcomeActivity.appPreferences.getIsAppAds() && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            binding.nativeAdWrapper.setVisibility(View.VISIBLE);

            // Native Ad
            NativePreloader preloader = new NativePreloader();
            // A shimmer placeholder fills the container while the ad loads. onSuccess clears it
            // with removeAllViews, and onFailure hides the whole wrapper together with it.
            binding.nativeAdContainer.showPlaceholder(this, Layouts.shimmerLayout);
            // requireNonNull throws a NullPointerException right here if the stored native ad unit
            // id is null, instead of passing null to the loader.
            preloader.preloadAd(this,
                    Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getNativeAdsFour()),
                    new NativePreloader.LoadCallback() {
                        @Override
                        public void onSuccess(NativeAd ad, String source) {
                            Log.e("SettingActivity", "onAdLoaded: " + source);

                            // The view is inflated with attachToRoot false so it can have its
                            // asset views registered and be bound before it is added to the
                            // container.
                            NativeAdView nativeAdView = (NativeAdView) getLayoutInflater()
                                    .inflate(Layouts.nativeAdLayout, binding.nativeAdContainer, false);

                            // These registrations tell the ad view which child views hold the
                            // icon, headline, body and button, so bindAd can fill them and the ad
                            // SDK can track them.
                            nativeAdView.setIconView(nativeAdView.findViewById(ViewIds.iconView));
                            nativeAdView.setHeadlineView(nativeAdView.findViewById(ViewIds.headlineView));
                            nativeAdView.setBodyView(nativeAdView.findViewById(ViewIds.bodyView));
                            nativeAdView.setCallToActionView(nativeAdView.findViewById(ViewIds.callToActionView));

                            binding.nativeAdContainer.bindAd(ad, nativeAdView);
                            // Clearing the container removes the shimmer placeholder, so only the
                            // ad view remains.
                            binding.nativeAdContainer.removeAllViews();
                            binding.nativeAdContainer.addView(nativeAdView);
                        }

                        @Override
                        public void onFailure(String error) {
                            Log.e("SettingActivity", "onAdFailed: " + error);
                            binding.nativeAdWrapper.setVisibility(View.GONE);
                        }
                    });

            // Banner Ad
            if (RBSH_WelcomeActivity.bannerAdManager == null) {
                RBSH_WelcomeActivity.bannerAdManager = new BannerAdManager();
            }

            RBSH_WelcomeActivity.bannerAdManager.loadBanner(
                    this,
                    Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getBannerAdsThree()),
                    binding.bannerAdView,
                    binding.bannerFallbackContainer,
                    Layouts.bannerLayout,
                    new BannerAdManager.BannerCallback() {
                        @Override
                        public void onAdLoaded(String source) { }

                        @Override
                        public void onAdFailedToShow(String error) {
                            // A failed banner hides its container. The loaded, opened and closed
                            // callbacks do nothing, so a shown banner needs no further handling.
                            binding.bannerAdContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdOpened() { }

                        @Override
                        public void onAdClosed() { }
                    });

        } else {
            binding.nativeAdWrapper.setVisibility(View.GONE);
            binding.bannerAdContainer.setVisibility(View.GONE);
        }
    }


    /**
     * All seven rows share this activity as their listener. The version line is built as the
     * localized label, then " : ", then a fixed version string.
     */
    private void setupListeners() {
        binding.languageRow.setOnClickListener(this);
        binding.infoRow.setOnClickListener(this);
        binding.shareRow.setOnClickListener(this);
        binding.rateRow.setOnClickListener(this);
        binding.privacyRow.setOnClickListener(this);
        binding.termsRow.setOnClickListener(this);
        binding.feedbackRow.setOnClickListener(this);
        binding.versionText.setText(getString(ResourceKeys.appVersionLabel) + " : 1.1.4");
    }

    /**
     * Logs the screen-open event once per onCreate and sets the title text. The back button calls
     * onBackClicked, which falls through to the normal back handling.
     */
    private void setupAnalytics() {
        AnalyticsTracker.INSTANCE.logEvent(this, "setting_activity");

        binding.titleText.setText(ResourceKeys.settingsTitle);
        binding.backButton.setOnClickListener(this::onBackClicked);
    }


    /**
     * Dispatches on the tapped view's id through an if-else chain; an id that matches no branch
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ViewIds.languageButton) {
            // If no language has been chosen yet, English with code "en" is stored as the current
            // choice before the language screen opens, so that screen starts with a selection.
            if (RBSH_WelcomeActivity.appPreferences.getAppLanguageCode() == null) {
                RBSH_WelcomeActivity.appPreferences.setAppLanguageTitle("English");
                RBSH_WelcomeActivity.appPreferences.setAppLanguageCode("en");
                RBSH_WelcomeActivity.appPreferences.setIsLanguage(true);
                RBSH_WelcomeActivity.appPreferences.setIsLanguageClicked(false);
            }
            AnalyticsTracker.INSTANCE.logEvent(this, "click_language_btn_setting");
            AnalyticsTracker.INSTANCE.logEvent(this, "language_screen_open");
            Intent intent = new Intent(this, RBSH_LanguageActivity.class);
            intent.putExtra("screenType", true);
            // NO_ANIMATION together with overridePendingTransition(0, 0) opens the language screen
            // without a transition animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);

        } else if (id == ViewIds.infoButton) {
            AnalyticsTracker.INSTANCE.logEvent(this, "click_btn_setting");
            AnalyticsTracker.INSTANCE.logEvent(this, "info_screen_open");
            startActivity(new Intent(this, RBSH_InfoActivity.class));

        } else if (id == ViewIds.shareButton) {
            // The flag is set before leaving the app so that the onPause that follows disables
            // ads; each external branch below does the same.
            launchingExternal = true;
            // The shared store link ends with the package name read from a fresh PrefsStore; the
            // title and message come from string resources.
            new ShareHelper().shareApp(this, getString(ResourceKeys.shareTitle), getString(ResourceKeys.shareMessage), "http://play.google.com/store/apps/details?id=" + new PrefsStore(this).getAppPackage());

        } else if (id == ViewIds.rateButton) {
            launchingExternal = true;
            new ShareHelper().openLink(this, new PrefsStore(this).getAppStore());

        } else if (id == ViewIds.privacyButton) {
            launchingExternal = true;
            new ShareHelper().openLink(this, new PrefsStore(this).getAppPrivacy());

        } else if (id == ViewIds.termsButton) {
            launchingExternal = true;
            new ShareHelper().openLink(this, new PrefsStore(this).getAppTerms());

        } else if (id == ViewIds.feedbackButton) {
            launchingExternal = true;
            // Sends through a chooser with ACTION_SEND. EXTRA_EMAIL has to be a String array, even
            // though it holds a single address.
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/email");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{new PrefsStore(this).getAppEmail()});
            email.putExtra(Intent.EXTRA_SUBJECT, "Send Feedback");
            email.putExtra(Intent.EXTRA_TEXT, "Dear, ");
            startActivity(Intent.createChooser(email, "Send mail..."));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EdgeToEdge is enabled before the content is set, and the binding must exist before the
        // setup calls. setupAds also has to run before any click, because onClick reads
        // appPreferences without a null check.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = SettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupWindow();
        setupAds();
        setupAnalytics();
        setupListeners();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause caused by an external action turns ads off; an ordinary pause, such as
        // opening the info screen, leaves adsEnabled unchanged.
        if (launchingExternal) {
            BaseAdApplication.adsEnabled = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared on return so that later ordinary pauses do not turn ads off again.
        if (launchingExternal) {
            launchingExternal = false;
            BaseAdApplication.adsEnabled = true;
        }
    }
}
