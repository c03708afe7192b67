/*
 * Binds a layout that combines a heading, an image, a LibFrameLayout, a RecyclerView, an inner
 * layout and a subtitle. inflate creates Layouts.recyclerFrame and delegates to bind. bind
 * resolves six children by id in a fixed order and takes the root itself as container. The holder
 * is built only when every lookup succeeds; otherwise bind throws a NullPointerException naming
 * the first id that returned null. No adapter or layout manager is set on the list here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ads.config.view.LibFrameLayout;
import com.google.android.material.circularreveal.CircularRevealRelativeLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

public final class RecyclerFrameBinding {

    /**
     * This is identical to container. getRoot hands it out for attaching the whole layout.
     */
    private final CircularRevealRelativeLayout root;
    public final MaterialTextView title;
    public final ShapeableImageView image;
    public final CircularRevealRelativeLayout container;
    /**
     * This is the LibFrameLayout found by ViewIds.libFrame. The cast throws ClassCastException if
     * the view under that id is of another class.
     */
    public final LibFrameLayout frame;
    public final RecyclerView list;
    /**
     * This is a separate relative layout found by ViewIds.recyclerLayout. It is not the root, even
     * though it has the same type as container.
     */
    public final CircularRevealRelativeLayout layout;
    public final MaterialTextView subtitle;

    /**
     * There are eight parameters, assigned in order. root, container and layout share a type, as
     * do title and subtitle, so swapped arguments would still compile.
     */
    private RecyclerFrameBinding(
            CircularRevealRelativeLayout root,
            MaterialTextView title,
            ShapeableImageView image,
            CircularRevealRelativeLayout container,
            LibFrameLayout frame,
            RecyclerView list,
            CircularRevealRelativeLayout layout,
            MaterialTextView subtitle
    ) {
        this.root = root;
        this.title = title;
        this.image = image;
        this.container = container;
        this.frame = frame;
        this.list = list;
        this.layout = layout;
        this.subtitle = subtitle;
    }

    public CircularRevealRelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerFrameBinding inflate(@NonNull LayoutInflater inflater) {
        // This is equivalent to inflating with a null parent and no attach. The root then has no
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerFrameBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that the returned view is the layout root passed to bind. The
        // parent only contributes layout params until addView runs.
        View view = inflater.inflate(Layouts.recyclerFrame, parent, false);
        // Attachment happens only here. attachToParent as true therefore needs a non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RecyclerFrameBinding bind(@NonNull View root) {
        // The lookup order is recyclerTitle, recyclerImage, libFrame, recyclerList,
        // recyclerLayout, then subtitle, and id always holds the current one. For example, if the
        // title, image and frame are found but the list is not, the error names
        // ViewIds.recyclerList.
        int id = ViewIds.recyclerTitle;
        MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(root, id);
        if (title != null) {
            id = ViewIds.recyclerImage;
            ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
            if (image != null) {
                // This is not a lookup: the root is cast and used as container. A root of another
                // type throws ClassCastException here.
                CircularRevealRelativeLayout container = (CircularRevealRelativeLayout) root;
                id = ViewIds.libFrame;
                LibFrameLayout frame = (LibFrameLayout) ViewBindings.findChildViewById(root, id);
                if (frame != null) {
                    id = ViewIds.recyclerList;
                    RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(root, id);
                    if (list != null) {
                        id = ViewIds.recyclerLayout;
                        CircularRevealRelativeLayout layout = (CircularRevealRelativeLayout) ViewBindings.findChildViewById(root, id);
                        if (layout != null) {
                            id = ViewIds.subtitle;
                            MaterialTextView subtitle = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                            if (subtitle != null) {
                                // container fills both the root and the container parameters, so
                                // getRoot() and container return the same view.
                                return new RecyclerFrameBinding(
                                        container,
                                        title,
                                        image,
                                        container,
                                        frame,
                                        list,
                                        layout,
                                        subtitle
                                );
                            }
                        }
                    }
                }
            }
        }
        // This is reached only through a null lookup result. The message names the resource of the
        // last id tried.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
