/*
 * Wraps the views of the image card layout so callers get typed fields instead of repeated
 * lookups. Either inflate overload builds the layout from Layouts.imageCard and passes its root to
 * bind. bind can also be called on a view that is already inflated. It finds each required child
 * by id, casts it and builds an immutable holder, or throws a NullPointerException that names the
 * first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.circularreveal.CircularRevealRelativeLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

public final class ImageCardBinding {

    /**
     * This is the same view object as container, because bind passes the layout root for both.
     * getRoot exposes it to callers.
     */
    private final CircularRevealLinearLayout root;
    public final ShapeableImageView image;
    public final CircularRevealLinearLayout container;
    public final CircularRevealRelativeLayout content;
    public final MaterialTextView title;

    /**
     * Arguments are assigned in parameter order. Swapping two arguments of the same type would
     * still compile but would bind the wrong views.
     */
    private ImageCardBinding(
            CircularRevealLinearLayout root,
            ShapeableImageView image,
            CircularRevealLinearLayout container,
            CircularRevealRelativeLayout content,
            MaterialTextView title
    ) {
        this.root = root;
        this.image = image;
        this.container = container;
        this.content = content;
        this.title = title;
    }

    public CircularRevealLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that inflate returns the layout's own root rather than the
        // parent. The parent, when given, still supplies layout params, and addView attaches the
        // view afterwards only when asked. Passing attachToParent as true therefore needs a
        // non-null parent.
        View view = inflater.inflate(Layouts.imageCard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ImageCardBinding bind(@NonNull View root) {
        // id always holds the last id looked up, so on failure the message names the first view
        // that was not found. For example, if image is found but content is not, id equals
        // ViewIds.content when the throw is reached.
        int id = ViewIds.image;
        ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
        if (image != null) {
            // There is no lookup here, because the root itself is the container. The cast throws
            // ClassCastException if the layout root is not a CircularRevealLinearLayout.
            CircularRevealLinearLayout container = (CircularRevealLinearLayout) root;
            id = ViewIds.content;
            CircularRevealRelativeLayout content = (CircularRevealRelativeLayout) ViewBindings.findChildViewById(root, id);
            if (content != null) {
                id = ViewIds.title;
                MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                if (title != null) {
                    return new ImageCardBinding(
                            container,
                            image,
                            container,
                            content,
                            title
                    );
                }
            }
        }
        // This is reached only when a lookup returned null. getResourceName turns the int id back
        // into its resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
