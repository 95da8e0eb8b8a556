/*
 * Lists the drivers near the position stored in the application. Once the activity exists, it
 * sends that longitude and latitude to the driver query URL. A reply with code 1 fills the list
 * through DriverListAdapter and shows the "none" text only when the returned array is empty. A tap
 * passes the driver object at that position to the DriverNearbyActivity tab host, and
 * getStatusText turns a status code into its label.
 */
package com.quameza.android114.ui.driver;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.BatchRequestEx;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近司机列表: the drivers around the reported location, nearest first; a row opens the driver's
 * page.
 */
public class ListFragment extends Fragment implements ResultListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView noneText;
    /**
     * Null until the first reply with code 1. It is the same array handed to the adapter, so a
     * row's position indexes it directly in onItemClick.
     */
    private JSONArray drivers;
    private BatchRequestEx httpRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        noneText = new TextView(getActivity());
        noneText.setText("附近暂时没有找到司机");
        noneText.setTextColor(getResources().getColor(R.color.black));
        noneText.setPadding(20, 10, 20, 10);
        noneText.setVisibility(View.GONE);
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(this);
        root.addView(noneText);
        root.addView(listView);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyApplication app = (MyApplication) getActivity().getApplication();
        JSONObject params = new JSONObject();
        // With org.json, putting a null value removes the key, so a missing coordinate is simply
        // not sent. A JSONException is only logged, and the request still goes out.
        try {
            params.put("longitude", app.longitude);
            params.put("latitude", app.latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Handler is created here on the main thread, so it is bound to the main looper.
        httpRequest = new BatchRequestEx(getActivity(), new Handler());
        httpRequest.request(ServiceUrls.driverQueryUrl, params, this);
    }

    @Override
    public void onResult(String url, ServiceResult result) {
        // Any other code leaves the list and the "none" text as they were.
        if (result.getCode() == 1) {
            drivers = AppUtil.optJsonArray(result.getData(), "driverList");
            listView.setAdapter(new DriverListAdapter(this, getActivity(), drivers));
            // The "none" text is shown only for an empty list, for example when the array's length
            // is 0.
            noneText.setVisibility(drivers.length() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((DriverNearbyActivity) getActivity()).startTabActivity("LifeDriverDateil",
                DriverDateilActivity.class, drivers.optJSONObject(position));
    }

    /**
     * 司机状态: 0 free, 1 on a job, 2 off duty.
     */
    String getStatusText(int status) {
        // An unknown code gives the empty string. For example, 1 gives "服务中" and 7 gives "".
        String text = "";
        switch (status) {
        case 0:
            text = "空闲";
            break;
        case 1:
            text = "服务中";
            break;
        case 2:
            text = "下班";
            break;
        default:
            break;
        }
        return text;
    }
}
