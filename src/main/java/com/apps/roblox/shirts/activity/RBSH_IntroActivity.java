/*
 * Runs the intro pager, whose pages and Next/Skip actions come from NativeAdPagerAdapter, and then
 * leaves for the main screen. currentPage is updated by the page-change listener and read by the
 * adapter callbacks to pick the next page. Leaving, by Next on the last page or by back, records
 * in preferences that the intro was seen and finishes this screen.
 */
package com.apps.roblox.shirts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowCompat;
import androidx.viewpager.widget.ViewPager;

import res.Colors;
import res.ViewIds;

import app.adapters.NativeAdPagerAdapter;

import app.api.AnalyticsTracker;

import app.ui.binding.PagerIndicatorBinding;

import base.BaseActivity;

public class RBSH_IntroActivity extends BaseActivity {

    PagerIndicatorBinding binding;

    /**
     * Index of the selected page; it changes only in onPageSelected and starts at the first page.
     */
    int currentPage = 0;
    NativeAdPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = PagerIndicatorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupWindow();
        setupPager();
    }

    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsets;
    }

    private void setupWindow() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.ROOT_VIEW), RBSH_IntroActivity::applyWindowInsets);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(Colors.STATUS_BAR));
    }

    /**
     * Back does not step to the previous page; it leaves the intro entirely, just like finishing
     * it.
     */
    @Override
    public void onBackPressed() {
        AnalyticsTracker.INSTANCE.logEvent(RBSH_IntroActivity.this, "intro_back_btn_click");
        navigateToMain();
    }

    /**
     * Sets the intro flag in the shared preferences and opens the main screen without a transition
     * animation. finish() takes the intro off the back stack, so back from the main screen does
     * not return here.
     */
    private void navigateToMain() {
        RBSH_WelcomeActivity.appPreferences.setIsIntroScreen(Boolean.TRUE);
        AnalyticsTracker.INSTANCE.logEvent(RBSH_IntroActivity.this, "main_screen_open");
        Intent intent = new Intent(this, RBSH_MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private void setupPager() {
        adapter = new NativeAdPagerAdapter(this, binding, new NativeAdPagerAdapter.PagerListener() {
            @Override
            public void onNext() {
                // Index 3 is treated as the last page: Next there leaves the intro instead of
                // moving forward.
                if (currentPage == 3) {
                    navigateToMain();
                } else {
                    binding.pager.setCurrentItem(currentPage + 1);
                }
            }

            @Override
            public void onSkip() {
                // Skip always moves one page forward, even from the last index; it never leaves
                // the intro itself.
                binding.pager.setCurrentItem(currentPage + 1);
            }
        });

        binding.pager.setAdapter(adapter);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                currentPage = pos;
                // The page indicator is hidden only on index 2, and only when full-screen native
                // intro ads are enabled, app ads are on, the user has not purchased, and the
                // adapter has no full ad pending. A null preference flag counts as false.
                boolean shouldHide = Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsFirebaseIntroScreenFullNativeAds())
                        && pos == 2
                        && Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsAppAds())
                        && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()
                        && !adapter.isFullAdPending();

                binding.indicator.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Ties the indicator to the pager after the adapter is set, so it can read the page count
        // and follow swipes.
        binding.indicator.setViewPager(binding.pager);
    }
}
