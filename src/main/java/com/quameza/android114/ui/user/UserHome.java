/*
 * Member home page. On each resume it refreshes the cart badge from CartDao. A logged-out user
 * gets a login prompt. A logged-in user's account detail and news are requested once, the first
 * time. onResult fills in the name, balance and coupon count from the account reply, and counts
 * news items whose id is above the stored speakId to show a new-item badge. The title bar's search
 * button is turned into a logout button whose click opens a confirm dialog.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.database.CartDao;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHome extends BaseTitleActivity implements View.OnClickListener,
		ResultListener {

	/**
	 * Holds one layout per entry in menuIds, at the same index. Each gets its own
	 * MenuClickListener bound to this page.
	 */
	private LinearLayout[] menuLayouts;

	private TextView realNameView;
	/**
	 * 会员账户余额
	 */
	private TextView overView;
	private TextView couponView;
	TextView speakView;
	TextView newIconView;
	private TextView cartCountView;
	/**
	 * Set only after both requests are issued. onResume calls initViews only while this is false,
	 * so the data loads once per instance.
	 */
	boolean loaded = false;
	private boolean needsInit = true;
	/**
	 * Reset to zero at the start of each news reply before counting.
	 */
	int newNewsCount = 0;
	JSONObject userInfo;
	/**
	 * Each id must name a LinearLayout in the userhome layout, or the cast in initViews fails.
	 */
	int[] menuIds = { R.id.all_od, R.id.life_od, R.id.speak_center,
			R.id.my_favorite, R.id.update_pwd, R.id.update_mobile,
			R.id.vouchers,R.id.giftCardRecharge, R.id.update_userinfo,R.id.hotel_od, R.id.filghts_od,
			R.id.cart_layout, R.id.addr_layout, R.id.reg_od, R.id.coupon_od };

	private void initViews() {

		menuLayouts = new LinearLayout[menuIds.length];
		for (int i = 0; i < menuIds.length; i++) {
			menuLayouts[i] = (LinearLayout) findViewById(menuIds[i]);
			menuLayouts[i].setOnClickListener(new MenuClickListener(this));
		}
		
		realNameView = (TextView) findViewById(R.id.usr_realName);
		overView = (TextView) findViewById(R.id.usr_over);
		couponView = (TextView) findViewById(R.id.usr_coupon);

		speakView = (TextView) findViewById(R.id.new_speak);
		newIconView = (TextView) findViewById(R.id.new_icon);
		loadUserData();
	}

	private void loadUserData() {
		try {
			// The keys and requests arrays are parallel, one entry each here.
			String[] keys = {ServiceUrls.userAccountDetailUrl };
			JSONObject[] requests = {new JSONObject().put("userId", getLoginUserId())};
			
			// Account detail goes through httpRequest, while news goes through apiRequest.
			httpRequest.requestAll(requests, this, keys, 1, true);
			apiRequest.request(ServiceUrls.getMcNewsKey, new JSONObject(), this);
			loaded = true;
		} catch (JSONException e) {
			AppUtil.logVerbose("UserHome" + e.toString());
		}
	}

	@Override
	public void onResult(String action, ServiceResult result) {
		// An account detail reply counts as successful on code 1, and a news reply on code 0. The
		// displayed name comes from the login session, not from the reply.
		if (result.getCode() == 1
				&& action.equals(ServiceUrls.userAccountDetailUrl)) {
			realNameView.setText(getUsername());
			JSONObject r = result.getData();
			overView.setText("￥" + AppUtil.optString(r, "cashableAmount"));
			couponView.setText(AppUtil.optString(r, "couponCount") + "张");
		}
		if (result.getCode() == 0 && action.equals(ServiceUrls.getMcNewsKey)) {
			userInfo = result.getData();
			newNewsCount = 0;
			// An item is new if its id is greater than this stored id. For example, stored 5 and
			// ids 7, 5, 6 give a count of 2.
			int speakId = StringUtils.parseInt(AppRepository.getInstance(activity)
					.getSetting("speakId"));// 拿到最新一条说说的id
			JSONArray speakArray = AppUtil.optJsonArray(result.getData(),
					"mcNews");
			if (speakArray != null) {
				// A JSONException ends the loop, but items already counted are kept.
				try {
					if (speakArray.length() > 0) {
						for (int i = 0; i < speakArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) speakArray
									.get(i);
							int id = jsonObject.getInt("id");
							if (id > speakId) {
								newNewsCount = newNewsCount + 1;
							}
						}

					}
				} catch (JSONException e) {
					AppUtil.logVerbose("UserHome" + e.toString());
				}
			}

			// Both badge views become visible only when at least one newer item was found.
			if (newNewsCount > 0) {
				speakView.setVisibility(View.VISIBLE);
				newIconView.setVisibility(View.VISIBLE);

				speakView.setText(newNewsCount + " ");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title button with the search id opens the logout confirmation.
		if (v != realNameView && v.getId() == R.id.search) {
			UiUtil.showMessageDialog(activity, "您确定要注销吗？", new LogoutConfirmListener(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.userhome);
		initTitle("我的114", false);
		// The title search button is turned into a wrap-content logout button with white text.
		searchButton.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) searchButton.getLayoutParams();
		l2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		l2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		l2.rightMargin = 10;
		searchButton.setLayoutParams(l2);
		searchButton.setText(getResources().getString(R.string.loginOut));
		searchButton.setTextColor(getResources().getColor(R.color.white));
		searchButton.setBackgroundResource(R.drawable.longinagain);
		searchButton.setOnClickListener(this);
		// Looked up here because onResume uses it and runs after onCreate.
		cartCountView = (TextView) findViewById(R.id.cartCount);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart count is read again on every resume, unlike the user data, which loads once.
		int cartCount = CartDao.getInstance(activity).countItems();
		if (cartCount > 0) {
			cartCountView.setVisibility(View.VISIBLE);
			cartCountView.setText(cartCount + "");
		} else {
			cartCountView.setVisibility(View.GONE);
		}
		// While logged out, loaded stays false, so after a login the next resume builds the views
		// and loads the data.
		if (!isLoggedIn()) {
			String ok = "去登录";
			String cancel = "取消";
			String message = "请您登录后再访问！";
			UiUtil.showIconDialog(activity, "登录提示",
					message, ok, cancel, false, new LoginPromptListener(this),
					new LoginCancelListener(this));

		} else if (isLoggedIn() && !loaded) {
			initViews();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
