/*
 * Tests the language picker in its two modes. On a first run it lists seven languages, requires a
 * choice and applies it as the app locale before the intro. Opened from settings, it marks the
 * saved language, can be closed, and leads to main once the intro is done. runApp and nextStarted
 * are shared with the intro tests.
 */
package com.apps.roblox.shirts.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocaleManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import app.adapters.LanguageAdapter;
import app.prefs.PrefsStore;
import app.ui.binding.LanguageItemBinding;
import com.apps.roblox.shirts.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import support.AppRunner;
import support.AppTest;

/**
 * A tall screen, so all seven rows are laid out and row() finds a holder for each.
 */
@Config(qualifiers = "w411dp-h891dp")
public class LanguageScreenTest extends AppTest {
    private final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());

    static Activity runApp() {
        // Follows the launch flow from the welcome screen and returns the screen where it stops.
        List<Activity> screens = AppRunner.follow(RBSH_WelcomeActivity.class, screen -> {});
        return screens.get(screens.size() - 1);
    }

    private static LanguageItemBinding row(RBSH_LanguageActivity screen, int position) {
        // Only rows laid out on screen have a holder, so the row must be visible.
        return ((LanguageAdapter.LanguageViewHolder) screen.binding.list.findViewHolderForAdapterPosition(position)).getBinding();
    }

    private static int resId(Drawable drawable) {
        // Robolectric records which resource a drawable was made from, and that id is compared
        // with R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static Intent nextStarted() {
        // Read from the application, so a start made by any screen is seen; each call consumes one
        // intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aFirstRunListsSevenLanguagesAndTheChosenOneBecomesTheAppsLocale() {
        RBSH_LanguageActivity screen = (RBSH_LanguageActivity) runApp();
        assertEquals("Choose your language", screen.binding.subtitle.getText().toString());
        // On a first run the back image is hidden.
        assertEquals(View.GONE, screen.binding.image.getVisibility());
        int[] flags = {R.drawable.flag_france, R.drawable.flag_english, R.drawable.flag_indonesia, R.drawable.flag_spain,
                R.drawable.flag_thailand, R.drawable.flag_vietnam, R.drawable.flag_india};
        assertEquals(List.of("français", "English", "bahasa Indonesia", "Española", "ไทย", "Tiếng Việt", "हिंदी"),
                AppRunner.visibleTexts(screen.binding.list));
        for (int i = 0; i < 7; i++) {
            assertEquals(flags[i], resId(row(screen, i).flagImage.getDrawable()));
        }

        // The title confirms the choice; with nothing chosen it only shows a toast and the screen
        // stays.
        screen.binding.title.performClick();
        assertEquals("Please select a language", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(nextStarted());

        // Row 3 reads Española; the stored title is the English name Spanish, with code es.
        row(screen, 3).getRoot().performClick();
        AppRunner.settle(200);
        assertEquals(R.drawable.bg_language_selected, resId(row(screen, 3).itemBackground.getBackground()));
        screen.binding.title.performClick();
        assertEquals("Spanish", prefs.getAppLanguageTitle());
        assertEquals("es", prefs.getAppLanguageCode());
        assertTrue(prefs.getIsLanguage());
        // The choice reaches both the screen's configuration and the platform's per-app locales.
        assertEquals("es", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("es", screen.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());
        Intent next = nextStarted();
        assertEquals(RBSH_IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The intro started next also comes up in Spanish.
        assertEquals("es", AppRunner.start(next).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void fromSettingsItMarksTheCurrentLanguageClosesOnBackAndOpensMainOnceTheIntroIsDone() {
        prefs.setIsLanguage(true);
        prefs.setIsIntroScreen(true);
        prefs.setAppLanguageTitle("Thai");
        prefs.setAppLanguageCode("th");
        // card_b on main opens settings, whose language row opens this screen with screenType set
        // to true.
        runApp().findViewById(R.id.card_b).performClick();
        ((RBSH_SettingActivity) AppRunner.start(nextStarted())).binding.languageRow.performClick();
        Intent toLanguage = nextStarted();
        assertTrue(toLanguage.getBooleanExtra("screenType", false));

        RBSH_LanguageActivity screen = (RBSH_LanguageActivity) AppRunner.start(toLanguage);
        assertEquals("Change language", screen.binding.subtitle.getText().toString());
        // Only row 4, Thai, matches the saved code th and is marked as selected.
        for (int i = 0; i < 7; i++) {
            assertEquals(i == 4 ? R.drawable.bg_language_selected : R.drawable.bg_language_unselected,
                    resId(row(screen, i).itemBackground.getBackground()));
        }
        assertTrue(screen.binding.image.isShown());
        // Opened from settings, the back image just closes the screen and starts nothing.
        screen.binding.image.performClick();
        assertTrue(screen.isFinishing());
        assertNull(nextStarted());

        // after a process restart the screen comes back before any other has set up the app's prefs
        RBSH_WelcomeActivity.appPreferences = null;
        screen = (RBSH_LanguageActivity) AppRunner.start(toLanguage);
        row(screen, 0).getRoot().performClick();
        screen.binding.title.performClick();
        assertEquals("French", prefs.getAppLanguageTitle());
        // With the intro already seen, confirming goes to main rather than to the intro.
        assertEquals(RBSH_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
