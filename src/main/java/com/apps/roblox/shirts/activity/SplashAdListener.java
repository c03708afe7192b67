/*
 * Continues the splash after its interstitial: dismissal or a failure to show preloads the
 * next-screen interstitial, then opens the next screen; onAdShown only logs, because navigation
 * waits for the dismissal.
 */
package com.apps.roblox.shirts.activity;

import android.util.Log;

import app.ads2.InterstitialAdManager2;

class SplashAdListener implements InterstitialAdManager2.ShowCallback  {
    final RBSH_SplashActivity activity;

    SplashAdListener(RBSH_SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown(String message) {
        Log.e("SplashActivity", "onAdShowed: " + message);
    }
    @Override
    public void onAdDismissed(String message) {
        activity.loadNextScreenAd();
        activity.openNextScreen();
    }
    @Override
    public void onAdFailedToShow(String error) {
        activity.loadNextScreenAd();
        activity.openNextScreen();
    }
}
