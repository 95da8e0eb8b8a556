/*
 * Walks the Account tab's successful jobs from app start through the AccountPages helpers. Most
 * tests log in as zhangsan, act on one page, and then check where the result lands: a toast or
 * dialog, the userInfo shared preferences, and the backend's stored state read with account() or
 * server.settings(). Lists that come from the server are awaited with waitUntil before their rows
 * are read. Where a step needs a texted code, the code must be requested first, because
 * lastSmsCode reads the server's latest SMS record.
 */
package com.quameza.android114.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.liftassistant.LifeOrderActivity;
import com.quameza.android114.ui.mall.CartActivity;
import com.quameza.android114.ui.mall.ConsigneeListActivity;
import com.quameza.android114.ui.mall.MallProductDetail;
import com.quameza.android114.ui.picks.couponOrder.CouponOrderDetailActivity;
import com.quameza.android114.ui.picks.couponOrder.CouponOrderListActivity;
import com.quameza.android114.ui.picks.flights.FilghtsOrderListActivity;
import com.quameza.android114.ui.picks.hotel.HotelOrderListActivity;
import com.quameza.android114.ui.picks.registered.RegisterOrderListActivity;
import com.quameza.android114.ui.user.UserAddressActivity;
import com.quameza.android114.ui.user.UserBindedGiftCardActivity;
import com.quameza.android114.ui.user.UserFavoriteActivity;
import com.quameza.android114.ui.user.UserGiftCardActivity;
import com.quameza.android114.ui.user.UserGiftCardDetailActivity;
import com.quameza.android114.ui.user.UserHome;
import com.quameza.android114.ui.user.UserInfoActivity;
import com.quameza.android114.ui.user.UserLogin;
import com.quameza.android114.ui.user.UserModifyMobileActivity;
import com.quameza.android114.ui.user.UserModifyPwdActivity;
import com.quameza.android114.ui.user.UserOrdingActivity;
import com.quameza.android114.ui.user.UserOrdingDetailActivity;
import com.quameza.android114.ui.user.UserRegister;
import com.quameza.android114.ui.user.UserSpeakActivity;
import com.quameza.android114.ui.user.UserVoucherDetail;
import com.quameza.android114.ui.user.UserVouchersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Account tab's jobs, each from the app's start (data: stubs/server/data/user*.json). */
public class AccountTest extends AccountPages {

    /**
     * After login the preferences hold the login flag, user id 1001, the AppUtil.md5Hex value of
     * the password rather than the plain text, and the mobile. Logging out sets login to "false"
     * and usr to an empty string, and the login page reappears.
     */
    @Test
    public void logsInKeepsTheLoginAndLogsOut() {
        UserHome home = logIn();
        assertEquals("true", prefs("login"));
        assertEquals("1001", prefs("userId"));
        assertEquals(AppUtil.md5Hex("123456"), prefs("pass"));
        assertEquals("13800138000", prefs("mobile"));

        click(R.id.search); // 注销
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        page(UserLogin.class);
        assertEquals("false", prefs("login"));
        assertEquals("", prefs("usr"));

        logInOnPage();
        // The expected badge text ends with a space, so the string is compared exactly as the page
        // sets it.
        assertEquals("3 ", text(page(UserHome.class).findViewById(R.id.new_speak))); // unread counted anew
    }

    /**
     * get_smsCode makes the server text a code, and lastSmsCode takes that SMS's trailing digits.
     * After success the server account holds the typed mobile and ID number, and the new user can
     * log in at once, which the usr preference confirms.
     */
    @Test
    public void registersWithTheTextedCode() throws Exception {
        openLogin();
        click(R.id.to_register);
        page(UserRegister.class);
        type(R.id.username, "wangwu");
        type(R.id.password, "pass123");
        type(R.id.password_agin, "pass123");
        type(R.id.mobile, "13600136000");
        type(R.id.realName, "王五");
        type(R.id.certificateCode, "11010519491231002X");
        click(R.id.get_smsCode);
        assertEquals("验证码已发送请注意查收！", ShadowToast.getTextOfLatestToast());
        type(R.id.smsCode, lastSmsCode());
        click(R.id.to_register);

        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        page(UserLogin.class);
        assertEquals("13600136000", account("wangwu").getString("mobile"));
        assertEquals("11010519491231002X", account("wangwu").getString("idNumber"));
        type(R.id.username, "wangwu");
        type(R.id.password, "pass123");
        click(R.id.to_login);
        assertTrue(waitUntil(() -> "wangwu".equals(prefs("usr"))));
    }

