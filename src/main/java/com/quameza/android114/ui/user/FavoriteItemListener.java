package com.quameza.android114.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of the favourites page (name, address and picture of each favourite) and the delete button
 * that each row shows while the page is in edit mode. A delete asks the server to remove that
 * favourite; the page then loads its list again.
 */
class FavoriteItemListener extends BaseAdapter implements View.OnClickListener {

    final UserFavoriteActivity activity;
    /** Set by the title's edit button: the rows show their delete button. */
    boolean editing = false;

    FavoriteItemListener(UserFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.favorites == null ? 0 : activity.favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return AppUtil.optLong((JSONObject) getItem(position), "id");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = UiUtil.inflateView(activity, R.layout.user_favorite_item);
        }
        JSONObject favorite = (JSONObject) getItem(position);
        ((TextView) convertView.findViewById(R.id.fvrt_name)).setText(AppUtil.optString(favorite, "name"));
        ((TextView) convertView.findViewById(R.id.fvrt_address)).setText(AppUtil.optString(favorite, "address"));
        String image = AppUtil.optString(favorite, "imgUrl");
        ((ImageView) convertView.findViewById(R.id.fvrt_img)).setTag(StringUtils.isEmpty(image) ? null : image);
        View deleteButton = convertView.findViewById(R.id.fvrt_delete);
        deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        deleteButton.setTag(favorite);
        deleteButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View deleteButton) {
        JSONObject favorite = (JSONObject) deleteButton.getTag();
        JSONObject params = new JSONObject();
        try {
            params.put("username", activity.getUsername());
            params.put("id", AppUtil.optLong(favorite, "id"));
        } catch (JSONException e) {
            AppUtil.logError("FavoriteItemListener" + e.toString());
        }
        activity.sendRequest(ServiceUrls.deleteUserFavoriteKey, params, 1);
    }
}
