package app.api;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private final long minIntervalMillis = 1000L; // 1 second
    private long lastClickMillis = 0L;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // The 0 start lets the first click through. Dropped clicks don't move the window: after
        // 5000, 6000 is dropped and 6001 runs.
        if (lastClickMillis > 0 && (now - lastClickMillis) <= minIntervalMillis) {
            return; // Consume the rapid subsequent click without delegating
        }
        lastClickMillis = now;
        onThrottledClick(v);
    }

    /**
     * Implement the actual click handling here.
     */
    public abstract void onThrottledClick(View v);
}
