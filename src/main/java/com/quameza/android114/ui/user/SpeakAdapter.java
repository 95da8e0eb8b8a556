/*
 * Fills the message-centre list from the activity's speakArray, one row per JSON object, numbered
 * from 1. Rows whose id is above the activity's stored speakId are drawn black and bold, with an
 * inline badge image before the name. Other rows get back the colours and paint flags taken from
 * the first row inflated. Rows are recycled, so the else branch has to restore those defaults, or
 * a reused row would keep the previous item's new-item styling.
 */
package com.quameza.android114.ui.user;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class SpeakAdapter extends BaseAdapter {
    private final UserSpeakActivity activity;
    /**
     * These are read once from the first inflated row; textDefaultColors being non-null marks that
     * they have been read.
     */
    private ColorStateList idDefaultColors, textDefaultColors;
    private int textDefaultPaintFlags;

    @Override
	public int getCount() {
		return activity.speakArray.length();
	}

    @Override
	public Object getItem(int position) {
		// getView reads rows straight from speakArray, so no item object is exposed here.
		return null;
	}

    @Override
	public long getItemId(int position) {
		return 0;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpeakViewHolder holder;
		if(convertView==null){
			convertView=UiUtil.inflateView(activity.activity, R.layout.speak_center_item);
			holder=new SpeakViewHolder(SpeakAdapter.this);
			holder.idView=(TextView)convertView.findViewById(R.id.speak_id);
			holder.imageView=(TextView) convertView.findViewById(R.id.speak_img);
			holder.textView=(TextView) convertView.findViewById(R.id.speak_text);
			if(textDefaultColors==null){
				idDefaultColors=holder.idView.getTextColors();
				textDefaultColors=holder.textView.getTextColors();
				textDefaultPaintFlags=holder.textView.getPaintFlags();
			}
			convertView.setTag(holder);
		}else{
			holder=(SpeakViewHolder)convertView.getTag();
		}
		try {
			JSONObject obj=activity.speakArray.getJSONObject(position);
			holder.idView.setVisibility(View.VISIBLE);
			// The shown number is 1-based, so position 0 shows "1".
			holder.idView.setText((position+1)+"");
			holder.imageView.setVisibility(View.GONE);
			holder.textView.setText(AppUtil.optString(obj, "name"));
			// Example: with speakId 5 read from settings, an item with id 7 is marked new and an
			// item with id 5 is not.
			if(AppUtil.optInt(obj, "id")>activity.speakId){
				holder.idView.setTextColor(activity.getResources().getColor(R.color.black));
				holder.textView.setTextColor(activity.getResources().getColor(R.color.black));
				Drawable drawable= activity.getResources().getDrawable(R.drawable.new_red_txt);
		        // The badge is 25 dp wide and 10 dp high, converted to pixels for this device.
		        drawable.setBounds(0, 0,UiUtil.dipToPx(activity.activity, 25.0f), UiUtil.dipToPx(activity.activity, 10.0f));
		        // The placeholder prefix only reserves characters for the ImageSpan, which covers
		        // indices 0 to 5 and draws the badge in place of that text, so the name follows
		        // the badge.
		        SpannableString ss = new SpannableString("[img]"+holder.textView.getText().toString());
		        
		        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		        ss.setSpan(span, 0, "[img]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		        holder.textView.setText(ss);
				UiUtil.setBoldText(holder.textView);
			}else{
				holder.idView.setTextColor(idDefaultColors);
				holder.textView.setTextColor(textDefaultColors);
				holder.textView.setPaintFlags(textDefaultPaintFlags);
			}
		} catch (JSONException e) {
			AppUtil.logVerbose("UserSpeakActivity"+e.toString());
		}
		
		return convertView;
	}
    SpeakAdapter(UserSpeakActivity activity) {
        this.activity = activity;
    }
}
