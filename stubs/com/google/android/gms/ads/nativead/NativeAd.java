// Stand-in for Google Mobile Ads in this project: plain texts and a solid icon, nothing fetched.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {
    final String headline = "Sponsored";
    final String body = "An ad would be shown here.";
    final String callToAction = "Open";
    final Drawable icon = new ColorDrawable(0xFF9E9E9E);

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
