// Stand-in for an ad library's container view in this project.
package com.ads.config.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class LibFrameLayout extends FrameLayout {
    public LibFrameLayout(Context context) {
        super(context);
    }

    public LibFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPlaceholder(Activity activity, int layoutId) {
        removeAllViews();
        activity.getLayoutInflater().inflate(layoutId, this, true);
    }

    public void bindAd(NativeAd ad, NativeAdView adView) {
        adView.setNativeAd(ad);
    }
}
