/*
 * Message-centre screen that shows notices handed over in the launching intent rather than fetched
 * from the network. loadSpeaks parses the intent's "data" JSON and reads the previous high-water
 * id from app settings, so the adapter can mark newer items. It then copies the "mcNews" objects
 * into speakArray and stores the payload's maxId as the new mark. onStart rebuilds the header on
 * each start, but adds it, sets the adapter and loads only once. Back either closes the screen or,
 * when the app is not running, starts the welcome activity.
 */
package com.quameza.android114.ui.user;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSpeakActivity extends UserBaseActivity{
	/**
	 * Shared with SpeakAdapter, which reads it for the row count and row content.
	 */
	JSONArray speakArray=new JSONArray();
	private View headerView;
	private XListView speakList;
	private SpeakAdapter speakAdapter;
	private TextView emptyView;
	private boolean loaded=false;
	/**
	 * The previous maxId, read in loadSpeaks; items with a larger id are shown as new.
	 */
	int speakId;
	private final String logTag="UserSpeakActivity";

	private void loadSpeaks() {
		JSONObject data=getIntentData();
		// With no intent payload the list stays empty and the stored speakId is left unchanged.
		if(data.length()<1)
			return;
		JSONArray array=AppUtil.optJsonArray(data, "mcNews");
		AppRepository database=AppRepository.getInstance(activity);
		speakId=StringUtils.toInt(database.getSetting("speakId"));
		for(int i=0;i<array.length();i++){
			JSONObject obj=new JSONObject();
			try {
				obj=array.getJSONObject(i);
			} catch (JSONException e) {
				AppUtil.logVerbose(logTag+e.toString());
			}
			// A null or empty entry ends loading at once: later entries are not copied, and
			// neither maxId nor the empty view is updated.
			if(obj==null || obj.length()<1)
				return;
			speakArray.put(obj);
		}
		// Saved after the copy, so this screen compares against the old mark and the next opening
		// against the new one. Example: stored 5 and payload maxId 9 mark ids 6 to 9 as new now;
		// those same items are not new next time.
		database.saveSetting("speakId",AppUtil.optInt(data, "maxId")+"");
		emptyView.setVisibility(View.GONE);
	}

	private void goBack(boolean returnToRoot) {
		// When the app is not running, the welcome activity is started explicitly. With
		// returnToRoot true, as the back key passes, this screen is not finished here.
		if(UiUtil.isAppRunning(UserSpeakActivity.this)){
			finish();
		}else{
			Intent intent = new Intent(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_LAUNCHER);
		    ComponentName cn = new ComponentName(
		    		"com.quameza.android114.ui",
		    		"com.quameza.android114.ui.WelcomeActivity"
		    		);
		    intent.setComponent(cn);
		    startActivity(intent);
		    if(!returnToRoot)
		    	finish();
		}
	}
	
	private JSONObject getIntentData(){
		JSONObject data=new JSONObject();
		// A missing intent or missing extras give an empty object, which loadSpeaks treats as
		// nothing to show.
		if(getIntent()==null || getIntent().getExtras()==null)
			return data;
		String jsonStr=getIntent().getExtras().getString("data");
		return AppUtil.parseJsonObjectOrEmpty(jsonStr);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.user_favorite);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
			goBack(true);
		// super.onKeyUp still runs after goBack.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("消息中心",false);
		speakAdapter=new SpeakAdapter(UserSpeakActivity.this);
		speakList=(XListView) findViewById(R.id.my_favorite_list);
		speakList.setPullLoadEnable(false);
		speakList.setPullRefreshEnable(false);
		speakList.setHaveScrollbar(false);
		emptyView=(TextView)findViewById(R.id.my_notitem);
		emptyView.setText(getResources().getString(R.string.notspeak));
		
		// The header reuses the row layout: the icon is shown, the number is hidden, and the text
		// becomes a 16sp black title.
		headerView=UiUtil.inflateView(activity, R.layout.speak_center_item);
		headerView.findViewById(R.id.speak_img).setVisibility(View.VISIBLE);
		TextView headerTxt=(TextView)headerView.findViewById(R.id.speak_text);
		headerTxt.setText("消息中心");
		headerTxt.setTextSize(16);
		headerTxt.setTextColor(getResources().getColor(R.color.black));
		headerView.findViewById(R.id.speak_id).setVisibility(View.GONE);
		headerView.setBackgroundResource(R.color.gray_title_bg);
		int padd=UiUtil.dipToPx(activity, 15.0f);
		// 10 dp left padding, 15 dp top and bottom, and none on the right.
		headerView.setPadding(UiUtil.dipToPx(activity, 10.0f),padd,0, padd);
		// onStart runs each time the screen returns, and this guard prevents a second header,
		// adapter and copy of the messages.
		if(!loaded){
			speakList.addHeaderView(headerView);
			speakList.setAdapter(speakAdapter);
			loadSpeaks();
			loaded=true;
		}
		
	}
	@Override
	public void onResult(String request, ServiceResult s) {
		boolean result= (s.getCode()==0);
		if(result){
			
		}
		
	}


	@Override
	protected void sendRequest(String url, JSONObject data,int requestCode) {
		apiRequest.request(url, data,this,requestCode);
	}


}
