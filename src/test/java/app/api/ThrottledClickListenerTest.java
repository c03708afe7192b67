/*
 * Checks that a click listener drops clicks that arrive within a second of the last accepted one.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ThrottledClickListenerTest {

    @Test
    public void aSecondClickWithinTheSecondIsDropped() {
        int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        view.performClick();
        assertEquals(1, clicks[0]);
        // The third click comes 1100 ms after the first and counts; had the window restarted at
        // the dropped click, only 600 ms would have passed and it would be dropped too.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
