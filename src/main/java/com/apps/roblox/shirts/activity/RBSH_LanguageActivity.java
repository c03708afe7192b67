/*
 * Lets the user pick the app language from a fixed list of seven, saves the choice and applies it
 * before moving to the next screen. onCreate builds the list and reads any saved choice from the
 * preferences object kept as a static field on RBSH_WelcomeActivity. It then gives the adapter the
 * current code and onLanguageSelected as its callback. The first tap on a row loads a second
 * native ad. Confirm writes the choice to preferences, logs it, sets the locale, routes to the
 * main or intro screen and finishes. Native ads show only when the ad manager exists, ads are on
 * and no purchase is active; otherwise the ad frame is hidden.
 */
package com.apps.roblox.shirts.activity;

import android.app.LocaleManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.LanguageAdapter;
import app.ads2.RewardedAdManager;
import app.api.AnalyticsTracker;
import api.LocaleHelper;
import base.BaseActivity;
import app.ui.binding.RecyclerFrameBinding;
import app.prefs.PrefsStore;
import resources.Colors;
import resources.Flags;
import resources.Layouts;
import resources.ResourceKeys;
import resources.ViewIds;

import com.apps.roblox.shirts.data.RBSHLanguage;

import java.util.ArrayList;

public class RBSH_LanguageActivity extends BaseActivity {

    RecyclerFrameBinding binding;
    private Toast toast;
    /**
     * Raw list of RBSHLanguage rows, filled by setupLanguages and handed to the adapter, so it
     * must be built before setupRecyclerView runs.
     */
    public ArrayList languages;
    public String selectedLanguageCode = "";
    public String selectedLanguageName = "";
    /**
     * Stays true until a row is tapped, even when a saved language was preloaded, so Confirm only
     * proceeds after an explicit tap in this session.
     */
    public boolean noLanguageSelected = true;

