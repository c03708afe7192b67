/*
 * Gives the settings screen typed access to its root and fifteen required child views: a back
 * button, a title, seven text rows, a version label, a native-ad wrapper and container, and three
 * banner frame layouts. The one-argument inflate builds the screen detached, and the
 * three-argument form may attach it; both end in bind. bind looks the children up one at a time in
 * field order, and it either returns a fully populated binding or throws, so no field of a
 * returned instance is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ads.config.view.LibFrameLayout;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

/** Typed handles to the views of the settings screen. */
public final class SettingBinding {

    /**
     * Private and reached through getRoot, unlike the public child fields; it is the inflated view
     * itself, cast to CircularRevealLinearLayout.
     */
    private final CircularRevealLinearLayout root;
    /**
     * An image view rather than a button class; any click handling is whatever the caller sets on
     * it.
     */
    public final ShapeableImageView backButton;
    public final MaterialTextView titleText;
    /**
     * languageRow through feedbackRow are plain MaterialTextViews; the binding stores them and
     * sets no listeners or text on them.
     */
    public final MaterialTextView languageRow;
    public final MaterialTextView infoRow;
    public final MaterialTextView shareRow;
    public final MaterialTextView rateRow;
    public final MaterialTextView privacyRow;
    public final MaterialTextView termsRow;
    public final MaterialTextView feedbackRow;
    public final MaterialTextView versionText;
    /**
     * nativeAdWrapper and nativeAdContainer are each found by their own id; bind does not check
     * that one holds the other.
     */
    public final CircularRevealLinearLayout nativeAdWrapper;
    /**
     * Must be a LibFrameLayout from the ads config library, so the settings layout has to declare
     * this id with that view class or the cast in bind fails.
     */
    public final LibFrameLayout nativeAdContainer;
    /**
     * All three banner fields are FrameLayouts; bannerAdView is a plain container like the others,
     * not an ad view class.
     */
    public final FrameLayout bannerAdContainer;
    public final FrameLayout bannerAdView;
    public final FrameLayout bannerFallbackContainer;

    /**
     * Only bind calls this, after every lookup has succeeded, so each argument is non-null.
     */
    private SettingBinding(
            CircularRevealLinearLayout root,
            ShapeableImageView backButton,
            MaterialTextView titleText,
            MaterialTextView languageRow,
            MaterialTextView infoRow,
            MaterialTextView shareRow,
            MaterialTextView rateRow,
            MaterialTextView privacyRow,
            MaterialTextView termsRow,
            MaterialTextView feedbackRow,
            MaterialTextView versionText,
            CircularRevealLinearLayout nativeAdWrapper,
            LibFrameLayout nativeAdContainer,
            FrameLayout bannerAdContainer,
            FrameLayout bannerAdView,
            FrameLayout bannerFallbackContainer
    ) {
        this.root = root;
        this.backButton = backButton;
        this.titleText = titleText;
        this.languageRow = languageRow;
        this.infoRow = infoRow;
        this.shareRow = shareRow;
        this.rateRow = rateRow;
        this.privacyRow = privacyRow;
        this.termsRow = termsRow;
        this.feedbackRow = feedbackRow;
        this.versionText = versionText;
        this.nativeAdWrapper = nativeAdWrapper;
        this.nativeAdContainer = nativeAdContainer;
        this.bannerAdContainer = bannerAdContainer;
        this.bannerAdView = bannerAdView;
        this.bannerFallbackContainer = bannerFallbackContainer;
    }

    public CircularRevealLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attachment, so the caller places the returned root itself, for
        // instance via setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Always inflated detached, then added with addView when attachToParent is true; parent
        // must be non-null in that case or addView throws NullPointerException.
        View view = inflater.inflate(Layouts.setting, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SettingBinding bind(@NonNull View root) {
        // id is overwritten before each lookup so that, when a lookup returns null, it still holds
        // the id of that missing view for the message below.
        int id = ViewIds.backButton;
        ShapeableImageView backButton = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
        // Each level of nesting guards the next lookup, so later views are searched only after
        // every earlier one was found; the first absent view in field order is the one reported.
        if (backButton != null) {
            id = ViewIds.titleText;
            MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(root, id);
            if (titleText != null) {
                id = ViewIds.languageRow;
                MaterialTextView languageRow = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                if (languageRow != null) {
                    id = ViewIds.infoRow;
                    MaterialTextView infoRow = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                    if (infoRow != null) {
                        id = ViewIds.shareRow;
                        MaterialTextView shareRow = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                        if (shareRow != null) {
                            id = ViewIds.rateRow;
                            MaterialTextView rateRow = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                            if (rateRow != null) {
                                id = ViewIds.privacyRow;
                                MaterialTextView privacyRow = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                if (privacyRow != null) {
                                    id = ViewIds.termsRow;
                                    MaterialTextView termsRow = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                    if (termsRow != null) {
                                        id = ViewIds.feedbackRow;
                                        MaterialTextView feedbackRow = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                        if (feedbackRow != null) {
                                            id = ViewIds.versionText;
                                            MaterialTextView versionText = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                            if (versionText != null) {
                                                // Example: if every view through versionText exists
                                                // but nativeAdWrapper does not, id is left at
                                                // nativeAdWrapper and the remaining four lookups
                                                // never run.
                                                id = ViewIds.nativeAdWrapper;
                                                CircularRevealLinearLayout nativeAdWrapper = (CircularRevealLinearLayout) ViewBindings.findChildViewById(root, id);
                                                if (nativeAdWrapper != null) {
                                                    id = ViewIds.nativeAdContainer;
                                                    // A view with this id but of another class throws
                                                    // ClassCastException here instead of the
                                                    // NullPointerException below; the same holds for
                                                    // every cast in bind.
                                                    LibFrameLayout nativeAdContainer = (LibFrameLayout) ViewBindings.findChildViewById(root, id);
                                                    if (nativeAdContainer != null) {
                                                        id = ViewIds.bannerAdContainer;
                                                        FrameLayout bannerAdContainer = (FrameLayout) ViewBindings.findChildViewById(root, id);
                                                        if (bannerAdContainer != null) {
                                                            id = ViewIds.bannerAdView;
                                                            FrameLayout bannerAdView = (FrameLayout) ViewBindings.findChildViewById(root, id);
                                                            if (bannerAdView != null) {
                                                                id = ViewIds.bannerFallbackContainer;
                                                                FrameLayout bannerFallbackContainer = (FrameLayout) ViewBindings.findChildViewById(root, id);
                                                                if (bannerFallbackContainer != null) {
                                                                    // Reached only when all fifteen lookups returned
                                                                    // non-null; the root cast throws ClassCastException
                                                                    // if the layout's top view is another type.
                                                                    return new SettingBinding(
                                                                            (CircularRevealLinearLayout) root,
                                                                            backButton,
                                                                            titleText,
                                                                            languageRow,
                                                                            infoRow,
                                                                            shareRow,
                                                                            rateRow,
                                                                            privacyRow,
                                                                            termsRow,
                                                                            feedbackRow,
                                                                            versionText,
                                                                            nativeAdWrapper,
                                                                            nativeAdContainer,
                                                                            bannerAdContainer,
                                                                            bannerAdView,
                                                                            bannerFallbackContainer
                                                                    );
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is the literal prefix followed by getResourceName, so it ends with the
        // missing id in package:type/entry form.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
