// Stand-in for Google Mobile Ads in this project: setNativeAd fills the registered views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    private View iconView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /**
     * Unlike the real SDK, where the app fills the asset views and this call only registers the
     * ad, this writes fixed texts and an icon into matching registered views.
     */
    public void setNativeAd(NativeAd ad) {
        if (headlineView instanceof TextView) {
            ((TextView) headlineView).setText(ad.headline);
        }
        if (bodyView instanceof TextView) {
            ((TextView) bodyView).setText(ad.body);
        }
        if (callToActionView instanceof TextView) {
            ((TextView) callToActionView).setText(ad.callToAction);
        }
        if (iconView instanceof ImageView) {
            ((ImageView) iconView).setImageDrawable(ad.icon);
        }
    }
}
