package com.quameza.android114.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.mall.CartActivity;
import com.quameza.android114.ui.mall.MallOrderInfoActivity;
import com.quameza.android114.ui.mall.PayResultActivity;
import com.quameza.android114.ui.orders.AddGiftCardActivity;
import com.quameza.android114.ui.orders.OrdersInitBatchPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        settle();
        click(R.id.addcart);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        page(CartActivity.class);
        click(R.id.toaccounts);
        page(MallOrderInfoActivity.class);
        click(R.id.topay);
        return page(OrdersInitBatchPayActivity.class);
    }

    String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    JSONObject order() {
        return server.records("mallOrders").get(0);
    }

    @Test
    public void paysAnOrderWithAVoucherAGiftCardAndTheBalance() throws Exception {
        payPage("五常稻花香大米");
        assertEquals("￥128.0", text(R.id.totalsum));
        assertEquals("128.5", text(R.id.useBalance));
        ((Spinner) page().findViewById(R.id.useVoucher)).setSelection(1); // 商城满100减10
        settle();
        assertEquals("￥118.0", text(R.id.needpay));

        click(R.id.useGiftcard);
        page(AddGiftCardActivity.class);
        type(R.id.gfCardPwd, "111111");
        click(R.id.to_save);
        assertTrue(textOf(page().findViewById(R.id.list_giftcard)).contains("8801000001\n￥100.0\n￥100.0"));
        click(R.id.finish);
        page(OrdersInitBatchPayActivity.class);
        assertEquals("￥18.0", text(R.id.needpay));
        click(R.id.usebalanceCk);
        assertEquals("￥0.0", text(R.id.needpay));
        assertEquals("￥18.0", text(R.id.balance));
        click(R.id.topay);

        page(PayResultActivity.class);
        assertEquals("" + order().getLong("id"), text(R.id.orderid));
        assertEquals("已支付", order().getString("payStatusCN"));
        assertEquals("[{\"settleTypeCnName\":\"优惠券\",\"settleMoney\":10},{\"settleTypeCnName\":\"代金卡\",\"settleMoney\":100},"
                + "{\"settleTypeCnName\":\"账户余额\",\"settleMoney\":18}]", order().getJSONArray("orderFormSettlement").toString());
        assertEquals(110.5, server.settings("userAccounts").getJSONArray("users").getJSONObject(0).getDouble("cashableAmount"), 0.001);
        assertEquals(0, server.settings("userGiftCards").getJSONArray("cards").getJSONObject(0).getDouble("balance"), 0.001);
        assertEquals("USED", server.settings("userVouchers").getJSONArray("vouchers").getJSONObject(0).getString("status"));
    }
}