    /* ======================== LIFECYCLE ======================== */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = RecyclerFrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Order matters: setupLanguages creates the shared preferences if they are missing, and
        // loadNativeAd reads them right after; setupRecyclerView needs both the list and the
        // preloaded code.
        setupEdgeToEdge();
        setupLanguages();
        // First ad slot; onLanguageSelected loads a different slot on the first row tap.
        loadNativeAd(RBSH_WelcomeActivity.appPreferences.getNativeAdsTwo());
        setupRecyclerView();
        setClickListeners();
    }

    /* ======================== UI SETUP ======================== */
    private void setClickListeners() {
        binding.title.setOnClickListener(this::onConfirmClicked);
        binding.image.setOnClickListener(this::onCancelClicked);
    }

    private void setupLanguages() {
        languages = new ArrayList<>();
        languages.add(new RBSHLanguage("fr", "French", "français", Flags.flagFrance, false));
        languages.add(new RBSHLanguage("en", "English", "English", Flags.flagEnglish, false));
        languages.add(new RBSHLanguage("in", "Indonesian", "bahasa Indonesia", Flags.flagIndonesia, false));
        languages.add(new RBSHLanguage("es", "Spanish", "Española", Flags.flagSpain, false));
        languages.add(new RBSHLanguage("th", "Thai", "ไทย", Flags.flagThailand, false));
        languages.add(new RBSHLanguage("vi", "Vietnamese ", "Tiếng Việt", Flags.flagVietnam, false));
        languages.add(new RBSHLanguage("hi", "Hindi", "हिंदी", Flags.flagIndia, false));
        // The "screenType" extra defaults to false; callers pass true when the screen is opened to
        // change an existing language, which shows the cancel image and the change title.
        if (getIntent().getBooleanExtra("screenType", false)) {
            binding.image.setVisibility(View.VISIBLE);
            binding.subtitle.setText(getString(ResourceKeys.changeLanguageTitle));
        } else {
            binding.subtitle.setText(getString(ResourceKeys.selectLanguageTitle));
            binding.image.setVisibility(View.GONE);
        }

        if (RBSH_WelcomeActivity.appPreferences == null) {
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(this);
        }

        // With no saved language, the adapter receives an empty code; otherwise the stored title
        // and code are preloaded as the current selection.
        if (Boolean.FALSE.equals(RBSH_WelcomeActivity.appPreferences.getIsLanguage())) {
            this.selectedLanguageName = "";
            this.selectedLanguageCode = "";
        } else {
            this.selectedLanguageName = RBSH_WelcomeActivity.appPreferences.getAppLanguageTitle();
            this.selectedLanguageCode = RBSH_WelcomeActivity.appPreferences.getAppLanguageCode();

        }


    }

    /**
     * Pads the root by the union of system bars and display cutout so content stays clear of both,
     * and returns the insets unconsumed so child views still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }


    /* ======================== LISTENERS ======================== */

    private void onLanguageSelected(String name, String code) {
        selectedLanguageName = name;
        selectedLanguageCode = code;
        // Only the first selection swaps in the second ad slot; later taps just update name and
        // code.
        if (this.noLanguageSelected) {
            this.noLanguageSelected = false;
            loadNativeAd(RBSH_WelcomeActivity.appPreferences.getNativeAdsThree());
        }
    }

    private void onConfirmClicked(View view) {
        // The toast text depends on whether a language was saved before: the "changed" message for
        // a returning user, the "select" prompt otherwise.
        String message = getString(Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsLanguage()) ? ResourceKeys.languageChangedMessage : ResourceKeys.selectLanguageMessage);
        if (this.noLanguageSelected) {
            // Cancelling the previous toast keeps repeated taps from queueing a backlog of
            // identical messages.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.show();

        } else {
            RBSH_WelcomeActivity.appPreferences.setAppLanguageTitle(selectedLanguageName);
            RBSH_WelcomeActivity.appPreferences.setAppLanguageCode(selectedLanguageCode);
            // The event name is the prefix joined directly to the name, e.g. "French" gives
            // "language_selectedFrench"; the bare code is logged as a second event.
            AnalyticsTracker.INSTANCE.logEvent(this, "language_selected" + selectedLanguageName);
            AnalyticsTracker.INSTANCE.logEvent(this, selectedLanguageCode);
            LocaleHelper.applyLanguage(this, selectedLanguageCode);
            // On Android 13 (TIRAMISU) and later the locale is also set through the system
            // LocaleManager, in addition to LocaleHelper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getSystemService(LocaleManager.class).setApplicationLocales(LocaleList.forLanguageTags(selectedLanguageCode));
            }

            RBSH_WelcomeActivity.appPreferences.setIsLanguage(true);
            // Users who have already seen the intro go straight to the main screen; others see the
            // intro first.
            if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsIntroScreen())) {

                startActivity(new Intent(this, RBSH_MainActivity.class));
            } else {
                startActivity(new Intent(this, RBSH_IntroActivity.class));
            }
            // Finishing removes this screen from the back stack so Back does not return to it.
            finish();


        }
    }

    private void onCancelClicked(View view) {
        finish();
    }

    /* ======================== APPEARANCE ======================== */

    private void setupEdgeToEdge() {
        View root = findViewById(ViewIds.rootContainer);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> applyWindowInsets(v, insets));
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Light status bar appearance is turned off, so the icons are drawn light on the set
        // background color.
        controller.setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(Colors.statusBarBackground));
    }

    /* ======================== RECYCLER VIEW ======================== */

    private void setupRecyclerView() {
        // The adapter gets the preloaded code to mark the saved language and reports taps back
        // through onLanguageSelected.
        LanguageAdapter adapter = new LanguageAdapter(this, this.selectedLanguageCode, languages, this::onLanguageSelected);

        binding.list.setLayoutManager(new LinearLayoutManager(this));
        // A view cache of 20 is larger than the seven rows, so rows scrolled out of view are kept
        // rather than rebound.
        binding.list.setItemViewCacheSize(20);
        binding.list.setHasFixedSize(true);
        binding.list.setAdapter(adapter);
    }

    /* ======================== ADS ======================== */
    private void loadNativeAd(String nativeId) {
        // Ads need a ready manager, ads enabled and no active purchase; in any other case the ad
        // frame is hidden so no empty space remains.
        if (RBSH_WelcomeActivity.rewardedManager != null && RBSH_WelcomeActivity.appPreferences.getIsAppAds() && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            try {
                RBSH_WelcomeActivity.rewardedManager.loadNativeAd(this, nativeId, binding.frame, Layouts.nativeAdLayout, new RewardedAdManager.LoadCallback() {
                    @Override
                    public void onAdLoaded(String s) {
                        Log.e("LanguageActivity", "onAdLoaded: " + s);
                        // Showing happens only after a successful load, and the ad is rendered
                        // into the same frame the load used.
                        RBSH_WelcomeActivity.rewardedManager.showNativeAd(RBSH_LanguageActivity.this, binding.frame, Layouts.adLayout, Layouts.adMediaLayout, new RewardedAdManager.ShowCallback() {
                            @Override
                            public void onAdShowed(String s) {
                                Log.e("LanguageActivity", "onAdShowed: " + s);
                            }

                            @Override
                            public void onAdFailedToShow(String s) {
                                Log.e("LanguageActivity", "onAdFailedToShow: " + s);
                                binding.frame.setVisibility(View.GONE);

                            }
                        });
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Log.e("LanguageActivity", "onAdFailed: " + s);
                        binding.frame.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                // Any exception while loading also hides the frame, so a failed ad never leaves a
                // blank box.
                binding.frame.setVisibility(View.GONE);
                Log.e("LanguageActivity", "aiSetAds: " + e.getMessage());
            }
        } else {
            binding.frame.setVisibility(View.GONE);
        }
    }
}
