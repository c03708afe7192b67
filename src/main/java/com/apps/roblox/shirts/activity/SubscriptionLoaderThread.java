/*
 * Runs one step on the premium screen's UI thread after a plan's details arrive. It writes the
 * activity's plan list back into the splash loader cache and selects the first plan.
 */
package com.apps.roblox.shirts.activity;

import android.util.Log;

import com.apps.roblox.shirts.data.RBSHSubscription;

import java.util.Objects;

class SubscriptionLoaderThread extends Thread {
    final SubscriptionQueryCallback callback;

    SubscriptionLoaderThread(final SubscriptionQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The thread only posts the work; the list and field updates run on the UI thread.
            callback.premiumActivity.runOnUiThread(() -> loadSubscriptionsOnUiThread());
        } catch (Exception e) {
            Log.e("TAG", "run: " + e.getMessage());
        }
    }

    private void loadSubscriptionsOnUiThread() {
        RBSH_WelcomeActivity.splashLoader.setSubscriptions(callback.premiumActivity.subscriptions);
        RBSH_PremiumActivity activity = callback.premiumActivity;
        activity.selectedSubscription = (RBSHSubscription) Objects.requireNonNull(RBSH_WelcomeActivity.splashLoader.getSubscriptions()).get(0);
    }
}
