/*
 * Billing connection listener for one plan index, created per plan by
 * RBSH_PremiumActivity.queryProductDetails. On a good connection it fetches that plan's details
 * and writes the product name and formatted price into the matching list entry. It then caches the
 * list in the splash loader and starts a fresh SubscriptionLoaderThread to reselect the first
 * plan. A disconnect restarts the whole query pass.
 */
package com.apps.roblox.shirts.activity;

import android.widget.Toast;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import app.api.AnalyticsTracker;
import resources.ResourceKeys;

import java.util.Collections;
import java.util.List;

class SubscriptionQueryCallback implements BillingClientStateListener {
    final RBSH_PremiumActivity premiumActivity;
    /**
     * Position in the activity's plan list; results are written back to this entry.
     */
    final int index;

    SubscriptionQueryCallback(final RBSH_PremiumActivity activity, final int index) {
        this.premiumActivity = activity;
        this.index = index;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnecting re-runs queryProductDetails, which builds a new client and callback for
        // every plan, not only this index.
        premiumActivity.queryProductDetails();
        AnalyticsTracker.INSTANCE.logEvent(premiumActivity, "billing_service_disconnected");
    }

    @Override
    public void onBillingSetupFinished(final BillingResult setupResult) {
        // Only code 0 (OK) sends a query; other setup results do nothing.
        if (setupResult.getResponseCode() == 0) {
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId(this.premiumActivity.subscriptions.get(this.index).getSubscriptionCode()).setProductType("subs").build()))
                    .build();
            premiumActivity.billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list) -> onProductDetailsResult(this.index, billingResult, list));
        }
    }

    private void onProductDetailsResult(final int i, BillingResult billingResult, List<ProductDetails> list) {
        if (billingResult.getResponseCode() == 0) {
            if (!list.isEmpty()) {
                // Details that are not of type "subs" are ignored, with no toast or log.
                if (!"subs".equals(list.get(0).getProductType())) {
                    return;
                }
                List<ProductDetails.SubscriptionOfferDetails> offers = list.get(0).getSubscriptionOfferDetails();
                if (!offers.isEmpty()) {
                    // Every phase of every offer overwrites the same type and price, so the last
                    // phase of the last offer wins; with one offer of two phases, the stored price
                    // is the second phase's.
                    for (int i2 = 0; i2 < offers.size(); i2++) {
                        for (int i3 = 0; i3 < offers.get(i2).getPricingPhases().getPricingPhaseList().size(); i3++) {
                            premiumActivity.subscriptions.get(i).setSubscriptionType(list.get(0).getName());
                            premiumActivity.subscriptions.get(i).setPrice(((ProductDetails.PricingPhase) offers.get(i2).getPricingPhases().getPricingPhaseList().get(i3)).getFormattedPrice());
                        }
                    }
                    RBSH_WelcomeActivity.splashLoader.setSubscriptions(premiumActivity.subscriptions);
                    // Any earlier loader thread is interrupted before a new one is started, so the
                    // field always holds the newest.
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
                    // The resource id overload of makeText is used, so the string is looked up
                    // from the app's resources.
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
