/*
 * Gates app startup on user consent before starting ads and moving to the splash screen. onCreate
 * requests consent through ConsentManager and also checks canRequestAds at once, and the
 * asynchronous consent callback repeats that check. Both paths lead to initializeAds, which the
 * adsInitialized flag limits to one run. It sets the Mobile Ads request configuration and calls
 * startServices, which fills the public static managers, preferences and API client that other
 * screens read, starts the splash ad load and replaces this activity with the splash screen. A
 * consent error shows an exit dialog whose confirm button restarts this activity.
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

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import app.ads2.BannerAdManager;
import app.ads2.InterstitialAdManager;
import app.ads2.InterstitialAdManager2;
import app.ads2.RewardedAdManager;
import app.api.ApiClient;
import app.api.ConsentManager;
import app.prefs.PrefsStore;
import app.ui.binding.WelcomeBinding;

import res.Colors;
import res.ResourceKeys;
import res.ViewIds;

import base.BaseActivity;

import dialogs.ExitDialog;

import splash.SplashAdLoader;

import com.google.android.ump.FormError;

import java.util.Collections;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class RBSH_WelcomeActivity extends BaseActivity {

    WelcomeBinding binding;
    private ConsentManager consentManager;
    /**
     * Because both onCreate and onConsentResult may call initializeAds, this flag keeps
     * startServices from running, and the splash screen from being launched, more than once per
     * instance.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /**
     * These statics are shared across activities and are set only in startServices. Screens opened
     * without that call, such as settings, check them for null and create what they need.
     */
    public static ApiClient apiClient;
    public static ScheduledExecutorService adTimerExecutor;
    public static SplashAdLoader splashLoader;
    public static PrefsStore appPreferences;
    public static int adTimerCount = 0;
    public static boolean isAdTimerFinished = false;
    public static InterstitialAdManager interstitialAdManager;
    public static InterstitialAdManager2 interstitialAdManager2;
    public static RewardedAdManager rewardedManager;
    public static BannerAdManager bannerAdManager;
    /**
     * When consent fails, the error is logged and the exit dialog is shown. The canRequestAds
     * check still runs afterwards, whether or not an error was reported.
     */
    private void onConsentResult(FormError consentError) {
        if (consentError != null) {
            Log.e("WelcomeActivity", consentError.getErrorCode() + " :-- " + consentError.getMessage());
            showExitDialog();
        }
        if (consentManager.canRequestAds()) {
            initializeAds();
        }
    }

    /**
     * Pads the root view by the system-bar and cutout insets for the edge-to-edge layout, and
     * returns the insets unchanged so that children still see them.
     */
    private static WindowInsetsCompat adjustInsets(View v, WindowInsetsCompat insets) {
        Insets navBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(navBars.left, navBars.top, navBars.right, navBars.bottom);
        return insets;
    }

    /**
     * Starts a fresh welcome instance without animation and finishes this one, so the consent flow
     * runs again from onCreate.
     */
    private void restartApp() {
        Intent intent = new Intent(this, RBSH_WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    private void setupWindow() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootView),
                (v, insets) -> RBSH_WelcomeActivity.adjustInsets(v, insets));

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(this.getColor(Colors.primaryColor));
    }

    private void initializeAds() {
        // getAndSet returns the previous value. The first caller sees false and continues, and
        // every later caller sees true and returns, so the second of the two calls does nothing.
        if (adsInitialized.getAndSet(true)) return;
        // The request configuration is applied before startServices creates any ad manager, so
        // later ad requests are made with it.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(
                                Collections.singletonList("YOUR_TEST_DEVICE_ID")
                        )
                        .build()
        );
        startServices();
    }

    public void showExitDialog() {
        // A dialog needs the activity's live window, so it is skipped once the activity is
        // finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        new ExitDialog().showDialog(this,
                getResources().getString(ResourceKeys.exitTitle),
                getResources().getString(ResourceKeys.exitMessage),
                getResources().getString(ResourceKeys.exitConfirm),
                () -> {
                    restartApp();
                });

    }

    /**
     * Creates the ad managers, preferences and API client before the splash load starts and the
     * splash screen opens, since those screens read these statics. finish removes the welcome
     * screen from the back stack.
     */
    public void startServices() {
        interstitialAdManager = new InterstitialAdManager();
        interstitialAdManager2 = new InterstitialAdManager2();
        rewardedManager = new RewardedAdManager();
        bannerAdManager = new BannerAdManager();
        splashLoader = new SplashAdLoader(this);
        appPreferences = new PrefsStore(this);
        apiClient = new ApiClient();
        splashLoader.load();
        Intent intent = new Intent(this, RBSH_SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = WelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupWindow();
        // The application context lets the shared instance outlive this activity.
        consentManager = ConsentManager.getInstance(getApplicationContext());
        consentManager.requestConsent(this, this::onConsentResult);
        // This checks right away whether consent already allows ad requests, without waiting for
        // the callback; adsInitialized stops a second start if the callback later passes too.
        if (consentManager.canRequestAds()) {
            initializeAds();
        }
    }
  }
