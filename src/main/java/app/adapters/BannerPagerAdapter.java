/*
 * Feeds a ViewPager with one image page per banner, loading each picture through Glide and opening
 * the banner's link in another app when a page is tapped. instantiateItem builds a page and
 * returns the page view itself as the pager's key. That is why isViewFromObject compares the view
 * with that key, and why destroyItem casts the key back to a View to remove it. The banner list
 * and context are kept for the adapter's whole life and indexed by the position the pager passes
 * in.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.res.Layouts;
import app.res.ViewIds;

import com.apps.roblox.shirts.data.RBSHBanner;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BannerPagerAdapter extends PagerAdapter {
    private ArrayList banners;
    private Context context;
    private final LayoutInflater inflater;

    public BannerPagerAdapter(Context context, ArrayList banners) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(banners, "banners");
        this.context = context;
        this.banners = banners;
        this.inflater = LayoutInflater.from(context);
    }

    private static final void onBannerClick(BannerPagerAdapter bannerPagerAdapter, int position, View it) {
        // Reads the URL of the banner at the position captured when the page was built; Uri.parse
        // does not validate it, so a bad link only shows up as a failed startActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((RBSHBanner) bannerPagerAdapter.banners.get(position)).getBannerUrl()));
        try {
            bannerPagerAdapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on the device handles this URL (empty, or an unknown scheme): the tap does
            // nothing.
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return this.banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "view");
        // attachToRoot is false because the page is added to the container by hand a few lines
        // below.
        View item = this.inflater.inflate(Layouts.item_image_slider, container, false);
        if (item != null) {
            ImageView imageView = item.findViewById(ViewIds.slider_image);
            Glide.with(this.context).load(((RBSHBanner) this.banners.get(position)).getBannerImage()).into(imageView);
            container.addView(item, 0);
            // The listener closes over this page's position, so a tap opens the link of the banner
            // the page was built for.
            item.setOnClickListener(view -> onBannerClick(this, position, view));
            return item;
        }
        throw new IllegalStateException("Required value was null.");
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        return Intrinsics.areEqual(view, object);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
