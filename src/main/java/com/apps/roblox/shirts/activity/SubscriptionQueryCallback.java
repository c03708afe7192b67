package com.apps.roblox.shirts.activity;

import android.widget.Toast;

import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;

import app.api.AnalyticsTracker;
import resources.ResourceKeys;

import java.util.List;

import z2.c_2;

import z5.x_2;

class SubscriptionQueryCallback implements c_2 {
    final RBSH_PremiumActivity premiumActivity;
    final int index;

    SubscriptionQueryCallback(final RBSH_PremiumActivity activity, final int index) {
        this.premiumActivity = activity;
        this.index = index;
    }

    @Override
    public void b() {
        premiumActivity.queryProductDetails();
        AnalyticsTracker.INSTANCE.logEvent(premiumActivity, "billing_service_disconnected");
    }

    @Override
    public void a(final e_2 setupResult) {
        if (setupResult.b() == 0) {
            h_2 queryProductDetailsParams = h_2.a()
                    .b(x_2.s(h_2.b_2.a().b(this.premiumActivity.subscriptions.get(this.index).getSubscriptionCode()).c("subs").a()))
                    .a();
            premiumActivity.billingClient.e(queryProductDetailsParams, (billingResult, list) -> onProductDetailsResult(this.index, billingResult, list));
        }
    }

    private void onProductDetailsResult(final int i, e_2 billingResult, List<g_2> list) {
        if (billingResult.b() == 0) {
            if (!list.isEmpty()) {
                if (!"subs".equals(list.get(0).d())) {
                    return;
                }
                List<g_2.e_2> offers = list.get(0).e();
                if (!offers.isEmpty()) {
                    for (int i2 = 0; i2 < offers.size(); i2++) {
                        for (int i3 = 0; i3 < offers.get(i2).b().a().size(); i3++) {
                            premiumActivity.subscriptions.get(i).setSubscriptionType(list.get(0).a());
                            premiumActivity.subscriptions.get(i).setPrice(((g_2.c_2) offers.get(i2).b().a().get(i3)).a());
                        }
                    }
                    RBSH_WelcomeActivity.splashLoader.setSubscriptions(premiumActivity.subscriptions);
                    if (premiumActivity.subscriptionThread != null && !premiumActivity.subscriptionThread.isInterrupted()) {
                        premiumActivity.subscriptionThread.interrupt();
                    }
                    premiumActivity.subscriptionThread = new SubscriptionLoaderThread(this);
                    premiumActivity.subscriptionThread.start();
                } else {
                    // Handle case where there are no subscription plans
                    if (premiumActivity.subscriptions == null || premiumActivity.subscriptions.isEmpty()) {
                        premiumActivity.subscriptions = RBSH_WelcomeActivity.splashLoader.getSubscriptions();
                    }
                    AnalyticsTracker.INSTANCE.logEvent(premiumActivity, "error_no_subscription_plans");
                    Toast.makeText(premiumActivity.getApplicationContext(), ResourceKeys.selectSubscriptionMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                AnalyticsTracker.INSTANCE.logEvent(premiumActivity, "error_no_product_details");
                Toast.makeText(premiumActivity.getApplicationContext(), ResourceKeys.selectSubscriptionMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            AnalyticsTracker.INSTANCE.logEvent(premiumActivity, "error_no_product_details_query_fails");
            Toast.makeText(premiumActivity.getApplicationContext(), ResourceKeys.selectSubscriptionMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
