/*
 * Holds one native ad for its caller and shares a static hold timer and a finished flag across all
 * instances. Companion sets the timer and the flag and reads the timer back, and
 * isHoldTimeFinished reads the flag from any instance. destroyNativeAd releases the held ad.
 */
package app.ads2;

import android.os.CountDownTimer;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdManager {

    private static CountDownTimer holdTimer;

    private static boolean holdTimeFinished;

    public static final Companion Companion = new Companion();

    private NativeAd nativeAd;

    private Boolean isEnabled = Boolean.TRUE;

    private int loadLimit = 10;

    private int maxLoadAttempts = 6;

    /**
     * Destroys the ad and then clears the reference, so calling this again does nothing.
     */
    public final void destroyNativeAd() {
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
            this.nativeAd = null;
        }
    }

    public final boolean isHoldTimeFinished() {
        return holdTimeFinished;
    }

    public static final class Companion {

        private Companion() {
        }

        public final CountDownTimer getHoldTimer() {
            return holdTimer;
        }

        public final void setHoldTimer(CountDownTimer timer) {
            holdTimer = timer;
        }

        public final void setHoldTimeFinished(boolean finished) {
            holdTimeFinished = finished;
        }
    }
}
