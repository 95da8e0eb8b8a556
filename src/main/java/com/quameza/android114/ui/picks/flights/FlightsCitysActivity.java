/*
 * Shows a grid of hot cities built from the JSON array in the launching intent's "data" extra, and
 * can replace it with a full airport list fetched from the server. onCreate parses the extra and
 * builds the views, and onStart sets the title and turns the inherited search button into the
 * more-cities button. A click on that button sends the "airAllCity" request, and onResult handles
 * the reply. A letter index and a floating overlay TextView serve the full list; the overlay is
 * added to the parent activity's window and onDestroy removes it from that same window.
 */
package com.quameza.android114.ui.picks.flights;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameza.android114.common.adapter2.CityListAdapter2;
import com.quameza.android114.common.adapter2.JsonTextAdapter;
import com.quameza.android114.common.customview.MyLetterListView;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;

/**
 * 机票热门城市
 */
public class FlightsCitysActivity extends BaseFlightsActivity implements
		View.OnClickListener {

	private GridView hotCityGrid;
	private RelativeLayout allCityLayout;
	private LinearLayout hotCityLayout;
	/**
	 * Package-private, so other classes in this package that are handed this activity can reach
	 * the list, adapter, overlay and handler.
	 */
	ListView cityListView = null;
	private org.json.JSONArray cityData = null;
	CityListAdapter2 cityAdapter = null;
	private JsonTextAdapter hotCityAdapter = null;
	private MyLetterListView letterListView;
	TextView overlayText;
	Handler handler;
	HideTipRunnable letterTouchListener;

	/**
	 * Restyles the inherited searchButton rather than a view of this layout; onStart calls it, so
	 * it is reapplied on every start.
	 */
	private void configureMoreButton() {
		searchButton.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchButton.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.WRAP_CONTENT;
		params.rightMargin = 10;
		searchButton.setLayoutParams(params);
		searchButton.setText("更多城市");
		searchButton.setTextColor(getResources().getColor(R.color.white));
		searchButton.setBackgroundResource(R.drawable.longinagain);
		searchButton.setOnClickListener(this);
	}

	private void initViews() {
		allCityLayout = (RelativeLayout) findViewById(R.id.allCityLayout);
		hotCityLayout = (LinearLayout) findViewById(R.id.hotCitylayout);
		hotCityGrid = (GridView) findViewById(R.id.hotCity);
		cityListView = (ListView) findViewById(R.id.city_list_view);
		// The full list and the hot grid each get their own instance of the same item click
		// listener.
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		hotCityGrid.setOnItemClickListener(new CityItemClickListener(this));
		// cityData must already be parsed at this point, which is why onCreate parses the extra
		// before calling initViews.
		hotCityAdapter = new JsonTextAdapter(this, cityData);
		hotCityGrid.setAdapter(hotCityAdapter);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new CitySearchListener(this));
		handler = new Handler();
		letterTouchListener = new HideTipRunnable(this);
		initOverlay();
		// The full-city section starts hidden; only a non-empty airport list in onResult reveals
		// it.
		allCityLayout.setVisibility(View.GONE);
	}

	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent because it is attached straight to the window below, not to
		// this activity's view tree.
		overlayText = (TextView) inflater.inflate(R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the overlay floats above the content without taking
		// input from the list or letter bar beneath it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// Uses getParent(), so this activity must run inside a parent activity; onDestroy looks up
		// the same window manager to remove the view.
		WindowManager windowManager = (WindowManager) getParent()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, params);
	}

	@Override
	public void onResult(String tag, ServiceResult result) {
		Object data = result.getData();
		if (data != null) {
			try {
				// Reads the first object of "dataResult" and then its "mcAirportList". An empty
				// "dataResult" makes getJSONObject(0) throw, which ends in the catch and leaves
				// the hot-city view as it was.
				JSONArray json = AppUtil.optJsonArray(result.getData(),
						"dataResult");
				JSONArray array;
				array = json.getJSONObject(0).getJSONArray("mcAirportList");
				// A non-empty airport list swaps the views: the full list is filled and shown, the
				// hot grid is hidden, the title changes and the more-cities button is hidden.
				if (array != null && array.length() > 0) {
					allCityLayout.setVisibility(View.VISIBLE);
					hotCityLayout.setVisibility(View.GONE);
					cityAdapter = new CityListAdapter2(this, array);
					cityListView.setAdapter(cityAdapter);
					titleView.setText("所有城市");
					searchButton.setVisibility(View.GONE);
				}
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Every click on this listener sends the request tagged "airAllCity"; onResult handles the
		// reply.
		UiUtil.requestVersion(this, apiRequest, this, "airAllCity", 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.flights_citys);
		cityData = AppUtil.parseJsonArray(getIntent().getExtras().getString("data"));
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("热门城市",false); 
		configureMoreButton();
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getParent().getSystemService(Context.WINDOW_SERVICE))
				.removeView(overlayText);
		super.onDestroy();
	}

}
