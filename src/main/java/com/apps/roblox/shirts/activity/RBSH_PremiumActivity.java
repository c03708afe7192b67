/*
 * Sells a weekly subscription through Google Play Billing and restores ones the user already owns.
 * onCreate turns off app-wide ads through a static flag and marks the window secure. It then
 * builds a billing client, logs the billing country and takes the plan list cached in the splash
 * loader. Plans without a type get their product details fetched through
 * SubscriptionQueryCallback. The buy button connects, fetches details for the selected plan and
 * launches the billing flow. The result reaches onPurchasesUpdated, which acknowledges purchased
 * items and, on success, stores the premium flag and restarts at the splash screen. Restore
 * queries owned subscriptions and treats acknowledged purchased ones the same way. Back turns ads
 * on again.
 */
package com.apps.roblox.shirts.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.apps.roblox.shirts.data.RBSHSubscription;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.attention.TadaAnimator;
import com.daimajia.androidanimations.library.YoYo;

import app.ads.BaseAdApplication;
import app.api.AnalyticsTracker;
import app.api.ThrottledClickListener;
import app.ui.binding.TextGridBinding;
import app.prefs.PrefsStore;
import resources.Colors;
import resources.Layouts;
import resources.ResourceKeys;
import resources.ViewIds;
import helpers.ShareHelper;
import splash.SplashAdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RBSH_PremiumActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    TextGridBinding binding;
    /**
     * Holds the latest SubscriptionLoaderThread; SubscriptionQueryCallback interrupts and replaces
     * it each time a plan's details arrive.
     */
    Thread subscriptionThread;
    /**
     * Replaced for each plan in queryProductDetails, so afterwards it is the client built for the
     * last index; purchase, restore and acknowledge calls all go through whichever client it
     * holds.
     */
    BillingClient billingClient;
    ArrayList<RBSHSubscription> subscriptions = new ArrayList<>();
    /**
     * Plan the buy button purchases; set from the first cached plan, and its code must be
     * non-empty before billing starts.
     */
    public RBSHSubscription selectedSubscription;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = TextGridBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Ads stay off while this screen is open; onBackPressed sets the flag back to true.
        BaseAdApplication.adsEnabled = false;
        setupEdgeToEdge();
        // FLAG_SECURE blocks screenshots and screen recording of the price screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        playAnimation();
        initViews();
        setupListeners();
    }

    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    private void playAnimation() {
        BaseViewAnimator animator = new TadaAnimator();
        animator.setTarget(binding.title);
        // Plays the tada effect on the buy button with a 5000 ms duration and a repeat count of 5.
        YoYo.with(animator)
                .duration(5000L)
                .repeat(5)
                .playOn(binding.title);
    }

    /**
     * The static preferences and splash loader are created here if missing, because the calls
     * below and the click handlers read them.
     */
    private void initViews() {
        if (RBSH_WelcomeActivity.appPreferences == null) {
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(this);
        }
        if (RBSH_WelcomeActivity.splashLoader == null) {
            RBSH_WelcomeActivity.splashLoader = new SplashAdLoader(this);
        }


        // This activity is registered as the purchases listener, so billing flow results arrive in
        // onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        binding.tagOne.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tagTwo.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // loadSubscriptions must run before showSubscriptionDetails, which reads index 0 of the
        // list it sets, and the dialog must exist before the restore button can show it.
        queryCountry();
        loadSubscriptions();
        setupLoadingDialog();
        showSubscriptionDetails();
    }

    private void setupListeners() {
        binding.title.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Clicks are throttled. Without a selected plan that has a code, the user sees a
                // prompt and the first cached plan is preselected so the next tap can proceed.
                if (selectedSubscription != null && !selectedSubscription.getSubscriptionCode().isEmpty()) {
                    connectBilling();
                } else {
                    Toast.makeText(RBSH_PremiumActivity.this, getString(ResourceKeys.selectSubscriptionMessage), Toast.LENGTH_SHORT).show();
                    if (RBSH_WelcomeActivity.splashLoader.getSubscriptions() != null && !RBSH_WelcomeActivity.splashLoader.getSubscriptions().isEmpty()) {
                        selectedSubscription = (RBSHSubscription) RBSH_WelcomeActivity.splashLoader.getSubscriptions().get(0);
                    }
                }
            }
        });
        binding.subtitle.setOnClickListener(this::onSubscribeClicked);
        binding.icon.setOnClickListener(this::onBackClicked);
        binding.tagOne.setOnClickListener(this::openTermsOfUse);
        binding.tagTwo.setOnClickListener(this::openPrivacyPolicy);

    }


    private void onSubscribeClicked(View view) {
        // The dialog stays up until a restored purchase is handled or the two-second "no
        // purchases" timer dismisses it.
        loadingDialog.show();
        queryPurchases();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void openTermsOfUse(View view) {
        new ShareHelper().openLink(this, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getAppTerms()));
    }

    private void openPrivacyPolicy(View view) {
        new ShareHelper().openLink(this, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getAppPrivacy()));
    }

    @Override
    public void onBackPressed() {
        if (this.subscriptionThread != null && !this.subscriptionThread.isInterrupted()) {
            this.subscriptionThread.interrupt();
        }
        BaseAdApplication.adsEnabled = true;
        finish();
    }

    private void setupEdgeToEdge() {
        View root = findViewById(ViewIds.rootContainer);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> applyWindowInsets(v, insets));

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(Colors.statusBarBackground));
    }

    /**
     * Builds a fresh client per plan and connects each one with a callback that carries the plan's
     * index, so each index's details come back to the matching list entry.
     */
    final void queryProductDetails() {

        for (int i = 0; i < this.subscriptions.size(); i++) {
            this.billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
            billingClient.startConnection(new SubscriptionQueryCallback(this, i));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        // Response codes follow BillingResponseCode: 0 OK, 1 user canceled, 5 developer error, 12
        // network error. Every non-OK result clears the premium flag.
        if (billingResult.getResponseCode() == 0) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_update_success");
            handlePurchases(billingResult, list);
        } else if (billingResult.getResponseCode() == 1) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_update_user_canceled_false");
            savePremiumState(false);
        } else if (billingResult.getResponseCode() == 5) {

            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_update_developer_error_false");
            savePremiumState(false);
        } else if (billingResult.getResponseCode() == 12) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_update_network_error_false");
            savePremiumState(false);
        } else {
            billingResult.getResponseCode();
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_update_error_false");
            savePremiumState(false);
        }
    }

    /**
     * Each returned purchase is passed on for acknowledgement; the per-purchase analytics event is
     * logged once per item.
     */
    private void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                AnalyticsTracker.INSTANCE.logEvent(this, "handle_purchase_success");
                acknowledgePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == 1) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_user_canceled");
        } else {
            AnalyticsTracker.INSTANCE.logEvent(this, "handle_purchase_error");
        }
    }


    /**
     * Only purchased items that are not yet acknowledged are acknowledged; pending or
     * already-acknowledged ones return without touching the premium flag.
     */
    void acknowledgePurchase(Purchase purchase) {
        // 1: purchased state
        if (purchase.getPurchaseState() != 1) {
            return;
        }

        if (purchase.isAcknowledged()) {
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this::onPurchaseAcknowledged);
    }

    private void savePremiumState(boolean isActive) {
        RBSH_WelcomeActivity.appPreferences.setIsPurchasing(isActive);
    }

    private void queryActiveSubscriptions() {
        // Requests details for the selected plan's code as a "subs" product; the answer goes
        // straight to launchPurchaseFlow.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId(this.selectedSubscription.getSubscriptionCode()).setProductType("subs").build())).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list) -> launchPurchaseFlow(billingResult, list));
    }

    /**
     * Takes the first product and its first offer token; the offer list must be non-null, or
     * requireNonNull throws before the flow starts.
     */
    private void launchPurchaseFlow(BillingResult queryResult, final List<ProductDetails> productDetailsList) {
        BillingFlowParams.ProductDetailsParams.Builder productBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetailsList.get(0));
        List<ProductDetails.SubscriptionOfferDetails> detailsList = productDetailsList.get(0).getSubscriptionOfferDetails();
        Objects.requireNonNull(detailsList);
        List<BillingFlowParams.ProductDetailsParams> productList = Collections.singletonList(productBuilder.setOfferToken(detailsList.get(0).getOfferToken()).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList)
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Lists subscriptions the account already owns; used by the restore button.
     */
    private void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build();
        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> onRestoreResult(billingResult, purchases));
    }

    private void onRestoreResult(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_restore_success");
            handleRestoredPurchases(billingResult, purchases);
        } else {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_restore_error");
        }
    }

    private void handleRestoredPurchases(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            if (!purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    AnalyticsTracker.INSTANCE.logEvent(this, "handle_purchase_success");
                    handleRestoredPurchase(purchase);
                }
            } else {
                // An empty list dismisses the dialog and shows the "no purchases" toast after 2000
                // ms on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(this::showNoPurchasesFound, 2000);
            }
        } else if (billingResult.getResponseCode() == 1) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_user_canceled");
        } else {
            AnalyticsTracker.INSTANCE.logEvent(this, "handle_purchase_error");
        }
    }

    private void showSubscriptionDetails() {
        // Reads the first plan, so the list must hold at least one entry; the price gets a weekly
        // suffix, e.g. "$1.99" shows as "$1.99 /Week ".
        binding.date.setText(subscriptions.get(0).getSubscriptionTitleOne());
        binding.summary.setText(subscriptions.get(0).getSubscriptionTitleTwo());
        binding.author.setText(subscriptions.get(0).getSubscriptionTitleThree());
        binding.rating.setText(subscriptions.get(0).getSubscriptionTitleFour());
        binding.tagFour.setText(subscriptions.get(0).getPrice() + " /Week ");
    }

    private void showNoPurchasesFound() {
        loadingDialog.dismiss();
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(getBaseContext(), getString(ResourceKeys.noPurchasesFoundMessage), 1).show();
    }

    private void loadSubscriptions() {

        // Each plan with an empty type triggers a full queryProductDetails pass over all plans;
        // with 3 plans of which 2 are untyped, that is 2 passes and 6 connections.
        this.subscriptions = RBSH_WelcomeActivity.splashLoader.getSubscriptions();
        if (this.subscriptions != null && this.subscriptions.size() > 0) {
            for (int i = 0; i < this.subscriptions.size(); i++) {
                if (this.subscriptions.get(i).getSubscriptionType().isEmpty()) {
                    queryProductDetails();
                }
            }
            // The first cached plan becomes the default selection.
            this.selectedSubscription = (RBSHSubscription) Objects.requireNonNull(RBSH_WelcomeActivity.splashLoader.getSubscriptions()).get(0);
        }
    }

    private void connectBilling() {
        // Connects, then on OK asks for product details; a disconnect reconnects by calling this
        // method again.
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                AnalyticsTracker.INSTANCE.logEvent(RBSH_PremiumActivity.this, "billing_setup_disconnected");
                connectBilling();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                AnalyticsTracker.INSTANCE.logEvent(RBSH_PremiumActivity.this, "billing_setup_finished");
                if (billingResult.getResponseCode() == 0) {
                    queryActiveSubscriptions();
                }
            }
        });
    }

    public void setupLoadingDialog() {
        this.loadingDialog = new Dialog(this);
        this.loadingDialog.setContentView(Layouts.loadingDialogLayout);
        // The dialog wraps its content and is centered; it cannot be cancelled, so the user cannot
        // dismiss it while restore runs.
        Objects.requireNonNull(this.loadingDialog.getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Dismisses the dialog first, so it closes whatever the purchase state is.
     */
    void handleRestoredPurchase(Purchase purchase) {
        loadingDialog.dismiss();
        // 1: purchased state
        if (purchase.getPurchaseState() != 1) {
            return;
        }

        // Only a purchase that is already acknowledged restores premium; a purchased but
        // unacknowledged one only shows the error toast and is not acknowledged here.
        if (purchase.isAcknowledged()) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_acknowledge_success_true");
            savePremiumState(true);
            Intent intent = new Intent(this, RBSH_SplashActivity.class);
            // Restarting at the splash screen with no animation reloads the app with the new
            // premium flag; finish removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            Toast.makeText(this, getString(ResourceKeys.purchaseSuccessMessage), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, getString(ResourceKeys.purchaseErrorMessage), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the billing client after acknowledgePurchase; success follows the same premium and
     * restart path as a restore.
     */
    private void onPurchaseAcknowledged(BillingResult acknowledgeResult) {
        if (acknowledgeResult.getResponseCode() == 0) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_acknowledge_success_true");
            savePremiumState(true);
            Intent intent = new Intent(this, RBSH_SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            Toast.makeText(this, getString(ResourceKeys.purchaseSuccessMessage), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_acknowledge_error_false");
            savePremiumState(false);
            Toast.makeText(this, getString(ResourceKeys.purchaseErrorMessage), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the billing country for analytics only; a disconnect starts the connection again.
     */
    private void queryCountry() {
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                AnalyticsTracker.INSTANCE.logEvent(RBSH_PremiumActivity.this, "billing_service_disconnected");
                queryCountry();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingClient.getBillingConfigAsync(GetBillingConfigParams.newBuilder()
                        .build(), (countryResult, billingResult1) -> handleCountryResult(countryResult, billingResult1));
            }

            // The second parameter is the BillingConfig; its country code is joined directly to
            // the event name, e.g. "user_country_successUS".
            private void handleCountryResult(BillingResult countryResult, BillingConfig billingResult) {
                if (countryResult.getResponseCode() == 0 && billingResult != null) {
                    String country = billingResult.getCountryCode();
                    AnalyticsTracker.INSTANCE.logEvent(RBSH_PremiumActivity.this, "user_country_success" + country);
                } else {
                    AnalyticsTracker.INSTANCE.logEvent(RBSH_PremiumActivity.this, "user_country_error");
                }
            }
        });
    }
}
