package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.favorites.FavoritesStore;
import app.res.Drawables;
import app.ui.binding.SkinItemBinding;

import com.apps.roblox.shirts.activity.RBSH_WelcomeActivity;
import com.apps.roblox.shirts.data.RBSHSkin;
import com.bumptech.glide.Glide;

import g9.g_2;

import java.util.ArrayList;
import java.util.List;

import z8.l_2;

/**
 * Grid of skins showing favorite, lock, thumbnail, name, likes and views. Favorites are read once,
 * at construction, so later changes appear only in a new adapter.
 */
public final class SkinAdapter extends RecyclerView.Adapter {
    private List skins;
    private ArrayList ownedSkinIds;
    private final ArrayList favoriteSkinIds;
    private final Context context;
    private final OnSkinClickListener listener;

    public static interface OnSkinClickListener {
        void onSkinClick(int position);
    }

    public static final class SkinViewHolder extends RecyclerView.ViewHolder {
        private SkinItemBinding binding;

        public SkinViewHolder(SkinItemBinding skinItemBinding) {
            super(skinItemBinding.getRoot());
            l_2.e(skinItemBinding, "binding");
            this.binding = skinItemBinding;
        }

        public final SkinItemBinding getBinding() {
            return binding;
        }
    }

    public SkinAdapter(Context context, ArrayList arrayList, OnSkinClickListener onSkinClickListener) {
        l_2.e(context, "context");
        l_2.e(arrayList, "skinArrayList");
        l_2.e(onSkinClickListener, "callBack");
        this.context = context;
        this.skins = arrayList;
        this.listener = onSkinClickListener;
        this.favoriteSkinIds = new FavoritesStore(context).getFavoriteSkinIds();
    }

    private static final void onItemClick(SkinAdapter skinAdapter, int position, View it) {
        skinAdapter.listener.onSkinClick(position);
    }

    /**
     * Premium users own every skin. For everyone else, updateSkins must have set ownedSkinIds
     * before any row reaches this check.
     */
    private final boolean isOwned(int position) {
        boolean contains;
        if (!RBSH_WelcomeActivity.appPreferences.getIsPremium()) {
            ArrayList ownedSkinIds = this.ownedSkinIds;
            l_2.b(ownedSkinIds);
            contains = ownedSkinIds.contains(((RBSHSkin) this.skins.get(position)).getSkinId());
        } else {
            contains = true;
        }
        return contains;
    }

    /**
     * Replaces both lists and rebinds all rows. The skins list reference is kept as given.
     */
    public final void updateSkins(ArrayList arrayList, ArrayList arrayList2) {
        l_2.e(arrayList, "skinArrayList");
        this.skins = arrayList;
        this.ownedSkinIds = arrayList2;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    public void bindHolder(SkinViewHolder holder, int position) {
        l_2.e(holder, "holder");
        holder.getBinding().favoriteIcon.setImageResource(this.favoriteSkinIds.contains(((RBSHSkin) this.skins.get(position)).getSkinId()) ? Drawables.ic_favorite_selected : Drawables.ic_favorite_unselected);
        // The lock is considered only while the subscription flag equals TRUE. Otherwise every row
        // is shown unlocked.
        if (l_2.a(Boolean.TRUE, RBSH_WelcomeActivity.appPreferences.getIsAppSubscription())) {
            // Strip leading and trailing characters up to and including ' ' from the skin type
            CharSequence skinType = ((RBSHSkin) this.skins.get(position)).getSkinType();
            int end = skinType.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                // Example: for "  Free " (length 7), start stops at 2 and end at 5, so
                // subSequence(2, 6) gives "Free". An all-blank type leaves start past end and
                // gives an empty string.
                boolean isBlank = l_2.g(skinType.charAt(!startFound ? start : end), 32) <= 0;
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!isBlank) {
                        break;
                    }
                    end--;
                }
            }
            String type = skinType.subSequence(start, end + 1).toString();
            // A row is locked only when the type check against "Free" fails and isOwned is false.
            if (!g_2.p(type, "Free", true) && !isOwned(position)) {
                holder.getBinding().lockIcon.setVisibility(0);
            } else {
                holder.getBinding().lockIcon.setVisibility(8);
            }
        } else {
            holder.getBinding().lockIcon.setVisibility(8);
        }
        Glide.with(this.context).load(((RBSHSkin) this.skins.get(position)).getSkinThumbnail()).into(holder.getBinding().thumbnail);
        holder.getBinding().nameText.setText(((RBSHSkin) this.skins.get(position)).getSkinName());
        holder.getBinding().likesText.setText(((RBSHSkin) this.skins.get(position)).getSkinLikes());
        holder.getBinding().viewsText.setText(((RBSHSkin) this.skins.get(position)).getSkinViews());
        final int _position = position;
        // Reports the bound position, not the skin, so the listener must index the same list this
        // adapter currently holds.
        holder.itemView.setOnClickListener(view -> onItemClick(this, _position, view));
    }

    @Override
    public SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        l_2.e(parent, "parent");
        // Inflates with the adapter's context rather than the parent's.
        SkinItemBinding itemBinding = SkinItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
        l_2.d(itemBinding, "inflate(...)");
        return new SkinViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SkinViewHolder) holder, position);
    }
}
