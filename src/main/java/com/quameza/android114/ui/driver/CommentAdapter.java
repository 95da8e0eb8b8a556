/*
 * Shows a JSONArray of comment objects as a list of plain text rows built in code. getCount
 * follows the array's length, getItem reads one entry by index, and getView formats that entry's
 * fields through AppUtil into a TextView, reusing a recycled row when the list passes one in.
 */
package com.quameza.android114.ui.driver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments on a driver, one text row each: who and when, the score, then the comment.
 */
class CommentAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Only the reference is kept, so getCount and getItem always read the array as it is at the
     * time of the call.
     */
    private final JSONArray comments;

    CommentAdapter(Activity activity, JSONArray comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.length();
    }

    @Override
    public Object getItem(int position) {
        // Stays null when getJSONObject throws, which org.json does when the index has no value or
        // the value there is not an object.
        JSONObject comment = null;
        try {
            comment = comments.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comment;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because getView only ever returns TextViews, so any recycled row is one.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(activity);
            // Colour and padding are set only when a row is created, and a recycled row keeps
            // them.
            textView.setTextColor(activity.getResources().getColor(R.color.black));
            textView.setPadding(20, 10, 20, 10);
        }
        JSONObject comment = (JSONObject) getItem(position);
        // A row reads like "name  time" on the first line and "评分：5  comment text" on the second.
        textView.setText(AppUtil.optString(comment, "userName") + "  "
                + AppUtil.formatTimestamp(AppUtil.optLong(comment, "createDate")) + "\n"
                + "评分：" + AppUtil.optInt(comment, "score") + "  "
                + AppUtil.optString(comment, "comment"));
        return textView;
    }
}
