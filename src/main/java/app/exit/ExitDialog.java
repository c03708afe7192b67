package app.exit;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.BaseAdApplication;
import app.ads2.RewardedAdManager;
import app.res.Layouts;
import app.res.Themes;
import app.ui.binding.ExitDialogBinding;

import com.apps.roblox.shirts.activity.RBSH_WelcomeActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;

/**
 * ExitDialog is a bottom sheet dialog fragment used to show an exit confirmation dialog with native ad support.
 *
 * <p>Features:</p>
 * <ul>
 *     <li>Shows a close and exit button</li>
 *     <li>Loads and displays a native ad (if enabled in app preferences)</li>
 *     <li>Handles click events for closing the dialog or exiting the app</li>
 * </ul>
 *
 * <p>Use {@code ExitDialog.factory.newInstance(String, Activity)} to create an instance of this dialog.</p>
 */
public final class ExitDialog extends BottomSheetDialogFragment {
    /**
     * The activity that owns this dialog. Used for ad loading and finishing the app.
     */
    private Activity activity;

    /**
     * View binding for the dialog's layout.
     */
    private ExitDialogBinding binding;

    /**
     * Factory companion object for creating ExitDialog instances.
     */
    public static final ExitDialogFactory factory = new ExitDialogFactory();

    /**
     * Returns the dialog's theme resource. Uses the app's custom dialog theme.
     * @return The theme resource ID for this dialog.
     */
    @Override
    public int getTheme() {
        // Shared with ExitBottomSheet, so both exit screens use the same dialog styling.
        return Themes.DIALOG;
    }

    /**
     * Inflates the dialog's view, sets up click listeners, and loads the native ad if enabled.
     * @param inflater The LayoutInflater to use for inflating the view.
     * @param container The parent view that this fragment UI should be attached to.
     * @param savedInstanceState The previously saved state, if any.
     * @return The root view for this fragment.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        this.binding = ExitDialogBinding.inflate(inflater, container, false);
        // A dialog the framework restored (configuration change, process restore) was made
        // without an activity: it takes the one it is attached to.
        if (this.activity == null) {
            this.activity = this.requireActivity();
        }
        // Buttons are wired before the ad request, so closing and exiting work whatever the ad
        // outcome is.
        this.setupClickListeners();
        this.showNativeAd();
        CircularRevealLinearLayout root = this.binding.getRoot();
        return root;
    }

    /**
     * Sets up click listeners for the close and exit buttons.
     * The close button dismisses the dialog. The exit button dismisses the dialog and finishes the activity.
     */
    private final void setupClickListeners() {
        ExitDialog dialog = this;
        this.binding.closeButton.setOnClickListener(view -> onCloseClick(dialog, view));
        this.binding.exitButton.setOnClickListener(view -> onExitClick(dialog, view));
    }

