package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Runs the app in its host as a user starts it: the launcher activity first, then each screen the
 * app opens by itself, idling the main looper and waiting for the network between steps.
 */
public final class AppRunner {
    private static ActivityController<? extends Activity> last;

    private AppRunner() {}

    /** What a device has before the app starts: an ANDROID_ID, and the process lifecycle. */
    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    /** Lets the app run for the given time on its clock, waiting for the network as it goes. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts {@code launcher} and follows every screen of this app it opens, until none opens for
     * 15 s of the app's time. Each screen is handed to {@code onLeave} when the next one starts, and
     * the last one when the run ends; the screens are returned in order.
     */
    public static List<Activity> follow(Class<? extends Activity> launcher, Consumer<Activity> onLeave) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<Activity> screens = new ArrayList<>();
        ActivityController<? extends Activity> current = Robolectric.buildActivity(launcher).setup();
        screens.add(current.get());
        for (int quiet = 0; quiet < 150; quiet++) {
            settle(100);
            Intent next = app.getNextStartedActivity();
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                continue;
            }
            onLeave.accept(current.get());
            current = open(current, next);
            screens.add(current.get());
            quiet = 0;
        }
        onLeave.accept(current.get());
        last = current;
        return screens;
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity start(Intent intent) {
        return controller(intent).setup().get();
    }

    /**
     * Goes from one screen to the one an intent names, as a device does: the screen left is paused,
     * the next one resumes, then the one left is stopped, and destroyed if it finished.
     */
    public static ActivityController<? extends Activity> open(ActivityController<? extends Activity> from, Intent intent) {
        from.pause();
        ActivityController<? extends Activity> next = controller(intent).setup();
        from.stop();
        if (from.get().isFinishing()) from.destroy();
        return next;
    }

    private static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The user presses Home, then comes back to the last screen {@link #follow} reached.
     * androidx.startup ties ProcessLifecycleOwner to the JVM's first application only, so the
     * process's own background and foreground events are sent here, as it sends them.
     */
    public static void homeAndBack() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        last.pause().stop();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        settle(1000);
        last.restart().start();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        last.resume();
        settle(100);
    }

    /** The device's configuration changes on the last screen {@link #follow} reached: the screen is recreated. */
    public static Activity recreate() {
        return last.recreate().get();
    }

    /** The texts a user sees on the screen. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the screen into a PNG. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
