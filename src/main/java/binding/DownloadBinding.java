/*
 * Binds the download screen to ten required children: back, premium and info image views, a title,
 * the skin's image and name, a download control, a status label, an install control and an ad
 * container. inflate creates the layout detached and optionally attaches it. bind then looks up
 * each id in field order and returns a complete binding only when all ten are present. The first
 * absent child stops the search and is named in a NullPointerException, so callers can rely on
 * every public field being non-null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ads.config.view.LibFrameLayout;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

/** Typed handles to the views of the download screen. */
public final class DownloadBinding {

    private final CircularRevealLinearLayout root;
    public final ShapeableImageView backButton;
    public final MaterialTextView titleText;
    /**
     * premiumButton and infoButton are image views of the same class as backButton; the binding
     * attaches no click handling.
     */
    public final ShapeableImageView premiumButton;
    public final ShapeableImageView infoButton;
    public final ShapeableImageView skinImage;
    public final MaterialTextView skinName;
    /**
     * A CircularRevealLinearLayout rather than a text view, so it can hold child views; its lookup
     * in bind casts to that class.
     */
    public final CircularRevealLinearLayout downloadButton;
    public final MaterialTextView statusText;
    public final MaterialTextView installButton;
    /**
     * Must be a LibFrameLayout; the layout has to declare this id with that class or the cast in
     * bind throws ClassCastException.
     */
    public final LibFrameLayout adContainer;

    /**
     * Called only from bind once all ten lookups succeed, so each argument is non-null.
     */
    private DownloadBinding(
            CircularRevealLinearLayout root,
            ShapeableImageView backButton,
            MaterialTextView titleText,
            ShapeableImageView premiumButton,
            ShapeableImageView infoButton,
            ShapeableImageView skinImage,
            MaterialTextView skinName,
            CircularRevealLinearLayout downloadButton,
            MaterialTextView statusText,
            MaterialTextView installButton,
            LibFrameLayout adContainer
    ) {
        this.root = root;
        this.backButton = backButton;
        this.titleText = titleText;
        this.premiumButton = premiumButton;
        this.infoButton = infoButton;
        this.skinImage = skinImage;
        this.skinName = skinName;
        this.downloadButton = downloadButton;
        this.statusText = statusText;
        this.installButton = installButton;
        this.adContainer = adContainer;
    }

    public CircularRevealLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DownloadBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the view is detached and has no parent for
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater itself never attaches the view; attachment happens only through addView
        // below, which needs a non-null parent.
        View view = inflater.inflate(Layouts.download, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DownloadBinding bind(@NonNull View root) {
        // id is set before every lookup and left at the one that fails: if backButton through
        // skinName are found but downloadButton is absent, id stays at downloadButton and the
        // message names it.
        int id = ViewIds.backButton;
        ShapeableImageView backButton = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
        if (backButton != null) {
            id = ViewIds.titleText;
            MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(root, id);
            if (titleText != null) {
                id = ViewIds.premiumButton;
                ShapeableImageView premiumButton = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                if (premiumButton != null) {
                    id = ViewIds.infoButton;
                    ShapeableImageView infoButton = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                    if (infoButton != null) {
                        id = ViewIds.skinImage;
                        ShapeableImageView skinImage = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                        if (skinImage != null) {
                            id = ViewIds.skinName;
                            MaterialTextView skinName = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                            if (skinName != null) {
                                id = ViewIds.downloadButton;
                                // A view with this id that is not a CircularRevealLinearLayout
                                // throws ClassCastException here, before the null check; the same
                                // applies to each cast in bind.
                                CircularRevealLinearLayout downloadButton = (CircularRevealLinearLayout) ViewBindings.findChildViewById(root, id);
                                if (downloadButton != null) {
                                    id = ViewIds.statusText;
                                    MaterialTextView statusText = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                    if (statusText != null) {
                                        id = ViewIds.installButton;
                                        MaterialTextView installButton = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                        if (installButton != null) {
                                            id = ViewIds.adContainer;
                                            LibFrameLayout adContainer = (LibFrameLayout) ViewBindings.findChildViewById(root, id);
                                            if (adContainer != null) {
                                                // Reached only after all ten children are found; the
                                                // root cast requires the layout's top view to be a
                                                // CircularRevealLinearLayout.
                                                return new DownloadBinding(
                                                        (CircularRevealLinearLayout) root,
                                                        backButton,
                                                        titleText,
                                                        premiumButton,
                                                        infoButton,
                                                        skinImage,
                                                        skinName,
                                                        downloadButton,
                                                        statusText,
                                                        installButton,
                                                        adContainer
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
        // The missing id is turned into its full resource name for the message; getResourceName
        // throws its own exception if the id is unknown to those resources.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
