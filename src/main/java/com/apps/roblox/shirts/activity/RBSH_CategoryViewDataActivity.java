/*
 * Shows one skin taken from a list passed in the Intent: its thumbnail, name, views and likes,
 * plus a like toggle, a download button and a two-column grid of the same list for opening another
 * entry. onCreate runs the steps in a fixed order. initServices must come before anything that
 * touches likeStore or the shared objects on RBSH_WelcomeActivity, and bindSkin must come before
 * setupLikeButton and setupSkinGrid because both read skins and position. The ad managers,
 * preferences, API client and the ad timer flags are static fields on RBSH_WelcomeActivity, so
 * they are shared with other screens. A like updates the local store right away, and a successful
 * server reply then replaces the shown entry and rebuilds the grid.
 */
package com.apps.roblox.shirts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.apps.roblox.shirts.data.RBSHSkin;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads2.InterstitialAdManager;
import app.ads2.NativePreloader;
import app.ads2.RewardedAdManager;
import app.adapters.SkinAdapter;
import app.api.AnalyticsTracker;
import app.api.ApiClient;
import app.prefs.PrefsStore;
import databinding.ActivityCategoryViewDataBinding;

import com.android.volley.VolleyError;

import res.Colors;
import res.Drawables;
import res.ResourceKeys;
import res.ViewIds;

import base.BaseActivity;

import storage.LikeStore;

