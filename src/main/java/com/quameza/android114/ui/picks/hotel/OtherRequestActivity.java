/*
 * Room-request screen for a hotel booking. onCreate parses the "data" extra into roomInfo and
 * builds the check boxes, listing the extra-bed prices per date. Each group of boxes is made a
 * single choice by a listener that calls clearChecks. onResume re-checks boxes from roomInfo's
 * "otherData". The save button's listener calls buildOtherData, which turns the checked boxes into
 * coded JSON plus a display text. The listeners must be bound in initViews before
 * restoreSelections runs, so that restored boxes also clear their group mates and show the
 * breakfast count row.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherRequestActivity extends BaseHotelActivity {
    /**
     * JSON parsed from the intent's "data" extra. It is read for "roomPriceList" and "otherData".
     */
    private JSONObject roomInfo;

    private TextView bedInfoText;

    /**
     * These fields are package-private because the type listeners read them and clear them
     * directly.
     */
    CheckBox bigBedOption, bigBedRequired, doubleBedRequired, windowOption, windowRequired, openWindowOption, openWindowRequired,
            networkOption, networkRequired, wifiOption, wifiRequired, highFloor, lowFloor, nonSmokingFloor, quietFloor, chineseBreakfast,
            westernBreakfast, chineseOrWesternBreakfast;

    private CheckBox extraBed;

    private EditText memoInput;

    /**
     * Breakfast count field. BreakfastTypeListener resets it to "1" whenever a breakfast type is
     * checked.
     */
    EditText breakfastCountInput;

    private LinearLayout breakfastLayout;

    /**
     * Row holding the breakfast count. It starts hidden and BreakfastTypeListener shows or hides
     * it.
     */
    LinearLayout breakfastCountLayout;

    Button saveButton;

    /**
     * Must run after setContentView and after roomInfo is set, because both the views and the
     * price text depend on them.
     */
    private void initViews() {

        breakfastLayout = (LinearLayout) findViewById(R.id.breakfast_layout);

        saveButton = (Button) findViewById(R.id.save);
        // The save button is given its listener before the boxes exist. A click only reads the
        // boxes, and clicks are delivered after onCreate has returned.
        saveButton.setOnClickListener(new SaveOtherClickListener(this));

        // 床型
        bigBedOption = (CheckBox) findViewById(R.id.jlbigbed);
        bigBedRequired = (CheckBox) findViewById(R.id.mustbigbed);
        doubleBedRequired = (CheckBox) findViewById(R.id.mustdoublebed);

        // 窗型
        windowOption = (CheckBox) findViewById(R.id.jlhavewd);
        windowRequired = (CheckBox) findViewById(R.id.musthavewd);
        openWindowOption = (CheckBox) findViewById(R.id.jlopenwd);
        openWindowRequired = (CheckBox) findViewById(R.id.mustOpenwd);

        // 网类
        networkOption = (CheckBox) findViewById(R.id.jlnetwork);
        networkRequired = (CheckBox) findViewById(R.id.mustnetwork);
        wifiOption = (CheckBox) findViewById(R.id.jlwifi);
        wifiRequired = (CheckBox) findViewById(R.id.mustWifi);

        // 楼层
        highFloor = (CheckBox) findViewById(R.id.jlHight);
        lowFloor = (CheckBox) findViewById(R.id.jlcxh);
        nonSmokingFloor = (CheckBox) findViewById(R.id.jlnoSmoking);
        quietFloor = (CheckBox) findViewById(R.id.jlquiet);

        // 加床
        extraBed = (CheckBox) findViewById(R.id.addbed);

        // 早餐
        chineseBreakfast = (CheckBox) findViewById(R.id.chBrkfst);
        westernBreakfast = (CheckBox) findViewById(R.id.westBrkfst);
        chineseOrWesternBreakfast = (CheckBox) findViewById(R.id.chOrws);
        bedInfoText = (TextView) findViewById(R.id.bedinfo);

        breakfastCountInput = (EditText) findViewById(R.id.brkfstCount);

        // 其他要求
        memoInput = (EditText) findViewById(R.id.otherQuestion);

        // Builds one line per roomPriceList entry: the date, a tab, the fullwidth yen sign, then
        // the extra-bed price. For example, {price_date: D, add_bed_price: 50} gives "D\t￥50\n".
        StringBuffer bed = new StringBuffer();
        try {
            JSONArray roomPriceList = AppUtil.optJsonArray(roomInfo, "roomPriceList");
            // A missing list leaves the text empty. A JSONException stops the loop, and the lines
            // built so far are still shown.
            if (roomPriceList != null) {
                for (int i = 0; i < roomPriceList.length(); i++) {
                    JSONObject j = roomPriceList.getJSONObject(i);
                    bed.append(AppUtil.optString(j, "price_date")).append("\t\uffe5").append(AppUtil.optString(j, "add_bed_price")).append("\n");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bedInfoText.setText(bed.toString());

        breakfastCountLayout = (LinearLayout) findViewById(R.id.breakfastCount_layout);
        // Hidden until a breakfast type is checked.
        breakfastCountLayout.setVisibility(View.GONE);

        // Each group shares one listener, which switches on the view id to decide which mates to
        // clear.
        CheckBox[] breakfast = new CheckBox[] { chineseBreakfast, westernBreakfast, chineseOrWesternBreakfast };
        bindListener(new BreakfastTypeListener(this), breakfast);

        CheckBox[] beds = new CheckBox[] { bigBedOption, bigBedRequired, doubleBedRequired };
        bindListener(new BedTypeListener(this), beds);

        CheckBox[] windows = new CheckBox[] { windowOption, windowRequired, openWindowOption, openWindowRequired };
        bindListener(new WindowTypeListener(this), windows);

        CheckBox[] networks = new CheckBox[] { networkOption, networkRequired, wifiOption, wifiRequired };
        bindListener(new NetworkTypeListener(this), networks);

        CheckBox[] floors = new CheckBox[] { highFloor, lowFloor, nonSmokingFloor, quietFloor };
        bindListener(new FloorTypeListener(this), floors);
    }

    /**
     * Attaches one listener to every box given.
     */
    private void bindListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener, CheckBox... items) {
        for (int i = 0; i < items.length; i++) {
            items[i].setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * setChecked(false) fires each box's listener with isChecked false, which the type listeners
     * ignore, so clearing does not cascade.
     */
    void clearChecks(CheckBox... items) {
        for (int i = 0; i < items.length; i++) {
            items[i].setChecked(false);
        }
    }

    /**
     * Codes map to boxes in the same order that buildOtherData writes them. An unknown code checks
     * nothing. Each setChecked(true) fires its group listener, which clears the other boxes of
     * that group.
     */
    private void restoreSelections(JSONObject j) {
        if (j.has("bed_type")) {
            String v = AppUtil.optString(j, "bed_type");
            if (v.equals("0")) {
                bigBedOption.setChecked(true);
            } else if (v.equals("1")) {
                bigBedRequired.setChecked(true);
            } else if (v.equals("2")) {
                doubleBedRequired.setChecked(true);
            }
        }
        if (j.has("window_type")) {
            String v = AppUtil.optString(j, "window_type");
            if (v.equals("0")) {
                windowOption.setChecked(true);
            } else if (v.equals("1")) {
                windowRequired.setChecked(true);
            } else if (v.equals("2")) {
                openWindowOption.setChecked(true);
            } else if (v.equals("3")) {
                openWindowRequired.setChecked(true);
            }
        }
        if (j.has("net_work_diff")) {
            String v = AppUtil.optString(j, "net_work_diff");
            if (v.equals("0")) {
                networkOption.setChecked(true);
            } else if (v.equals("1")) {
                networkRequired.setChecked(true);
            }
        }
        if (j.has("wifi")) {
            String v = AppUtil.optString(j, "wifi");
            if (v.equals("0")) {
                wifiOption.setChecked(true);
            } else if (v.equals("1")) {
                wifiRequired.setChecked(true);
            }
        }
        if (j.has("floor")) {
            String v = AppUtil.optString(j, "floor");
            if (v.equals("0")) {
                highFloor.setChecked(true);
            } else if (v.equals("1")) {
                lowFloor.setChecked(true);
            } else if (v.equals("2")) {
                nonSmokingFloor.setChecked(true);
            } else if (v.equals("3")) {
                quietFloor.setChecked(true);
            }
        }
        // Only the key's presence matters here. buildOtherData always writes "1".
        if (j.has("add_bed")) {
            extraBed.setChecked(true);
        }
        if (j.has("breakfast")) {
            String v = AppUtil.optString(j, "breakfast");
            if (v.equals("0")) {
                chineseBreakfast.setChecked(true);
            } else if (v.equals("1")) {
                westernBreakfast.setChecked(true);
            } else if (v.equals("2")) {
                chineseOrWesternBreakfast.setChecked(true);
            }
        }
        // The memo is set even when the key is absent, with whatever optString returns.
        String memo = AppUtil.optString(j, "hotel_memo");
        memoInput.setText(memo);
    }

    /**
     * Each group is an if-else chain, so only the first checked box in declaration order is
     * recorded. Because the listeners allow at most one checked box per group, this is the one
     * that is checked. Unchecked groups leave their key out.
     */
    final JSONObject buildOtherData() {
        JSONObject r = new JSONObject();
        StringBuffer b = new StringBuffer();
        try {
            // showText gathers the label of each chosen box followed by a newline. For example,
            // with bigBedRequired and wifiOption checked, it is "<big-bed-required
            // label>\n<wifi-option label>\n".
            if (bigBedOption.isChecked()) {
                r.put("bed_type", "0");
                b.append(bigBedOption.getText() + "\n");
            } else if (bigBedRequired.isChecked()) {
                r.put("bed_type", "1");
                b.append(bigBedRequired.getText() + "\n");
            } else if (doubleBedRequired.isChecked()) {
                r.put("bed_type", "2");
                b.append(doubleBedRequired.getText() + "\n");
            }

            if (windowOption.isChecked()) {
                r.put("window_type", "0");
                b.append(windowOption.getText() + "\n");
            } else if (windowRequired.isChecked()) {
                r.put("window_type", "1");
                b.append(windowRequired.getText() + "\n");
            } else if (openWindowOption.isChecked()) {
                r.put("window_type", "2");
                b.append(openWindowOption.getText() + "\n");
            } else if (openWindowRequired.isChecked()) {
                r.put("window_type", "3");
                b.append(openWindowRequired.getText() + "\n");
            }

            if (networkOption.isChecked()) {
                r.put("net_work_diff", "0");
                b.append(networkOption.getText() + "\n");
            } else if (networkRequired.isChecked()) {
                r.put("net_work_diff", "1");
                b.append(networkRequired.getText() + "\n");
            }

            if (wifiOption.isChecked()) {
                r.put("wifi", "0");
                b.append(wifiOption.getText() + "\n");
            } else if (wifiRequired.isChecked()) {
                r.put("wifi", "1");
                b.append(wifiRequired.getText() + "\n");
            }

            if (highFloor.isChecked()) {
                r.put("floor", "0");
                b.append(highFloor.getText() + "\n");
            } else if (lowFloor.isChecked()) {
                r.put("floor", "1");
                b.append(lowFloor.getText() + "\n");
            } else if (nonSmokingFloor.isChecked()) {
                r.put("floor", "2");
                b.append(nonSmokingFloor.getText() + "\n");
            } else if (quietFloor.isChecked()) {
                r.put("floor", "3");
                b.append(quietFloor.getText() + "\n");
            }

            if (extraBed.isChecked()) {
                r.put("add_bed", "1");
                b.append(extraBed.getText() + "\n");
            }

            // The breakfast count is not put into the result. Only the type code and label are.
            if (chineseBreakfast.isChecked()) {
                r.put("breakfast", "0");
                breakfastCountInput.getText().toString();
                b.append(chineseBreakfast.getText() + "\n");
            } else if (westernBreakfast.isChecked()) {
                r.put("breakfast", "1");
                breakfastCountInput.getText().toString();
                b.append(westernBreakfast.getText() + "\n");
            } else if (chineseOrWesternBreakfast.isChecked()) {
                r.put("breakfast", "2");
                breakfastCountInput.getText().toString();
                b.append(chineseOrWesternBreakfast.getText() + "\n");
            }

            String memo = memoInput.getText().toString();
            if (memo == null) {
                memo = "";
            }
            // hotel_memo is always present, even when empty.
            r.put("hotel_memo", memo);
            r.put("showText", b.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.hotel_other_request);
        // Assumes the starting intent carries extras with a "data" string.
        roomInfo = AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
        initViews();
    }

    @Override
    protected void onResume() {

        // Runs on every resume, so "otherData" in roomInfo is re-applied each time the screen
        // returns.
        JSONObject s = AppUtil.optJsonObject(roomInfo, "otherData");
        // An empty object skips the restore, leaving the boxes as they are.
        if (s.length() > 0) {
            restoreSelections(s);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitle("其他要求", false);
    }

}
