/*
 * Shows one cinema's screening plan: the cinema passed in the data extra, a row of day buttons, a
 * film gallery and a showtime list. Checking a day or selecting a film sends a filmByCinemaUrl
 * request built by buildRequest, and each response comes back to onResult. The first successful
 * response with a list fills the film gallery, and each later one replaces the showtime list.
 * Tapping a showtime moves on to seat selection, and tapping the cinema info opens its detail
 * page.
 */
package com.quameza.android114.ui.m_ticket;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quameza.android114.common.customview.NoInertiaGallery;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketList extends BaseTitleActivity implements View.OnClickListener, ResultListener{
	TextView headerView;
	private TextView cinemaNameView, addressView;
	private LinearLayout infoLayout;
	RadioGroup dateGroup;
	private XListView showtimeList;
	NoInertiaGallery filmGallery;
	/**
	 * Parsed from the launching intent; it supplies the id sent in requests, the name and address
	 * shown, and the mvhouse value added to a chosen showtime.
	 */
	JSONObject cinema;
	/**
	 * Gallery index of the selected film, -1 until the first selection; DateCheckedListener sends
	 * an empty film id while it is still -1.
	 */
	int selectedIndex = -1;
	/**
	 * Null until the first successful response with a list, and this null check is what sends that
	 * response to the gallery.
	 */
	JSONArray films;
	FilmAdapter filmAdapter;
	/**
	 * Builds the request body from the cinema id, a day button's date tag and a film id, which may
	 * be empty.
	 */
	JSONObject buildRequest(String filmDate, String filmId) {
		JSONObject request = new JSONObject();
		try {
			request.put("cinemaId", AppUtil.optLong(cinema, "id"));
			request.put("date", filmDate);
			request.put("filmId", filmId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
	
	@Override
	public void onResult(String apiKey, ServiceResult result) {
		// Only code 1 is handled; other codes, or a missing obj array, leave the screen as it is.
		if(result.getCode() == 1){
			JSONArray programArr = AppUtil.optJsonArray(result.getData(), "obj");
			// The first response fills the film gallery, later ones list the showtimes
			if(films == null && programArr != null){
				films = programArr;
				filmAdapter = new FilmAdapter(this, films);
				filmGallery.setAdapter(filmAdapter);
			}else if(programArr != null){
				showtimeList.setAdapter(new ShowtimeAdapter(this, programArr));
				if(programArr.length() > 0){
	        		// The list header asks the user to pick a showtime when there are entries, and
	        		// otherwise says nothing is showing.
	        		headerView.setText("选择观影时间场次");
	        	}else{
	        		headerView.setText("暂无放映");
	        	}
			}
			
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mvinfo:
			openActivity("CinemaDetail", CinemaDetail.class, cinema);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		
		setContentView(R.layout.m_playbytime);
		initTitle("影院放映计划", false);
		
		// Expects the extras to contain a data string that holds the cinema JSON.
		cinema = AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
		
		cinemaNameView = (TextView)findViewById(R.id.yinpian);
		addressView = (TextView)findViewById(R.id.yinyuan);
		infoLayout = (LinearLayout)findViewById(R.id.mvinfo);
		infoLayout.setOnClickListener(this);
		
		dateGroup = (RadioGroup)findViewById(R.id.radioGroup);
		filmGallery = (NoInertiaGallery)findViewById(R.id.movieList);
		
		showtimeList = (XListView) findViewById(R.id.list_view);
		showtimeList.setPullLoadEnable(false);
		showtimeList.setPullRefreshEnable(false);
		showtimeList.setHaveScrollbar(false);
		
		headerView = new TextView(activity);
		headerView.setText("选择观影时间场次");
		showtimeList.addHeaderView(headerView);
		
	    cinemaNameView.setText(AppUtil.optString(cinema, "name"));
	    addressView.setText(AppUtil.optString(cinema, "address"));
	    
	    // Each radio button stands for one day, starting today
	    int dateCount = dateGroup.getChildCount();
	    String today = AppUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm:ss");
	    String theday = "";
	    for(int i = 0; i< dateCount; i++){
	    	RadioButton dateBtn = (RadioButton)dateGroup.getChildAt(i);
	    	theday = AppUtil.shiftDate(i, Boolean.TRUE, today, "yyyy-MM-dd HH:mm:ss");
	    	dateBtn.setTag(theday);
	    	// Each tag holds the full shifted date-time string used as the request date, and each
	    	// label takes characters 5-6 as the month and 8-9 as the day of the yyyy-MM-dd
	    	// pattern.
	    	dateBtn.setText(theday.substring(5,7) + "月" + theday.substring(8,10) + "日");
	    }
	    // The listener is attached before check, so checking the first day sends the first
	    // request, and its response fills the gallery.
	    dateGroup.setOnCheckedChangeListener(new DateCheckedListener(this));	
	    dateGroup.check(R.id.radio1);
	   
	        
        // Selecting a film asks for that film's showtimes on the checked day.
        filmGallery.setOnItemSelectedListener(new CinemaSelectedListener(this));
        
        showtimeList.setOnItemClickListener(new ShowtimeClickListener(this));
	}
		
	

	

}
