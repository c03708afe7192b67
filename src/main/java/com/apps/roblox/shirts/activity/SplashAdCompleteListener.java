/*
 * Continues the splash after the app-open ad: whether the ad is shown or fails, each callback logs
 * and calls openNextScreen, so the activity always leaves the splash.
 */
package com.apps.roblox.shirts.activity;

import android.util.Log;

import app.ads.BaseAdApplication;

class SplashAdCompleteListener implements BaseAdApplication.ShowCallback {
    final RBSH_SplashActivity activity;

    SplashAdCompleteListener(RBSH_SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        Log.e("SplashActivity", "onShowAdComplete: ");
        activity.openNextScreen();
    }

    @Override
    public void onAdFailedToShow(String error) {
        Log.e("SplashActivity", "onFailedToLoad: " + error);
        activity.openNextScreen();
    }
}
