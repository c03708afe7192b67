/*
 * Binds one language-row layout to typed fields. The row's root doubles as its background, so root
 * and itemBackground are the same object. bind requires the flag image, the name text and the
 * selection indicator, looked up in that order.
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

/** Typed handles to the views of one row of the language list. */
public final class LanguageItemBinding {

    private final CircularRevealLinearLayout root;
    public final ShapeableImageView flagImage;
    public final MaterialTextView languageName;
    public final ShapeableImageView selectedIndicator;
    /**
     * Set to the same view as root, so changing its background changes the root's.
     */
    public final CircularRevealLinearLayout itemBackground;

    private LanguageItemBinding(
            CircularRevealLinearLayout root,
            ShapeableImageView flagImage,
            MaterialTextView languageName,
            ShapeableImageView selectedIndicator,
            CircularRevealLinearLayout itemBackground
    ) {
        this.root = root;
        this.flagImage = flagImage;
        this.languageName = languageName;
        this.selectedIndicator = selectedIndicator;
        this.itemBackground = itemBackground;
    }

    public CircularRevealLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LanguageItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // A null parent combined with attachToParent true throws NullPointerException at addView.
        View view = inflater.inflate(Layouts.languageItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LanguageItemBinding bind(@NonNull View root) {
        // If flagImage is missing, the message names flagImage; if only selectedIndicator is
        // missing, id has moved on to it and the message names that.
        int id = ViewIds.flagImage;
        ShapeableImageView flagImage = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
        if (flagImage != null) {
            id = ViewIds.languageName;
            MaterialTextView languageName = (MaterialTextView) ViewBindings.findChildViewById(root, id);
            if (languageName != null) {
                // Cast before the indicator lookup: a root of another type throws
                // ClassCastException here whether or not selectedIndicator exists, and never
                // reaches the NullPointerException below.
                CircularRevealLinearLayout itemBackground = (CircularRevealLinearLayout) root;
                id = ViewIds.selectedIndicator;
                ShapeableImageView selectedIndicator = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                if (selectedIndicator != null) {
                    // itemBackground is passed twice, once as root and once as the background
                    // field.
                    return new LanguageItemBinding(
                            itemBackground,
                            flagImage,
                            languageName,
                            selectedIndicator,
                            itemBackground
                    );
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
