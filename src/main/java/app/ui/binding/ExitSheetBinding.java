/*
 * Wraps the prompt sheet's root together with its title, message, accept and cancel views, all of
 * them required. The one-argument inflate creates a detached view, while the three-argument form
 * also lets the caller attach it. Both forms end in bind, the only path to an instance, which
 * checks the four children in order and stops at the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

/** Typed handles to the views of the paid-skin prompt sheet. */
public final class ExitSheetBinding {

    private final CircularRevealLinearLayout root;
    public final MaterialTextView titleView;
    public final MaterialTextView messageView;
    public final MaterialTextView acceptButton;
    public final MaterialTextView cancelButton;

    private ExitSheetBinding(
            CircularRevealLinearLayout root,
            MaterialTextView titleView,
            MaterialTextView messageView,
            MaterialTextView acceptButton,
            MaterialTextView cancelButton
    ) {
        this.root = root;
        this.titleView = titleView;
        this.messageView = messageView;
        this.acceptButton = acceptButton;
        this.cancelButton = cancelButton;
    }

    public CircularRevealLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ExitSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout parameters are not resolved against any container,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExitSheetBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent may be null only while attachToParent is false; otherwise addView on null throws
        // NullPointerException.
        View view = inflater.inflate(Layouts.exitSheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ExitSheetBinding bind(@NonNull View root) {
        // Lookups run in the order title, message, accept, cancel, and id is reassigned before
        // each one, so if only cancelButton is absent the thrown message names cancelButton's
        // resource in package:type/entry form.
        int id = ViewIds.titleView;
        MaterialTextView titleView = (MaterialTextView) ViewBindings.findChildViewById(root, id);
        if (titleView != null) {
            id = ViewIds.messageView;
            MaterialTextView messageView = (MaterialTextView) ViewBindings.findChildViewById(root, id);
            if (messageView != null) {
                id = ViewIds.acceptButton;
                MaterialTextView acceptButton = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                if (acceptButton != null) {
                    id = ViewIds.cancelButton;
                    MaterialTextView cancelButton = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                    if (cancelButton != null) {
                        return new ExitSheetBinding(
                                (CircularRevealLinearLayout) root,
                                titleView,
                                messageView,
                                acceptButton,
                                cancelButton
                        );
                    }
                }
            }
        }
        // Thrown as an unchecked NullPointerException, so a mismatched layout fails at bind time
        // rather than at the first use of a field.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
