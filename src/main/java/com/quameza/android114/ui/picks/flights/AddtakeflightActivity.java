/*
 * Form for adding or editing a flight passenger. onCreate reads the "data" extra. If isSave is
 * true, the form adds a new passenger; otherwise the "passenger" JSON is parsed and later copied
 * into the form by fillForm. initViews builds the two spinner option lists as id/name JSON objects
 * and attaches the listeners. buildPassenger validates the input and copies it into the shared
 * passengerModel, returning null when a field fails. The id-type option list is static, so it is
 * built once and reused by later instances.
 */
package com.quameza.android114.ui.picks.flights;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.quameza.android114.common.adapter.JsonNameListAdapter;
import com.quameza.android114.common.database.PassengerDao;
import com.quameza.android114.common.database.PassengerType;
import com.quameza.android114.common.model.StoreInfo;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseActivity2;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddtakeflightActivity extends BaseActivity2 {

	/**
	 * Shared across instances and filled once; each entry is an {id, name} object pairing
	 * idCardNames with idCardValues by position.
	 */
	private static JSONArray idCardTypes = new JSONArray();
	private static String[] idCardNames = { "身份证", "护照", "港澳通行证", "台湾通行证", "台胞证", "回乡证", "军官证", "其他" };
	/**
	 * Must stay parallel to idCardNames: the value at each index is the id sent for the name at
	 * that index.
	 */
	private static int[] idCardValues = { 1, 3, 4, 5, 6, 7, 8, 9, };

	/**
	 * Reused by every build; fillForm stores the edited record's _id and isSelected here, so an
	 * edit keeps them.
	 */
	private StoreInfo passengerModel = new StoreInfo();
	private JSONObject passenger;

	EditText idCardEdit;
	private EditText surnameEdit;
	private EditText nameEdit;

	private EditText insuranceEdit;

	private Button addButton;
	PassengerDao helper;

	private Spinner contactsTypeSpinner;
	private Spinner idCardTypeSpinner;

	private LinearLayout birthdayLayout;
	private LinearLayout idCardLayout;

	boolean isSave;

	/**
	 * Maps an id-type value to its spinner position by linear search, e.g. 3 gives 1 and 9 gives
	 * 7; an unknown value also falls back to position 1.
	 */
	private int indexOfIdType(int idType) {
		for (int i = 0; i < idCardValues.length; i++) {
			if (idType == idCardValues[i]) return i;
		}
		return 1;
	}

	private void initViews() {
		JSONArray contactsType = new JSONArray();
		String[] texts1 = { "成人", "儿童", };
		int[] values1 = { 0, 1, };
		fillOptions(contactsType, texts1, values1);

		// The emptiness check keeps the static list from growing each time a new instance opens.
		if (idCardTypes != null && idCardTypes.length() == 0) {
			fillOptions(idCardTypes, idCardNames, idCardValues);
		}

		idCardLayout = (LinearLayout) findViewById(R.id.idcardllt);
		birthdayLayout = (LinearLayout) findViewById(R.id.birthdayllt);

		contactsTypeSpinner = (Spinner) findViewById(R.id.contactsType);
		JsonNameListAdapter adapter1 = new JsonNameListAdapter(this, contactsType);
		contactsTypeSpinner.setAdapter(adapter1);

		idCardTypeSpinner = (Spinner) findViewById(R.id.idcardType);
		JsonNameListAdapter adapter2 = new JsonNameListAdapter(this, idCardTypes);
		idCardTypeSpinner.setAdapter(adapter2);
		idCardTypeSpinner.setOnItemSelectedListener(new AddtakeflightSpinnerListener(this));

		surnameEdit = (EditText) findViewById(R.id.surname);
		nameEdit = (EditText) findViewById(R.id.fname);
		idCardEdit = (EditText) findViewById(R.id.idCardnum);

		insuranceEdit = (EditText) findViewById(R.id.buySecure);

		addInputFilters(new EditText[]{ idCardEdit, insuranceEdit, });

		addButton = (Button) findViewById(R.id.add);
		addButton.setOnClickListener(new AddtakeflightAddClickListener(this));

		// Only the edit path prefills, since passenger is left null when adding.
		if(!isSave) {
			fillForm(passenger);
		}
	}

	/**
	 * Reads texts and values in parallel by index, so values must be at least as long as texts.
	 */
	private void fillOptions(JSONArray array, String[] texts, int[] values) {
		JSONObject obj;
		try {
			for (int i = 0; i < texts.length; i++) {
				obj = new JSONObject();
				obj.put("id", values[i]);
				obj.put("name", texts[i]);
				array.put(obj);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	private void fillForm(JSONObject passenger) {
		int conType = AppUtil.optInt(passenger, "type");
		// The stored type is used directly as a spinner position, matching the option order in
		// initViews: 0 for adult, 1 for child.
		contactsTypeSpinner.setSelection(conType);

		int idType = AppUtil.optInt(passenger, "idtype");
		idCardTypeSpinner.setSelection(indexOfIdType(idType));

		surnameEdit.setText(AppUtil.optString(passenger, "surname"));
		nameEdit.setText(AppUtil.optString(passenger, "name"));

		if(conType != 2) {
			idCardEdit.setText(AppUtil.optString(passenger, "card"));
		}

		insuranceEdit.setText(AppUtil.optString(passenger, "insurance"));

		// Reads this.passenger, which initViews also passes in as the argument.
		passengerModel.setId(AppUtil.optInt(this.passenger, "_id"));
		passengerModel.setCount(AppUtil.optInt(this.passenger, "isSelected"));
	}

	/**
	 * Shows an error for the first failing field and returns null, checking surname, then given
	 * name, then the ID number. A non-empty checkIdCard result counts as invalid, but only when
	 * the selected ID-type item id is 1 and the passenger type id is not 2.
	 */
	final StoreInfo buildPassenger() {
		StoreInfo store = null;

		long idCardTypeId;
		long contactsTypeId;
		String contactsTypeName = "";
		// The selected ID-type item id as text, later stored as the remark.
		String idCardTypeName = String.valueOf(idCardTypeSpinner.getSelectedItemId());

		String surnameText = surnameEdit.getText().toString();
		String nameText = nameEdit.getText().toString();
		String phone = idCardEdit.getText().toString();
		String address = insuranceEdit.getText().toString();

		contactsTypeId = contactsTypeSpinner.getSelectedItemId();
		idCardTypeId = idCardTypeSpinner.getSelectedItemId();

		if (StringUtils.isEmpty(surnameText)) {
			showInputError("姓", surnameEdit);
		} else if (StringUtils.isEmpty(nameText)) {
			showInputError("名", nameEdit);
		} else if (!StringUtils.checkIdCard(phone).equals("") && contactsTypeId != 2 && idCardTypeId == 1) {
			showInputError("证件号码", idCardEdit);
		} else {
			if (contactsTypeId == 0) {
				contactsTypeName = "ADULT";
			} else if (contactsTypeId == 1) {
				contactsTypeName = "KID";
			} else if (contactsTypeId == 2) {
				contactsTypeName = "BABY";
			}

			passengerModel.setStore(PassengerType.valueOf(contactsTypeName));
			// StoreInfo fields are reused here: name holds the surname, address the ID number,
			// phone the given name, logo the insurance count and remark the ID type.
			passengerModel.setName(surnameText);
			passengerModel.setAddress(phone);
			passengerModel.setPhone(nameText);
			passengerModel.setLogo(address);
			passengerModel.setRemark(idCardTypeName);

			// An empty or negative insurance count is stored as "0"; for example, "2" stays "2".
			if(!StringUtils.isEmpty(address) && Integer.parseInt(address) >= 0) {
				passengerModel.setLogo(address);
			} else {
				passengerModel.setLogo("0");
			}

			// Returns the shared passengerModel itself, so the next build overwrites what an
			// earlier caller got.
			store = passengerModel;
		}

		return store;
	}

	/**
	 * Resets both spinners to their first option and empties the name and ID fields; the insurance
	 * field keeps its text.
	 */
	final void clearForm() {
		contactsTypeSpinner.setSelection(0);
		idCardTypeSpinner.setSelection(0);

		surnameEdit.setText("");
		nameEdit.setText("");
		idCardEdit.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);

		// Inflates with the parent activity's context, so this activity expects to be hosted by a
		// parent activity.
		LayoutInflater flater = LayoutInflater.from(getParent());
		View newView = flater.inflate(R.layout.flightsaddtake, null);
		setContentView(newView);

		Bundle bundle = getIntent().getExtras();
		// Extras must be present; the parsed data decides between add mode and edit mode.
		JSONObject data = AppUtil.parseJsonObject(bundle.getString("data"));

		this.isSave = AppUtil.optBoolean(data, "isSave");
		if(!this.isSave) {
			this.passenger = AppUtil.parseJsonObject(AppUtil.optString(data, "passenger"));
		}

		if (helper == null) {
			helper = new PassengerDao(this);
		}

		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The title is chosen in onStart from the mode read in onCreate.
		if(isSave) {
			initTitle("添加乘机人", false);
		} else {
			initTitle("修改乘机人", false);
		}
	}
}
