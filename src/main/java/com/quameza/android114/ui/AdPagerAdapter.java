/*
 * Feeds an ad gallery that looks endless: the count is Integer.MAX_VALUE, and every position wraps
 * onto homeActivity.adList with a modulo, so that list must not be empty. getView reuses item
 * views through AdViewHolder. It looks up each ad's bitmap in the app's soft-reference image
 * cache, keyed by the MD5 hex of the image URL. When no bitmap is there, it shows a placeholder
 * and starts an ImageLoadTask that reports back through AdapterRefreshHandler.
 */
package com.quameza.android114.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quameza.android114.common.http.ImageLoadTask;
import com.quameza.android114.common.model.Advertisement;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AdPagerAdapter extends BaseAdapter {
    final HomeActivity homeActivity;
    /**
     * Keyed by hashed image URL: false once a load has been started, true once a cached reference
     * was seen or the refresh handler reported the key.
     */
    HashMap loadedImages = new HashMap();
    private Gallery.LayoutParams itemLayoutParams;
    private Handler refreshHandler = new AdapterRefreshHandler(this);

    public AdPagerAdapter(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
        int adHeight = homeActivity.activity.getResources().getDimensionPixelOffset(R.dimen.adv_height);
        itemLayoutParams = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                adHeight);
    }

    // Endless gallery; positions wrap around the ad list
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public Object getItem(int position) {
        return homeActivity.adList.get(position % homeActivity.adList.size());
    }

    public long getItemId(int position) {
        // Returns the raw, unwrapped position; AutoScrollTask reads it through getSelectedItemId
        // and adds one to pick the next item.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup viewgroup) {
        AdViewHolder holder;
        if(convertView == null) {
            convertView = UiUtil.inflateView(homeActivity.activity, R.layout.adv_item);
            holder = new AdViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.adv_item_img);
            holder.imageView.setLayoutParams(itemLayoutParams);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (AdViewHolder) convertView.getTag();
        }

        // Example: with 3 ads, position 7 maps to ad 1.
        Advertisement advertisement = (Advertisement) homeActivity.adList.get(position % homeActivity.adList.size());
        String url = AppUtil.md5Hex(advertisement.imageUrl);
        SoftReference ref = (SoftReference) homeActivity.app.imageCache.get(url);
        Bitmap bitmap;
        if (ref != null) {
            bitmap = (Bitmap) ref.get();
            loadedImages.put(url, true);
        } else {
            bitmap = null;
        }
        // Show a placeholder and load the image in the background
        if (bitmap == null) {
            bitmap = UiUtil.loadBitmap(R.drawable.default_img, homeActivity.activity);
            // An unseen key starts one load and is marked false, so redraws while that load runs
            // start no more tasks. A key marked true with no live bitmap, such as a collected soft
            // reference, starts a fresh load in the next check.
            if (!loadedImages.containsKey(url)) {
                new ImageLoadTask(homeActivity.activity, homeActivity.app, refreshHandler).execute(new String[] {advertisement.imageUrl});
                loadedImages.put(url, false);
            }
            if ((Boolean) loadedImages.get(url)) {
                new ImageLoadTask(homeActivity.activity, homeActivity.app, refreshHandler).execute(new String[] {advertisement.imageUrl});
                loadedImages.put(url, false);
            }
        }

        holder.imageView.setImageBitmap(bitmap);
        return convertView;
    }
}
