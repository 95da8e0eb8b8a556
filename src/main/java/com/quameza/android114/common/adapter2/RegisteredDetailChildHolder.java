/*
 * Caches the views of a schedule child row: title, time, fee, the two remaining-slot texts, and
 * the phone and online booking buttons. Each getter looks its view up under the row root on the
 * first call and returns the stored reference after that, so RegisteredDetailAdapter can rebind a
 * recycled row without searching again.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class RegisteredDetailChildHolder {
    TextView titleText;//标题
    TextView timeText;//时间
    TextView moneyText;//费用
    TextView surplus114Text;//114余号
    TextView surplusWebText;//北京挂号网余号
    Button phoneButton;//电话挂号
    Button onlineButton;//在线挂号
    final RegisteredDetailAdapter owner;
    View root = null;

    public RegisteredDetailChildHolder(RegisteredDetailAdapter owner, View root) {
        this.owner = owner;
        this.root = root;
    }

    public TextView getTitleText() {
        if (titleText == null) {
            titleText = (TextView) root.findViewById(R.id.tittles);
        }
        return titleText;
    }

    public TextView getTimeText() {
        if (timeText == null) {
            timeText = (TextView) root.findViewById(R.id.time);
        }
        return timeText;
    }

    public TextView getMoneyText() {
        if (moneyText == null) {
            moneyText = (TextView) root.findViewById(R.id.money);
        }
        return moneyText;
    }

    public TextView getSurplus114Text() {
        if (surplus114Text == null) {
            surplus114Text = (TextView) root.findViewById(R.id.surplus114);
        }
        return surplus114Text;
    }

    public TextView getSurplusWebText() {
        if (surplusWebText == null) {
            surplusWebText = (TextView) root.findViewById(R.id.surplushweb);
        }
        return surplusWebText;
    }

    public Button getPhoneButton() {
        if (phoneButton == null) {
            // RegisteredDetailButtonListener switches on this button's id, so the id used here and
            // its case label must stay the same.
            phoneButton = (Button) root.findViewById(R.id.phone_btn);
        }
        return phoneButton;
    }

    public Button getOnlineButton() {
        if (onlineButton == null) {
            // The online button's id must likewise match the listener's case label.
            onlineButton = (Button) root.findViewById(R.id.online_btn);
        }
        return onlineButton;
    }
}
