/*
 * Robolectric tests that drive the mall screens through the MallPages helpers to check the rules
 * that ordering and consignee editing enforce. Checkout needs a login and a consignee, and an
 * order needs an invoice name when an invoice is on, an address inside the delivery area and a
 * delivery date from tomorrow. The consignee form checks the name, the address and the phone. Each
 * test acts only by clicks followed by settle(). It then checks toasts, field errors and shown
 * text, and checks the stub server through server.calls() and consignee(), which reads the
 * server's "mall" settings.
 */
package com.quameza.android114.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quameza.android114.ui.R;
import com.quameza.android114.ui.mall.ConsigneeEditActivity;
import com.quameza.android114.ui.mall.ConsigneeListActivity;
import com.quameza.android114.ui.mall.MallOrderInfoActivity;
import com.quameza.android114.ui.mall.MallProductDetail;
import com.quameza.android114.ui.user.UserHome;
import com.quameza.android114.ui.user.UserLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The checks the mall's jobs rest on: login, consignee, delivery area and date, invoice, input. */
public class MallRulesTest extends MallPages {

    @Test
    public void checkoutNeedsALoginAndAConsignee() {
        openMall();
        addToCart("东北大米", true);
        click(R.id.toaccounts);
        page(UserLogin.class); // a guest logs in first
        loggedIn("lisi", 1002); // who has no consignee yet
        // Closing the login page after the login prefs are written returns to the cart, so the
        // second checkout click gets past the login check.
        page().finish();
        settle();
        click(R.id.toaccounts);
        page(MallOrderInfoActivity.class);
        // This toast comes as soon as the order page opens without a consignee, and the next one
        // only when pay is pressed. The server check proves that neither path reached the order
        // save endpoint.
        assertEquals("请选择收货人地址！", ShadowToast.getTextOfLatestToast());
        click(R.id.topay);
        assertEquals("请选择收货人", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("/order-form-save"));
    }

    @Test
    public void refusesAnOrderWithoutInvoiceNameTooEarlyOrOutOfTheDeliveryArea() {
        openMall();
        loggedIn();
        addToCart("东北大米", true);
        click(R.id.toaccounts);
        MallOrderInfoActivity form = page(MallOrderInfoActivity.class);
        // Turning the invoice on with an empty name must put an error on the name field. Turning
        // it off again stops the invoice check from firing before the area checks below.
        toggle(R.id.isinvoice);
        click(R.id.topay);
        assertEquals("请输入正确的发票名称", ((EditText) form.findViewById(R.id.invoiceName)).getError().toString());
        toggle(R.id.isinvoice);

        click(R.id.consigneeInfo);
        clickInList(R.id.consigneelist, 1, R.id.red_line); // the address in Hebei, outside the delivery area
        click(R.id.save);
        page(MallOrderInfoActivity.class);
        // The area check runs twice, with different texts: once when the chosen address comes back
        // to the order page and again on pay.
        assertEquals("收获地址不在运送范围", ShadowToast.getTextOfLatestToast());
        click(R.id.topay);
        assertEquals("该收获地址不在运送范围", ShadowToast.getTextOfLatestToast());

        // Today's date is stored under "check_in" in the default preferences. The test expects
        // that coming back from the consignee list rechecks the date, refuses today and shows
        // tomorrow instead.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("check_in", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        click(R.id.consigneeInfo);
        page(ConsigneeListActivity.class).finish();
        settle();
        assertEquals("配送日期从明天开始！", ShadowToast.getTextOfLatestToast());
        assertEquals(MallTest.tomorrow(), text(R.id.dispatchdate));
        assertFalse(server.calls().contains("/order-form-save"));
        // the refused date is not kept: the next address chosen is shown
        click(R.id.consigneeInfo);
        clickInList(R.id.consigneelist, 1, R.id.red_line);
        click(R.id.save);
        page(MallOrderInfoActivity.class);
        // The message argument prints the actual consignee text if the check fails.
        assertTrue(text(R.id.consigneeInfo), text(R.id.consigneeInfo).contains("东长安街1号"));
    }

