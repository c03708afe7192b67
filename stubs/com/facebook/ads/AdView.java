// Stand-in for Meta Audience Network in this project: a loaded banner is a plain "Ad" label.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        AdListener listener = config.listener;
        // No request is made: on the next main-looper turn, an empty placement id reports an
        // error, and any other id gets a grey "Ad" label and onAdLoaded; clicks and impressions
        // are never reported.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) {
                    listener.onError(this, new AdError("The placement id is empty."));
                }
                return;
            }
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.DKGRAY);
            label.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            int height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public static class AdViewLoadConfigBuilder {
        private final AdViewLoadConfig config = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return config;
        }
    }

    public static class AdViewLoadConfig {
        private AdListener listener;
    }
}
