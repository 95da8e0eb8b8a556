/*
 * Collects gift cards one at a time for the payment screen. Each password entered is sent as a
 * "get-giftCard" request, and the JSON of every accepted card is appended to giftCards and shown
 * in the list. The list passes between screens through the app's shared data map under the key
 * "array": onResume adopts a list left there by the opener, and the finish button puts the current
 * list back before closing. GiftCardAdapter and GiftCardRemoveListener read and edit giftCards and
 * giftCardList directly.
 */
package com.quameza.android114.ui.orders;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGiftCardActivity extends BaseTitleActivity implements
		ResultListener {

	private EditText passwordEdit;
	private Button saveButton;
	private Button finishButton;
	NoneScrollListView giftCardList;
	private GiftCardAdapter adapter;
	/**
	 * Holds the card JSON objects returned by the server, in the order they were accepted.
	 * onResume may replace this with the list handed over by the payment screen, which is why the
	 * adapter reads this field on every call instead of keeping its own copy.
	 */
	ArrayList giftCards = new ArrayList();

	/**
	 * Clears the password field, shows the list, and creates the adapter only on first use. Later
	 * calls just ask the existing adapter to redraw from giftCards.
	 */
	private void refreshList() {
		passwordEdit.setText("");
		giftCardList.setVisibility(View.VISIBLE);
		if (adapter == null) {
			adapter = new GiftCardAdapter(this);
			giftCardList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	void handleClick(View view) {
		if(view == this.saveButton) {
			this.hideKeyboard(new View[]{this.passwordEdit});
			String password = this.passwordEdit.getText().toString();
			// An empty password is reported on the field, and no request is sent.
			if(StringUtils.isEmpty(password)) {
				this.showInputError("\u4ee3\u91d1\u5361\u5bc6\u7801", this.passwordEdit);
			}
			else {
				JSONObject params = new JSONObject();
				try {
					// The sign of the last added card identifies the cards already added
					String idList = "";
					if(this.giftCards.size() > 0) {
						idList = AppUtil.optString((JSONObject) this.giftCards.get(this.giftCards.size() - 1), "sign");
					}
					
					params.put("password", password);
					params.put("idList", idList);
					params.put("userId", "" + this.getLoginUserId());
				}
				catch(JSONException e) {
					e.printStackTrace();
				}
				// Uses request code 1; the reply arrives in onResult.
				this.apiRequest.request("get-giftCard", params, this, 1);
			}
		}
		else if(view == this.finishButton) {
			// Only a non-empty list is handed back. If every card was removed, the payment screen
			// finds no "array" entry and drops its earlier gift card deduction.
			if(this.giftCards.size() > 0) {
				this.app.getSharedData().put("array", this.giftCards);
			}
			this.finish();
		}
	}

	@Override
	public void onResult(String key, ServiceResult result) {
		// A card is accepted only when the transport code and the "result" field of the returned
		// data are both 0. The whole data object is then stored as the card.
		if(result.getCode() == 0 && AppUtil.optInt(result.getData(), "result") == 0) {
			this.giftCards.add(result.getData());
			this.refreshList();
		}
		else {
			// On failure the server's "msg" is shown; nothing is shown when it is absent or empty.
			String message = AppUtil.optString(result.getData(), "msg");
			if(!StringUtils.isEmpty(message)) {
				this.showToast(message);
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.initActivity(bundle, this);
		this.setContentView(R.layout.addgiftcard);
		this.giftCardList = (NoneScrollListView)this.findViewById(R.id.list_giftcard);
		this.giftCardList.setHaveScrollbar(false);
		// The list stays hidden until the first card is accepted.
		this.giftCardList.setVisibility(View.GONE);
		this.passwordEdit = (EditText)this.findViewById(R.id.gfCardPwd);
		this.saveButton = (Button)this.findViewById(R.id.to_save);
		this.finishButton = (Button)this.findViewById(R.id.finish);
		AddGiftCardClickListener listener = new AddGiftCardClickListener(this);
		this.saveButton.setOnClickListener(listener);
		this.finishButton.setOnClickListener(listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		// Adopts the list put in shared data by the payment screen's gift card link. It then
		// clears the whole map so the same list is not picked up again on the next resume.
		HashMap cache = this.app.getSharedData();
		if(cache.containsKey("array")) {
			this.giftCards = (ArrayList)cache.get("array");
			this.app.getSharedData().clear();
			this.refreshList();
		}
		
		super.onResume();
	}

	@Override
	protected void onStart() {
		this.initTitle("\u6dfb\u52a0\u4ee3\u91d1\u5361", false);
		super.onStart();
	}
}
