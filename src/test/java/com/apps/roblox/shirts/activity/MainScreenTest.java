/*
 * Tests the main screen reached through the real launch flow. It covers the server's twelve skins
 * with search and lock icons, the auto-advancing banner pager, the settings and premium cards, and
 * the exit sheet through back presses and a recreate. openMain is also used by the download tests.
 */
package com.apps.roblox.shirts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.ads.BaseAdApplication;
import app.exit.ExitDialog;
import app.prefs.PrefsStore;
import com.apps.roblox.shirts.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import storage.LikeStore;
import support.AppRunner;
import support.AppTest;
import support.Await;

@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest extends AppTest {

    /** Follows the app from its launcher to the main screen (language and intro done). */
    static Activity openMain() {
        // Marks language and intro as done so the launch flow goes straight to main; the assertion
        // catches a flow that stops anywhere else.
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.setIsLanguage(true);
        prefs.setIsIntroScreen(true);
        List<Activity> screens = AppRunner.follow(RBSH_WelcomeActivity.class, screen -> {});
        Activity main = screens.get(screens.size() - 1);
        assertEquals(RBSH_MainActivity.class, main.getClass());
        return main;
    }

    static View row(RecyclerView list, int position) {
        // Scrolls first so the row is laid out and has a holder, then settles for the layout pass.
        list.scrollToPosition(position);
        AppRunner.settle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsSearchesAndLocksTheServersSkins() {
        // Skin 3 is bought before launch, so its row at position 2 shows no lock, while position 4
        // (skin 5) stays locked.
        new LikeStore(RuntimeEnvironment.getApplication()).markPurchased(3);
        Activity main = openMain();
        RecyclerView list = main.findViewById(R.id.search_list);
        assertEquals(12, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // A row shows the skin's name and two counts; the thumbnail loads later, hence the wait.
        assertEquals(List.of("Red Hoodie", "34", "560"), AppRunner.visibleTexts(first));
        Await.until(() -> ((ImageView) first.findViewById(R.id.thumbnail)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, first.findViewById(R.id.lock_icon).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.lock_icon).getVisibility());
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.lock_icon).getVisibility());

        SearchView search = main.findViewById(R.id.search);
        // Submitting a query filters the list asynchronously: jacket matches three skins, and a
        // nonsense query matches none.
        search.setQuery("jacket", true);
        Await.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Blue Jacket", "21", "410"), AppRunner.visibleTexts(row(list, 0)));
        search.setQuery("no such skin", true);
        Await.until(() -> list.getAdapter().getItemCount() == 0);
        // The close button clears the query and brings back all twelve skins.
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        Await.until(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void bannersSettingsPremiumAndTheExitSheet() {
        AppCompatActivity main = (AppCompatActivity) openMain();
        ViewPager pager = main.findViewById(R.id.looping_pager);
        assertEquals(3, pager.getAdapter().getCount());
        int page = pager.getCurrentItem();
        AppRunner.settle(3000);
        // After three seconds the pager moves one page, wrapping modulo 3, so page 2 goes to page
        // 0.
        assertEquals((page + 1) % 3, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, banner.getAction());
        assertTrue(banner.getDataString().startsWith("https://example.com/banner/"));
        // with no app on the device for the banner's URL, a tap does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pager.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        main.findViewById(R.id.card_b).performClick();
        assertEquals(RBSH_SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.card_a).performClick();
        assertEquals(RBSH_PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onBackPressed();
        AppRunner.settle(300);
        // Back shows the exit sheet under the tag exit; its close button dismisses it and the
        // screen stays open.
        ExitDialog sheet = (ExitDialog) main.getSupportFragmentManager().findFragmentByTag("exit");
        sheet.getBinding().closeButton.performClick();
        AppRunner.settle(300);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("exit"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        AppRunner.settle(300);
        // a configuration change while the sheet shows restores it on the new screen
        main = (AppCompatActivity) AppRunner.recreate();
        ((ExitDialog) main.getSupportFragmentManager().findFragmentByTag("exit")).getBinding().exitButton.performClick();
        // The exit button finishes the screen and switches app ads off.
        assertTrue(main.isFinishing());
        assertFalse(BaseAdApplication.adsEnabled);
    }
}
