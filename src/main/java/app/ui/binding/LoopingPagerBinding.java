/*
 * Binds the looping pager layout, exposing thirteen public view fields plus a private root.
 * inflate builds the layout from Layouts.loopingPager, optionally attaches it to a parent and then
 * delegates to bind. bind runs a chain of twelve lookups, where each step runs only if the
 * previous view was found. The holder is constructed only when every one of those children exists.
 * The layout root is not looked up: it becomes both section6 and the value getRoot returns, so a
 * binding holds the views of a single inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.apps.roblox.shirts.slider.LoopingViewPager;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.circularreveal.CircularRevealRelativeLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

public final class LoopingPagerBinding {

    /**
     * getRoot returns this field. It is identical to section6, because both come from the same
     * cast in bind.
     */
    private final CircularRevealLinearLayout root;
    /**
     * Field names and id names do not line up here: title is found by ViewIds.loopingTitle, while
     * caption is found by ViewIds.title.
     */
    public final MaterialTextView title;
    public final MaterialCardView card;
    /**
     * This field holds the LoopingViewPager found by ViewIds.loopingPager. The cast throws
     * ClassCastException if the layout declares a different view class under that id.
     */
    public final LoopingViewPager pager;
    public final CircularRevealLinearLayout section1;
    public final CircularRevealLinearLayout section2;
    public final CircularRevealLinearLayout section3;
    public final CircularRevealLinearLayout section4;
    /**
     * The avatar is looked up after section4 and before section5, so its id appears in the error
     * only when all four sections were found.
     */
    public final ShapeableImageView avatar;
    public final CircularRevealLinearLayout section5;
    /**
     * This field is resolved from ViewIds.bannerLayout as a CircularRevealRelativeLayout, unlike
     * the linear-layout sections around it.
     */
    public final CircularRevealRelativeLayout banner;
    /**
     * This field is not looked up; it is the layout root itself.
     */
    public final CircularRevealLinearLayout section6;
    public final FrameLayout frame;
    public final MaterialTextView caption;

    /**
     * There are fourteen parameters, many sharing a type, and they are assigned in order. A
     * swapped pair of same-typed arguments would compile and silently bind the wrong views.
     */
    private LoopingPagerBinding(
            CircularRevealLinearLayout root,
            MaterialTextView title,
            MaterialCardView card,
            LoopingViewPager pager,
            CircularRevealLinearLayout section1,
            CircularRevealLinearLayout section2,
            CircularRevealLinearLayout section3,
            CircularRevealLinearLayout section4,
            ShapeableImageView avatar,
            CircularRevealLinearLayout section5,
            CircularRevealRelativeLayout banner,
            CircularRevealLinearLayout section6,
            FrameLayout frame,
            MaterialTextView caption
    ) {
        this.root = root;
        this.title = title;
        this.card = card;
        this.pager = pager;
        this.section1 = section1;
        this.section2 = section2;
        this.section3 = section3;
        this.section4 = section4;
        this.avatar = avatar;
        this.section5 = section5;
        this.banner = banner;
        this.section6 = section6;
        this.frame = frame;
        this.caption = caption;
    }

    public CircularRevealLinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoopingPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // This inflates without a parent, so the root gets no parent layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoopingPagerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that the returned view is the layout root that bind expects,
        // not the parent. Attachment, if requested, happens in the next step.
        View view = inflater.inflate(Layouts.loopingPager, parent, false);
        // addView is called on parent, so passing attachToParent as true needs a non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LoopingPagerBinding bind(@NonNull View root) {
        // id tracks the id of the lookup in progress, so the exception names the first view that
        // is absent. For example, if the title, card, pager and section1 to section4 are found but
        // the avatar is not, id is ViewIds.avatar at the throw.
        int id = ViewIds.loopingTitle;
        MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(root, id);
        if (title != null) {
            id = ViewIds.card;
            MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (card != null) {
                id = ViewIds.loopingPager;
                LoopingViewPager pager = (LoopingViewPager) ViewBindings.findChildViewById(root, id);
                if (pager != null) {
                    id = ViewIds.section1;
                    CircularRevealLinearLayout section1 = (CircularRevealLinearLayout) ViewBindings.findChildViewById(root, id);
                    if (section1 != null) {
                        id = ViewIds.section2;
                        CircularRevealLinearLayout section2 = (CircularRevealLinearLayout) ViewBindings.findChildViewById(root, id);
                        if (section2 != null) {
                            id = ViewIds.section3;
                            CircularRevealLinearLayout section3 = (CircularRevealLinearLayout) ViewBindings.findChildViewById(root, id);
                            if (section3 != null) {
                                id = ViewIds.section4;
                                CircularRevealLinearLayout section4 = (CircularRevealLinearLayout) ViewBindings.findChildViewById(root, id);
                                if (section4 != null) {
                                    id = ViewIds.avatar;
                                    ShapeableImageView avatar = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                                    if (avatar != null) {
                                        id = ViewIds.section5;
                                        CircularRevealLinearLayout section5 = (CircularRevealLinearLayout) ViewBindings.findChildViewById(root, id);
                                        if (section5 != null) {
                                            id = ViewIds.bannerLayout;
                                            CircularRevealRelativeLayout banner = (CircularRevealRelativeLayout) ViewBindings.findChildViewById(root, id);
                                            if (banner != null) {
                                                // This cast does not change id, so a wrong root type
                                                // surfaces as ClassCastException rather than as the
                                                // missing-view message.
                                                CircularRevealLinearLayout section6 = (CircularRevealLinearLayout) root;
                                                id = ViewIds.frame;
                                                FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(root, id);
                                                if (frame != null) {
                                                    // caption is resolved with ViewIds.title, the same
                                                    // id ImageCardBinding uses for its title view.
                                                    id = ViewIds.title;
                                                    MaterialTextView caption = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                                    if (caption != null) {
                                                        // section6 is passed twice: first as the private
                                                        // root and again as the public section6 field.
                                                        return new LoopingPagerBinding(
                                                                section6,
                                                                title,
                                                                card,
                                                                pager,
                                                                section1,
                                                                section2,
                                                                section3,
                                                                section4,
                                                                avatar,
                                                                section5,
                                                                banner,
                                                                section6,
                                                                frame,
                                                                caption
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
        // This is reached when any lookup in the chain returns null. The message names the
        // resource of the id held at that moment.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
