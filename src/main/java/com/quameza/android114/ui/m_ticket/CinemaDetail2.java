/*
 * Shows one film passed in the "data" extra: its details, a large poster, an expandable
 * description, and a gallery of stills fetched from the film photo service. onCreate fills the
 * fixed fields and then starts the photo request. onResult later builds the gallery and shows how
 * many photos there are. The order button opens a list of cinemas through OpenHouseListListener.
 */
package com.quameza.android114.ui.m_ticket;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.customview.NoInertiaGallery;
import com.quameza.android114.common.ImageLoader;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CinemaDetail2 extends BaseTitleActivity implements ResultListener {

	JSONObject detail;

	@Override
	public void onResult(String serviceName, ServiceResult result) {
		// Only a result code of 1 builds the gallery; any other result leaves it empty.
		if (result.getCode() == 1) {
			// A successful response has to contain "photoList", because its length is read below
			// without a null check.
			JSONArray tempArray = AppUtil.optJsonArray(result.getData(),
					"photoList");
			NoInertiaGallery gallery = (NoInertiaGallery) findViewById(R.id.images);

			TextView juzhao = (TextView) findViewById(R.id.juzhao);
			juzhao.setText("" + tempArray.length() + "");

			// The wrapper receives ImageAdapter and the id of the image view inside each gallery
			// cell.
			gallery.setAdapter(new StyledAdapterWrapper(activity,
					new ImageAdapter(this, tempArray),
					new int[] { R.id.home_businessrec_img }));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.movie_detail);
		initTitle("", false);
		String str = getIntent().getExtras().getString("data");
		detail = AppUtil.parseJsonObject(str);

		TextView name = (TextView) findViewById(R.id.name);
		TextView grade = (TextView) findViewById(R.id.grade);

		Button button = (Button) findViewById(R.id.order);
		ImageView itemImg = (ImageView) findViewById(R.id.itemimg);
		TextView director = (TextView) findViewById(R.id.director);
		TextView protagonist = (TextView) findViewById(R.id.protagonist);
		TextView duration = (TextView) findViewById(R.id.duration);
		TextView showDate = (TextView) findViewById(R.id.showDate);
		TextView type = (TextView) findViewById(R.id.type);
		TextView introduce = (TextView) findViewById(R.id.introduce);

		name.setText(AppUtil.optString(detail, "name"));
		grade.setText(AppUtil.optString(detail, "grade") + "");

		// The poster address is stored in the view's tag. The loader is then given the root view
		// and this view's id, not the address itself.
		itemImg.setTag(AppUtil.optString(detail, "largePhoto"));
		ImageLoader.getInstance(activity).loadImages(itemImg.getRootView(),
				new int[] { R.id.itemimg });

		director.setText(AppUtil.optString(detail, "director"));
		protagonist.setText(AppUtil.optString(detail, "protagonist"));
		// Area and duration are joined by a slash in one view; for example, "X" and "120" show as
		// "X/120".
		duration.setText(AppUtil.optString(detail, "area") + "/"
				+ AppUtil.optString(detail, "duration"));
		showDate.setText(AppUtil.optString(detail, "showDate"));
		type.setText(AppUtil.optString(detail, "type"));

		TextView showAll = (TextView) findViewById(R.id.showall);
		String originalStr = Html.fromHtml(
				AppUtil.optString(detail, "description")).toString();
		// The same 100-character preview rule applies here. ExpandTextToggleListener receives only
		// the full text and not the cut preview.
		if (originalStr.length() > 100) {
			String desc = originalStr.substring(0, 100) + ".....";
			introduce.setText(desc);
			ExpandTextToggleListener listener = new ExpandTextToggleListener(
					this, showAll, introduce, originalStr);
			showAll.setOnClickListener(listener);
		} else {
			showAll.setVisibility(View.GONE);
			introduce.setText(originalStr);
		}

		button.setOnClickListener(new OpenHouseListListener(this));

		// The photo request is sent after setContentView, so onResult can look up the gallery and
		// count views by id.
		httpRequest.request(
				ServiceUrls.filmPhotoUrl,
				AppUtil.putSafely(new JSONObject(), "fileId", AppUtil.optLong(
						detail, "")), this);
	}

}
