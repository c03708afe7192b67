package splash;

import android.content.Context;

import com.apps.roblox.shirts.data.RBSHBanner;
import com.apps.roblox.shirts.data.RBSHSubscription;

import java.util.ArrayList;
import java.util.List;

/** What the splash hands over to later screens, in static state that every instance shares. */
public final class SplashAdLoader {
    private static ArrayList<RBSHBanner> banners = new ArrayList<>();
    private static ArrayList<RBSHSubscription> subscriptions = new ArrayList<>();
    private static int adsCountOne;
    private static int adsCountTwo;
    private static int adsCountThree;
    private static int adsCountFour;
    private static int reviewCount;
    private static Boolean splashLoaded;

    public SplashAdLoader(Context context) {
    }

    /**
     * Marks the splash as loaded at app start, which lets the first detail screen show an
     * interstitial; that screen clears the flag once one is shown.
     */
    public void load() {
        splashLoaded = true;
    }

    public ArrayList<RBSHBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<RBSHBanner> list) {
        banners = new ArrayList<>(list);
    }

    public ArrayList<RBSHSubscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<RBSHSubscription> list) {
        subscriptions = new ArrayList<>(list);
    }

    public void setAdsCountOne(int value) {
        adsCountOne = value;
    }

    public void setAdsCountTwo(int value) {
        adsCountTwo = value;
    }

    public void setAdsCountThree(int value) {
        adsCountThree = value;
    }

    public void setAdsCountFour(int value) {
        adsCountFour = value;
    }

    public void setReviewCount(int value) {
        reviewCount = value;
    }

    public Boolean isSplashLoaded() {
        return splashLoaded;
    }

    public void setSplashLoaded(boolean value) {
        splashLoaded = value;
    }
}
