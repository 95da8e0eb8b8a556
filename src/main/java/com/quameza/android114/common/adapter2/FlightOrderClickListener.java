/*
 * Handles the order button of a fare row built by FlightsDetailAdapter. If the user is not logged
 * in, it opens the login screen inside the tab group. Otherwise it copies flight-level fields from
 * the hosting activity into the fare's JSON object, which the adapter stored as the button's tag.
 * It then opens the order screen with that object passed as serialized extra data.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;

import com.quameza.android114.ui.picks.flights.FlightsDetailActivity;
import com.quameza.android114.ui.picks.flights.FlightsOrderActivity;
import com.quameza.android114.ui.user.UserLogin;

import org.json.JSONException;
import org.json.JSONObject;

class FlightOrderClickListener implements View.OnClickListener {
    final FlightsDetailAdapter adapter;

    FlightOrderClickListener(FlightsDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Login state comes from the "login" flag in the adapter's shared preferences; until that
        // flag is true, a click only opens the login screen.
        if (!adapter.isLoggedIn()) {
            adapter.openTabActivity("UserLogin", UserLogin.class);
        } else {
            JSONObject selectedFlightDetail = (JSONObject) v.getTag();
            // The adapter's activity must be a FlightsDetailActivity; any other activity makes
            // this cast throw ClassCastException.
            JSONObject flightData =
                    ((FlightsDetailActivity)adapter.activity).getFlightData();
            // Each put writes into the tag object itself, so a later click overwrites the same
            // keys instead of adding new ones. Several fields are stored under new names; for
            // example, airline becomes flightnum.
            try {
                selectedFlightDetail.put("aircode",
                        flightData.getString("airCompanyCode"));
                selectedFlightDetail.put("flightnum",
                        flightData.getString("airline"));
                selectedFlightDetail.put("depart",
                        flightData.getString("takeoffTime"));
                selectedFlightDetail.put("arrive",
                        flightData.getString("arriveTime"));
                selectedFlightDetail.put("equip",
                        flightData.getString("airplaneType"));
                selectedFlightDetail.put("yq",
                        flightData.getString("fuelFee")); // 附加费用
                selectedFlightDetail.put("tax",
                        flightData.getString("airportFee"));// 税收

                selectedFlightDetail.put("departCityName",
                        flightData.getString("takeoffAirportName"));
                selectedFlightDetail.put("arriveCityName",
                        flightData.getString("arriveAirportName"));
                selectedFlightDetail.put("takeoffAirportCode",
                        flightData.getString("takeoffAirportCode"));
                selectedFlightDetail.put("arriveAirportCode",
                        flightData.getString("arriveAirportCode"));

                selectedFlightDetail.put("date", flightData.getString("date"));
                selectedFlightDetail.put("departCityCN",
                        flightData.getString("departCityCN"));
                selectedFlightDetail.put("arriveCityCN",
                        flightData.getString("arriveCityCN"));
                selectedFlightDetail.put("airName",
                        flightData.getString("airName"));
                selectedFlightDetail.put("airCompanyName",
                        flightData.getString("airCompanyName"));

                // fullPrice is read with getDouble, so it is stored as a number, while the other
                // copied values are read as strings.
                selectedFlightDetail.put("fullPrice",
                        flightData.getDouble("fullPrice"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            adapter.openTabActivityWithData("FlightsOrderActivity",
                    FlightsOrderActivity.class, selectedFlightDetail);

        }

    }


}
