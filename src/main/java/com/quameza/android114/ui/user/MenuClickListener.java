/*
 * Click handler shared by the menu entries of UserHome. Each view id maps to one page, opened
 * through the activity's openActivity with a page key and a class. Only the message center entry
 * does more: it resets the new-news count, hides the two badge views and passes the activity's
 * userInfo to UserSpeakActivity. Ids not listed fall to default and do nothing.
 */
package com.quameza.android114.ui.user;

import android.view.View;

import com.quameza.android114.ui.R;
import com.quameza.android114.ui.liftassistant.LifeOrderActivity;
import com.quameza.android114.ui.mall.CartActivity;
import com.quameza.android114.ui.mall.ConsigneeListActivity;
import com.quameza.android114.ui.picks.couponOrder.CouponOrderListActivity;
import com.quameza.android114.ui.picks.flights.FilghtsOrderListActivity;
import com.quameza.android114.ui.picks.hotel.HotelOrderListActivity;
import com.quameza.android114.ui.picks.registered.RegisterOrderListActivity;

/**
 * Opens the page of a menu entry of the account overview. The message center gets the news of the
 * overview's own request, and its badge is cleared once the messages are opened.
 */
class MenuClickListener implements View.OnClickListener {

    final UserHome activity;

    MenuClickListener(UserHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_od:
                // The first argument is the page key for openActivity; every key here except the
                // coupon one equals the class's simple name.
                activity.openActivity("UserOrdingActivity", UserOrdingActivity.class);
                break;
            case R.id.life_od:
                activity.openActivity("LifeOrderActivity", LifeOrderActivity.class);
                break;
            case R.id.speak_center:
                // The count and both badge views are cleared before the messages page opens.
                activity.newNewsCount = 0;
                activity.speakView.setVisibility(View.GONE);
                activity.newIconView.setVisibility(View.GONE);
                // This is the only entry that passes data: the overview's userInfo goes along to
                // the messages page.
                activity.openActivity("UserSpeakActivity", UserSpeakActivity.class, activity.userInfo);
                break;
            case R.id.my_favorite:
                activity.openActivity("UserFavoriteActivity", UserFavoriteActivity.class);
                break;
            case R.id.update_pwd:
                activity.openActivity("UserModifyPwdActivity", UserModifyPwdActivity.class);
                break;
            case R.id.update_mobile:
                activity.openActivity("UserModifyMobileActivity", UserModifyMobileActivity.class);
                break;
            case R.id.vouchers:
                activity.openActivity("UserVouchersActivity", UserVouchersActivity.class);
                break;
            case R.id.giftCardRecharge:
                activity.openActivity("UserGiftCardActivity", UserGiftCardActivity.class);
                break;
            case R.id.update_userinfo:
                activity.openActivity("UserInfoActivity", UserInfoActivity.class);
                break;
            case R.id.hotel_od:
                activity.openActivity("HotelOrderListActivity", HotelOrderListActivity.class);
                break;
            case R.id.filghts_od:
                activity.openActivity("FilghtsOrderListActivity", FilghtsOrderListActivity.class);
                break;
            case R.id.cart_layout:
                activity.openActivity("CartActivity", CartActivity.class);
                break;
            case R.id.addr_layout:
                activity.openActivity("ConsigneeListActivity", ConsigneeListActivity.class);
                break;
            case R.id.reg_od:
                activity.openActivity("RegisterOrderListActivity", RegisterOrderListActivity.class);
                break;
            case R.id.coupon_od:
                // This key is "CouponOrderList", not the class's simple name
                // CouponOrderListActivity.
                activity.openActivity("CouponOrderList", CouponOrderListActivity.class);
                break;
            // Views whose id is not listed above are ignored.
            default:
                break;
        }
    }
}
