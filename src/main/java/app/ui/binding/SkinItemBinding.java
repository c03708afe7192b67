/*
 * Binds one skin row in the main list to its six required child views: a thumbnail, a lock icon
 * and a favorite icon as image views, plus name, likes and views as text views. Only the
 * three-argument inflate exists, and it inflates detached before optionally attaching. bind checks
 * the six ids in that order and returns a binding only when all are present; otherwise it throws,
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

/** Typed handles to the views of one skin in the main list. */
public final class SkinItemBinding {

    private final CircularRevealLinearLayout root;
    public final ShapeableImageView thumbnail;
    /**
     * lockIcon and favoriteIcon are stored as found; the binding sets no image or visibility on
     * them, so their state comes from the layout or the caller.
     */
    public final ShapeableImageView lockIcon;
    public final ShapeableImageView favoriteIcon;
    public final MaterialTextView nameText;
    /**
     * likesText and viewsText show whatever text the caller writes; the binding does no number
     * formatting.
     */
    public final MaterialTextView likesText;
    public final MaterialTextView viewsText;

    private SkinItemBinding(
            CircularRevealLinearLayout root,
            ShapeableImageView thumbnail,
            ShapeableImageView lockIcon,
            ShapeableImageView favoriteIcon,
            MaterialTextView nameText,
            MaterialTextView likesText,
            MaterialTextView viewsText
    ) {
        this.root = root;
        this.thumbnail = thumbnail;
        this.lockIcon = lockIcon;
        this.favoriteIcon = favoriteIcon;
        this.nameText = nameText;
        this.likesText = likesText;
        this.viewsText = viewsText;
    }

    public CircularRevealLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SkinItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent supplies layout parameters even when not attached; with attachToParent true it
        // must be non-null, or addView throws NullPointerException.
        View view = inflater.inflate(Layouts.skinItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SkinItemBinding bind(@NonNull View root) {
        // id tracks the current lookup: for a row missing only favoriteIcon, thumbnail and
        // lockIcon are found, id becomes favoriteIcon, and the thrown message names that id.
        int id = ViewIds.thumbnail;
        ShapeableImageView thumbnail = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
        if (thumbnail != null) {
            id = ViewIds.lockIcon;
            ShapeableImageView lockIcon = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
            if (lockIcon != null) {
                id = ViewIds.favoriteIcon;
                ShapeableImageView favoriteIcon = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                if (favoriteIcon != null) {
                    id = ViewIds.nameText;
                    MaterialTextView nameText = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                    if (nameText != null) {
                        id = ViewIds.likesText;
                        MaterialTextView likesText = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                        if (likesText != null) {
                            id = ViewIds.viewsText;
                            MaterialTextView viewsText = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                            if (viewsText != null) {
                                // All six children were found; a root that is not a
                                // CircularRevealLinearLayout fails this cast with
                                // ClassCastException.
                                return new SkinItemBinding(
                                        (CircularRevealLinearLayout) root,
                                        thumbnail,
                                        lockIcon,
                                        favoriteIcon,
                                        nameText,
                                        likesText,
                                        viewsText
                                );
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
