/*
 * Wraps only the welcome layout's root; with no child fields, bind performs no lookups and cannot
 * report a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.circularreveal.CircularRevealLinearLayout;

import resources.Layouts;

/** Typed handle to the root of the welcome screen. */
public final class WelcomeBinding {

    private final CircularRevealLinearLayout root;

    private WelcomeBinding(
            CircularRevealLinearLayout root
    ) {
        this.root = root;
    }

    public CircularRevealLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attachment; the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WelcomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View view = inflater.inflate(Layouts.welcome, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WelcomeBinding bind(@NonNull View root) {
        // The only check is this cast: any root that is not a CircularRevealLinearLayout throws
        // ClassCastException, and there is no NullPointerException path.
        return new WelcomeBinding(
                (CircularRevealLinearLayout) root
        );
    }
}