    /**
     * The balance ￥128.5 and the coupon count 2张 come from zhangsan's fixture. Each menu pair
     * holds a view id and the activity it must open. The loop clicks the id, checks the page type
     * while finishing it, and settles back onto UserHome before the next click, so a wrong target
     * or a page that does not return stops the loop.
     */
    @Test
    public void overviewShowsTheAccountAndItsMenuOpensEachPage() {
        UserHome home = logIn();
        assertEquals("￥128.5", text(home.findViewById(R.id.usr_over)));
        assertEquals("2张", text(home.findViewById(R.id.usr_coupon)));

        Object[][] menu = {{R.id.all_od, UserOrdingActivity.class}, {R.id.life_od, LifeOrderActivity.class},
                {R.id.speak_center, UserSpeakActivity.class}, {R.id.my_favorite, UserFavoriteActivity.class},
                {R.id.update_pwd, UserModifyPwdActivity.class}, {R.id.update_mobile, UserModifyMobileActivity.class},
                {R.id.vouchers, UserVouchersActivity.class}, {R.id.giftCardRecharge, UserGiftCardActivity.class},
                {R.id.update_userinfo, UserInfoActivity.class}, {R.id.hotel_od, HotelOrderListActivity.class},
                {R.id.filghts_od, FilghtsOrderListActivity.class}, {R.id.cart_layout, CartActivity.class},
                {R.id.addr_layout, ConsigneeListActivity.class}, {R.id.reg_od, RegisterOrderListActivity.class},
                {R.id.coupon_od, CouponOrderListActivity.class}};
        for (Object[] item : menu) {
            click((Integer) item[0]);
            // The cast is needed because the table keeps its Class objects typed as Object.
            page((Class<? extends Activity>) item[1]).finish();
            settle();
            page(UserHome.class);
        }
    }

    /**
     * The new password must land in two stores: the preferences keep its md5Hex, while the server
     * account keeps the plain text.
     */
    @Test
    public void changesThePassword() throws Exception {
        logIn();
        click(R.id.update_pwd);
        page(UserModifyPwdActivity.class);
        type(R.id.user_oldpwd, "123456");
        type(R.id.user_newpwd, "abc789");
        type(R.id.user_pwdagin, "abc789");
        click(R.id.upPwd_submit);
        answerDialog(AlertDialog.BUTTON_POSITIVE); // 密码修改成功
        page(UserHome.class);
        assertEquals(AppUtil.md5Hex("abc789"), prefs("pass"));
        assertEquals("abc789", account("zhangsan").getString("password"));
    }

    /**
     * The first SMS record must go to the new number. Once its code is accepted, the number must
     * change in three separate stores: the preferences, the server account and the local
     * AppRepository user.
     */
    @Test
    public void changesTheMobileWithATextedCode() throws Exception {
        logIn();
        click(R.id.update_mobile);
        page(UserModifyMobileActivity.class);
        type(R.id.mobile_phone, "13700137000");
        click(R.id.getMobileCode);
        assertEquals("13700137000", server.records("userSms").get(0).getString("mobile"));
        type(R.id.mobile_code, lastSmsCode());
        click(R.id.upMobile_submit);
        answerDialog(AlertDialog.BUTTON_POSITIVE); // 修改手机号码成功
        page(UserHome.class);
        assertEquals("13700137000", prefs("mobile"));
        assertEquals("13700137000", account("zhangsan").getString("mobile"));
        assertEquals("13700137000", AppRepository.getInstance(main).getUser("zhangsan").getMobilePhone());
    }

    /**
     * The profile page shows the region as province-city-district text once it has loaded. In the
     * picker the provinces spinner fills with three entries, and choosing index 1 reloads its
     * cities and districts; the test waits until 黄浦区 is selected before confirming. Saving stores
     * provinceId 2 and districtId 211, together with the typed street address.
     */
    @Test
    public void editsTheProfileAndItsRegion() throws Exception {
        logIn();
        click(R.id.update_userinfo);
        UserInfoActivity info = page(UserInfoActivity.class);
        assertTrue(waitUntil(() -> "北京-北京市-东城区".equals(text(info.findViewById(R.id.user_address)))));
        assertEquals("张三", text(info.findViewById(R.id.user_realName)));

        click(R.id.user_address);
        UserAddressActivity address = page(UserAddressActivity.class);
        Spinner provinces = (Spinner) address.findViewById(R.id.province);
        assertTrue(waitUntil(() -> provinces.getCount() == 3));
        provinces.setSelection(1); // 上海
        settle();
        Spinner districts = (Spinner) address.findViewById(R.id.district);
        assertTrue(waitUntil(() -> "黄浦区".equals(districts.getSelectedItem())));
        click(R.id.ok);

        page(UserInfoActivity.class);
        assertEquals("上海-上海市-黄浦区", text(info.findViewById(R.id.user_address)));
        type(R.id.user_addsDetail, "南京东路200号");
        click(R.id.to_save);
        answerDialog(AlertDialog.BUTTON_POSITIVE); // 修改个人信息成功
        page(UserHome.class);
        assertEquals("2", account("zhangsan").getString("provinceId"));
        assertEquals("211", account("zhangsan").getString("districtId"));
        assertEquals("南京东路200号", account("zhangsan").getString("address"));
    }

