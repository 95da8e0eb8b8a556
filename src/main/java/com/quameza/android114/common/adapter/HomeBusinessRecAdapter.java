package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quameza.android114.common.model.BusinessRecItem;
import com.quameza.android114.common.http.ImageLoadTask;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows recommended businesses as image tiles, loading images in the background into the shared
 * application cache.
 */
public class HomeBusinessRecAdapter extends BaseAdapter {

    private Activity activity;
    private AbsListView.LayoutParams itemLayoutParams;
    private ArrayList items;
    private MyApplication application;
    private final String logTag = "HomeBusinessRecAdapter";

    public HomeBusinessRecAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        application = (MyApplication) activity.getApplication();

        // Get screen metrics.
        DisplayMetrics metrics = UiUtil.getScreenMetrics(activity);

        //应当设置该控件每两个控件之间红有5dp的距离
        // Calculate item dimension.
        int itemWidth = (metrics.widthPixels - UiUtil.dipToPx(activity, 5.0F) * 4) / 3;
        // Three columns with four 5dp gaps. For example, 1080 px at 15 px per gap gives (1080 -
        // 60) / 3 = 340 px wide, and 340 * 0.77 truncates to 261 px high.
        int itemHeight = (int) (itemWidth * 0.77);
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position when the id does not parse as a long or the item is not a
        // BusinessRecItem.
        long result = position;
        try {
            result = Long.valueOf(((BusinessRecItem) items
                    .get(position)).id);
        } catch (Exception e) {
            AppUtil.logError(logTag + e.toString());
        }
        return result;
    }

    /**
     * Keyed by the MD5 hex of the image URL. False means a load is in flight; true means a load
     * finished or a cache entry was seen.
     */
    HashMap pendingLoads = new HashMap<String, Boolean>();
    Handler handler = new ImageLoadHandler(this);

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        HomeItemHolder holder;
        if (view == null) {
            view = UiUtil.inflateView(activity, R.layout.home_businessrec_item);
            holder = new HomeItemHolder(this, view);
            holder.getItemBg().setLayoutParams(itemLayoutParams);
            view.setTag(holder);
        } else {
            holder = (HomeItemHolder) view.getTag();
        }

        BusinessRecItem businessItem = (BusinessRecItem) items.get(position);
        // A null item leaves the recycled row showing its previous image.
        if (businessItem != null) {
            // The MD5 hex of the URL is the key looked up in application.imageCache.
            String imgUrl = AppUtil.md5Hex(businessItem.imageUrl);

            Bitmap bmpImage = null;
            SoftReference softReference = (SoftReference) application.imageCache.get(imgUrl);
            if (softReference != null) {
                bmpImage = (Bitmap) softReference.get();
                // A cache hit marks the key true, so if the soft reference was cleared a new load
                // starts below.
                pendingLoads.put(imgUrl, true);
            }

            if (bmpImage == null) {
                // The placeholder shows until the handler refreshes the list after the load.
                bmpImage = UiUtil.loadBitmap(R.drawable.default_img, activity);
                //Do not perform the ImageLoader task if the image reference is already in the pendingLoads hashmap.
                if (!pendingLoads.containsKey(imgUrl)) {
                    ImageLoadTask task = new ImageLoadTask(activity,application,handler);
                    task.execute(new String[] {businessItem.imageUrl});
                    // Setting false here keeps the check below from starting a second task for the
                    // same URL.
                    pendingLoads.put(imgUrl, false);
                }
                // True means an earlier load finished but the bitmap is gone, so it is fetched
                // again.
                if ((Boolean) (pendingLoads.get(imgUrl))) {
                    ImageLoadTask task = new ImageLoadTask(activity,application,handler);
                    task.execute(new String[] {businessItem.imageUrl});
                    pendingLoads.put(imgUrl, false);
                }
            }
            ImageView image = holder.getImage();
            image.setImageBitmap(bmpImage);
        }
        return view;

    }
}
