/*
 * Binds the pager-with-indicator layout, exposing a header, a dots indicator, a ViewPager and a
 * footer, with the root itself exposed as panel. inflate builds Layouts.pagerIndicator and hands
 * the result to bind. bind looks up four children in order and constructs the holder only when all
 * four are present. No adapter or listener is set here; the class only finds and casts the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.circularreveal.CircularRevealRelativeLayout;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import resources.Layouts;
import resources.ViewIds;

public final class PagerIndicatorBinding {

    /**
     * This is the same object as panel; both come from the single cast of the root in bind.
     */
    private final CircularRevealRelativeLayout root;
    public final CircularRevealRelativeLayout header;
    /**
     * This is the SpringDotsIndicator found by ViewIds.indicator. It is looked up before the
     * pager, so a layout missing both reports the indicator.
     */
    public final SpringDotsIndicator indicator;
    public final ViewPager pager;
    public final CircularRevealRelativeLayout panel;
    public final CircularRevealRelativeLayout footer;

    /**
     * Arguments are assigned in parameter order. panel and footer share a type with root and
     * header, so swapping them would compile but bind the wrong views.
     */
    private PagerIndicatorBinding(
            CircularRevealRelativeLayout root,
            CircularRevealRelativeLayout header,
            SpringDotsIndicator indicator,
            ViewPager pager,
            CircularRevealRelativeLayout panel,
            CircularRevealRelativeLayout footer
    ) {
        this.root = root;
        this.header = header;
        this.indicator = indicator;
        this.pager = pager;
        this.panel = panel;
        this.footer = footer;
    }

    public CircularRevealRelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static PagerIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerIndicatorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that bind receives the layout root rather than the parent. An
        // attach then happens through addView only when attachToParent is true, which needs a
        // non-null parent.
        View view = inflater.inflate(Layouts.pagerIndicator, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PagerIndicatorBinding bind(@NonNull View root) {
        // id follows each lookup, so the exception reports the first id that returns null. For
        // example, if the header and indicator exist but no view has ViewIds.pager, the message
        // names the pager's resource.
        int id = ViewIds.header;
        CircularRevealRelativeLayout header = (CircularRevealRelativeLayout) ViewBindings.findChildViewById(root, id);
        if (header != null) {
            id = ViewIds.indicator;
            SpringDotsIndicator indicator = (SpringDotsIndicator) ViewBindings.findChildViewById(root, id);
            if (indicator != null) {
                id = ViewIds.pager;
                ViewPager pager = (ViewPager) ViewBindings.findChildViewById(root, id);
                if (pager != null) {
                    // The root itself is the panel, and no lookup is involved. The cast throws
                    // ClassCastException if the root is not a CircularRevealRelativeLayout.
                    CircularRevealRelativeLayout panel = (CircularRevealRelativeLayout) root;
                    id = ViewIds.footer;
                    CircularRevealRelativeLayout footer = (CircularRevealRelativeLayout) ViewBindings.findChildViewById(root, id);
                    if (footer != null) {
                        return new PagerIndicatorBinding(
                                panel,
                                header,
                                indicator,
                                pager,
                                panel,
                                footer
                        );
                    }
                }
            }
        }
        // This is thrown only after a failed lookup. It uses the id held at that point to build
        // the resource name.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
