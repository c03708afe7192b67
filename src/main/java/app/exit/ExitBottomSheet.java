/*
 * Shows an exit prompt as a bottom sheet whose title, message and button visibility are picked in
 * bindContent from the reward, app-ads and native-ads flags in the welcome activity's
 * appPreferences. onCreateDialog installs a show listener that stores the shown BottomSheetDialog
 * in the dialog field and expands it, and the click handlers later dismiss through that field, so
 * they rely on the sheet having been shown. The accept button loads a rewarded ad; when the ad
 * fails to load, fails to show or is dismissed, the listener's onDismiss runs and the sheet
 * closes. setListener must be called before the view is created, since bindContent and onClick
 * call the listener without a null check.
 */
package app.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads2.RewardedAdManager2;
import app.res.ResourceKeys;
import app.res.Themes;
import app.res.ViewIds;
import app.ui.binding.ExitSheetBinding;

import com.apps.roblox.shirts.activity.RBSH_WelcomeActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;

public final class ExitBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set only in expandSheet when the dialog is shown; it is null before that, and the dismiss
     * calls in onClick and the ad callbacks read it.
     */
    private BottomSheetDialog dialog;
    private ExitSheetBinding binding;
    /**
     * Supplied through setListener; each path in this class that closes the sheet calls one of its
     * two methods.
     */
    private SheetListener listener;

    /**
     * Delegates to the shared factory, which stores frag in the arguments under the "frag" key.
     */
    public static final ExitBottomSheet newInstance(String frag) {
        return ExitBottomSheet.factory.newInstance(frag);
    }

    /**
     * Static so the show-listener lambda passes the fragment explicitly; it runs on each show,
     * recording the dialog and putting the standard design_bottom_sheet container into its
     * expanded state.
     */
    private static void expandSheet(ExitBottomSheet sheet, DialogInterface dialogInterface) {
        BottomSheetDialog sheetDialog = (BottomSheetDialog) dialogInterface;
        sheet.dialog = sheetDialog;
        FrameLayout layout = sheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(layout);

        // Expanded, so the sheet opens at full height instead of peeking.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public int getTheme() {
        return Themes.DIALOG;
    }

    /**
     * With app ads and native ads both on, the reward title and message are used and the accept
     * button shows, while cancel shows only when the reward flag is TRUE. With reward TRUE and
     * either ad flag off, the default text shows with cancel only. With reward not TRUE and either
     * ad flag off, the listener is told to dismiss and the sheet closes at once.
     */
    private void bindContent() {

        String title=null;
        String message=null;

        // Compared through Boolean.TRUE.equals, so a null result takes the else branch.
        if(Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsRewardAds())){

            if ( RBSH_WelcomeActivity.appPreferences.getIsAppAds() && RBSH_WelcomeActivity.appPreferences.getIsInAppLibraryNativeAds()){
                title = this.getString(ResourceKeys.TITLE_WITH_REWARD);
                message = this.getString(ResourceKeys.MESSAGE_WITH_REWARD);

                this.binding.acceptButton.setVisibility(View.VISIBLE);
                this.binding.cancelButton.setVisibility(View.VISIBLE);
            }else{
                title = this.getString(ResourceKeys.TITLE_DEFAULT);
                message = this.getString(ResourceKeys.MESSAGE_DEFAULT);
                this.binding.acceptButton.setVisibility(View.GONE);
                this.binding.cancelButton.setVisibility(View.VISIBLE);
            }

        }else{

            if ( RBSH_WelcomeActivity.appPreferences.getIsAppAds() && RBSH_WelcomeActivity.appPreferences.getIsInAppLibraryNativeAds()){
                title = this.getString(ResourceKeys.TITLE_WITH_REWARD);
                message = this.getString(ResourceKeys.MESSAGE_WITH_REWARD);

                this.binding.acceptButton.setVisibility(View.VISIBLE);
                this.binding.cancelButton.setVisibility(View.GONE);
            }else {
                // The listener hears onDismiss before dismiss() runs; execution then continues
                // below with title and message still null.
                this.listener.onDismiss();
                this.dismiss();
            }
        }

        this.binding.titleView.setText(title);
        this.binding.messageView.setText(message);
        // Both buttons share onClick, which tells them apart by view id.
        this.binding.acceptButton.setOnClickListener(this);
        this.binding.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.ACCEPT_BUTTON) {
            // A new manager is created per tap, and the ad unit id comes from getRewardsAdsOne.
            RewardedAdManager2 reward = new RewardedAdManager2();

            Context context = this.requireContext();
            reward.loadRewardedAd(context, RBSH_WelcomeActivity.appPreferences.getRewardsAdsOne(),
                new RewardedAdManager2.RewardCallback() {
                    @Override
                    public void onLoadFailed(@NonNull String error) {
                        Log.e("BottomSheet", "onAdFailed: " + error);

                        // Static accessors reach the outer fields from this anonymous callback;
                        // the listener is notified before the dialog is dismissed.
                        SheetListener listener = ExitBottomSheet.getListener(ExitBottomSheet.this);
                        listener.onDismiss();

                        BottomSheetDialog sheetDialog = ExitBottomSheet.getSheetDialog(ExitBottomSheet.this);
                        sheetDialog.dismiss();
                    }

                    @Override
                    public void onDismissed(@NonNull String message) {
                        SheetListener listener = ExitBottomSheet.getListener(ExitBottomSheet.this);
                        listener.onDismiss();

                        BottomSheetDialog sheetDialog = ExitBottomSheet.getSheetDialog(ExitBottomSheet.this);
                        sheetDialog.dismiss();

                    }

                    @Override
                    public void onLoaded(@NonNull String message) {
                        // Only logs; the sheet stays open until one of the other callbacks runs.
                        Log.e("BottomSheet", "onAdLoaded: " + message);

                    }

                    @Override
                    public void onAdFailedToShow(@NonNull String message) {
                        SheetListener listener = ExitBottomSheet.getListener(ExitBottomSheet.this);
                        listener.onDismiss();

                        BottomSheetDialog sheetDialog = ExitBottomSheet.getSheetDialog(ExitBottomSheet.this);
                        sheetDialog.dismiss();

                    }
                });
        } else if (id == ViewIds.CANCEL_BUTTON) {
            // Cancel dismisses through the stored dialog first and then calls the listener's
            // onAccept.
            BottomSheetDialog sheetDialog = this.dialog;
            sheetDialog.dismiss();


            SheetListener listener = ExitBottomSheet.this.listener;
            listener.onAccept();
        }


    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog createdDialog = super.onCreateDialog(savedInstanceState);

        ExitBottomSheet sheet = this;

        // The listener runs on every show, so the dialog field is refreshed and the sheet expanded
        // again each time.
        createdDialog.setOnShowListener(dialogInterface -> expandSheet(sheet, dialogInterface));
        return createdDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the fragment's own layout inflater, not the inflater parameter, and binds
        // content at once, so bindContent may already have dismissed the sheet when the view is
        // returned.
        this.binding = ExitSheetBinding.inflate(this.getLayoutInflater());
        this.bindContent();
        CircularRevealLinearLayout root = this.binding.getRoot();
        return root;
    }

    /**
     * These accessors return null until the sheet has been shown or a listener has been set.
     */
    public static final BottomSheetDialog getSheetDialog(ExitBottomSheet sheet) {
        return sheet.dialog;
    }

    public static final SheetListener getListener(ExitBottomSheet sheet) {
        return sheet.listener;
    }

    public final void setListener(SheetListener listener) {
        this.listener = listener;
    }

    public static final ExitBottomSheetFactory factory = new ExitBottomSheetFactory();



    /**
     * The private constructor leaves the outer factory field as the only instance; each call
     * builds a fresh sheet with a new argument Bundle.
     */
    public static final class ExitBottomSheetFactory {
        public final ExitBottomSheet newInstance(String frag) {
            ExitBottomSheet sheet = new ExitBottomSheet();
            Bundle args = new Bundle();
            args.putString("frag", frag);
            sheet.setArguments(args);
            return sheet;
        }

        private ExitBottomSheetFactory() {
        }


    }

    public interface SheetListener {
        void onAccept();

        void onDismiss();
    }
}
