/*
 * Fills a four-page intro pager, inflating one layout per page and loading a native ad into that
 * page's ad container. The ad manager and the preferences store it uses are shared as static
 * fields on RBSH_WelcomeActivity. instantiateItem binds a page's ad views into fields and only
 * then calls that page's load method, so each load method relies on those fields being set first.
 * Each load path checks the page's ad flag, the app-wide ads flag and the purchasing state, and
 * hides the container on any refusal, failure or exception. Page three also records through
 * fullAdPending whether its full-screen ad is still owed, and page taps and the skip button are
 * forwarded to the PagerListener.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.ads2.RewardedAdManager;
import app.prefs.PrefsStore;
import app.ui.binding.PagerIndicatorBinding;

import com.ads.config.view.LibFrameLayout;
import com.apps.roblox.shirts.activity.RBSH_WelcomeActivity;
import com.google.android.material.circularreveal.CircularRevealRelativeLayout;

import res.Layouts;
import res.ViewIds;

import java.util.Objects;

/**
 * Holds only the ad containers most recently bound; destroyItem just detaches a page, and
 * instantiating it again rebinds the fields and starts a fresh ad load.
 */
public class NativeAdPagerAdapter extends PagerAdapter {

    /**
     * Used as the context for PrefsStore creation and for every ad load and show call.
     */
    private final Activity activity;
    /**
     * Ad containers, one field per page, with page three using two; each stays null until
     * instantiateItem binds that page and is overwritten when the page is inflated again.
     */
    LibFrameLayout firstAdView;
    LibFrameLayout secondAdView;
    LibFrameLayout nativeAdView;
    LibFrameLayout fullAdView;
    LibFrameLayout fourthAdView;
    /**
     * Holds only the root of the page instantiated last; what matters is the click listener set on
     * it.
     */
    CircularRevealRelativeLayout clickableRoot;
    PagerIndicatorBinding binding;
    /**
     * Receives next and skip events; the constructor does not check it, so a null listener only
     * surfaces on the first click.
     */
    PagerListener pagerListener;
    /**
     * True while page three's full-screen ad has not been shown: set on every page-three path that
     * does not show it, cleared when it shows or when the user skips.
     */
    boolean fullAdPending;

    public NativeAdPagerAdapter(Activity activity, PagerIndicatorBinding binding, PagerListener pagerListener) {
        this.activity = activity;
        this.binding = binding;
        this.pagerListener = pagerListener;
    }

    /**
     * Bound to every page's clickable root, so tapping anywhere on a page asks the listener to
     * advance.
     */
    private void onNextClicked(View view) {
        pagerListener.onNext();
    }

    /**
     * Bound only when page three uses the full-screen variant.
     */
    private void onSkipClicked(View view) {
        pagerListener.onSkip();
        // Clearing the flag after notifying lets a skip count as having dealt with the full-screen
        // ad, so isFullAdPending reads false afterwards.
        setFullAdPending(false);
    }

    /**
     * Reads false until page three is first instantiated, since the field defaults to false.
     */
    public boolean isFullAdPending() {
        return fullAdPending;
    }

    @Override
    public int getCount() {
        // Fixed page count; instantiateItem maps positions 0 to 3 onto the four page layouts.
        return 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaching is the only cleanup; the page's ad field keeps pointing at the detached
        // container until that page is instantiated again.
        container.removeView((View) object);
    }

