/*
 * Backs an alphabetical city list in which each row shows a city name, and the first city of each
 * initial also shows a header letter. The constructor scans the JSON array once. It records each
 * row's initial, plus the first position and header of every run of equal initials. getView reuses
 * the stored initials to decide whether a header is visible, and callers can read where each run
 * starts through getSectionIndex and getSectionHeaders. Only adjacent entries are compared, so the
 * array should already be sorted by its "initials" field.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListAdapter2 extends BaseAdapter {

    private Activity activity;
    private JSONArray cities;
    /**
     * Has the same length as the city array and holds the initial only at the first index of each
     * run, with null elsewhere; initials A, A, B give [A, null, B].
     */
    private String[] sectionHeaders;
    /**
     * Maps each initial to the position of the first row in its run; initials A, A, B give {A=0,
     * B=2}. If a letter starts two separate runs, only the later position is kept, because put
     * overwrites the earlier one.
     */
    private HashMap sectionIndex;
    /**
     * Holds one initial per row in array order, so getView can read it without parsing JSON.
     */
    private ArrayList initials = new ArrayList();

    public CityListAdapter2(Activity activity, JSONArray cities) {
        this.activity = activity;
        this.cities = cities;
        sectionHeaders = new String[cities.length()];

        sectionIndex = new HashMap();
        try {
            for (int i = 0; i < cities.length(); i++) {
                String initial = cities.getJSONObject(i).getString("initials");
                // Using " " for row 0 makes the first city always start a section, unless its own
                // initial is a single space.
                String lastInitial =
                        i - 1 >= 0 ? cities.getJSONObject(i - 1).getString("initials") : " ";
                if (!lastInitial.equals(initial)) {
                    sectionIndex.put(initial, i);
                    sectionHeaders[i] = initial;
                }
                initials.add(initial);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public HashMap getSectionIndex() {
        return sectionIndex;
    }

    public String[] getSectionHeaders() {
        return sectionHeaders;
    }

    @Override
    public int getCount() {
        return cities.length();
    }

    @Override
    public Object getItem(int position) {
        JSONObject city = null;
        try {
            city = cities.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return city;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityListHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.flight_city_list_item, null);
            holder = new CityListHolder(this, convertView);

            convertView.setTag(holder);
        } else {
            holder = (CityListHolder) convertView.getTag();
        }

        JSONObject city = null;
        try {
            city = cities.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String initial = (String) initials.get(position);
        String lastInitial = " ";
        if (position - 1 >= 0)
            lastInitial = (String) initials.get(position - 1);
        // Visibility is set in both branches because a recycled row may still show the header from
        // its previous position.
        if (!lastInitial.equals(initial)) {
            holder.getAlphaView().setVisibility(View.VISIBLE);
            holder.getAlphaView().setText(initial);
        } else {
            holder.getAlphaView().setVisibility(View.GONE);
        }
        holder.getNameView().setText(AppUtil.optString(city, "name"));

        return convertView;
    }

}
