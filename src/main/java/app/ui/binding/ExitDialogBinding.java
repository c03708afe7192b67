/*
 * Holds the exit dialog's root and its three required child views, found once by bind so callers
 * use fields instead of repeated lookups. inflate builds the layout detached, optionally adds it
 * to the parent, and hands it to bind. bind checks the children in a fixed order and fails on the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ads.config.view.LibFrameLayout;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

/** Typed handles to the views of the exit sheet dialog layout. */
public final class ExitDialogBinding {

    private final CircularRevealLinearLayout root;
    public final LibFrameLayout nativeAds;
    public final MaterialTextView closeButton;
    public final MaterialTextView exitButton;

    private ExitDialogBinding(
            CircularRevealLinearLayout root,
            LibFrameLayout nativeAds,
            MaterialTextView closeButton,
            MaterialTextView exitButton
    ) {
        this.root = root;
        this.nativeAds = nativeAds;
        this.closeButton = closeButton;
        this.exitButton = exitButton;
    }

    public CircularRevealLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ExitDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating detached and then calling addView gives the same tree as attaching; parent
        // must be non-null whenever attachToParent is true, or addView throws
        // NullPointerException.
        View view = inflater.inflate(Layouts.exitDialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ExitDialogBinding bind(@NonNull View root) {
        // id always holds the id being looked up, so the exception below names the first missing
        // view: if nativeAds and closeButton are found but exitButton is not, the message ends
        // with exitButton's resource name.
        int id = ViewIds.nativeAds;
        LibFrameLayout nativeAds = (LibFrameLayout) ViewBindings.findChildViewById(root, id);
        if (nativeAds != null) {
            id = ViewIds.closeButton;
            MaterialTextView closeButton = (MaterialTextView) ViewBindings.findChildViewById(root, id);
            if (closeButton != null) {
                id = ViewIds.exitButton;
                MaterialTextView exitButton = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                if (exitButton != null) {
                    // The root itself must be a CircularRevealLinearLayout; any other root type
                    // throws ClassCastException here.
                    return new ExitDialogBinding(
                            (CircularRevealLinearLayout) root,
                            nativeAds,
                            closeButton,
                            exitButton
                    );
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