    /**
     * Loads page two's ad; secondAdView must already be bound by instantiateItem, because every
     * branch, including the hide-only ones, touches it.
     */
    public void loadSecondPageAd() {
        // The store lives in a static field, so whichever load method runs first creates it and
        // the others reuse it.
        if (RBSH_WelcomeActivity.appPreferences == null) {
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(activity);
        }
        // Boolean.TRUE.equals treats a null flag as false, so the ad is tried only when the
        // page-two flag and the app ads flag are explicitly true, a manager exists and no purchase
        // is in progress.
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsIntroNativeAdsTwo()) && RBSH_WelcomeActivity.rewardedManager != null && Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsAppAds()) && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            try {
                // Loading and showing are two steps, and show is called only from the load
                // callback. If the stored ad id is null, requireNonNull throws before any load and
                // the catch below hides the container.
                RBSH_WelcomeActivity.rewardedManager.loadNativeAd(activity, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getNativeAdsTwo()), secondAdView, Layouts.NATIVE_AD_LAYOUT, new RewardedAdManager.NativeLoadListener() {
                    @Override
                    public void onAdLoaded(String msg) {
                        Log.e("ViewPagerAdapterWithNat", "onAdLoaded: " + msg);
                        RBSH_WelcomeActivity.rewardedManager.showNativeAd(activity, secondAdView, Layouts.AD_LAYOUT, Layouts.AD_STYLE, new RewardedAdManager.NativeShowListener() {
                            @Override
                            public void onAdShowed(String msg) {
                                Log.e("ViewPagerAdapterWithNat", "onAdShowed: " + msg);
                            }

                            @Override
                            public void onAdFailedToShow(String msg) {
                                Log.e("ViewPagerAdapterWithNat", "onAdFailedToShow: " + msg);
                                // Failure at load, at show or by exception all end the same way,
                                // with the container hidden instead of left as an empty slot.
                                secondAdView.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        Log.e("ViewPagerAdapterWithNat", "onAdFailed: " + msg);
                        secondAdView.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                Log.e("ViewPagerAdapterWithNat", "aiSetAds: " + e.getMessage());
                secondAdView.setVisibility(View.GONE);
            }
        } else {
            // When ads are off for this page or globally, the container is hidden at once without
            // contacting the manager.
            secondAdView.setVisibility(View.GONE);
        }
    }

    /**
     * view is page three's inflated root, needed to reach the skip button; nativeAdView and
     * fullAdView must already be bound.
     */
    public void loadThirdPageAds(View view) {
        if (RBSH_WelcomeActivity.appPreferences == null){
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(activity);
        }
        // Page three shows either a full-screen native ad or a regular native ad.
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsFirebaseIntroScreenFullNativeAds())){
            // The full-screen container is made visible before the load starts; the failure paths
            // hide it again if nothing is shown.
            nativeAdView.setVisibility(View.GONE);
            fullAdView.setVisibility(View.VISIBLE);
            // Skip is wired up front, while the only place here that makes the button visible is
            // the show callback.
            view.findViewById(ViewIds.SKIP_BUTTON).setOnClickListener(this::onSkipClicked);
            // Without a manager, with ads off or during a purchase, the else branch marks the full
            // ad as pending and hides both containers.
            if (RBSH_WelcomeActivity.rewardedManager != null && RBSH_WelcomeActivity.appPreferences.getIsAppAds() && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()){
                try {
                    // Cleared before the request so the flag reads false while the ad loads; only
                    // a failure callback or the catch sets it back to true.
                    setFullAdPending(false);
                    RBSH_WelcomeActivity.rewardedManager.loadNativeAd(activity, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getNativeAdsThree()), fullAdView, Layouts.FULL_AD_LAYOUT, new RewardedAdManager.NativeLoadListener() {
                        @Override
                        public void onAdLoaded(String msg) {
                            Log.e("ViewPagerAdapterWithNat", "onAdLoaded: Three full " + msg);
                            RBSH_WelcomeActivity.rewardedManager.showNativeAd(activity, fullAdView, Layouts.FULL_AD_STYLE, Layouts.FULL_AD_STYLE, new RewardedAdManager.NativeShowListener() {
                                @Override
                                public void onAdShowed(String msg) {
                                    Log.e("ViewPagerAdapterWithNat", "onAdShowed: Three full " + msg);
                                    // A shown full-screen ad satisfies page three, so the flag
                                    // stays false and the skip button is revealed for leaving the
                                    // page.
                                    setFullAdPending(false);
                                    view.findViewById(ViewIds.SKIP_BUTTON).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAdFailedToShow(String msg) {
                                    Log.e("ViewPagerAdapterWithNat", "onAdFailedToShow: Three full " + msg);
                                    // Marks the full ad as still owed and hides both containers,
                                    // leaving page three with no ad at all.
                                    setFullAdPending(true);
                                    nativeAdView.setVisibility(View.GONE);
                                    fullAdView.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onAdFailed(String msg) {
                            Log.e("ViewPagerAdapterWithNat", "onAdFailed: Three full " + msg);
                            setFullAdPending(true);
                            nativeAdView.setVisibility(View.GONE);
                            fullAdView.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    Log.e("ViewPagerAdapterWithNat", "aiSetAds: Three full " + e.getMessage());
                    setFullAdPending(true);
                    nativeAdView.setVisibility(View.GONE);
                    fullAdView.setVisibility(View.GONE);
                }
            } else {
                // Same outcome as a load failure when the ad cannot be requested in the first
                // place.
                setFullAdPending(true);
                nativeAdView.setVisibility(View.GONE);
                fullAdView.setVisibility(View.GONE);
            }
        } else {
            // Choosing the regular variant leaves the full-screen ad pending in every sub-branch,
            // whether or not the regular ad then shows.
            setFullAdPending(true);
            // With the regular-ad flag null or false, page three shows neither container.
            if (!Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsFirebaseIntroNativeThree())){
                nativeAdView.setVisibility(View.GONE);
                fullAdView.setVisibility(View.GONE);
            } else {
                fullAdView.setVisibility(View.GONE);
                nativeAdView.setVisibility(View.VISIBLE);
                if (RBSH_WelcomeActivity.rewardedManager != null && Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsAppAds()) && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()){
                    try {
                        // Follows the same load-then-show pattern as the other pages, and none of
                        // its failure paths touch fullAdPending.
                        RBSH_WelcomeActivity.rewardedManager.loadNativeAd(activity, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getNativeAdsFour()), nativeAdView, Layouts.NATIVE_AD_LAYOUT, new RewardedAdManager.NativeLoadListener() {
                            @Override
                            public void onAdLoaded(String msg) {
                                Log.e("ViewPagerAdapterWithNat", "onAdLoaded:Three IntroNative " + msg);
                                RBSH_WelcomeActivity.rewardedManager.showNativeAd(activity, nativeAdView, Layouts.AD_LAYOUT, Layouts.AD_STYLE, new RewardedAdManager.NativeShowListener() {
                                    @Override
                                    public void onAdShowed(String msg) {
                                        Log.e("ViewPagerAdapterWithNat", "onAdShowed:Three IntroNative " + msg);
                                    }

                                    @Override
                                    public void onAdFailedToShow(String msg) {
                                        Log.e("ViewPagerAdapterWithNat", "onAdFailedToShow:Three IntroNative " + msg);
                                        nativeAdView.setVisibility(View.GONE);
                                        fullAdView.setVisibility(View.GONE);
                                    }
                                });
                            }

                            @Override
                            public void onAdFailed(String msg) {
                                Log.e("ViewPagerAdapterWithNat", "onAdFailed:Three IntroNative " + msg);
                                nativeAdView.setVisibility(View.GONE);
                                fullAdView.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("ViewPagerAdapterWithNat", "aiSetAds:Three IntroNative " + e.getMessage());
                        nativeAdView.setVisibility(View.GONE);
                        fullAdView.setVisibility(View.GONE);
                    }
                } else {
                    nativeAdView.setVisibility(View.GONE);
                    fullAdView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same flow as loadSecondPageAd, using page one's flag, its ad id getter and firstAdView.
     */
    public void loadFirstPageAd() {
        if (RBSH_WelcomeActivity.appPreferences == null) {
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(activity);
        }
        // Example: with the page-one flag true, app ads true and purchasing false but no manager
        // created yet, the condition is false and the container is hidden immediately.
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsIntroNativeAdsOne()) && RBSH_WelcomeActivity.rewardedManager != null && Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsAppAds()) && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            try {
                RBSH_WelcomeActivity.rewardedManager.loadNativeAd(activity, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getNativeAdsOne()), firstAdView, Layouts.NATIVE_AD_LAYOUT, new RewardedAdManager.NativeLoadListener() {
                    @Override
                    public void onAdLoaded(String msg) {
                        Log.e("ViewPagerAdapterWithNat", "onAdLoaded: " + msg);
                        RBSH_WelcomeActivity.rewardedManager.showNativeAd(activity, firstAdView, Layouts.AD_LAYOUT, Layouts.AD_STYLE, new RewardedAdManager.NativeShowListener() {
                            @Override
                            public void onAdShowed(String msg) {
                                Log.e("ViewPagerAdapterWithNat", "onAdShowed: " + msg);
                            }

                            @Override
                            public void onAdFailedToShow(String msg) {
                                Log.e("ViewPagerAdapterWithNat", "onAdFailedToShow: " + msg);
                                firstAdView.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        Log.e("ViewPagerAdapterWithNat", "onAdFailed: " + msg);
                        firstAdView.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                Log.e("ViewPagerAdapterWithNat", "aiSetAds: " + e.getMessage());
                firstAdView.setVisibility(View.GONE);
            }
        } else {
            firstAdView.setVisibility(View.GONE);
        }
    }

    /**
     * The gate is split into two nested checks, yet any false check ends the same way as on other
     * pages, with fourthAdView hidden.
     */
    public void loadFourthPageAd() {
        if (RBSH_WelcomeActivity.appPreferences == null) {
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(activity);
        }
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsFirebaseIntroNativeFour())) {
            if (RBSH_WelcomeActivity.rewardedManager != null && Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsAppAds()) && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
                try {
                    // The ad id comes from getNativeAdsFour, the same getter page three's regular
                    // variant uses.
                    RBSH_WelcomeActivity.rewardedManager.loadNativeAd(activity, Objects.requireNonNull(RBSH_WelcomeActivity.appPreferences.getNativeAdsFour()), fourthAdView, Layouts.NATIVE_AD_LAYOUT, new RewardedAdManager.NativeLoadListener() {
                        @Override
                        public void onAdLoaded(String msg) {
                            Log.e("ViewPagerAdapterWithNat", "onAdLoaded: " + msg);
                            RBSH_WelcomeActivity.rewardedManager.showNativeAd(activity, fourthAdView, Layouts.AD_LAYOUT, Layouts.AD_STYLE, new RewardedAdManager.NativeShowListener() {
                                @Override
                                public void onAdShowed(String msg) {
                                    Log.e("ViewPagerAdapterWithNat", "onAdShowed: " + msg);
                                }

                                @Override
                                public void onAdFailedToShow(String msg) {
                                    Log.e("ViewPagerAdapterWithNat", "onAdFailedToShow: " + msg);
                                    fourthAdView.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onAdFailed(String msg) {
                            Log.e("ViewPagerAdapterWithNat", "onAdFailed: " + msg);
                            fourthAdView.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    Log.e("ViewPagerAdapterWithNat", "aiSetAds: " + e.getMessage());
                    fourthAdView.setVisibility(View.GONE);
                }
            } else {
                fourthAdView.setVisibility(View.GONE);
            }
        } else {
            fourthAdView.setVisibility(View.GONE);
        }
    }


    /**
     * Builds one page: inflates its layout unattached, binds and loads that page's ad, wires the
     * page tap to advance, then attaches the view and returns it as the key isViewFromObject
     * compares.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Example: position 2 inflates the page-three layout; a position outside 0 to 3 would also
        // get that layout but bind no ad views below.
        final View view = inflater.inflate(position == 0 ? Layouts.PAGE_ONE_LAYOUT : position == 1 ? Layouts.PAGE_TWO_LAYOUT : (position == 2 ? Layouts.PAGE_THREE_LAYOUT : (position == 3 ? Layouts.PAGE_FOUR_LAYOUT : Layouts.PAGE_THREE_LAYOUT)), container, false);
        // Each page's fields are assigned just before its load method runs, which is the order
        // those methods depend on.
        if (position == 0) {
            firstAdView = view.findViewById(ViewIds.PAGE_ONE_AD_VIEW);
            loadFirstPageAd();
        } else if (position == 1) {
            secondAdView = view.findViewById(ViewIds.PAGE_TWO_AD_VIEW);
            loadSecondPageAd();
        } else if (position == 2) {
            nativeAdView = view.findViewById(ViewIds.PAGE_THREE_AD_VIEW);
            fullAdView = view.findViewById(ViewIds.PAGE_THREE_FULL_AD_VIEW);
            loadThirdPageAds(view);
        } else if (position == 3) {
            fourthAdView = view.findViewById(ViewIds.PAGE_FOUR_AD_VIEW);
            loadFourthPageAd();
        }
        // Every page layout must contain this id, since it is looked up for all positions and used
        // without a null check.
        clickableRoot = view.findViewById(ViewIds.PAGE_CLICK_ROOT);
        clickableRoot.setOnClickListener(this::onNextClicked);
        // Attaching comes after the ad load has started, so a container may already be hidden when
        // the page is added.
        container.addView(view);
        return view;
    }

    /**
     * Public, so code outside the adapter can also set page three's flag; inside it is set by the
     * page-three load paths and the skip handler.
     */
    public void setFullAdPending(boolean fullAdPending) {
        this.fullAdPending = fullAdPending;
    }

    /**
     * Implemented by the host to react to a tap on any page (onNext) or to page three's skip
     * button (onSkip).
     */
    public interface PagerListener {
        void onNext();

        void onSkip();
    }
}
