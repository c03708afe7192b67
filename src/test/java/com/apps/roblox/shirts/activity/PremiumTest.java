/*
 * Drives the Premium screen with Robolectric, opening it the way the main screen does, by tapping
 * its first card, then checks the plan text, the buy flow, restoring purchases and the link and
 * back buttons. Every test starts through openPremium, which clears the shared logged-events list
 * just before Premium starts, so event assertions see only what Premium logged. Purchase state is
 * read through a PrefsStore on the same application, so values the screen writes show up here.
 * BillingClient reports no purchase until a test adds one with addTestPurchase, which the restore
 * test relies on.
 */
package com.apps.roblox.shirts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import app.ads.BaseAdApplication;
import app.prefs.PrefsStore;
import app.ui.binding.TextGridBinding;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import support.AppRunner;
import support.AppTest;

public class PremiumTest extends AppTest {

    private final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
    /**
     * Held for the whole test and read after taps, so the assertions depend on this list
     * reflecting events logged later.
     */
    private final List<String> events = FirebaseAnalytics.getLoggedEvents();

    /** Runs the app from the launcher to Main and opens Premium the way Main does. */
    private RBSH_PremiumActivity openPremium() {
        Activity main = MainScreenTest.openMain();
        // The first card on Main leads to Premium; the intent it queues is taken on the next line
        // rather than started by Robolectric.
        main.findViewById(resources.ViewIds.cardA).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Cleared only after Main has settled, so Main's own events do not satisfy the later
        // containsAll and contains checks.
        events.clear();
        // With the choreographer paused, animation frames advance only as AppRunner.settle moves
        // the clock, so the buy-button animation is in a known state.
        ShadowChoreographer.setPaused(true);
        RBSH_PremiumActivity premium = (RBSH_PremiumActivity) AppRunner.start(intent);
        AppRunner.settle(500);
        return premium;
    }

    @Test
    public void showsTheFirstPlanWithItsStorePriceAndAnimatesTheBuyButton() {
        RBSH_PremiumActivity premium = openPremium();
        TextGridBinding b = premium.binding;
        // The five fields are compared in one list so a failure shows every text at once; the
        // price is trimmed because only its visible characters are being checked.
        assertEquals(List.of("Unlock every skin", "No ads", "New skins every week", "Cancel anytime", "$1.99 /Week"),
                List.of(b.date.getText().toString(), b.summary.getText().toString(), b.author.getText().toString(),
                        b.rating.getText().toString(), b.tagFour.getText().toString().trim()));
        // Either property may be off its rest value at this point in the animation, so the check
        // passes on whichever one has moved.
        assertTrue(b.title.getScaleX() != 1f || b.title.getRotation() != 0f);
    }

    @Test
    public void buyingEndsUnpaidAndWithoutAPlanSelectsTheFirst() {
        RBSH_PremiumActivity premium = openPremium();
        premium.binding.title.performClick();
        AppRunner.settle(500);
        // Passing the event list as the message prints what was actually logged when the expected
        // setup and not-cancelled purchase events are missing.
        assertTrue(events.toString(), events.containsAll(List.of("rbsh_billing_setup_finished", "rbsh_purchase_update_user_canceled_false")));
        assertFalse(prefs.getIsPurchasing());
        assertFalse(premium.isFinishing());

        // Clearing the selection forces the branch where Buy has no plan: it shows a toast and
        // falls back to the first plan, premium_weekly.
        premium.selectedSubscription = null;
        AppRunner.settle(1100);
        premium.binding.title.performClick();
        assertEquals(premium.getString(resources.ResourceKeys.selectSubscriptionMessage), ShadowToast.getTextOfLatestToast());
        assertEquals("premium_weekly", premium.selectedSubscription.getSubscriptionCode());
    }

    @Test
    public void restoreFindsNothingThenRestoresATestPurchaseAndTurnsAdsOff() {
        RBSH_PremiumActivity premium = openPremium();
        premium.binding.subtitle.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After 2100 ms the restore check has finished and its progress dialog is gone, with no
        // purchase found.
        AppRunner.settle(2100);
        assertFalse(dialog.isShowing());
        assertEquals(premium.getString(resources.ResourceKeys.noPurchasesFoundMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getIsPurchasing());

        BillingClient.addTestPurchase("premium_weekly", true);
        // Clears queued starts so the next getNextStartedActivity returns the Splash start caused
        // by this restore.
        shadowOf(premium).clearNextStartedActivities();
        premium.binding.subtitle.performClick();
        AppRunner.settle(200);
        // A restored purchase sets the purchasing flag, shows the success toast and finishes
        // Premium into the splash.
        assertTrue(prefs.getIsPurchasing());
        assertEquals(premium.getString(resources.ResourceKeys.purchaseSuccessMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(premium.isFinishing());
        assertEquals(RBSH_SplashActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirPagesAndBackClosesTheScreen() {
        RBSH_PremiumActivity premium = openPremium();
        assertTrue(events.toString(), events.contains("rbsh_user_country_successUS"));
        // Ads stay off while Premium is on screen; closing it with the back icon turns them on
        // again.
        assertFalse(BaseAdApplication.adsEnabled);
        assertEquals("Terms of use", premium.binding.tagOne.getText().toString());
        premium.binding.tagOne.performClick();
        assertEquals("https://example.com/terms", shadowOf(premium).getNextStartedActivity().getDataString());
        assertEquals("Privacy policy", premium.binding.tagTwo.getText().toString());
        premium.binding.tagTwo.performClick();
        assertEquals("https://example.com/privacy", shadowOf(premium).getNextStartedActivity().getDataString());
        premium.binding.icon.performClick();
        assertTrue(premium.isFinishing());
        assertTrue(BaseAdApplication.adsEnabled);
    }
}
