/*
 * Checks that an analytics event is logged under a prefixed name carrying that name as a
 * parameter. It also checks that a consent request hands its callback null on success or the exact
 * FormError on failure, with canRequestAds following the outcome.
 */
package app.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentAndAnalyticsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void analyticsEventIsPrefixedAndCarriesItsNameAsParameter() {
        // Logged events and params are read through static accessors, so entries left by earlier
        // tests are cleared first or the exact-list check would fail.
        FirebaseAnalytics.getLoggedEvents().clear();
        FirebaseAnalytics.getLoggedParams().clear();
        AnalyticsTracker.INSTANCE.logEvent(activity, "open");
        assertEquals(List.of("rbsh_open"), FirebaseAnalytics.getLoggedEvents());
        Bundle params = FirebaseAnalytics.getLoggedParams().get(0);
        // The parameter key and its value are both the prefixed name: "open" becomes "rbsh_open"
        // on each side.
        assertEquals("rbsh_open", params.getString("rbsh_open"));
    }

    @Test
    public void consentUpdateSucceedsOrHandsItsErrorToTheCallback() {
        ConsentManager consent = ConsentManager.getInstance(activity);
        List<FormError> results = new ArrayList<>();
        consent.requestConsent(activity, results::add);
        // The consent callback arrives through the main looper, so the looper must be idled before
        // results holds anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertTrue(consent.canRequestAds());

        FormError offline = new FormError(2, "offline");
        // Arms a failure for the next update only; assertSame proves the callback receives this
        // very FormError object.
        UserMessagingPlatform.failNextUpdate(offline);
        consent.requestConsent(activity, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(offline, results.get(1));
        assertFalse(consent.canRequestAds());
    }
}
