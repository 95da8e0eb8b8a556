package com.quameza.android114.ui.gym;

import android.content.Intent;
import android.view.View;

/**
 * Shows the merchant on the map once its detail has arrived (GymMap reads mapx, mapy and address).
 */
class MapButtonListener implements View.OnClickListener {
    final GymDeta deta;

    MapButtonListener(GymDeta deta) {
        this.deta = deta;
    }

    @Override
    public void onClick(View v) {
        if (deta.phoneInfo != null) {
            Intent intent = new Intent(deta, GymMap.class);
            intent.putExtra("data", deta.phoneInfo.toString());
            deta.startActivity(intent);
        }
    }
}