    @Test
    public void keepsAnUntouchedProfileAndReopensItsStoredRegion() throws Exception {
        // lisi's server record is edited before login, so the profile loads a passport card type
        // and region 3/32/321. Saving without touching anything must keep those values, with sex
        // staying "0".
        account("lisi").put("cardType", "PASSPORT").put("provinceId", "3").put("cityId", "32").put("districtId", "321");
        logIn("lisi", "654321");
        click(R.id.update_userinfo);
        UserInfoActivity info = page(UserInfoActivity.class);
        assertTrue(waitUntil(() -> "李四".equals(text(info.findViewById(R.id.user_realName)))));
        click(R.id.to_save);
        answerDialog(AlertDialog.BUTTON_POSITIVE); // 修改个人信息成功
        page(UserHome.class);
        assertEquals("0", account("lisi").getString("sex"));
        assertEquals("PASSPORT", account("lisi").getString("cardType"));

        click(R.id.update_userinfo);
        page(UserInfoActivity.class);
        // Reopening the picker must preselect the stored region, with city 保定 and its single
        // district 竞秀区. Choosing province index 0 must then reload the cities until 北京市 is
        // selected.
        settle();
        click(R.id.user_address);
        UserAddressActivity address = page(UserAddressActivity.class);
        Spinner provinces = (Spinner) address.findViewById(R.id.province);
        Spinner citys = (Spinner) address.findViewById(R.id.city);
        Spinner districts = (Spinner) address.findViewById(R.id.district);
        assertTrue(waitUntil(() -> "保定".equals(citys.getSelectedItem()) && districts.getCount() == 1));
        assertEquals("竞秀区", districts.getSelectedItem());
        provinces.setSelection(0); // 北京
        settle();
        assertTrue(waitUntil(() -> "北京市".equals(citys.getSelectedItem())));
    }

    /**
     * The list first holds the two available vouchers, and status_used reloads it with the single
     * used one. clickRow adds the header count to the index, so row 0 is the first data row.
     */
    @Test
    public void listsVouchersByStatusAndShowsOne() {
        logIn();
        click(R.id.vouchers);
        ListView list = (ListView) page(UserVouchersActivity.class).findViewById(R.id.vouchers_list);
        assertTrue(waitUntil(() -> rows(list) == 2));
        assertTrue(row(list, 0).contains("商城满100减10"));
        assertTrue(row(list, 0).contains("可用"));

        click(R.id.status_used);
        assertTrue(waitUntil(() -> rows(list) == 1 && row(list, 0).contains("新人券5元")));
        clickRow(list, 0);
        UserVoucherDetail detail = page(UserVoucherDetail.class);
        assertTrue(waitUntil(() -> text(detail.findViewById(R.id.parValue)).equals("面值：5")));
        assertEquals("状态：已使用", text(detail.findViewById(R.id.status)));
    }

    /**
     * One texted code serves both the query and the bind, so it is read once and typed again after
     * returning from the detail. Querying 8801000002 shows its balance and a mall-payment history
     * row. Binding 8801000001 returns to UserHome, and the bound list then shows both numbers in
     * that order.
     */
    @Test
    public void queriesBindsAndListsGiftCards() throws Exception {
        logIn();
        click(R.id.giftCardRecharge);
        page(UserGiftCardActivity.class);
        click(R.id.getSmsCode);
        String code = lastSmsCode();
        type(R.id.smsCodeTxt, code);
        type(R.id.gfcard_num, "8801000002");
        type(R.id.gfcard_pwd, "222222");
        click(R.id.to_query);
        UserGiftCardDetailActivity card = page(UserGiftCardDetailActivity.class);
        assertEquals("￥150.00", text(card.findViewById(R.id.balance)));
        assertTrue(row((ListView) card.findViewById(R.id.giftcard_detail_item_list), 0).contains("商城订单支付"));
        card.finish();
        settle();

        type(R.id.gfcard_num, "8801000001");
        type(R.id.gfcard_pwd, "111111");
        type(R.id.smsCodeTxt, code);
        click(R.id.to_bind);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        page(UserHome.class);

        click(R.id.giftCardRecharge);
        click(R.id.queryBinded);
        ListView list = (ListView) page(UserBindedGiftCardActivity.class).findViewById(R.id.giftcard_list);
        assertTrue(waitUntil(() -> rows(list) == 2));
        assertTrue(row(list, 0).contains("8801000001"));
        assertTrue(row(list, 1).contains("8801000002"));
    }

