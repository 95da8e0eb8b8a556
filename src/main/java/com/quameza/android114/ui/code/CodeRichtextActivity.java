/*
 * Shows the rich-text content of a scanned code. onCreate takes "param" from the JSON in the
 * "data" extra and requests "qrc-get-richtext" with it as "code". onResult fills a gallery with
 * the image addresses when the type is an image set, shows a toast for video, and sets the title
 * and description for any non-empty result.
 */
package com.quameza.android114.ui.code;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.customview.GalleryFlow;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeRichtextActivity extends BaseTopBarActivity {
	private GalleryFlow gallery;
	private TextView titleView4;
	private TextView descView;

	/**
	 * Overwritten with the real screen size in onCreate.
	 */
	int screenWidth = 250;
	int screenHeight = 340;

	private String[] splitUrls(String source) {
		// Splits on "###", so "a###b" gives two entries and an empty string gives one empty entry.
		return source.split("###");
	}

	@Override
	public void onResult(String flag, ServiceResult sr) {
		boolean valid = (sr.getCode() == 0);
		if (valid) {
			JSONObject data = sr.getData();
			// An empty data object leaves every view as it was.
			if (data.length() > 0) {
				String type = AppUtil.optString(data, "type");
				if (type.equals("QRC_INFO_IMAGE")) {
					String urls = AppUtil.optString(data, "url");
					gallery.setAdapter(new StyledAdapterWrapper(
							CodeRichtextActivity.this, new RichtextGalleryAdapter(
									CodeRichtextActivity.this, splitUrls(urls)),
							new int[] { R.id.galleryitem_img1 }));
					// Starts at item 1 when the adapter has an odd count and at item 0 when it is
					// even; 3 images select index 1.
					gallery.setSelection(gallery.getAdapter().getCount() % 2);
				} else if (type.equals("QRC_INFO_VIDEO")) {
					this.showToast("暂不支持视频");
				}
				// Title and description are set for every type, video included.
				titleView4.setText(AppUtil.optString(data, "title"));
				descView.setText(AppUtil.optString(data, "description"));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.code_image_text);

		DisplayMetrics metric = UiUtil.getScreenMetrics(this);
		screenHeight = metric.heightPixels;
		screenWidth = metric.widthPixels;

		gallery = (GalleryFlow) findViewById(R.id.code_gallery);
		gallery.setFadingEdgeLength(0);
		titleView4 = (TextView) findViewById(R.id.imgtxt_title);
		descView = (TextView) findViewById(R.id.imgtxt_detail);

		if (getIntent() != null && getIntent().getExtras() != null) {
			JSONObject thisdata = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras()
					.getString("data"));
			String code = AppUtil.optString(thisdata, "param");
			JSONObject data = new JSONObject();
			try {
				data.put("code", code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The request is sent only when the intent has extras; its result comes back in
			// onResult.
			apiRequest.request("qrc-get-richtext",data, this,1);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		initTopBar("图文", false, false);
	}
}
