/*
 * Builds and submits a flight ticket order. onCreate parses the chosen flight from the "data"
 * extra. initViews shows that flight and fills the contact phone and name from the logged-in
 * user's profile. onResume reloads the passengers selected through PassengerDao into the passenger
 * area. collectFormValues checks the form, and submitOrder merges those values, the passenger
 * lists and many flight fields into one JSON request to the save-order URL. A reply with code 1
 * and a non-empty "orderNum" closes this screen and opens PayCreditActivity with the reply data.
 */
package com.quameza.android114.ui.picks.flights;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.database.PassengerDao;
import com.quameza.android114.common.model.StoreInfo;
import com.quameza.android114.common.model.UserProfile;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseActivity2;
import com.quameza.android114.ui.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票确认订单页面
 */
public class FlightsOrderActivity extends BaseActivity2 implements
        ResultListener {
    private TextView flightNameView;
    private TextView takeOffView;
    private TextView arriveView;
    private TextView oilWayView;
    private TextView priceView;
    private TextView startDateView;
    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText addressEdit;
    private EditText zipEdit;
    private LinearLayout passengerContainer;
    private Spinner deliverySpinner;
    private Button nextButton;
    LinearLayout showSongLayout;
    private String departDate;
    /**
     * Parsed once in onCreate; bindFlightInfo and submitOrder both read their fields from it.
     */
    private JSONObject flightInfo = null;
    /**
     * Raw list of StoreInfo entries, refreshed on each onResume; both fillPassengers and the
     * passenger area loop over it.
     */
    ArrayList passengers = null;
    PassengerDao passengerStore;

    /**
     * Maps the generic StoreInfo fields to passenger keys: name to lastName and phone to
     * firstName. For BABY the website field becomes birthdate; otherwise address becomes idcard
     * and remark becomes certificateType. Logo always becomes insureNum.
     */
    private JSONObject toPassengerJson(StoreInfo person) {
        JSONObject json = new JSONObject();
        try {
            json.put("lastName", person.getName());
            json.put("firstName", person.getPhone());
            if (person.getStore().toString().equals("BABY")) {
                json.put("birthdate", person.getWebsite());
            } else {
                json.put("idcard", person.getAddress());
                json.put("certificateType", person.getRemark());
            }
            json.put("insureNum", person.getLogo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void initViews() {
        flightNameView = (TextView) findViewById(R.id.flightName);
        takeOffView = (TextView) findViewById(R.id.takeOff);
        arriveView = (TextView) findViewById(R.id.flightend);
        oilWayView = (TextView) findViewById(R.id.flightOil_way);
        priceView = (TextView) findViewById(R.id.ticketPrice);
        passengerContainer = (LinearLayout) findViewById(R.id.takeflightperson);
        passengerContainer.setOnClickListener(new FlightsOrderClickListener(this));
        phoneEdit = (EditText) findViewById(R.id.contactsPhone);
        nameEdit = (EditText) findViewById(R.id.contactsName);
        addressEdit = (EditText) findViewById(R.id.giveAddr);
        zipEdit = (EditText) findViewById(R.id.femailAddress);
        deliverySpinner = (Spinner) findViewById(R.id.deliveryType);
        startDateView = (TextView) findViewById(R.id.startDate);
        showSongLayout = (LinearLayout) findViewById(R.id.showSong);
        nextButton = (Button) findViewById(R.id.FlightNext);
        nextButton.setOnClickListener(new FlightsOrderClickListener(this));
        // Input filters apply only to the contact name, address and zip fields; the phone field is
        // checked later by StringUtils.isPhoneNumber.
        addInputFilters(new EditText[] {
                nameEdit,
                addressEdit,
                zipEdit
        });
        bindFlightInfo();
        // Fills the contact fields from the stored profile of the logged-in user, turning null
        // into an empty string so the fields never show "null".
        UserProfile userInfo = AppRepository.getInstance(this).
                getUser(this.getUsername());
        phoneEdit.setText(userInfo.getMobilePhone() == null ? "" :
                userInfo.getMobilePhone());
        nameEdit.setText(userInfo.getPetName() == null ? "" :
                userInfo.getPetName());
        // collectFormValues maps the spinner item ids 0 to 3 from R.array.deliveryType to
        // itinerary and delivery codes.
        deliverySpinner.setAdapter(new ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                this.getResources().getStringArray(R.array.deliveryType)));
        deliverySpinner.setOnItemSelectedListener(
                new FlightsOrderSpinnerListener(this));
    }

    /**
     * formValues is the array from collectFormValues and must follow the order of names: phone,
     * contact, address, zip code, itinerary, delivery type.
     */
    void submitOrder(String[] formValues) {
        JSONObject params = new JSONObject();
        String[] names = {
                "contactMobile",
                "contactName",
                "address",
                "zipCode",
                "itinerary",
                "deliveryType"
        };
        boolean prepared = false;
        try {
            for (int i = 0; i < formValues.length; i++) {
                params.put(names[i], formValues[i]);
            }
            // prepared is true only when fillPassengers accepts the passenger count. The flight
            // fields below are added either way, but the request is sent only when prepared is
            // true.
            prepared = fillPassengers(params);
            params.put("orderSource", "3");
            params.put("userId", this.getLoginUserId() + "");
            params.put("takeoffAirportName", AppUtil.optString(flightInfo,
                    "departCityName"));
            params.put("arriveAirportName", AppUtil.optString(flightInfo,
                    "arriveCityName"));
            params.put("airline", AppUtil.optString(flightInfo, "flightnum"));
            params.put("takeoffAirportCode", AppUtil.optString(flightInfo,
                    "takeoffAirportCode"));
            params.put("arriveAirportCode", AppUtil.optString(flightInfo,
                    "arriveAirportCode"));
            params.put("takeoffCityName", AppUtil.optString(flightInfo,
                    "departCityCN"));
            params.put("arriveCityName", AppUtil.optString(flightInfo,
                    "arriveCityCN"));
            params.put("airName", AppUtil.optString(flightInfo, "airName"));
            params.put("airCompanyName", AppUtil.optString(flightInfo,
                    "airCompanyName"));
            departDate = AppUtil.optString(flightInfo, "date");
            // Each time is sent as the date, a space, the clock time and seconds, so a depart
            // value "08:30" becomes "<date> 08:30:00".
            params.put("takeoffTime", departDate + " " +
                    AppUtil.optString(flightInfo, "depart") + ":00");
            params.put("arriveTime", departDate + " " +
                    AppUtil.optString(flightInfo, "arrive") + ":00");
            // The flight's "tax" and "yq" fields are sent as airportFee and fuelFee, the same two
            // fees shown in oilWayView.
            params.put("airportFee", AppUtil.optString(flightInfo, "tax"));
            params.put("fuelFee", AppUtil.optString(flightInfo, "yq"));
            params.put("rebates", AppUtil.optString(flightInfo, "rebates"));
            params.put("cabinCode", AppUtil.optString(flightInfo, "cabin"));
            params.put("policyId", AppUtil.optString(flightInfo, "policyId"));
            params.put("parvalue", AppUtil.optString(flightInfo, "parvalue"));
            params.put("price", AppUtil.optString(flightInfo, "price"));
            params.put("fullPrice", AppUtil.optString(flightInfo, "fullPrice"));
            params.put("discount", AppUtil.optString(flightInfo, "discount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (prepared) {
            sendRequest(ServiceUrls.airTicketSaveOrderUrl, params,
                    1);
        }
    }

    /**
     * Counts ADULT and KID entries and puts each into its own list; entries of any other type are
     * neither counted nor sent. A total above nine shows a toast and returns false so no order is
     * sent; for example, 7 adults and 3 kids make 10.
     */
    private boolean fillPassengers(JSONObject params) {
        Integer adults = 0;
        Integer children = 0;
        JSONArray adultNames = new JSONArray();
        JSONArray childNames = new JSONArray();
        try {
            for (StoreInfo p : (ArrayList<StoreInfo>) passengers) {
                String relType = p.getStore().toString();
                if (relType.equals("ADULT")) {
                    adults++;
                    adultNames.put(toPassengerJson(p));
                } else if (relType.equals("KID")) {
                    children++;
                    childNames.put(toPassengerJson(p));
                }
            }
            if ((adults + children) > 9) {
                showToast("购票人数不能大于9位", 1000);
                return false;
            }
            params.put("adultAmount", adults);
            params.put("enfantAmount", children);
            params.put("adultPassengerList", adultNames);
            params.put("enfantPassengerList", childNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Uses getString, so the first missing key throws and the views after it stay unset.
     */
    private void bindFlightInfo() {
        try {
            flightNameView.setText(flightInfo.getString("flightnum"));
            startDateView.setText(flightInfo.getString("date"));
            takeOffView.setText(flightInfo.getString("depart") + " " +
                    flightInfo.getString("departCityName"));
            arriveView.setText(flightInfo.getString("arrive") + " " +
                    flightInfo.getString("arriveCityName"));
            oilWayView.setText("￥" + flightInfo.getString("tax")
                    + "+" + flightInfo.getString("yq"));
            priceView.setText("￥" + flightInfo.getString("price") + "(" +
                    flightInfo.getString("cabinName") + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null as soon as one check fails, after showInputError has flagged the field; a
     * non-null array means every check passed.
     */
    final String[] collectFormValues() {
        String[] params = null;
        long itemId = deliverySpinner.getSelectedItemId();
        String phone = phoneEdit.getText().toString();
        String contact = nameEdit.getText().toString();
        String deliveryAddress = addressEdit.getText().toString();
        String zipCode = zipEdit.getText().toString();
        // Checks run in order: phone, contact, then address and zip code. Only the first failure
        // is reported.
        if (!StringUtils.isPhoneNumber(phone)) {
            showInputError("电话号码", phoneEdit);
        } else if (StringUtils.isBlank(contact)) {
            showInputError("联系人", nameEdit);
        } else  {
            // Address and zip code are required only for spinner item ids above 1, that is items 2
            // and 3.
            if (itemId > 1) {
                if (StringUtils.isBlank(deliveryAddress)) {
                    showInputError("送票地址", addressEdit);
                    return params;
                }
                if (StringUtils.isBlank(zipCode)) {
                    showInputError("邮编", zipEdit);
                    return params;
                }
            }
            String itinerary = "";
            String deliveryType = "";
            // Item 0 gives itinerary "0" and no delivery type. Items 1, 2 and 3 give itinerary "1"
            // with delivery type "3", "2" and "6". Any other id leaves both empty.
            if (itemId == 0) {
                itinerary = "0";
            } else if (itemId == 1) {
                itinerary = "1";
                deliveryType = "3";
            } else if (itemId == 2) {
                itinerary = "1";
                deliveryType = "2";
            } else if (itemId == 3) {
                itinerary = "1";
                deliveryType = "6";
            }
            params = new String[] {
                    phone,
                    contact,
                    deliveryAddress,
                    zipCode,
                    itinerary,
                    deliveryType
            };
        }
        return params;
    }


    @Override
    public void onResult(String tag, ServiceResult result) {
        boolean success = (1 == result.getCode());
        if (success) {
            JSONObject data = result.getData();
            // A missing or empty "orderNum" counts as failure even when the code is 1.
            if (!AppUtil.optString(data, "orderNum").equals("")) {
                showToast("订单成功！", 500);
                // Closes the order screen before opening the payment screen with the reply data.
                this.finish();
                openActivity("PayCreditActivity_1",
                        PayCreditActivity.class,
                        data);
            } else {
                showToast("订单失败稍后重试！");
            }
        } else {
            showToast("订单失败稍后重试！", 500);
        }
    }

    @Override
    protected void sendRequest(String url,
                               JSONObject params,
                               int requestType) {
        httpRequest.request(url, params, this, requestType,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.flights_order);
        flightInfo = AppUtil.parseJsonObject(
                getIntent().getExtras().getString("data"));
        initViews();
        // The DAO is created after initViews and before onResume reads the selected passengers
        // from it.
        if (passengerStore == null) {
            passengerStore = new PassengerDao(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        passengers = passengerStore.getSelectedPassengers();
        // With no selected passengers, the container is left unchanged and keeps its current
        // content.
        if (passengers != null && passengers.size() > 0) {
            passengerContainer.removeAllViews();
            for (StoreInfo p : (ArrayList<StoreInfo>) passengers) {
                TextView name = new TextView(this);
                // Shows name and phone joined with no space, the same two fields toPassengerJson
                // sends as lastName and firstName. The address field follows; for non-BABY
                // passengers it is sent as idcard.
                name.setText(p.getName() + p.getPhone() + " " + p.getAddress());
                name.setTextColor(this.getResources().getColor(R.color.black));
                passengerContainer.addView(name);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitleWithButtons("机票预订", false, "机票", "AIRTICKET");
    }
}