    /**
     * The 编辑 button makes each row's delete view visible. Clicking it drops 京味小馆, so 蜀香园 moves to
     * row 0, and the server keeps two favourites afterwards.
     */
    @Test
    public void listsAndDeletesFavourites() throws Exception {
        logIn();
        click(R.id.my_favorite);
        ListView list = (ListView) page(UserFavoriteActivity.class).findViewById(R.id.user_favorite);
        assertTrue(waitUntil(() -> rows(list) == 2));
        assertTrue(row(list, 0).contains("京味小馆"));

        click(R.id.search); // 编辑
        // getView builds a fresh row from the adapter, so the delete view is read and clicked on
        // that built row.
        View delete = list.getAdapter().getView(0, null, list).findViewById(R.id.fvrt_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(waitUntil(() -> rows(list) == 1));
        assertTrue(row(list, 0).contains("蜀香园"));
        assertEquals(2, server.settings("userFavorites").getJSONArray("favorites").length());
    }

    /**
     * Opening the message center lists the three messages and stores speakId "3" in the
     * AppRepository settings. After returning, the badge is gone, and both facts together show the
     * read mark kept.
     */
    @Test
    public void readsMessagesAndKeepsTheReadMark() {
        UserHome home = logIn();
        View badge = home.findViewById(R.id.new_speak);
        assertTrue(waitUntil(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("3 ", text(badge));

        click(R.id.speak_center);
        ListView list = (ListView) page(UserSpeakActivity.class).findViewById(R.id.my_favorite_list);
        assertEquals(3, rows(list));
        assertTrue(row(list, 1).contains("商城新品上架"));
        assertEquals("3", AppRepository.getInstance(main).getSetting("speakId"));
        page().finish();
        settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Row 0 must be order MO20240315002, and the test clicks the view the adapter builds for row 1
     * to open MO20240301001. The detail shows the consignee, the amount, two settlement rows and
     * the products. Clicking the second product opens its mall page, whose name is awaited.
     */
    @Test
    public void showsMallOrdersAnOrderAndItsProduct() {
        logIn();
        click(R.id.all_od);
        ListView list = (ListView) page(UserOrdingActivity.class).findViewById(R.id.my_od_list);
        assertTrue(waitUntil(() -> rows(list) == 2));
        assertTrue(row(list, 0).contains("MO20240315002"));
        assertEquals(View.GONE, page().findViewById(R.id.my_notitem).getVisibility()); // 暂无记录
        list.getAdapter().getView(1, null, list).performClick();
        settle();

        UserOrdingDetailActivity detail = page(UserOrdingDetailActivity.class);
        assertTrue(waitUntil(() -> text(detail.findViewById(R.id.of_serialNum)).equals("MO20240301001")));
        assertEquals("张三", text(detail.findViewById(R.id.ofc_name)));
        assertEquals("￥208.80", text(detail.findViewById(R.id.of_amount)));
        ListView settlements = (ListView) detail.findViewById(R.id.of_settle_list);
        assertEquals(2, rows(settlements));
        ListView products = (ListView) detail.findViewById(R.id.of_product_list);
        assertTrue(row(products, 1).contains("坚果礼盒1.2kg"));
        products.getAdapter().getView(1, null, products).performClick();
        settle();
        MallProductDetail product = page(MallProductDetail.class);
        assertTrue(waitUntil(() -> text(product.findViewById(R.id.name)).contains("坚果礼盒1.2kg")));
    }

    /**
     * Only the two paid coupon orders are listed. The first one's detail must show its code as
     * 密码：A1B2C3 and its value as 面值：50.
     */
    @Test
    public void showsPaidCouponOrdersAndTheirCode() {
        logIn();
        click(R.id.coupon_od);
        ListView list = (ListView) page(CouponOrderListActivity.class).findViewById(R.id.my_od_list);
        assertTrue(waitUntil(() -> rows(list) == 2)); // the unpaid one is left out
        assertFalse(row(list, 0).isEmpty());
        clickRow(list, 0);
        CouponOrderDetailActivity detail = page(CouponOrderDetailActivity.class);
        assertTrue(waitUntil(() -> text(detail.findViewById(R.id.status)).equals("密码：A1B2C3")));
        assertEquals("面值：50", text(detail.findViewById(R.id.limitAmount)));
    }
}
