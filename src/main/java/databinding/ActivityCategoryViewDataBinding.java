/*
 * Holds typed references to the views of one inflated skin detail layout. inflate creates the
 * layout and passes it to bind, which looks up each required child by id and builds the object
 * only when all eleven are present; otherwise it throws naming the first id it could not find.
 * Since the constructor is private and only bind calls it, every public field of an instance is
 * non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

/** Typed handles to the views of the skin detail screen. */
public final class ActivityCategoryViewDataBinding {

    /**
     * Private and read through getRoot, typed as the layout's top-level view.
     */
    private final CircularRevealLinearLayout root;
    /**
     * The public fields mirror the constructor arguments one for one and point at views inside
     * root.
     */
    public final ShapeableImageView backButton;
    public final MaterialTextView titleText;
    public final ShapeableImageView premiumButton;
    public final ShapeableImageView infoButton;
    public final ShapeableImageView skinImage;
    public final MaterialTextView skinName;
    public final MaterialTextView viewsText;
    public final MaterialTextView likesText;
    public final ShapeableImageView likeButton;
    public final MaterialTextView downloadButton;
    public final RecyclerView skinGrid;

    /**
     * Called only from bind, after every lookup has succeeded.
     */
    private ActivityCategoryViewDataBinding(
            CircularRevealLinearLayout root,
            ShapeableImageView backButton,
            MaterialTextView titleText,
            ShapeableImageView premiumButton,
            ShapeableImageView infoButton,
            ShapeableImageView skinImage,
            MaterialTextView skinName,
            MaterialTextView viewsText,
            MaterialTextView likesText,
            ShapeableImageView likeButton,
            MaterialTextView downloadButton,
            RecyclerView skinGrid
    ) {
        this.root = root;
        this.backButton = backButton;
        this.titleText = titleText;
        this.premiumButton = premiumButton;
        this.infoButton = infoButton;
        this.skinImage = skinImage;
        this.skinName = skinName;
        this.viewsText = viewsText;
        this.likesText = likesText;
        this.likeButton = likeButton;
        this.downloadButton = downloadButton;
        this.skinGrid = skinGrid;
    }

    /**
     * The view to pass to setContentView or add to a parent.
     */
    public CircularRevealLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityCategoryViewDataBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater drops the layout_ attributes on the layout's root view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCategoryViewDataBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with false still lets the inflater build layout parameters from it;
        // addView below does the attaching.
        View view = inflater.inflate(Layouts.categoryViewData, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(view);
        }
        // bind runs after attaching, so a failed lookup throws with the view already added to
        // parent.
        return bind(view);
    }

    @NonNull
    public static ActivityCategoryViewDataBinding bind(@NonNull View root) {
        // id always holds the id being looked up, so when a lookup returns null the chain falls
        // through with that id still set for the message.
        int id = ViewIds.backButton;
        // findChildViewById searches the children of root, not root itself, and returns null for
        // an absent id; the cast assumes the layout declares this view class.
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
                                id = ViewIds.viewsText;
                                MaterialTextView viewsText = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                if (viewsText != null) {
                                    id = ViewIds.likesText;
                                    MaterialTextView likesText = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                    if (likesText != null) {
                                        // Order matters only for the message: if likeButton and
                                        // skinGrid are both missing, the error names likeButton,
                                        // because the chain stops there.
                                        id = ViewIds.likeButton;
                                        ShapeableImageView likeButton = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                                        if (likeButton != null) {
                                            id = ViewIds.downloadButton;
                                            MaterialTextView downloadButton = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                            if (downloadButton != null) {
                                                id = ViewIds.skinGrid;
                                                RecyclerView skinGrid = (RecyclerView) ViewBindings.findChildViewById(root, id);
                                                if (skinGrid != null) {
                                                    // An unchecked cast; a layout whose top-level view
                                                    // is another class throws ClassCastException here.
                                                    return new ActivityCategoryViewDataBinding(
                                                            (CircularRevealLinearLayout) root,
                                                            backButton,
                                                            titleText,
                                                            premiumButton,
                                                            infoButton,
                                                            skinImage,
                                                            skinName,
                                                            viewsText,
                                                            likesText,
                                                            likeButton,
                                                            downloadButton,
                                                            skinGrid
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
        // getResourceName turns the numeric id into its package:type/name form, so callers see a
        // NullPointerException naming the missing view.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
