/*
 * Shows one skin passed in the launching intent, downloads its image into a folder under the
 * public Downloads directory, and then opens the saved file in an external viewer. onCreate runs
 * the setup steps in a fixed order. A background scan of the folder sets downloadStatus, which
 * decides what the download button does. handleDownloadAction may put up a premium bottom sheet
 * first; proceedWithDownload then either shows the progress dialog and starts RBSH_DownloadService
 * or opens the existing file. The ad managers, preferences and API client are static fields on
 * RBSH_WelcomeActivity and are shared with the other screens.
 */
package com.apps.roblox.shirts.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowCompat;

import com.apps.roblox.shirts.data.RBSHSkin;
import com.apps.roblox.shirts.extra.RBSH_DownloadService;
import com.bumptech.glide.Glide;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import res.Colors;
import res.Layouts;
import res.ResourceKeys;
import res.Styles;
import res.ViewIds;

import base.BaseActivity;

import binding.DownloadBinding;

import app.api.AnalyticsTracker;
import app.api.ApiClient;

import com.android.volley.VolleyError;

import app.ads.BaseAdApplication;

import app.ads2.InterstitialAdManager;
import app.ads2.RewardedAdManager;

import app.prefs.PrefsStore;

import storage.LikeStore;

import splash.SplashAdLoader;