    @Test
    public void consigneesAreEditedAndDeletedAndBadInputIsRefused() throws Exception {
        openConsigneesFromTheAccount();
        // On the consignee list page the add button has the id search.
        click(R.id.search);
        ConsigneeEditActivity add = page(ConsigneeEditActivity.class);
        click(R.id.ok);
        assertEquals("请输入正确的姓名", ((EditText) add.findViewById(R.id.name)).getError().toString());
        type(R.id.name, "韩梅梅");
        click(R.id.ok);
        // With a name but no chosen address the form stops at the address toast, so the address is
        // checked before the phone.
        assertEquals("请选择地址收货", ShadowToast.getTextOfLatestToast());
        add.finish();
        settle();

        // Row 0 is consignee 801, which is the record the phone check below reads back.
        clickInList(R.id.consigneelist, 0, R.id.edit);
        ConsigneeEditActivity edit = page(ConsigneeEditActivity.class);
        assertEquals("东长安街1号", text(R.id.detailaddr));
        type(R.id.phone, "12345");
        click(R.id.ok);
        assertEquals("请输入正确的手机", ((EditText) edit.findViewById(R.id.phone)).getError().toString());
        assertFalse(server.calls().contains("/save-update-consignee"));
        type(R.id.phone, "13811110000");
        click(R.id.ok);
        page(ConsigneeListActivity.class);
        // consignee() reads the server's stored settings, so this proves the edited phone reached
        // the server.
        assertEquals("13811110000", consignee(801).getString("mobilePhone"));

        clickInList(R.id.consigneelist, 1, R.id.delete);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, consignee(802));
    }

    @Test
    public void deletingTheCheckedConsigneeChecksTheOneInItsPlace() throws Exception {
        openConsigneesFromTheAccount();
        // Row 0 is the checked consignee. After it is deleted, saving must still succeed, which
        // shows that another row became checked.
        clickInList(R.id.consigneelist, 0, R.id.delete);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(null, consignee(801));
        click(R.id.save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app logged in and opens the account's address list. */
    private void openConsigneesFromTheAccount() {
        startApp();
        loggedIn();
        // loggedIn() runs after startApp() because it writes through main, the activity that
        // startApp() creates.
        assertTrue(main.findViewById(R.id.navigationAccount).performClick());
        settle();
        page(UserHome.class);
        click(R.id.addr_layout);
        page(ConsigneeListActivity.class);
    }

    @Test
    public void productPageFollowsTheChosenOptionsAndThePlatform() {
        openMall();
        search("智能手机");
        clickRow(R.id.malllistv, 0);
        MallProductDetail detail = page(MallProductDetail.class);
        option(detail, 1, "白色");
        assertEquals("ID：P2012", text(R.id.prodrictId));
        // Options are picked by their radio-button text. Group numbers start at 1, matching
        // option().
        option(detail, 2, "128G"); // white with 128G is not sold: the page stays on the white one
        assertEquals("ID：P2012", text(R.id.prodrictId));
        option(detail, 1, "黑色");
        assertEquals("ID：P2013", text(R.id.prodrictId));
        assertEquals("会员价：￥2399.0", text(R.id.memberPrice));

        // The product page has its own search box, so search() works from it.
        search("龙井"); // sold by phone only: no cart button
        clickRow(R.id.malllistv, 0);
        assertEquals(View.GONE, page().findViewById(R.id.addcart).getVisibility());
        click(R.id.phoneorder);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private void option(MallProductDetail detail, int group, String value) {
        // Group is 1-based and maps to child group-1 of isgroup_layout. Every radio button whose
        // text matches is clicked, and none is clicked when nothing matches.
        RadioGroup options = (RadioGroup) ((ViewGroup) detail.findViewById(R.id.isgroup_layout)).getChildAt(group - 1);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            if (option.getText().toString().equals(value)) {
                option.performClick();
            }
        }
        // Settles once after the loop, so the page updates for the picked option.
        settle();
    }
}
