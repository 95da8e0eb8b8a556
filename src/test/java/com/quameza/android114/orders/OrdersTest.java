/*
 * Drives the mall pay page end to end in Robolectric and checks both the screen and the records
 * the test server keeps. payPage walks one product from the Mall search through the cart and order
 * info to the pay page. Each test then applies vouchers, gift cards or the balance, or pays online
 * through the plugin. It asserts the amount left to pay, the toasts and the server's order,
 * account, card and voucher state. PayPluginChecker and PayHelper hold static test switches, so
 * the @After hook resets them and no test inherits an installed plugin or a canned answer from the
 * one before.
 */
package com.quameza.android114.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quameza.android114.pay.PayHelper;
import com.quameza.android114.pay.PayPluginChecker;
import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.mall.CartActivity;
import com.quameza.android114.ui.mall.MallOrderInfoActivity;
import com.quameza.android114.ui.mall.PayResultActivity;
import com.quameza.android114.ui.orders.AddGiftCardActivity;
import com.quameza.android114.ui.orders.OrdersInitBatchPayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

/** Paying a checked-out mall order: vouchers, gift cards, balance and the online rest. */
public class OrdersTest extends AppTest {

    /** zhangsan checks out one product from the Mall tab and lands on the pay page. */
    OrdersInitBatchPayActivity payPage(String product) {
        startApp();
        loggedIn();
        click(R.id.navigationMall);
        EditText box = (EditText) page().findViewById(R.id.searchValue);
        box.setText(product);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        AbsListView list = (AbsListView) page().findViewById(R.id.malllistv);
        // Taps the first search result, building its row view from the adapter because nothing is
        // laid out on screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        settle();
        click(R.id.addcart);
        // Adding to the cart asks for confirmation; the positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        page(CartActivity.class);
        click(R.id.toaccounts);
        page(MallOrderInfoActivity.class);
        click(R.id.topay);
        return page(OrdersInitBatchPayActivity.class);
    }

    @After
    public void uninstallPlugin() {
        // Both hooks are static, so without this reset a later test would run with the plugin
        // installed or with an old answer queued.
        PayPluginChecker.setInstalledForTest(false);
        PayHelper.setAnswerForTest(null);
    }

