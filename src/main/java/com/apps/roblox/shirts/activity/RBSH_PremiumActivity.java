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

import androidx.activity.m_2;
import androidx.appcompat.app.c_2;
import androidx.core.view.g1_2;
import androidx.core.view.s0_2;
import androidx.core.view.u1_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.apps.roblox.shirts.data.RBSHSubscription;
import com.apps.roblox.shirts.utils.yoyoAnimation.BaseViewAnimator;
import com.apps.roblox.shirts.utils.yoyoAnimation.TadaAnimator;
import com.apps.roblox.shirts.utils.yoyoAnimation.YOYO;

import app.ads.BaseAdApplication;
import app.api.AnalyticsTracker;
import app.api.ThrottledClickListener;
import app.ui.binding.TextGridBinding;
import app.prefs.PrefsStore;
import resources.Colors;
import resources.Layouts;
import resources.ResourceKeys;
import resources.ViewIds;
import share.ShareHelper;
import splash.SplashAdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import z5.x_2;

public class RBSH_PremiumActivity extends c_2 implements z2.i_2 {
    TextGridBinding binding;
    Thread subscriptionThread;
    com.android.billingclient.api.a_2 billingClient;
    ArrayList<RBSHSubscription> subscriptions = new ArrayList<>();
    public RBSHSubscription selectedSubscription;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_2.a(this);
        binding = TextGridBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        BaseAdApplication.adsEnabled = false;
        setupEdgeToEdge();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        playAnimation();
        initViews();
        setupListeners();
    }

    private static u1_2 applyWindowInsets(View view, u1_2 insets) {
        androidx.core.graphics.h_2 bars = insets.f(u1_2.m_2.e() | u1_2.m_2.a());
        view.setPadding(bars.a, bars.b, bars.c, bars.d);
        return insets;
    }

    private void playAnimation() {
        BaseViewAnimator animator = new TadaAnimator();
        animator.setTarget(binding.title);
        YOYO.with(animator)
                .duration(5000L)
                .repeat(5)
                .playOn(binding.title);
    }

    private void initViews() {
        if (RBSH_WelcomeActivity.appPreferences == null) {
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(this);
        }
        if (RBSH_WelcomeActivity.splashLoader == null) {
            RBSH_WelcomeActivity.splashLoader = new SplashAdLoader(this);
        }


        this.billingClient = com.android.billingclient.api.a_2.d(this).c(this).b(f_2.c().b().a()).a();
        binding.tagOne.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tagTwo.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        queryCountry();
        loadSubscriptions();
        setupLoadingDialog();
        showSubscriptionDetails();
    }

    private void setupListeners() {
        binding.title.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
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
        loadingDialog.show();
        queryPurchases();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void openTermsOfUse(View view) {
        new ShareHelper().openUrl(this, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getAppPrivacy()));
    }

    private void openPrivacyPolicy(View view) {
        new ShareHelper().openUrl(this, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getAppTerms()));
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
        s0_2.A0(root, (v, insets) -> applyWindowInsets(v, insets));

        g1_2 controller = g1_2.a(getWindow(), getWindow().getDecorView());
        controller.c(false);
        getWindow().setStatusBarColor(getColor(Colors.statusBarBackground));
    }

    final void queryProductDetails() {

        for (int i = 0; i < this.subscriptions.size(); i++) {
            this.billingClient = com.android.billingclient.api.a_2.d(this).c(this).b(f_2.c().b().a()).a();
            billingClient.g(new SubscriptionQueryCallback(this, i));
        }
    }

    @Override
    public void p(e_2 billingResult, List list) {
        if (billingResult.b() == 0) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_update_success");
            handlePurchases(billingResult, list);
        } else if (billingResult.b() == 1) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_update_user_canceled_false");
            savePremiumState(false);
        } else if (billingResult.b() == 5) {

            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_update_developer_error_false");
            savePremiumState(false);
        } else if (billingResult.b() == 12) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_update_network_error_false");
            savePremiumState(false);
        } else {
            billingResult.b();
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_update_error_false");
            savePremiumState(false);
        }
    }

    private void handlePurchases(e_2 billingResult, List<Purchase> purchases) {
        if (billingResult.b() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                AnalyticsTracker.INSTANCE.logEvent(this, "handle_purchase_success");
                acknowledgePurchase(purchase);
            }
        } else if (billingResult.b() == 1) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_user_canceled");
        } else {
            AnalyticsTracker.INSTANCE.logEvent(this, "handle_purchase_error");
        }
    }


    void acknowledgePurchase(Purchase purchase) {
        // 1: purchased state
        if (purchase.b() != 1) {
            return;
        }

        if (purchase.e()) {
            return;
        }

        z2.a_2 acknowledgePurchaseParams = z2.a_2.b().b(purchase.c()).a();
        billingClient.a(acknowledgePurchaseParams, this::onPurchaseAcknowledged);
    }

    private void savePremiumState(boolean isActive) {
        RBSH_WelcomeActivity.appPreferences.setIsPurchasing(isActive);
    }

    private void queryActiveSubscriptions() {
        h_2 queryProductDetailsParams = h_2.a()
                .b(x_2.s(h_2.b_2.a().b(this.selectedSubscription.getSubscriptionCode()).c("subs").a())).a();
        billingClient.e(queryProductDetailsParams, (billingResult, list) -> launchPurchaseFlow(billingResult, list));
    }

    private void launchPurchaseFlow(e_2 queryResult, final List<g_2> productDetailsList) {
        d_2.b_2.a_2 productBuilder = d_2.b_2.a().c(productDetailsList.get(0));
        List<g_2.e_2> detailsList = productDetailsList.get(0).e();
        Objects.requireNonNull(detailsList);
        x_2 productList = x_2.s(productBuilder.b(detailsList.get(0).a()).a());
        d_2 billingFlowParams = d_2.a()
                .b(productList)
                .a();
        billingClient.c(this, billingFlowParams);
    }

    private void queryPurchases() {
        z2.j_2 params = z2.j_2.a()
                .b("subs")
                .a();
        billingClient.f(params, (billingResult, purchases) -> onRestoreResult(billingResult, purchases));
    }

    private void onRestoreResult(e_2 billingResult, List<Purchase> purchases) {
        if (billingResult.b() == 0) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_restore_success");
            handleRestoredPurchases(billingResult, purchases);
        } else {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_restore_error");
        }
    }

    private void handleRestoredPurchases(e_2 billingResult, List<Purchase> purchases) {
        if (billingResult.b() == 0 && purchases != null) {
            if (!purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    AnalyticsTracker.INSTANCE.logEvent(this, "handle_purchase_success");
                    handleRestoredPurchase(purchase);
                }
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(this::showNoPurchasesFound, 2000);
            }
        } else if (billingResult.b() == 1) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_user_canceled");
        } else {
            AnalyticsTracker.INSTANCE.logEvent(this, "handle_purchase_error");
        }
    }

    private void showSubscriptionDetails() {
        binding.date.setText(subscriptions.get(0).getSubscriptionTitleOne());
        binding.summary.setText(subscriptions.get(0).getSubscriptionTitleTwo());
        binding.author.setText(subscriptions.get(0).getSubscriptionTitleThree());
        binding.rating.setText(subscriptions.get(0).getSubscriptionTitleFour());
        binding.tagFour.setText(subscriptions.get(0).getPrice() + " /Week ");
    }

    private void showNoPurchasesFound() {
        loadingDialog.dismiss();
        Toast.makeText(getBaseContext(), getString(ResourceKeys.noPurchasesFoundMessage), 1).show();
    }

    private void loadSubscriptions() {

        this.subscriptions = RBSH_WelcomeActivity.splashLoader.getSubscriptions();
        if (this.subscriptions != null && this.subscriptions.size() > 0) {
            for (int i = 0; i < this.subscriptions.size(); i++) {
                if (this.subscriptions.get(i).getSubscriptionType().isEmpty()) {
                    queryProductDetails();
                }
            }
            this.selectedSubscription = (RBSHSubscription) Objects.requireNonNull(RBSH_WelcomeActivity.splashLoader.getSubscriptions()).get(0);
        }
    }

    private void connectBilling() {
        this.billingClient.g(new z2.c_2() {
            @Override
            public void b() {
                AnalyticsTracker.INSTANCE.logEvent(RBSH_PremiumActivity.this, "billing_setup_disconnected");
                connectBilling();
            }

            @Override
            public void a(e_2 billingResult) {
                AnalyticsTracker.INSTANCE.logEvent(RBSH_PremiumActivity.this, "billing_setup_finished");
                if (billingResult.b() == 0) {
                    queryActiveSubscriptions();
                }
            }
        });
    }

    public void setupLoadingDialog() {
        this.loadingDialog = new Dialog(this);
        this.loadingDialog.setContentView(Layouts.loadingDialogLayout);
        Objects.requireNonNull(this.loadingDialog.getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    void handleRestoredPurchase(Purchase purchase) {
        loadingDialog.dismiss();
        // 1: purchased state
        if (purchase.b() != 1) {
            return;
        }

        if (purchase.e()) {
            AnalyticsTracker.INSTANCE.logEvent(this, "purchase_acknowledge_success_true");
            savePremiumState(true);
            Intent intent = new Intent(this, RBSH_SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            Toast.makeText(this, getString(ResourceKeys.purchaseSuccessMessage), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, getString(ResourceKeys.purchaseErrorMessage), Toast.LENGTH_SHORT).show();
        }
    }

    private void onPurchaseAcknowledged(e_2 acknowledgeResult) {
        if (acknowledgeResult.b() == 0) {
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

    private void queryCountry() {
        this.billingClient.g(new z2.c_2() {
            @Override
            public void b() {
                AnalyticsTracker.INSTANCE.logEvent(RBSH_PremiumActivity.this, "billing_service_disconnected");
                queryCountry();
            }

            @Override
            public void a(e_2 billingResult) {
                billingClient.b(z2.e_2.a()
                        .a(), (countryResult, billingResult1) -> handleCountryResult(countryResult, billingResult1));
            }

            private void handleCountryResult(e_2 countryResult, com.android.billingclient.api.c_2 billingResult) {
                if (countryResult.b() == 0 && billingResult != null) {
                    String country = billingResult.a();
                    AnalyticsTracker.INSTANCE.logEvent(RBSH_PremiumActivity.this, "user_country_success" + country);
                } else {
                    AnalyticsTracker.INSTANCE.logEvent(RBSH_PremiumActivity.this, "user_country_error");
                }
            }
        });
    }
}
