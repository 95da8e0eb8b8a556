/*
 * Fills movie rows from a JSON array, one row per element: name, message text, grade with the 分
 * suffix, and the smallPhoto value stored as the image view's tag. Recycled rows keep their
 * MovieHolder in the view tag. setData swaps the backing array without calling
 * notifyDataSetChanged.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieListAdapter extends BaseAdapter {

    private JSONArray data;
    private Activity  activity;

    public MovieListAdapter(JSONArray data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public int getCount() {
        return data.length();
    }

    public Object getItem(int position) {
        try {
            return data.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        MovieHolder holder;
        if (convertView == null) {
            view = UiUtil.inflateView(activity, R.layout.movie_item);
            holder = new MovieHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MovieHolder) view.getTag();
        }

        // If the element is not an object, the exception is printed and jsonObject reaches
        // AppUtil.optString as null.
        JSONObject jsonObject = null;
        try {
            jsonObject = data.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.getNameView().setText(AppUtil.optString(jsonObject, "name"));
        holder.getInfoView().setText(AppUtil.optString(jsonObject, "msg"));
        // Example: a grade of "8.5" is shown as "8.5分".
        holder.getGradeView().setText(new StringBuilder(String.valueOf(AppUtil.optString(jsonObject, "grade"))).append("分").toString());
        // Only the photo address is attached, as a tag. This adapter loads no image itself.
        holder.getImageView().setTag(AppUtil.optString(jsonObject, "smallPhoto"));
        return view;
    }

}