    /**
     * Loads and displays the native ad if ads are enabled and the user is not premium.
     * Otherwise, or if the ad fails to load or show, the ad view is hidden.
     */
    private final void showNativeAd() {
        // Without preferences there is nothing to decide ad visibility from, so the ad slot keeps
        // its layout default and no request is made.
        if (RBSH_WelcomeActivity.appPreferences == null) {
            return;
        }
        // The manager lives in a shared static field, so this dialog and any later caller use one
        // instance.
        if (RBSH_WelcomeActivity.rewardedManager == null) {
            RBSH_WelcomeActivity.rewardedManager = new RewardedAdManager();
        }

        // Ads off or premium user: GONE removes the slot from layout, so no blank area is left
        // above the buttons.
        if (!RBSH_WelcomeActivity.appPreferences.getIsAppAds() || RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            ExitDialogBinding currentBinding = this.binding;
            if (currentBinding != null) {
                View nativeAdsView = currentBinding.nativeAds;
                if (nativeAdsView != null) {
                    nativeAdsView.setVisibility(View.GONE);
                }
            }

            return;
        }

        // Binding is assigned in onCreateView just before this method runs; this guard only
        // matters if that order changes.
        if (this.binding == null) {
            return;
        }

        String nativeAdId = RBSH_WelcomeActivity.appPreferences.getNativeAdsFour();
        // A missing or empty ad unit id means no request; the ad view stays as inflated.
        if (nativeAdId == null || nativeAdId.length() == 0) {
            return;
        }

        RewardedAdManager manager = RBSH_WelcomeActivity.rewardedManager;

        // Load and display native ad if enabled and not premium
        manager.loadNativeAd(
            this.activity,
            RBSH_WelcomeActivity.appPreferences.getNativeAdsFour(),
            this.binding.nativeAds,
            Layouts.NATIVE_AD_LAYOUT,
            new RewardedAdManager.LoadCallback() {
                // Callbacks read the binding through getBinding() when they fire rather than
                // capturing it at request time.
                @Override
                public void onAdFailed(@NonNull String error) {
                    Log.e("ExitDialog", "onAdFailed: " + error);
                    ExitDialogBinding binding = getBinding();
                    binding.nativeAds.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(@NonNull String message) {
                    Log.e("ExitDialog", "onAdLoaded: " + message);
                    // Check if nativeAds is not null before showing the ad
                    ExitDialogBinding binding = getBinding();
                    if (binding != null && binding.nativeAds != null) {
                        RewardedAdManager manager = RBSH_WelcomeActivity.rewardedManager;
                        // Both the large and the small layout are handed over; choosing between
                        // them is up to the manager.
                        manager.showNativeAd(
                            ExitDialog.getActivity(ExitDialog.this),
                            binding.nativeAds,
                            Layouts.AD_LAYOUT_LARGE,
                            Layouts.AD_LAYOUT_SMALL,
                            new RewardedAdManager.ShowCallback() {
                                @Override
                                public void onAdShowed(@NonNull String message) {
                                    Log.e("ExitDialog", "onAdShowed: " + message);
                                }

                                @Override
                                public void onAdFailedToShow(@NonNull String error) {
                                    Log.e("ExitDialog", "onAdFailedToShow: " + error);
                                    ExitDialogBinding binding = getBinding();
                                    binding.nativeAds.setVisibility(View.GONE);
                                }
                            }
                        );
                    } else {
                        Log.e("ExitDialog", "nativeAds is null! Cannot show ad.");
                    }
                }
            }
        );
    }

    /**
     * Returns the view binding of the dialog, or null before the view is created.
     * @return The binding of the dialog's layout.
     */
    public final ExitDialogBinding getBinding() {
        return this.binding;
    }

    /**
     * Constructs an ExitDialog for the given activity.
     * @param activity The activity that owns this dialog.
     */
    public ExitDialog(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Used by the framework to restore the dialog; the activity is taken when the view is created.
     */
    public ExitDialog() {
        super();
    }

    /**
     * Static accessor so the anonymous callbacks can reach the owning activity.
     */
    public static final Activity getActivity(ExitDialog dialog) {
        return dialog.activity;
    }

    private static final void onCloseClick(ExitDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Order matters: dismiss the sheet, switch ads off app-wide through the static flag, then
     * finishAffinity closes this activity and every activity below it in the same task.
     */
    private static final void onExitClick(ExitDialog dialog, View view) {
        dialog.dismiss();
        BaseAdApplication.adsEnabled = false;
        dialog.activity.finishAffinity();
    }

    /**
     * Factory for creating ExitDialog instances.
     */
    public static final class ExitDialogFactory {
        /**
         * Creates a new ExitDialog instance with the given frag and activity.
         * @param frag An optional fragment tag or identifier (can be null).
         * @param activity The activity that owns the dialog.
         * @return A new ExitDialog instance.
         */
        public final ExitDialog newInstance(String frag, Activity activity) {
            ExitDialog dialog = null;
            // Rejected up front because both the ad request and the exit button use the activity.
            if (activity == null) {
                throw new IllegalArgumentException("Activity cannot be null");
            } else {
                dialog = new ExitDialog(activity);
                Bundle args = new Bundle();
                args.putString("frag", frag);
                dialog.setArguments(args);
                return dialog;
            }
        }

        private ExitDialogFactory() {
        }
    }

}