import splash.SplashAdLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RBSH_CategoryViewDataActivity extends BaseActivity {
    /**
     * Raw list of RBSHSkin, cast at each use; the same list object is passed on to related-skin
     * screens and the grid adapter.
     */
    ArrayList skins;
    /**
     * Index into skins of the skin on display; defaults to 0 when the Intent has no "position"
     * extra.
     */
    int position;
    /**
     * Set to false after a like that is kept or an unlike that is undone, and back to true by
     * every other path through toggleLike, so it alternates between taps.
     */
    boolean likeToggleAllowed = true;
    ActivityCategoryViewDataBinding binding;
    /**
     * Cached copy of the liked ids from likeStore, re-read after each add or remove so contains()
     * checks see the store's current state.
     */
    ArrayList likedSkinIds;
    private SkinAdapter skinAdapter;
    private LikeStore likeStore;

    /**
     * Called by the grid adapter with the index of the tapped entry. The activity restarts itself
     * with the same list and that index, and finish() keeps a tap from stacking another screen on
     * the back stack.
     */
    private void openRelatedSkin(int clickedSkin) {
        AnalyticsTracker.INSTANCE.logEvent(this, "category_view_screen_open");
        AnalyticsTracker.INSTANCE.logEvent(this, "related_data_click");
        Intent intent = new Intent(this, RBSH_CategoryViewDataActivity.class);
        intent.putExtra("skinArrayList", skins);
        intent.putExtra("position", clickedSkin);
        startActivity(intent);
        finish();
    }

    private void openPremium(View v) {
        AnalyticsTracker.INSTANCE.logEvent(this, "cat_view_btn_click_premium");
        AnalyticsTracker.INSTANCE.logEvent(this, "premium_screen_open");
        startActivity(new Intent(this, RBSH_PremiumActivity.class));
    }


    /**
     * Hands the currently shown RBSHSkin to the download screen as a Serializable extra named
     * "dataObject".
     */
    private void openDownload(View v) {
        AnalyticsTracker.INSTANCE.logEvent(this, "download_screen_open");
        Intent intent = new Intent(this, RBSH_DownloadActivity.class);
        intent.putExtra("dataObject", (Serializable) skins.get(position));
        startActivity(intent);
    }

    /**
     * Like path: add the like, show the liked icon, refresh the cache and send "Like". The like is
     * kept when likeToggleAllowed is true or the store does not hold the id. Otherwise it is
     * removed again, even though the request has already been sent.
     */
    private void toggleLike(View v) {

        // For example, with the id not liked and the flag true, the like is stored, the flag
        // becomes false and the method returns. A later tap finds the id liked and takes the
        // unlike branch below.
        if (!likedSkinIds.contains(((RBSHSkin) skins.get(position)).getSkinId())) {

            likeStore.addLike(((RBSHSkin) skins.get(position)).getSkinId());

            binding.likeButton.setImageResource(Drawables.likedIcon);

            likedSkinIds = likeStore.getLikedSkinIds();

            sendLikeRequest(((RBSHSkin) skins.get(position)).getSkinId(), "Like");

            // Only reached after the id was added, so a false contains() here means the store did
            // not keep the like.
            if (likeToggleAllowed || !likedSkinIds.contains(((RBSHSkin) skins.get(position)).getSkinId())) {
                likeToggleAllowed = false;
                return;
            }

            // Like was stored while toggling was blocked: revert it
            likeStore.removeLike(((RBSHSkin) skins.get(position)).getSkinId());

            binding.likeButton.setImageResource(Drawables.unlikedIcon);

            likedSkinIds = likeStore.getLikedSkinIds();

        } else {

            // Unlike path: remove the like, show the unliked icon, refresh the cache and send
            // "Unlike". Then the re-like check below runs.
            likeStore.removeLike(((RBSHSkin) skins.get(position)).getSkinId());

            binding.likeButton.setImageResource(Drawables.unlikedIcon);

            likedSkinIds = likeStore.getLikedSkinIds();

            sendLikeRequest(((RBSHSkin) skins.get(position)).getSkinId(), "Unlike");

            // Removal did not take effect: restore the liked state
            if (likeToggleAllowed && likedSkinIds.contains(((RBSHSkin) skins.get(position)).getSkinId())) {

                likeStore.addLike(((RBSHSkin) skins.get(position)).getSkinId());

                binding.likeButton.setImageResource(Drawables.likedIcon);

                likedSkinIds = likeStore.getLikedSkinIds();

                likeToggleAllowed = false;
                return;
            }

        }

        // Reached after a reverted like, or after an unlike that either took effect or ran with
        // the flag false.
        likeToggleAllowed = true;
    }

    private void goBack(View v) {
        onBackPressed();
    }

    private void openInfo(View v) {
        AnalyticsTracker.INSTANCE.logEvent(this, "info_screen_open");
        AnalyticsTracker.INSTANCE.logEvent(this, "click_btn_cate_view");
        startActivity(new Intent(this, RBSH_InfoActivity.class));
    }

    /**
     * Registers the inset padding on the root layout and sets a fixed status bar colour. Passing
     * false makes the status bar icons light, for a dark bar.
     */
    private void setupWindow() {
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(ViewIds.rootLayout),
                RBSH_CategoryViewDataActivity::applyWindowInsets
        );

        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(Colors.statusBar));

    }

    /**
     * Creates each shared object on RBSH_WelcomeActivity only if it is still null, so an existing
     * instance is reused. likeStore is always created fresh for this activity.
     */
    private void initServices() {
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
        likeStore = new LikeStore(this);


    }

    /**
     * Preloads the next interstitial with the unit id from preferences. Both outcomes are only
     * logged.
     */
    private void loadInterstitialAd() {
        RBSH_WelcomeActivity.interstitialAdManager.loadInterstitial(this, RBSH_WelcomeActivity.appPreferences.getInterstitialAdsFour(), new InterstitialAdManager.LoadCallback() {
            @Override
            public void onLoadSucceeded(String message) {
                Log.e("CategoryViewDataActivity", "onAdLoaded: " + message);
            }

            @Override
            public void onLoadFailed(String error) {
                Log.e("CategoryViewDataActivity", "onAdFailed: " + error);
            }
        });

    }

    /**
     * Builds the two-column grid over skins with openRelatedSkin as the tap handler. It is called
     * again after each successful like reply, and each call replaces the adapter.
     */
    private void setupSkinGrid() {
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Entries with id -1 take the full row
                if (((RBSHSkin) skins.get(i)).getSkinId() == -1) {
                    return 2;
                }
                return 1;
            }
        });
        binding.skinGrid.setLayoutManager(grid);

        skinAdapter = new SkinAdapter(this, skins, this::openRelatedSkin);
        // Passes the purchased ids so the adapter can mark owned entries; onResume repeats this
        // with fresh ids.
        skinAdapter.updateSkins(skins, likeStore.getPurchasedSkinIds());
        binding.skinGrid.setAdapter(skinAdapter);

        // Native ads are requested only when app ads are enabled and no purchase is recorded. On
        // success the ad is added to the adapter that exists when the callback runs.
        if (RBSH_WelcomeActivity.appPreferences.getIsAppAds() && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            NativePreloader nativePreloader = new NativePreloader();
            // requireNonNull throws NullPointerException here if no native ad unit id is stored.
            nativePreloader.preloadAd(this, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getNativeAdsFour()), new NativePreloader.LoadCallback() {
                @Override
                public void onSuccess(NativeAd nativeAd, String message) {
                    Log.e("CategoryViewDataActivity", "onAdLoaded: " + message);
                    skinAdapter.addNativeAd(nativeAd);
                }

                @Override
                public void onFailure(String error) {
                    Log.e("CategoryViewDataActivity", "onAdFailed: " + error);
                }
            });

        }
    }

    /**
     * Shows an interstitial only when ads are enabled and no purchase is recorded, and then only
     * if the splash ad flag is TRUE or the shared ad timer has finished. If neither holds, nothing
     * is shown.
     */
    private void showInterstitialAd() {

        if (RBSH_WelcomeActivity.appPreferences.getIsAppAds() && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            if (RBSH_WelcomeActivity.interstitialAdManager == null) {
                RBSH_WelcomeActivity.interstitialAdManager = new InterstitialAdManager();
            }
            // Boolean.TRUE.equals treats a null flag the same as false.
            if (Boolean.TRUE.equals(RBSH_WelcomeActivity.splashLoader.isSplashLoaded())) {

                RBSH_WelcomeActivity.interstitialAdManager.showInterstitial(this, new InterstitialAdManager.ShowCallback() {
                    @Override
                    public void onShown(String message) {
                        // After a shown ad, the splash flag, isAdTimerFinished and adTimerCount are
                        // reset before the next ad is loaded.
                        Log.e("CategoryViewDataActivity", "onAdShowed: " + message);
                        RBSH_WelcomeActivity.splashLoader.setSplashLoaded(false);
                        RBSH_WelcomeActivity.isAdTimerFinished = false;
                        RBSH_WelcomeActivity.adTimerCount = 0;
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShow(String error) {
                        // A failed show reloads the ad but leaves the splash flag and timer state
                        // unchanged, so the next screen can try again at once.
                        Log.e("CategoryViewDataActivity", "onAdFailedToShow: " + error);
                        loadInterstitialAd();
                    }
                });

            } else {
                if (RBSH_WelcomeActivity.isAdTimerFinished) {

                    RBSH_WelcomeActivity.interstitialAdManager.showInterstitial(this, new InterstitialAdManager.ShowCallback() {
                        @Override
                        public void onShown(String message) {
                            Log.e("CategoryViewDataActivity", "onAdShowed: " + message);
                            RBSH_WelcomeActivity.splashLoader.setSplashLoaded(false);
                            RBSH_WelcomeActivity.isAdTimerFinished = false;
                            RBSH_WelcomeActivity.adTimerCount = 0;
                            loadInterstitialAd();
                        }

                        @Override
                        public void onAdFailedToShow(String error) {
                            Log.e("CategoryViewDataActivity", "onAdFailedToShow: " + error);
                            loadInterstitialAd();
                        }
                    });

                }

            }
        }
    }

    /**
     * Reads the list and index from the Intent and fills the header views. The premium button is
     * shown only when subscriptions are enabled and no purchase is recorded.
     */
    private void bindSkin() {
        skins = (ArrayList) getIntent().getSerializableExtra("skinArrayList");
        position = getIntent().getIntExtra("position", 0);
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsAppSubscription()) && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            binding.premiumButton.setVisibility(View.VISIBLE);
            binding.premiumButton.setOnClickListener(this::openPremium);
        } else {
            binding.premiumButton.setVisibility(View.GONE);
        }
        Glide.with(getApplicationContext()).load(((RBSHSkin) skins.get(position)).
                getSkinThumbnail())
                .into(binding.skinImage);

        binding.skinName.setText(((RBSHSkin) skins.get(position)).
                getSkinName());
        binding.skinName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee only scrolls while the TextView is selected, so the long name scrolls instead
        // of being cut off.
        binding.skinName.setSelected(true);
        binding.viewsText.setText(((RBSHSkin) skins.get(position)).
                getSkinViews());
        binding.likesText.setText(((RBSHSkin) skins.get(position)).
                getSkinLikes());
        binding.downloadButton.setOnClickListener(this::openDownload);
    }

    /**
     * Sends the like or unlike action for skinId together with the stored auth value. Only a reply
     * whose trimmed "message" equals "success", in any case, changes the screen.
     */
    private void sendLikeRequest(int skinId, String action) {
        RBSH_WelcomeActivity.apiClient.likeSkin(this, RBSH_WelcomeActivity.appPreferences.getAuthAppDate(), skinId, action, new ApiClient.ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // A reply with any other message is ignored. A missing "message" or "data" key
                    // throws JSONException, which is logged below.
                    if (responseObject.getString("message").trim().equalsIgnoreCase("success")) {
                        JSONObject dataObject = responseObject.getJSONArray("data").getJSONObject(0);

                        // On a "success" reply, the first entry of "data" replaces the skin at
                        // position. An empty "data" array makes getJSONObject(0) throw
                        // JSONException, which is only logged.
                        skins.set(position, new RBSHSkin(
                                dataObject.getInt("skin_id"),
                                dataObject.getString("skin_name"),
                                dataObject.getString("skin_thumbnail"),
                                dataObject.getString("skin_bundle"),
                                dataObject.getString("skin_downloads"),
                                dataObject.getString("skin_likes"),
                                dataObject.getString("skin_views"),
                                dataObject.getString("skin_type"),
                                dataObject.getString("skin_price")
                        ));
                        // The labels are re-read from the updated entry. setupSkinGrid below
                        // builds a new adapter from skins and starts another native ad preload if
                        // ads are on.
                        binding.viewsText.setText(((RBSHSkin) skins.get(position)).
                                getSkinViews());
                        binding.likesText.setText(((RBSHSkin) skins.get(position)).
                                getSkinLikes());

                        setupSkinGrid();

                    }
                } catch (JSONException e) {
                    Log.e("CategoryViewDataActivity", "response: " + e.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors are only logged, so the local like state set by toggleLike stays
                // as it is.
                Log.e("CategoryViewDataActivity", "failure: " + error.getMessage());

            }
        });
    }

    /**
     * Shows the liked icon when the current id is in the store; otherwise the icon is left as the
     * layout sets it. Any exception, such as a bad position, is logged, and the click listener is
     * then never set.
     */
    private void setupLikeButton() {
        try {
            likedSkinIds = likeStore.getLikedSkinIds();

            if (likedSkinIds.contains(((RBSHSkin) skins.get(position)).getSkinId())) {
                binding.likeButton.setImageResource(Drawables.likedIcon);
            }
            binding.likeButton.setOnClickListener(this::toggleLike);
        } catch (Exception e) {
            Log.e("CategoryViewDataActivity", "shSetOnClickListener: " + e.getMessage());
        }
    }

    private void setupButtons() {

        binding.titleText.setText(ResourceKeys.screenTitle);

        binding.backButton.setOnClickListener(this::goBack);
        binding.infoButton.setOnClickListener(this::openInfo);
    }

    /**
     * Pads the root view by the combined system bar and display cutout insets so content stays
     * clear of both. The insets are returned unchanged.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {

        Insets bars = insets.getInsets(
                WindowInsetsCompat.Type.displayCutout() |
                        WindowInsetsCompat.Type.systemBars()
        );
        v.setPadding(
                bars.left,
                bars.top,
                bars.right,
                bars.bottom

        );
        return insets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityCategoryViewDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupWindow();
        initServices();
        // Runs before bindSkin, so whether an ad is shown does not depend on the skin data.
        showInterstitialAd();
        bindSkin();
        setupLikeButton();
        setupSkinGrid();
        setupButtons();
    }

    /**
     * Re-reads liked and purchased ids, since they may have changed while this screen was paused,
     * for example on the download or premium screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        likedSkinIds = likeStore.getLikedSkinIds();
        skinAdapter.updateSkins(skins, likeStore.getPurchasedSkinIds());
    }


}
