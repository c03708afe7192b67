/*
 * Turns a ViewPager into a timed slideshow that steps one page forward each interval. The timer
 * starts when the view attaches and is removed when it detaches, so a pager out of the window
 * schedules nothing.
 */
package com.apps.roblox.shirts.slider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A ViewPager that moves on a page every 3 seconds while attached, from the last back to the first. */
public class LoopingViewPager extends ViewPager {
    private static final long DELAY_MS = 3000;
    private final Runnable advance = this::advance;

    public LoopingViewPager(Context context) {
        super(context);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void advance() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            // The modulo wraps the last page to the first: with 4 pages, item 3 goes to 0.
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
        }
        // Rescheduled even with no adapter or a single page, so paging begins once more pages
        // arrive.
        postDelayed(advance, DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(advance, DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
