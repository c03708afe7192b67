/*
 * Binds the search screen layout: a SearchView, a results RecyclerView, several cards and images,
 * and two text views, with the root itself exposed as panel. inflate creates Layouts.searchList
 * and hands it to bind. bind resolves eleven children one after another, each nested inside the
 * success of the one before. A holder is constructed only when all eleven are present; otherwise
 * the exception names the first id that was missing. Several field names differ from their ids:
 * thumbnail comes from ViewIds.image and footer from ViewIds.content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.circularreveal.CircularRevealRelativeLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import resources.Layouts;
import resources.ViewIds;

public final class SearchListBinding {

    /**
     * This is identical to panel, because both are the cast layout root.
     */
    private final CircularRevealRelativeLayout root;
    /**
     * This field is typed as androidx CardView, whereas cardA and cardB are MaterialCardView. A
     * MaterialCardView in the layout would still pass this cast, because it extends CardView.
     */
    public final CardView card;
    /**
     * This is resolved with ViewIds.image, the same id ImageCardBinding uses for its image.
     */
    public final ShapeableImageView thumbnail;
    public final ShapeableImageView banner;
    public final CircularRevealRelativeLayout panel;
    public final CircularRevealLinearLayout section;
    public final MaterialCardView cardA;
    public final MaterialCardView cardB;
    /**
     * This is resolved with ViewIds.searchList, a view id. It is a different constant from
     * Layouts.searchList, which names the layout being inflated.
     */
    public final RecyclerView list;
    /**
     * This is resolved with ViewIds.content, the id ImageCardBinding also uses for a
     * CircularRevealRelativeLayout.
     */
    public final CircularRevealRelativeLayout footer;
    /**
     * This is the AppCompat SearchView. The cast throws ClassCastException if the layout declares
     * the framework android.widget.SearchView instead, since the two classes are unrelated.
     */
    public final SearchView search;
    public final MaterialTextView title;
    public final MaterialTextView subtitle;

    /**
     * There are thirteen parameters, assigned in order. Several share a type (two images, two
     * Material cards, three relative layouts, two text views), so a swapped pair would compile and
     * misbind.
     */
    private SearchListBinding(
            CircularRevealRelativeLayout root,
            CardView card,
            ShapeableImageView thumbnail,
            ShapeableImageView banner,
            CircularRevealRelativeLayout panel,
            CircularRevealLinearLayout section,
            MaterialCardView cardA,
            MaterialCardView cardB,
            RecyclerView list,
            CircularRevealRelativeLayout footer,
            SearchView search,
            MaterialTextView title,
            MaterialTextView subtitle
    ) {
        this.root = root;
        this.card = card;
        this.thumbnail = thumbnail;
        this.banner = banner;
        this.panel = panel;
        this.section = section;
        this.cardA = cardA;
        this.cardB = cardB;
        this.list = list;
        this.footer = footer;
        this.search = search;
        this.title = title;
        this.subtitle = subtitle;
    }

    public CircularRevealRelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that bind gets the layout root rather than the parent.
        // Attaching, if requested, is done by addView and needs a non-null parent.
        View view = inflater.inflate(Layouts.searchList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SearchListBinding bind(@NonNull View root) {
        // id always holds the id of the lookup in progress, which lets the exception name the
        // first missing view. For example, if the card and thumbnail are found but
        // ViewIds.bannerImage is absent, the error reports the banner image id.
        int id = ViewIds.searchCard;
        CardView card = (CardView) ViewBindings.findChildViewById(root, id);
        if (card != null) {
            id = ViewIds.image;
            ShapeableImageView thumbnail = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
            if (thumbnail != null) {
                id = ViewIds.bannerImage;
                ShapeableImageView banner = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                if (banner != null) {
                    // The root becomes panel without a lookup. A root that is not a
                    // CircularRevealRelativeLayout fails here with ClassCastException, and id
                    // stays at ViewIds.bannerImage.
                    CircularRevealRelativeLayout panel = (CircularRevealRelativeLayout) root;
                    id = ViewIds.searchSection;
                    CircularRevealLinearLayout section = (CircularRevealLinearLayout) ViewBindings.findChildViewById(root, id);
                    if (section != null) {
                        id = ViewIds.cardA;
                        MaterialCardView cardA = (MaterialCardView) ViewBindings.findChildViewById(root, id);
                        if (cardA != null) {
                            id = ViewIds.cardB;
                            MaterialCardView cardB = (MaterialCardView) ViewBindings.findChildViewById(root, id);
                            if (cardB != null) {
                                id = ViewIds.searchList;
                                RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(root, id);
                                if (list != null) {
                                    id = ViewIds.content;
                                    CircularRevealRelativeLayout footer = (CircularRevealRelativeLayout) ViewBindings.findChildViewById(root, id);
                                    if (footer != null) {
                                        // The search view is looked up only after the list and
                                        // footer were found, so its id is reported only when all
                                        // of those exist.
                                        id = ViewIds.search;
                                        SearchView search = (SearchView) ViewBindings.findChildViewById(root, id);
                                        if (search != null) {
                                            id = ViewIds.searchTitle;
                                            MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                            if (title != null) {
                                                id = ViewIds.subtitle;
                                                MaterialTextView subtitle = (MaterialTextView) ViewBindings.findChildViewById(root, id);
                                                if (subtitle != null) {
                                                    // panel is passed twice: once as the private root
                                                    // and once as the public panel field.
                                                    return new SearchListBinding(
                                                            panel,
                                                            card,
                                                            thumbnail,
                                                            banner,
                                                            panel,
                                                            section,
                                                            cardA,
                                                            cardB,
                                                            list,
                                                            footer,
                                                            search,
                                                            title,
                                                            subtitle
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
        // This is reached from any failed lookup in the chain, never from a cast. The message uses
        // the id held at that point.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }
}
