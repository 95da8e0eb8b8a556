/*
 * Drives the life-service screens from the app's start through the paths where input is refused or
 * the backend says no, using the LifePages helpers to open the Life tab, tap rows and wait for
 * pages. Each test checks both what the user sees, such as field errors, toasts and a hidden
 * button, and what reached the backend replacement through server.calls(), server.records() and
 * server.settings(). That second check is what proves a refused step sent no request. Every test
 * begins with openLife or openLifeOrders, which call startApp first.
 */
package com.quameza.android114.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quameza.android114.ui.R;
import com.quameza.android114.ui.businesshall.BusinessHallDetail;
import com.quameza.android114.ui.businesshall.BusinessHallList;
import com.quameza.android114.ui.insure.AutoInsureCompany;
import com.quameza.android114.ui.liftassistant.LifeOrderDetailActivity;
import com.quameza.android114.ui.liftassistant.YuesaoDetailActivity;
import com.quameza.android114.ui.liftassistant.YuesaoResult;
import com.quameza.android114.ui.liftassistant.YuesaoSaveActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the life-service jobs rest on. */
public class LifeRulesTest extends LifePages {

    /**
     * Returns the error the EditText with this id on the top page shows, or null when it has none;
     * getError gives a CharSequence, so it is turned into a String for assertEquals against
     * literals.
     */
    private String errorOf(int id) {
        CharSequence error = ((EditText) page().findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Walks the nurse booking form one field at a time: each save with one field still wrong must
     * set that field's error, and only the final, complete save reaches the server, which refuses
     * it.
     */
    @Test
    public void bookingFormRefusesMissingFieldsAndShowsTheServersRefusal() throws Exception {
        ListView nurses = (ListView) openLife("YUESAO").findViewById(R.id.yuesao_list);
        assertTrue(waitUntil(() -> rowCount(nurses) > 0));
        tap(nurses, "王秀兰");
        // The detail's first button click asks for a login, so logInOnPage runs before the detail
        // is awaited and its button is clicked again.
        click(R.id.btn);
        logInOnPage();
        await(YuesaoDetailActivity.class);
        click(R.id.btn);
        await(YuesaoSaveActivity.class);
        click(R.id.to_save);
        assertEquals("请输入正确的数量", errorOf(R.id.numMonth));
        type(R.id.numMonth, "1");
        // A seven-digit mobile is too short, so asking for a code must set the mobile field's
        // error and send no SMS, which the empty userSms records prove.
        type(R.id.reg_mobile, "1380013");
        click(R.id.getMobileCode);
        assertEquals("请输入正确的注册手机", errorOf(R.id.reg_mobile));
        assertTrue(server.records("userSms").isEmpty());
        type(R.id.reg_mobile, "13800138000");
        click(R.id.to_save);
        assertEquals("请输入正确的验证码", errorOf(R.id.sms_code));
        // No code was ever sent in this test, so the typed code is not one the server issued; the
        // refusal checked at the end rests on this.
        type(R.id.sms_code, "12345");
        type(R.id.linkName, "张三");
        type(R.id.linkMobile, "13800138000");
        type(R.id.linkStreet, "和平里");
        click(R.id.to_save);
        assertEquals("请输入正确的详细地址", errorOf(R.id.linkAddr));
        // Checked right after a save that lacked only the address, so that save is shown to have
        // made no call to the save endpoint.
        assertFalse(server.calls().contains("/save-yuesao-order"));
        type(R.id.linkAddr, "7号楼301");
        click(R.id.to_save);
        String shown = textOf(await(YuesaoResult.class).getWindow().getDecorView());
        assertTrue(shown, shown.contains("预订失败！"));
        // The server's reason is put into the result page's retInfo view as its hint, not as its
        // text.
        assertEquals("验证码错误", ((android.widget.TextView) page().findViewById(R.id.ys_retInfo)).getHint());
        // The backend's stored order count must still be three after the refused save.
        assertEquals(3, server.settings("lifeOrders").getJSONArray("orders").length());
    }

    /**
     * Checks that the confirmed order's detail hides the cancel button, then confirms the
     * unconfirmed order on the backend after its page has loaded, so that its cancel is refused.
     */
    @Test
    public void cancelIsOfferedOnlyForUnconfirmedOrdersAndRefusedOnceConfirmed() throws Exception {
        ListView orders = openLifeOrders();
        tap(orders, o -> "CONFIRMED".equals(o.optString("status")));
        View cancel = await(LifeOrderDetailActivity.class).findViewById(R.id.cancelBtn);
        // The button is expected INVISIBLE, so a page that used GONE instead would fail this wait.
        assertTrue(waitUntil(() -> cancel.getVisibility() == View.INVISIBLE));
        page().finish();
        // Finishing the detail returns to the list; waiting for its two rows again comes before
        // the next tap searches it.
        assertTrue(waitUntil(() -> rowCount(orders) == 2));
        tap(orders, o -> "UNCONFIRM".equals(o.optString("status")));
        assertTrue(waitUntil(() -> textOf(await(LifeOrderDetailActivity.class).getWindow().getDecorView())
                .contains("待确认")));
        // The stored entry is changed in place once the detail shows the unconfirmed status, so
        // the page still offers cancel while the backend already holds the order confirmed.
        JSONObject stored = server.settings("lifeOrders").getJSONArray("orders").getJSONObject(1);
        stored.put("status", "CONFIRMED").put("statusCN", "已确认");
        click(R.id.cancelBtn);
        assertEquals("取消失败！", ShadowToast.getTextOfLatestToast());
        // The refused cancel must leave the stored status as it was set above.
        assertEquals("CONFIRMED", stored.getString("status"));
    }

    /**
     * An empty keyword is refused with a toast, a district tap lists two halls, the nearby search
     * lists five in a fixed order, and a hall with no phone number starts nothing.
     */
    @Test
    public void hallsAreFoundByDistrictAndNearbyButNotByAnEmptyKeyword() {
        openLife("HALL");
        click(R.id.searchBt);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        GridView districts = (GridView) page().findViewById(R.id.grid_view);
        // Taps position 4 of the district grid with a null view and id 0; settle lets the list
        // page open.
        districts.performItemClick(null, 4, 0);
        settle();
        ListView halls = (ListView) await(BusinessHallList.class).findViewById(R.id.list_view);
        assertTrue(waitUntil(() -> rowCount(halls) == 2));
        assertTrue(rows(halls).contains("国贸营业厅") && rows(halls).contains("望京营业厅"));
        click(R.id.right_bt);
        click(R.id.around_layout);
        ListView near = (ListView) await(BusinessHallList.class).findViewById(R.id.list_view);
        assertTrue(waitUntil(() -> rowCount(near) == 5));
        // rows prints each JSON row as text, so startsWith on an id pins which hall comes first in
        // the nearby list.
        assertTrue(rows(near).startsWith("{\"id\":301"));
        tap(near, "金融街");
        assertTrue(waitUntil(() -> textOf(await(BusinessHallDetail.class).getWindow().getDecorView())
                .contains("金融街营业厅")));
        click(R.id.call);
        assertEquals("暂无电话！", ShadowToast.getTextOfLatestToast());
        // A null next started activity shows that the call button started no dial intent.
        assertNull(nextStarted());
    }

    /**
     * Narrows the merchant results three ways in turn: by a sub-category, by a further filter, and
     * by a radius around the current location.
     */
    @Test
    public void merchantsNarrowBySubCategoryFilterAndRadius() {
        ListView results = (ListView) openLife("MCPHONE").findViewById(R.id.res_od_list);
        assertTrue(waitUntil(() -> rowCount(results) == 7));
        ListView groups = (ListView) page().findViewById(R.id.res_gry_list);
        ListView subs = (ListView) page().findViewById(R.id.res_gry_list2);
        click(R.id.res_type);
        assertTrue(waitUntil(() -> rowCount(groups) == 3));
        tap(groups, "游泳馆");
        // The first sub row is clicked by position, since its rows are not checked; settle lets
        // the narrowed results load.
        subs.performItemClick(null, 0, 0);
        settle();
        assertTrue(waitUntil(() -> rowCount(results) == 2));
        click(R.id.res_cse);
        assertTrue(waitUntil(() -> rows(groups).contains("恒温泳池")));
        tap(groups, "恒温泳池");
        subs.performItemClick(null, 0, 0);
        settle();
        assertTrue(waitUntil(() -> rowCount(results) == 1 && rows(results).contains("国贸游泳中心")));
        click(R.id.res_type);
        // Position 0 of both lists is clicked to replace the type chosen above before the radius
        // filter is set.
        groups.performItemClick(null, 0, 0);
        subs.performItemClick(null, 0, 0);
        settle();
        click(R.id.res_rcmd);
        assertTrue(waitUntil(() -> rows(groups).contains("我的当前位置")));
        tap(groups, "我的当前位置");
        tap(subs, "附近1公里");
        assertTrue(waitUntil(() -> rowCount(results) == 1 && rows(results).contains("力美健身王府井店")));
    }

    /**
     * A search with no plate shows a toast and sends nothing; an unknown plate still lists three
     * companies, but after login a tap on one only shows the not-registered toast.
     */
    @Test
    public void insuranceNeedsAPlateAndAKnownVehicle() {
        tap((ListView) openLife("INSURE").findViewById(R.id.list_view), "车辆保险");
        click(R.id.search_bt);
        assertEquals("请输入车牌号！", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("/insure/searchAutoInsureCompany.htm"));
        type(R.id.search_text, "京B00000");
        click(R.id.search_bt);
        ListView list = (ListView) await(AutoInsureCompany.class).findViewById(R.id.list_view);
        assertTrue(waitUntil(() -> rowCount(list) == 3));
        // The first tap on a company asks for a login; the same row is tapped again once logged
        // in.
        tap(list, "人保");
        logInOnPage();
        tap(list, "人保");
        assertTrue(waitUntil(() -> "未查到该车辆的登记信息".equals(ShadowToast.getTextOfLatestToast())));
    }
}
