/*
 * Drives an expandable list with exactly one group and one child, which together show a hospital's
 * description. The group row reuses the department row layout with the department icon hidden and
 * shows fixed heading text plus an arrow that follows the expanded state. The child row is a
 * TextView built in code that renders three labelled HTML sections taken from the departments
 * array.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quameza.android114.ui.R;

public class HospitalIntroAdapter extends BaseExpandableListAdapter {
    private Activity activity = null;
    /**
     * Fixed text shown in grey after the coloured heading in the group row.
     */
    private String introText = "医院介绍、特色科室、乘车路线";
    /**
     * getChildView reads indices 1, 0 and 2 in that order, so the array needs at least three
     * entries.
     */
    private String[] departments = null;

    public HospitalIntroAdapter(Activity activity, String[] departments) {
        this.departments = departments;
        this.activity = activity;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        // No child data object is exposed; the child view reads the departments array directly.
        return null;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
            View convertView, final ViewGroup parent) {
        IntroTextHolder holder = null;
        if (convertView == null) {
            holder = new IntroTextHolder(this);
            // The child has no layout file; the TextView itself is the row view and carries its
            // holder as its tag.
            holder.text = new TextView(activity);
            convertView = holder.text;
            convertView.setTag(holder);
        } else {
            holder = (IntroTextHolder) convertView.getTag();
        }
        // Only the labels are wrapped in font tags, so the body text takes the colour set on the
        // next line.
        holder.text.setText(Html.fromHtml("<font color='#42afee'>医院介绍： </font>" + departments[1]
                + "<br> <font color='#42afee'>特色科室：</font>" + departments[0]
                + "<br> <font color='#42afee'>乘车路线：</font>" + departments[2] + "<br>"));
        holder.text.setTextColor(activity.getResources().getColor(R.color.reg_text_gray));
        // setPadding takes pixels, so this spacing varies with screen density.
        holder.text.setPadding(20, 20, 20, 20);
        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
            final ViewGroup parent) {
        DeptGroupHolder holder = null;
        if (convertView == null) {
            convertView = (View) activity.getLayoutInflater().inflate(R.layout.registereddptmt_item, null);
            holder = new DeptGroupHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeptGroupHolder) convertView.getTag();
        }
        TextView text = holder.getDeptText();
        text.setText(Html
                .fromHtml("<font color='#42afee'>医院描述: </font><font color='#9d9b9b'>" + introText + "</font>"));
        // Hiding the icon leaves only the text and the arrow from the shared row layout.
        holder.getDeptImage().setVisibility(View.GONE);
        if (isExpanded) {
            holder.getFavImage().setImageResource(R.drawable.top);
        } else {
            holder.getFavImage().setImageResource(R.drawable.bottom);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return false;
    }

}
