/*
 * Gives typed access to the four views the splash layout must contain. bind resolves each id in
 * turn, returns an instance only when all are found, and otherwise throws naming the missing one;
 * inflate creates the layout and hands it to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ads.config.view.LibFrameLayout;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.circularreveal.CircularRevealRelativeLayout;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

/** Typed handles to the views of the splash screen. */
public final class SplashBinding {

    private final CircularRevealRelativeLayout root;
    public final CircularRevealLinearLayout adLayout;
    /**
     * Typed as LibFrameLayout from com.ads.config.view; the cast in bind requires the layout to
     * use that class.
     */
    public final LibFrameLayout adContainer;
    public final ProgressBar progressBar;
    public final MaterialTextView loadingText;

    private SplashBinding(
            CircularRevealRelativeLayout root,
            CircularRevealLinearLayout adLayout,
            LibFrameLayout adContainer,
            ProgressBar progressBar,
            MaterialTextView loadingText
    ) {
        this.root = root;
        this.adLayout = adLayout;
        this.adContainer = adContainer;
        this.progressBar = progressBar;
        this.loadingText = loadingText;
    }

    public CircularRevealRelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated unattached; the following addView attaches it when asked, so parent must be
        // non-null then.
        View view = inflater.inflate(Layouts.splash, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View root) {
        // id tracks the lookup in progress, so a layout without progressBar fails with that
        // resource's name.
        int id = ViewIds.adLayout;
        CircularRevealLinearLayout adLayout = (CircularRevealLinearLayout) ViewBindings.findChildViewById(root, id);
        if (adLayout != null) {
            id = ViewIds.adContainer;
            LibFrameLayout adContainer = (LibFrameLayout) ViewBindings.findChildViewById(root, id);
            if (adContainer != null) {
                id = ViewIds.progressBar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, id);
                if (progressBar != null) {
                    id = ViewIds.loadingText;
                    MaterialTextView loadingText = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                    if (loadingText != null) {
                        // Reached only when all four lookups returned non-null views.
                        return new SplashBinding(
                                (CircularRevealRelativeLayout) root,
                                adLayout,
                                adContainer,
                                progressBar,
                                loadingText
                        );
                    }
                }
            }
        }
        // getResourceName supplies the package, type and entry name of the first missing id for
        // the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
