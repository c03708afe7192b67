/*
 * Binds a grid item layout built from an icon, seven text fields, a header, a footer and four tag
 * text views. inflate creates Layouts.textGrid and passes it to bind. bind performs thirteen id
 * lookups in a fixed order and uses the root itself as footer. The holder is created only after
 * all thirteen succeed; otherwise a NullPointerException names the first missing id. Nothing here
 * sets text or images; the class only locates and types the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.circularreveal.CircularRevealRelativeLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

public final class TextGridBinding {

    /**
     * This is identical to footer, because bind passes the cast root for both.
     */
    private final CircularRevealRelativeLayout root;
    public final ShapeableImageView icon;
    /**
     * This is resolved with ViewIds.gridTitle, not ViewIds.title, so it does not share an id with
     * the other bindings' title views.
     */
    public final MaterialTextView title;
    public final MaterialTextView subtitle;
    public final MaterialTextView price;
    public final MaterialTextView rating;
    public final MaterialTextView date;
    public final MaterialTextView author;
    public final MaterialTextView summary;
    /**
     * This is found by ViewIds.gridHeader. It is the last layout looked up before the tags.
     */
    public final CircularRevealRelativeLayout header;
    /**
     * This field is not looked up; it is the layout root itself.
     */
    public final CircularRevealRelativeLayout footer;
    /**
     * tagOne to tagFour are looked up in that order after the header. If several are absent, the
     * first one in that order is the one reported.
     */
    public final MaterialTextView tagOne;
    public final MaterialTextView tagTwo;
    public final MaterialTextView tagThree;
    public final MaterialTextView tagFour;

    /**
     * There are fifteen parameters, twelve of them MaterialTextView or
     * CircularRevealRelativeLayout, assigned in order. Swapping any two of the same type compiles
     * but binds the wrong views.
     */
    private TextGridBinding(
            CircularRevealRelativeLayout root,
            ShapeableImageView icon,
            MaterialTextView title,
            MaterialTextView subtitle,
            MaterialTextView price,
            MaterialTextView rating,
            MaterialTextView date,
            MaterialTextView author,
            MaterialTextView summary,
            CircularRevealRelativeLayout header,
            CircularRevealRelativeLayout footer,
            MaterialTextView tagOne,
            MaterialTextView tagTwo,
            MaterialTextView tagThree,
            MaterialTextView tagFour
    ) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.rating = rating;
        this.date = date;
        this.author = author;
        this.summary = summary;
        this.header = header;
        this.footer = footer;
        this.tagOne = tagOne;
        this.tagTwo = tagTwo;
        this.tagThree = tagThree;
        this.tagFour = tagFour;
    }

    public CircularRevealRelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextGridBinding inflate(@NonNull LayoutInflater inflater) {
        // This inflates with no parent and no attach, so the root carries no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextGridBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that the returned view is the grid layout root that bind needs.
        // With true, inflate would return the parent instead.
        View view = inflater.inflate(Layouts.textGrid, parent, false);
        // Attachment happens only here through addView. attachToParent as true therefore needs a
        // non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TextGridBinding bind(@NonNull View root) {
        // id holds the id currently being looked up, and the exception reports it. For example, if
        // the icon, title and subtitle are found but ViewIds.price is missing, the message names
        // the price resource and no later lookup runs.
        int id = ViewIds.icon;
        ShapeableImageView icon = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
        if (icon != null) {
            id = ViewIds.gridTitle;
            MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(root, id);
            if (title != null) {
                id = ViewIds.gridSubtitle;
                MaterialTextView subtitle = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                if (subtitle != null) {
                    id = ViewIds.price;
                    MaterialTextView price = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                    if (price != null) {
                        id = ViewIds.rating;
                        MaterialTextView rating = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                        if (rating != null) {
                            id = ViewIds.date;
                            MaterialTextView date = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                            if (date != null) {
                                id = ViewIds.author;
                                MaterialTextView author = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                if (author != null) {
                                    id = ViewIds.summary;
                                    MaterialTextView summary = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                    if (summary != null) {
                                        id = ViewIds.gridHeader;
                                        CircularRevealRelativeLayout header = (CircularRevealRelativeLayout) ViewBindings.findChildViewById(root, id);
                                        if (header != null) {
                                            // The root is cast to become footer, and no lookup is
                                            // made. A root of another type throws
                                            // ClassCastException with id still equal to
                                            // ViewIds.gridHeader.
                                            CircularRevealRelativeLayout footer = (CircularRevealRelativeLayout) root;
                                            id = ViewIds.tagOne;
                                            MaterialTextView tagOne = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                            if (tagOne != null) {
                                                id = ViewIds.tagTwo;
                                                MaterialTextView tagTwo = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                                if (tagTwo != null) {
                                                    id = ViewIds.tagThree;
                                                    MaterialTextView tagThree = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                                    if (tagThree != null) {
                                                        // This is the final lookup. Only when it succeeds is
                                                        // the holder constructed.
                                                        id = ViewIds.tagFour;
                                                        MaterialTextView tagFour = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                                        if (tagFour != null) {
                                                            // footer fills both the root and the footer
                                                            // parameters, so getRoot() and footer are the same
                                                            // view.
                                                            return new TextGridBinding(
                                                                    footer,
                                                                    icon,
                                                                    title,
                                                                    subtitle,
                                                                    price,
                                                                    rating,
                                                                    date,
                                                                    author,
                                                                    summary,
                                                                    header,
                                                                    footer,
                                                                    tagOne,
                                                                    tagTwo,
                                                                    tagThree,
                                                                    tagFour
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
            }
        }
        // This is reached only when a lookup returned null. getResourceName converts the int id
        // into its resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