    /** Pays and stays in the plugin's screen until it answers. */
    void payInPlugin() {
        click(R.id.topay);
        // Advances Robolectric's main-looper clock by the plugin's answer delay so the delayed
        // answer is delivered; without it the answer would stay queued and no result page would
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PayHelper.ANSWER_DELAY_MS));
        settle();
    }

    String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    JSONObject order() {
        // Each test checks out only one product, so the first mallOrders record is the order just
        // placed.
        return server.records("mallOrders").get(0);
    }

    @Test
    public void paysAnOrderWithAVoucherAGiftCardAndTheBalance() throws Exception {
        payPage("五常稻花香大米");
        assertEquals("￥128.0", text(R.id.totalsum));
        assertEquals("128.5", text(R.id.useBalance));
        ((Spinner) page().findViewById(R.id.useVoucher)).setSelection(1); // 商城满100减10
        settle();
        // The voucher takes 10 off the 128.0 total: 128.0 − 10 = 118.0.
        assertEquals("￥118.0", text(R.id.needpay));

        click(R.id.useGiftcard);
        page(AddGiftCardActivity.class);
        type(R.id.gfCardPwd, "111111");
        click(R.id.to_save);
        assertTrue(textOf(page().findViewById(R.id.list_giftcard)).contains("8801000001\n￥100.0\n￥100.0"));
        click(R.id.finish);
        page(OrdersInitBatchPayActivity.class);
        // The card pays 100 of the remaining 118, leaving 18.
        assertEquals("￥18.0", text(R.id.needpay));
        page().findViewById(R.id.usebalanceCk).performClick(); // a toggle: no click listener
        settle();
        assertEquals("￥0.0", text(R.id.needpay));
        // The balance of 128.5 covers all 18, so the amount to pay drops to 0 and the balance
        // field shows what is drawn.
        assertEquals("￥18.0", text(R.id.balance));
        click(R.id.topay);

        page(PayResultActivity.class);
        assertEquals("" + order().getLong("id"), text(R.id.orderid));
        assertEquals("已支付", order().getString("payStatusCN"));
        // The settlement lists voucher, gift card and balance in that order, and 10 + 100 + 18
        // makes up the 128 total.
        assertEquals("[{\"settleTypeCnName\":\"优惠券\",\"settleMoney\":10},{\"settleTypeCnName\":\"代金卡\",\"settleMoney\":100},"
                + "{\"settleTypeCnName\":\"账户余额\",\"settleMoney\":18}]", order().getJSONArray("orderFormSettlement").toString());
        // The account balance goes from 128.5 to 110.5 after the 18 drawn.
        assertEquals(110.5, server.settings("userAccounts").getJSONArray("users").getJSONObject(0).getDouble("cashableAmount"), 0.001);
        assertEquals(0, server.settings("userGiftCards").getJSONArray("cards").getJSONObject(0).getDouble("balance"), 0.001);
        assertEquals("USED", server.settings("userVouchers").getJSONArray("vouchers").getJSONObject(0).getString("status"));
    }

    @Test
    public void paysTheRestOnlineOnceThePluginIsThereAndPaid() throws Exception {
        payPage("东北大米");
        // No voucher applies to this product, so the whole amount is left to pay online.
        assertEquals("￥59.9", text(R.id.needpay)); // 49.9 + 10 delivery
        assertTrue(textOf(page().findViewById(R.id.useVoucher)).contains("没有可使用的优惠券"));
        click(R.id.topay); // the stand-in plugin is not installed: nothing is paid
        assertEquals("正在启动支付插件...", ShadowToast.getTextOfLatestToast());
        page(OrdersInitBatchPayActivity.class);
        assertEquals("未支付", order().getString("payStatusCN"));

        JSONObject signed = server.records("paySigns").get(0);
        // The server signed the full 59.9, which is the amount the plugin is asked to take.
        assertTrue(signed.getString("signData").contains("total_fee=\"59.9\""));
        PayPluginChecker.setInstalledForTest(true);
        // The canned plugin answer sends the server's signed data and its URL-encoded signature
        // back, so the app's signature check sees a paid and matching answer.
        PayHelper.setAnswerForTest("resultStatus={9000};memo={};result={" + signed.getString("signData") + "&sign=\""
                + URLEncoder.encode(signed.getString("sign"), "UTF-8") + "\"&sign_type=\"RSA\"}");
        payInPlugin();
        page(PayResultActivity.class);
        assertEquals("" + order().getLong("id"), text(R.id.orderid));
        assertEquals("已支付", order().getString("payStatusCN"));
    }

    @Test
    public void anUnpaidPluginAnswerFailsTheCheckAndClosesThePage() throws Exception {
        Activity pay = payPage("东北大米");
        PayPluginChecker.setInstalledForTest(true);
        // No answer is set here (the @After hook leaves it null), so the plugin's reply cannot
        // pass the signature check.
        payInPlugin();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("订单签名校验失败", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Accepting the failure notice closes the pay page.
        assertTrue(page() != pay);
        assertEquals("未支付", order().getString("payStatusCN"));
    }

    @Test
    public void giftCardsAreTakenOnlyWhenUsableAndOnce() throws Exception {
        payPage("东北大米");
        click(R.id.useGiftcard);
        // Each row is a card password and the toast it must give: wrong password, bound by another
        // user, expired. A null toast means the card is accepted, and entering that same card
        // again is refused as already added.
        String[][] refused = {{"999999", "代金卡密码错误"}, {"333333", "该代金卡已被其他用户绑定"},
                {"444444", "代金卡已过期"}, {"222222", null}, {"222222", "该代金卡已添加"}};
        for (String[] card : refused) {
            type(R.id.gfCardPwd, card[0]);
            click(R.id.to_save);
            if (card[1] != null) {
                assertEquals(card[1], ShadowToast.getTextOfLatestToast());
            }
        }
        // Only the one accepted card ends up in the list.
        assertEquals(1, ((AbsListView) page().findViewById(R.id.list_giftcard)).getAdapter().getCount());
        click(R.id.finish);
        assertEquals("￥0.0", text(R.id.needpay));
        click(R.id.topay);
        page(PayResultActivity.class);
        // The accepted card covers the whole 59.9 on its own, and this is its record, at index 1
        // of the cards.
        assertEquals(90.1, server.settings("userGiftCards").getJSONArray("cards").getJSONObject(1).getDouble("balance"), 0.001);
    }

    @Test
    public void giftCardsLeftOutAgainBringBackTheWholeAmountToPay() throws Exception {
        payPage("东北大米");
        click(R.id.useGiftcard);
        type(R.id.gfCardPwd, "222222");
        click(R.id.to_save);
        click(R.id.finish);
        assertEquals("￥0.0", text(R.id.needpay));
        click(R.id.useGiftcard);
        AbsListView cards = page().findViewById(R.id.list_giftcard);
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.del).performClick(); // the card is taken out
        click(R.id.finish);
        // With the card removed, the full 59.9 is due again.
        assertEquals("￥59.9", text(R.id.needpay));
        click(R.id.topay);
        // The launching toast shows that payment went to the online plugin and not to a gift card.
        assertEquals("正在启动支付插件...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBalanceSpentElsewhereMeanwhileIsRefused() throws Exception {
        payPage("东北大米");
        page().findViewById(R.id.usebalanceCk).performClick();
        settle();
        assertEquals("￥0.0", text(R.id.needpay));
        // The balance shrinks on the server after the page has already chosen to use it, so the
        // pay request must be refused. The expected toast keeps its trailing space.
        server.settings("userAccounts").getJSONArray("users").getJSONObject(0).put("cashableAmount", 10);
        click(R.id.topay);
        assertEquals("账户余额不足 ", ShadowToast.getTextOfLatestToast());
        page(OrdersInitBatchPayActivity.class);
        assertEquals("未支付", order().getString("payStatusCN"));
    }
}
