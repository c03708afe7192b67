package support;

import androidx.lifecycle.ProcessLifecycleOwner;
import app.ads.BaseAdApplication;
import app.ads2.AdCode;
import app.ads2.AppOpenAdManager;
import com.android.billingclient.api.BillingClient;
import com.apps.roblox.shirts.activity.RBSH_SplashActivity;
import com.apps.roblox.shirts.activity.RBSH_WelcomeActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.SkinServer;
import splash.SplashAdLoader;

/** A test of the running app: the stand-in server in-process and a prepared device. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Remote Config keys that tests give values through the stand-in's test hook. */
    private static final String[] TEST_KEYS = {"in_app_inter_ads_timer_one", "in_app_inter_ads_timer_two", "is_splash_screen_open_ads"};
    /**
     * Set anew by startApp before each test and stopped by stopApp, so a test never sees another
     * test's server.
     */
    protected SkinServer server;

    /** The server's app data with these flags turned off. */
    protected String appDataWithFlagsOff(String... flags) {
        String data = server.appData();
        // Only the exact text "flag": "true", with one space after the colon, is replaced; for
        // example, flag x turns "x": "true" into "x": "false". A flag that is written otherwise,
        // already false or not present leaves the data unchanged.
        for (String flag : flags) data = data.replace("\"" + flag + "\": \"true\"", "\"" + flag + "\": \"false\"");
        return data;
    }

    @Before
    public void startApp() throws IOException {
        server = SkinServer.start(0);
        // This runs before any test body, so the ANDROID_ID and the androidx.startup provider are
        // in place before the first activity is built.
        AppRunner.prepareDevice();
    }

    /** The app's statics and the stand-ins' test values outlive a test in the same host; a new process starts without them. */
    @After
    public void stopApp() {
        server.stop();
        for (String key : TEST_KEYS) FirebaseRemoteConfig.setTestValue(key, null);
        BillingClient.clearTestPurchases();
        // The executor is shut down before the field is nulled, so its pending timer tasks stop
        // instead of running on into the next test.
        if (RBSH_WelcomeActivity.adTimerExecutor != null) RBSH_WelcomeActivity.adTimerExecutor.shutdownNow();
        RBSH_WelcomeActivity.adTimerExecutor = null;
        RBSH_WelcomeActivity.apiClient = null;
        RBSH_WelcomeActivity.appPreferences = null;
        RBSH_WelcomeActivity.splashLoader = null;
        RBSH_WelcomeActivity.interstitialAdManager = null;
        RBSH_WelcomeActivity.interstitialAdManager2 = null;
        RBSH_WelcomeActivity.rewardedManager = null;
        RBSH_WelcomeActivity.bannerAdManager = null;
        RBSH_WelcomeActivity.adTimerCount = 0;
        RBSH_WelcomeActivity.isAdTimerFinished = false;
        RBSH_SplashActivity.reviewCount = 0;
        BaseAdApplication.adsEnabled = true;
        // ProcessLifecycleOwner lives for the whole JVM, so without this, this test's ads manager
        // would still get the next test's process events.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(BaseAdApplication.adsManager);
        try {
            // Set by reflection; a static field takes null as its target object.
            Field adCode = AdCode.class.getDeclaredField("currentAdCode");
            adCode.setAccessible(true);
            adCode.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppOpenAdManager.setAppOpenEnabled(true);
        // The banners, subscriptions and splash-loaded flag are set back to empty and false
        // through a new loader on the application.
        SplashAdLoader loader = new SplashAdLoader(RuntimeEnvironment.getApplication());
        loader.setBanners(new ArrayList<>());
        loader.setSubscriptions(new ArrayList<>());
        loader.setSplashLoaded(false);
    }
}
