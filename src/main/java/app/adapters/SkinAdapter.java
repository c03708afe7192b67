/*
 * Shows skins in a grid with thumbnail, name, like and view counts, a favorite heart and a lock,
 * and can append one native ad row. Row kind is decided per item. A skin whose id is -1 gets view
 * type 1, which onCreateViewHolder inflates as an ad view and onBindViewHolder fills from the
 * stored ad; every other row uses the skin layout. The lock depends on the subscription and
 * purchasing flags in the shared preferences on RBSH_WelcomeActivity and on the owned ids passed
 * to updateSkins. Favorites are read from LikeStore once, when the adapter is made.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import storage.LikeStore;
import app.res.Drawables;
import app.res.Layouts;
import app.res.ViewIds;
import app.ui.binding.SkinItemBinding;

import com.apps.roblox.shirts.activity.RBSH_WelcomeActivity;
import com.apps.roblox.shirts.data.RBSHSkin;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SkinAdapter extends RecyclerView.Adapter {
    private List skins;
    /**
     * Stays null until updateSkins supplies it; isOwned needs it set whenever the purchasing flag
     * is off.
     */
    private ArrayList ownedSkinIds;
    /**
     * Read once in the constructor, so likes recorded later do not change the heart until a new
     * adapter is made.
     */
    private final ArrayList favoriteSkinIds;
    private final Context context;
    private final OnSkinClickListener listener;
    private NativeAd nativeAd;

    public static interface OnSkinClickListener {
        void onSkinClick(int position);
    }

    public static final class SkinViewHolder extends RecyclerView.ViewHolder {
        private SkinItemBinding binding;

        public SkinViewHolder(SkinItemBinding skinItemBinding) {
            super(skinItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(skinItemBinding, "binding");
            this.binding = skinItemBinding;
        }

        public final SkinItemBinding getBinding() {
            return binding;
        }
    }

    public SkinAdapter(Context context, ArrayList arrayList, OnSkinClickListener onSkinClickListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(arrayList, "skinArrayList");
        Intrinsics.checkNotNullParameter(onSkinClickListener, "callBack");
        this.context = context;
        this.skins = arrayList;
        this.listener = onSkinClickListener;
        this.favoriteSkinIds = new LikeStore(context).getLikedSkinIds();
    }

    private static final void onItemClick(SkinAdapter skinAdapter, int position, View it) {
        skinAdapter.listener.onSkinClick(position);
    }

    private final boolean isOwned(int position) {
        boolean contains;
        // While the purchasing flag is on, every skin counts as owned and the owned list is not
        // read.
        if (!RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            ArrayList ownedSkinIds = this.ownedSkinIds;
            // Throws if updateSkins has not yet set a list.
            Intrinsics.checkNotNull(ownedSkinIds);
            contains = ownedSkinIds.contains(((RBSHSkin) this.skins.get(position)).getSkinId());
        } else {
            contains = true;
        }
        return contains;
    }

    public final void updateSkins(ArrayList arrayList, ArrayList arrayList2) {
        Intrinsics.checkNotNullParameter(arrayList, "skinArrayList");
        this.skins = arrayList;
        this.ownedSkinIds = arrayList2;
        notifyDataSetChanged();
    }

    /**
     * Keeps the ad and appends a row with skin id -1, which takes the full grid row and shows it.
     */
    public final void addNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        // The sentinel goes into the same list object the caller passed in, so that list grows
        // too; a second call appends a second ad row, and both rows show the latest ad.
        this.skins.add(new RBSHSkin(-1, "", "", "", "", "", "", "", ""));
        notifyItemInserted(this.skins.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the ad row and type 0 a skin row; onCreateViewHolder switches on the same
        // values.
        return ((RBSHSkin) this.skins.get(position)).getSkinId() == -1 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    public void bindHolder(SkinViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The heart is filled when the skin's id is among the liked ids loaded at construction.
        holder.getBinding().favoriteIcon.setImageResource(this.favoriteSkinIds.contains(((RBSHSkin) this.skins.get(position)).getSkinId()) ? Drawables.ic_favorite_selected : Drawables.ic_favorite_unselected);
        // The lock logic runs only for subscribers; for everyone else the lock is hidden on every
        // row.
        if (Intrinsics.areEqual(Boolean.TRUE, RBSH_WelcomeActivity.appPreferences.getIsAppSubscription())) {
            // Strip leading and trailing characters up to and including ' ' from the skin type
            CharSequence skinType = ((RBSHSkin) this.skins.get(position)).getSkinType();
            int end = skinType.length() - 1;
            int start = 0;
            boolean startFound = false;
            // Example: "  Free " has length 7. start skips indices 0 and 1 and stops at 2, then
            // end drops from 6 to 5, giving subSequence(2, 6) = "Free". An all-blank type ends
            // with start past end and yields an empty string, which does not count as Free.
            while (start <= end) {
                boolean isBlank = Intrinsics.compare(skinType.charAt(!startFound ? start : end), 32) <= 0;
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
            // A skin stays unlocked if its type is Free in any letter case or the user owns it.
            if (!StringsKt.equals(type, "Free", true) && !isOwned(position)) {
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
        holder.itemView.setOnClickListener(view -> onItemClick(this, position, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Registering the asset views here lets the ad SDK find the icon, headline, body and
        // button when setNativeAd is called in onBindViewHolder.
        if (viewType == 1) {
            NativeAdView adView = (NativeAdView) LayoutInflater.from(this.context).inflate(Layouts.AD_LAYOUT_LARGE, parent, false);
            adView.setIconView(adView.findViewById(ViewIds.AD_ICON));
            adView.setHeadlineView(adView.findViewById(ViewIds.AD_HEADLINE));
            adView.setBodyView(adView.findViewById(ViewIds.AD_BODY));
            adView.setCallToActionView(adView.findViewById(ViewIds.AD_CALL_TO_ACTION));
            return new RecyclerView.ViewHolder(adView) { };
        }
        SkinItemBinding itemBinding = SkinItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
        Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
        return new SkinViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows skip bindHolder; if no ad has been stored, the ad view is left unfilled.
        if (holder instanceof SkinViewHolder) {
            bindHolder((SkinViewHolder) holder, position);
        } else if (this.nativeAd != null) {
            ((NativeAdView) holder.itemView).setNativeAd(this.nativeAd);
        }
    }
}
