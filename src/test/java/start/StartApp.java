package start;

import android.app.Activity;
import app.prefs.PrefsStore;
import com.apps.roblox.shirts.activity.RBSH_WelcomeActivity;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import support.AppRunner;
import support.AppTest;

/**
 * The app's start (README): the stand-in server, then the app from its launcher, each screen it
 * opens by itself followed; a PNG of each screen goes to target/screens/ (emptied first, so that it
 * holds this run's screens only) and its texts are printed.
 * -Dreturning=true starts as a user who has chosen a language and seen the intro.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() {
        if (Boolean.getBoolean("returning")) {
            PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
            prefs.setIsLanguage(true);
            prefs.setIsIntroScreen(true);
        }
        File[] old = new File("target/screens").listFiles();
        if (old != null) for (File file : old) file.delete();
        int[] n = {0};
        List<Activity> screens = AppRunner.follow(RBSH_WelcomeActivity.class, screen -> {
            String name = screen.getClass().getSimpleName();
            try {
                AppRunner.screenshot(screen, new File("target/screens/" + (++n[0]) + "-" + name + ".png"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.out.println("== " + name + ": " + AppRunner.visibleTexts(screen.getWindow().getDecorView()));
        });
        System.out.println("Ended on " + screens.get(screens.size() - 1).getClass().getSimpleName());
    }
}