import app.exit.ExitBottomSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RBSH_DownloadActivity extends BaseActivity {

    /**
     * Bound to the main looper so scanDownloads can hand its file list from the worker thread back
     * to the UI thread, the only thread allowed to touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once in setupDialog and reused for every download; showDownloadDialog does nothing
     * while it is still null.
     */
    public Dialog dialog;
    DownloadBinding binding;
    CircularRevealLinearLayout progressLayout;
    ProgressBar progressBar;
    MaterialTextView titleText, percentText, doneButton;
    RBSHSkin skin;
    ShapeableImageView closeButton;
    /**
     * Reloaded from purchaseManager in isSkinPurchased and onResume; holds the skin ids that are
     * checked against skin.getSkinId().
     */
    private ArrayList purchasedSkinIds;
    private LikeStore purchaseManager;
    /**
     * Localized label that picks the button's path. If it equals the ResourceKeys.DOWNLOAD string
     * (trimmed, case-insensitive), the file is not on disk yet; any other value means it is saved
     * and should be opened. It is set by updateButtonState after the scan and by the download's
     * onSuccess.
     */
    private String downloadStatus;
    private ExitBottomSheet bottomSheet;

    /**
     * Called from the download callbacks, which may run before or after the dialog exists, hence
     * the null check.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Creates each shared manager only when its static slot on RBSH_WelcomeActivity is still null,
     * so this screen works whether or not another screen created them first. It must run before
     * setupAds, setupSkinView and handleDownloadAction, which dereference appPreferences and
     * apiClient. The purchase store is per instance.
     */
    private void initServices() {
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

        purchaseManager = new LikeStore(this);
    }

    /**
     * Preloads the next interstitial using the first interstitial unit id from preferences. Both
     * callbacks only log, so whatever is loaded stays inside interstitialAdManager for a later
     * showInterstitial.
     */
    private void loadAd() {
        RBSH_WelcomeActivity.interstitialAdManager.loadInterstitial(this, RBSH_WelcomeActivity.appPreferences.getInterstitialAdsOne(), new InterstitialAdManager.LoadCallback() {
            @Override
            public void onLoadSucceeded(String msg) {
                Log.e("DownloadActivity", "onAdLoaded: " + msg);
            }

            @Override
            public void onLoadFailed(String msg) {
                Log.e("DownloadActivity", "onAdFailed: " + msg);
            }
        });
    }

    /**
     * Re-reads the purchased ids on every call. Any exception counts as not purchased, which makes
     * handleDownloadAction show the premium prompt.
     */
    private boolean isSkinPurchased() {
        try {
            purchasedSkinIds = purchaseManager.getPurchasedSkinIds();
            return purchasedSkinIds.contains(skin.getSkinId());
        } catch (Exception e) {
            Log.e("DownloadActivity", "gsPurchasingCheck: " + e.getMessage());
            return false;
        }
    }

    /**
     * When ads are switched off or the user has paid, it hides the ad container and skips all ad
     * work. Otherwise it shows an interstitial only once the shared ad timer has finished. On
     * success it clears the timer flag and count so the next interstitial waits a full cycle; on
     * both success and failure it preloads the next one. It then loads a native ad into
     * adContainer and hides the container if loading or showing fails.
     */
    private void setupAds() {
        if (!RBSH_WelcomeActivity.appPreferences.getIsAppAds() || RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            binding.adContainer.setVisibility(View.GONE);
            return;
        }

        if (RBSH_WelcomeActivity.interstitialAdManager == null) {
            RBSH_WelcomeActivity.interstitialAdManager = new InterstitialAdManager();
        }

        if (RBSH_WelcomeActivity.isAdTimerFinished) {
            RBSH_WelcomeActivity.interstitialAdManager.showInterstitial(this, new InterstitialAdManager.ShowCallback() {
                @Override
                public void onShown(String msg) {
                    Log.e("DownloadActivity", "onAdShowed: " + msg);
                    RBSH_WelcomeActivity.isAdTimerFinished = false;
                    RBSH_WelcomeActivity.adTimerCount = 0;
                    loadAd();
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    Log.e("DownloadActivity", "onAdFailedToShow: " + msg);
                    loadAd();
                }
            });
        }

        if (RBSH_WelcomeActivity.rewardedManager == null) {
            RBSH_WelcomeActivity.rewardedManager = new RewardedAdManager();
        }

        // requireNonNull throws at once if the fourth native unit id is missing, instead of
        // passing null into the manager.
        RBSH_WelcomeActivity.rewardedManager.loadNativeAd(this, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getNativeAdsFour()), binding.adContainer, Layouts.AD_LAYOUT, new RewardedAdManager.LoadCallback() {
            @Override
            public void onAdLoaded(String msg) {
                Log.e("DownloadActivity", "onAdLoaded: " + msg);
                RBSH_WelcomeActivity.rewardedManager.showNativeAd(RBSH_DownloadActivity.this, binding.adContainer, Layouts.AD_LAYOUT_PRIMARY, Layouts.AD_LAYOUT_FALLBACK, new RewardedAdManager.ShowCallback() {
                    @Override
                    public void onAdShowed(String msg) {
                        Log.e("DownloadActivity", "onAdShowed: " + msg);
                    }

                    @Override
                    public void onAdFailedToShow(String msg) {
                        Log.e("DownloadActivity", "onAdFailedToShow: " + msg);
                        binding.adContainer.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAdFailed(String msg) {
                Log.e("DownloadActivity", "onAdFailed: " + msg);
                binding.adContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reports a finished download for this skin id, using the stored auth date. The result is only
     * logged and errors are ignored, so the download flow never waits on it.
     */
    private void reportDownload(int skinId) {
        RBSH_WelcomeActivity.apiClient.fetchDownloadData(RBSH_DownloadActivity.this, RBSH_WelcomeActivity.appPreferences.getAuthAppDate(), skinId, new ApiClient.ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Log.e("DownloadActivity", "response: " + result);
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void setupSkinView() {

        bottomSheet = ExitBottomSheet.newInstance("bottomSheetDialogs");
        bottomSheet = new ExitBottomSheet();

        // Boolean.TRUE.equals treats a null subscription flag as false. The premium button appears
        // only when subscriptions are on and the user has not already purchased.
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsAppSubscription()) && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            binding.premiumButton.setVisibility(View.VISIBLE);
            binding.premiumButton.setOnClickListener(this::onPremiumClick);
        } else {
            binding.premiumButton.setVisibility(View.GONE);
        }

        Glide.with(getApplicationContext())
                .load(skin.getSkinThumbnail())
                .into(binding.skinImage);

        binding.skinName.setText(skin.getSkinName());
        // A marquee only scrolls while its view is selected, so setSelected(true) is what starts
        // the long name moving.
        binding.skinName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        binding.skinName.setSelected(true);

        binding.downloadButton.setOnClickListener(this::onDownloadClick);

    }

    /**
     * The dialog is not cancelable, so back presses and outside taps cannot close it mid-download;
     * only the close button and the Done button dismiss it. The child views found here are the
     * ones updateProgress writes to, so this must run before any download can start.
     */
    private void setupDialog() {
        dialog = new Dialog(this);
        Objects.requireNonNull(dialog.getWindow()).setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT)
        );
        dialog.setContentView(Layouts.DOWNLOAD_DIALOG);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().getAttributes().windowAnimations = Styles.DIALOG_ANIMATION;
        dialog.setCancelable(false);

        titleText = dialog.findViewById(ViewIds.TITLE_TEXT);
        progressLayout = dialog.findViewById(ViewIds.PROGRESS_LAYOUT);
        progressBar = dialog.findViewById(ViewIds.PROGRESS_BAR);
        percentText = dialog.findViewById(ViewIds.PERCENT_TEXT);
        doneButton = dialog.findViewById(ViewIds.DONE_BUTTON);
        closeButton = dialog.findViewById(ViewIds.CLOSE_BUTTON);

        closeButton.setOnClickListener(this::onCloseDialogClick);

    }

    /**
     * The target path is Downloads/<folder name>/<skinId>.png, the same path that scanDownloads
     * lists and openDownloadedFile opens; for example, skin id 42 becomes .../42.png. Missing
     * folders are created first, and overwrite is turned off.
     */
    private void startDownload(String downloadUrl) {
        File folder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS + "/" + getString(ResourceKeys.FOLDER_NAME));

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File dest = new File(folder.getAbsolutePath(), skin.getSkinId() + ".png");

        RBSH_DownloadService.DownloadRequest req = new RBSH_DownloadService.DownloadRequest(downloadUrl, dest.getAbsolutePath());
        req.setOverwrite(false);

        // On failure it closes the dialog and shows a toast. Progress values feed the dialog. On
        // success it changes downloadStatus to the downloaded label, so the next tap opens the
        // file instead of downloading again, and reports the download. The dialog stays open so
        // the user can press Done, and cancellation is ignored.
        RBSH_DownloadService.Downloader.create(req, new RBSH_DownloadService.DownloadListener() {
            @Override
            public void onFailure() {
                dismissDialog();
                Toast.makeText(RBSH_DownloadActivity.this, ResourceKeys.DOWNLOAD_FAILED, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
                updateProgress(progress);
            }

            @Override
            public void onSuccess() {
                try {
                    downloadStatus = getString(ResourceKeys.DOWNLOADED);
                    binding.statusText.setText(downloadStatus);
                    reportDownload(skin.getSkinId());
                    Toast.makeText(RBSH_DownloadActivity.this, ResourceKeys.DOWNLOAD_SUCCESS, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    dismissDialog();
                    Log.e("DownloadActivity", "onPostExecute: " + e.getMessage());
                }
            }

            @Override
            public void onCancelled() {
            }
        }).start(RBSH_DownloadActivity.this);
    }

    private void showPremiumPrompt() {

        // A fragment that is already added cannot be shown again, so the sheet is shown only when
        // it is not attached.
        if (!bottomSheet.isAdded()) {
            bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
        }
        // Accept opens the premium screen. Dismiss records the skin as purchased in LikeStore and
        // goes on to download, so later taps skip the prompt.
        bottomSheet.setListener(new ExitBottomSheet.SheetListener() {
            @Override
            public void onAccept() {
                AnalyticsTracker.INSTANCE.logEvent(RBSH_DownloadActivity.this, "premium_screen_open");
                AnalyticsTracker.INSTANCE.logEvent(RBSH_DownloadActivity.this, "remove_button_click");
                startActivity(new Intent(RBSH_DownloadActivity.this, RBSH_PremiumActivity.class));
            }

            @Override
            public void onDismiss() {
                purchaseManager.markPurchased(skin.getSkinId());
                proceedWithDownload(skin.getSkinBundle());
            }
        });
    }

    /**
     * For example, a status of "Download" shows the dialog and starts the download; "Downloaded"
     * opens the saved file.
     */
    private void proceedWithDownload(String bundleUrl) {
        if (downloadStatus.trim().equalsIgnoreCase(getString(ResourceKeys.DOWNLOAD))) {
            showDownloadDialog(bundleUrl);
        } else {
            openDownloadedFile();
        }
    }

    /**
     * This gate runs before any download. When subscriptions are on and the user has paid, or when
     * neither subscriptions nor ads are on, it goes straight to proceedWithDownload. Otherwise a
     * saved file is opened at once. A skin whose type is not "Free" (trimmed, case-insensitive)
     * and that is not in the purchase list shows the premium prompt. Example: status "Download",
     * type "Premium", id missing from the list → prompt.
     */
    private void handleDownloadAction() {
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsAppSubscription())) {
            if (!RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
                if (!downloadStatus.trim().equalsIgnoreCase(getString(ResourceKeys.DOWNLOAD))) {
                    openDownloadedFile();
                    return;
                } else if (!skin.getSkinType().trim().equalsIgnoreCase("Free")) {
                    if (!isSkinPurchased()) {
                        showPremiumPrompt();
                        return;
                    }
                }
            }
        } else if (RBSH_WelcomeActivity.appPreferences.getIsAppAds()) {
            if (!downloadStatus.trim().equalsIgnoreCase(getString(ResourceKeys.DOWNLOAD))) {
                openDownloadedFile();
                return;
            } else if (!skin.getSkinType().trim().equalsIgnoreCase("Free")) {
                if (!isSkinPurchased()) {
                    showPremiumPrompt();
                    return;
                }
            }
        }
        proceedWithDownload(skin.getSkinBundle());
    }

    private void bindSkin() {
        // The skin comes from the "dataObject" serializable extra. Every later setup step
        // dereferences it, which is why bindSkin runs before setupAds, the scan and setupSkinView.
        skin = (RBSHSkin) getIntent().getSerializableExtra("dataObject");
        binding.titleText.setText(ResourceKeys.TITLE);
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.infoButton.setOnClickListener(this::onInfoClick);
        binding.installButton.setOnClickListener(this::onInstallClick);
    }

    /**
     * The dialog is shown before the download starts so the progress views are on screen when the
     * first onProgress arrives.
     */
    private void showDownloadDialog(String downloadUrl) {
        if (dialog != null) {
            dialog.show();
            startDownload(downloadUrl);
        }
    }

    /**
     * For example, 45 sets the bar to 45 and the text to "45%" plus the downloading label. Only an
     * exact 100 hides the progress area, sets the title to the done text, and shows and wires the
     * Done button.
     */
    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        percentText.setText(progress + "%" + getString(ResourceKeys.DOWNLOADING));
        if (progress == 100) {
            progressLayout.setVisibility(View.GONE);
            titleText.setText(ResourceKeys.DONE);
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setOnClickListener(this::onDoneClick);
        }
    }

    /**
     * Reports that the skin was viewed, sent when the user presses Done; both outcomes are only
     * logged.
     */
    private void reportView(String skinId) {
        RBSH_WelcomeActivity.apiClient.fetchViewedData(RBSH_DownloadActivity.this, RBSH_WelcomeActivity.appPreferences.getAuthAppDate(), skinId, new ApiClient.ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Log.e("DownloadActivity", "response: " + result);
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("DownloadActivity", "failure: " + error);
            }
        });
    }

    private void openDownloadedFile() {
        AnalyticsTracker.INSTANCE.logEvent(RBSH_DownloadActivity.this, "click_btn_view");
        awaitingReturn = true;
        File folder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS + "/" + getString(ResourceKeys.FOLDER_NAME));
        File file = new File(folder, skin.getSkinId() + ".png");
        Uri contentUri = FileProvider.getUriForFile(
                this,
                getApplicationContext().getPackageName() + ".provider",
                file
        );

        Intent intent = new ShareCompat.IntentBuilder(this).setStream(contentUri).getIntent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(intent);
    }

    /**
     * True from the moment the viewer is launched until the next onResume.
     */
    private boolean awaitingReturn = false;

    /**
     * Pads the root view by the system bar and display cutout insets so edge-to-edge content is
     * not drawn under them. It returns the insets unchanged so child views still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return windowInsets;
    }

    /**
     * The match is case-sensitive and only looks at the name suffix, so "a.PNG" is left out.
     */
    private static boolean isPngFile(File dir, String name) {
        return name.endsWith(".png");
    }

    /**
     * The order matters: services before anything that reads preferences, the skin before anything
     * that reads it, and the dialog before any download. The folder scan runs on a worker thread,
     * and downloadStatus is filled in only when its result is posted back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = DownloadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupWindow();
        initServices();
        bindSkin();
        setupAds();
        scanDownloadsAsync();
        setupSkinView();
        setupDialog();

    }

    /**
     * Reports the view, opens the file and then closes the dialog.
     */
    private void onDoneClick(View view) {
        reportView(String.valueOf(skin.getSkinId()));
        openDownloadedFile();
        dialog.dismiss();
    }

    private void onPremiumClick(View view) {
        AnalyticsTracker.INSTANCE.logEvent(this, "download_btn_click_premium");
        AnalyticsTracker.INSTANCE.logEvent(this, "premium_screen_open");
        startActivity(new Intent(this, RBSH_PremiumActivity.class));
    }

    /**
     * Sets up inset padding, light status bar icons turned off, and the app's status bar colour.
     */
    private void setupWindow() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.ROOT_VIEW), RBSH_DownloadActivity::applyWindowInsets);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(Colors.STATUS_BAR));
    }

    private void onDownloadClick(View unused) {
        handleDownloadAction();
    }

    private void onCloseDialogClick(View view) {
        dialog.dismiss();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onInfoClick(View view) {
        AnalyticsTracker.INSTANCE.logEvent(RBSH_DownloadActivity.this, "info_screen_open");
        AnalyticsTracker.INSTANCE.logEvent(RBSH_DownloadActivity.this, "click_btn_download");
        startActivity(new Intent(this, RBSH_InfoActivity.class));
    }

    private void onInstallClick(View view) {
        AnalyticsTracker.INSTANCE.logEvent(RBSH_DownloadActivity.this, "install_screen_open");
        AnalyticsTracker.INSTANCE.logEvent(RBSH_DownloadActivity.this, "click_btn_download");
        startActivity(new Intent(this, RBSH_InfoActivity.class));
    }

    private void onFilesListed(List<String> files) {
        updateButtonState(files);
    }

    /**
     * Looks for "<skinId>.png" among the listed names. For example, id 42 with ["42.png", "7.png"]
     * gives the downloaded label; with an empty list it gives the download label.
     */
    private void updateButtonState(List<String> files) {
        downloadStatus = getString(files.contains(skin.getSkinId() + ".png") ?
                ResourceKeys.DOWNLOADED : ResourceKeys.DOWNLOAD);
        binding.statusText.setText(downloadStatus);
    }

    /**
     * Runs on the executor's own thread and creates the folder if it is missing. listFiles returns
     * null on an I/O error or when the path is not a directory, and that case is treated as an
     * empty list. Calling shutdown from inside its own task lets the single worker thread end once
     * this task returns.
     */
    private void scanDownloads(ExecutorService bg) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + getString(ResourceKeys.FOLDER_NAME));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] pngFiles = dir.listFiles(RBSH_DownloadActivity::isPngFile);

        List<String> names = new ArrayList<>();
        if (pngFiles != null) {
            for (File file : pngFiles) {
                names.add(file.getName());
            }
        }
        mainHandler.post(() -> onFilesListed(names));
        bg.shutdown();
    }

    /**
     * Each call makes a new single-thread executor, which the task itself shuts down.
     */
    public void scanDownloadsAsync() {
        ExecutorService bg = Executors.newSingleThreadExecutor();
        bg.execute(() -> scanDownloads(bg));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the download button tappable again whenever the screen is paused or resumed.
        binding.downloadButton.setClickable(true);
        // While the outside viewer is open, the app-wide ad flag is cleared.
        if (awaitingReturn) {
            BaseAdApplication.adsEnabled = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.downloadButton.setClickable(true);
        // Refreshes the purchase list, because the premium screen or the bottom sheet may have
        // changed it while this screen was in the background.
        purchasedSkinIds = purchaseManager.getPurchasedSkinIds();
        // Back from the viewer: the flag is reset and app-wide ads are enabled again.
        if (awaitingReturn) {
            awaitingReturn = false;
            BaseAdApplication.adsEnabled = true;
        }
    }
}
