/*
 * Shows the driving price table for the application's current city as one block of text. Once the
 * activity exists, it sends the city to the price URL once, without keeping the request. A reply
 * with code 1 is formatted as a city header, one line per entry of priceList, and then the
 * description. Any other reply leaves the text empty.
 */
package com.quameza.android114.ui.driver;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.BatchRequestEx;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代驾价格: the price table of the located city, one line per time of day, then its notes.
 */
public class PriceFragment extends Fragment implements ResultListener {
    private TextView priceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView root = new ScrollView(getActivity());
        priceText = new TextView(getActivity());
        priceText.setTextColor(getResources().getColor(R.color.black));
        priceText.setPadding(20, 10, 20, 10);
        root.addView(priceText);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyApplication app = (MyApplication) getActivity().getApplication();
        // A Handler created here on the main thread is bound to the main looper, and no reference
        // to the request is kept.
        new BatchRequestEx(getActivity(), new Handler()).request(ServiceUrls.driverPriceUrl,
                AppUtil.putSafely(new JSONObject(), "city", app.currentCity), this);
    }

    @Override
    public void onResult(String url, ServiceResult result) {
        if (result.getCode() != 1) {
            return;
        }
        JSONObject data = result.getData();
        // For example, city "北京" gives the header line "北京代驾价格".
        StringBuilder text = new StringBuilder(AppUtil.optString(data, "city") + "代驾价格\n");
        JSONArray prices = AppUtil.optJsonArray(data, "priceList");
        // Each entry adds one line. For example, period "22:00-24:00" and price "59" give
        // "22:00-24:00  59元".
        for (int i = 0; i < prices.length(); i++) {
            JSONObject price = prices.optJSONObject(i);
            text.append(AppUtil.optString(price, "period")).append("  ")
                    .append(AppUtil.optString(price, "price")).append("元\n");
        }
        // The description follows the last price line directly, so an empty priceList puts it
        // straight under the header.
        text.append(AppUtil.optString(data, "description"));
        priceText.setText(text.toString());
    }
}
