/*
 * Runs each main life-service job end to end from the app's start, tapping through pages and
 * checking both the screens and what the backend replacement stored or was asked for. Lists are
 * read through LifePages' rows and rowCount, taps go through tap, loadMore and click, and pages
 * are reached with await. Jobs that leave the app for a call or a map are checked through
 * nextStarted. For a map, markerOf then builds the map page from that intent and reads the marker
 * it placed.
 */
package com.quameza.android114.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.businesshall.BusinessHallDetail;
import com.quameza.android114.ui.businesshall.BusinessHallList;
import com.quameza.android114.ui.gym.GymDeta;
import com.quameza.android114.ui.gym.GymMap;
import com.quameza.android114.ui.insure.AutoInfo;
import com.quameza.android114.ui.insure.AutoInsureCompany;
import com.quameza.android114.ui.insure.AutoInsureProduct;
import com.quameza.android114.ui.insure.AutoInsureProductList;
import com.quameza.android114.ui.liftassistant.LifeOrderActivity;
import com.quameza.android114.ui.liftassistant.LifeOrderDetailActivity;
import com.quameza.android114.ui.liftassistant.YuesaoDetailActivity;
import com.quameza.android114.ui.liftassistant.YuesaoResult;
import com.quameza.android114.ui.liftassistant.YuesaoSaveActivity;
import com.quameza.android114.ui.liyin.LiYinDetail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** One test a job of the life services, from the app's start against the backend replacement. */
public class LifeTest extends LifePages {

    /**
     * Narrows the five nurses with two spinners, books the one left for a day three days ahead
     * using the SMS code the server recorded, then checks the stored order and the result page.
     */
    @Test
    public void booksAMaternityNurseFilteredByPriceAndLevel() throws Exception {
        ListView nurses = (ListView) openLife("YUESAO").findViewById(R.id.yuesao_list);
        assertTrue(waitUntil(() -> rowCount(nurses) == 5));
        ((Spinner) page().findViewById(R.id.yuesao_price)).setSelection(3);
        assertTrue(waitUntil(() -> rowCount(nurses) == 2));
        ((Spinner) page().findViewById(R.id.yuesao_level)).setSelection(5);
        assertTrue(waitUntil(() -> rowCount(nurses) == 1));
        tap(nurses, "李桂芳");
        assertTrue(waitUntil(() -> textOf(await(YuesaoDetailActivity.class).getWindow().getDecorView())
                .contains("李桂芳-资深月嫂")));
        click(R.id.btn);
        // The first button click asks for a login; after logInOnPage the same button opens the
        // form.
        logInOnPage();
        click(R.id.btn);
        YuesaoSaveActivity form = await(YuesaoSaveActivity.class);
        assertTrue(textOf(form.getWindow().getDecorView()).contains("服务费用：￥10600/月"));
        // pickDay returns the date it chose as yyyy-MM-dd, and the same string must show on the
        // form and later in the stored reservationDate.
        String date = pickDay(R.id.create_time_lyt, 3);
        assertEquals(date, ((TextView) await(YuesaoSaveActivity.class).findViewById(R.id.create_time)).getText().toString());
        click(R.id.getMobileCode);
        assertEquals("验证码已发送成功，请注意查收！", ShadowToast.getTextOfLatestToast());
        // The last SMS the backend recorded is read back and its content typed as the code, so the
        // save gets past the code check that refuses a made-up code in LifeRulesTest.
        List<JSONObject> sms = server.records("userSms");
        type(R.id.numMonth, "2");
        type(R.id.sms_code, sms.get(sms.size() - 1).getString("content"));
        type(R.id.linkName, "张三");
        type(R.id.linkMobile, "13800138000");
        type(R.id.linkStreet, "和平里");
        type(R.id.linkAddr, "7号楼301");
        click(R.id.to_save);
        YuesaoResult result = await(YuesaoResult.class);
        // The booking is read from the last entry of the stored orders array.
        JSONArray orders = server.settings("lifeOrders").getJSONArray("orders");
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        assertEquals("李桂芳", order.getString("lifeEmployee"));
        // The stored address joins a district the form supplies, the typed street and the typed
        // detail, with single spaces between them.
        assertEquals("东城区 和平里 7号楼301", order.getString("addr"));
        // 2120.00 is one tenth of two months at the 10600 a month shown on the form: 2 × 10600 =
        // 21200, and 21200 / 10 = 2120.
        assertEquals("2120.00", order.getString("deposit"));
        assertEquals(date, order.getString("reservationDate"));
        String shown = textOf(result.getWindow().getDecorView());
        // The result page must show the serial number exactly as the backend stored it.
        assertTrue(shown, shown.contains("预订成功！") && shown.contains(order.getString("serialNum")));
    }

    /**
     * Cancels the unconfirmed order from its detail page, then checks both the backend's stored
     * status and the list shown after returning.
     */
    @Test
    public void cancelsAnUnconfirmedLifeOrder() throws Exception {
        ListView orders = openLifeOrders();
        tap(orders, o -> "UNCONFIRM".equals(o.optString("status")));
        assertTrue(waitUntil(() -> textOf(await(LifeOrderDetailActivity.class).getWindow().getDecorView())
                .contains("陈玉梅")));
        click(R.id.cancelBtn);
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        // Index 1 of the stored orders is the unconfirmed one tapped above, and its status must
        // now be CANCELED.
        JSONObject stored = server.settings("lifeOrders").getJSONArray("orders").getJSONObject(1);
        assertEquals("CANCELED", stored.getString("status"));
        await(LifeOrderActivity.class);
        // textOf reads the whole list view, so the cancelled label may sit in any row.
        assertTrue(waitUntil(() -> textOf(orders).contains("已取消")));
    }

    /**
     * The list shows ten rows at first and the load-more footer adds two; the detail's call must
     * be confirmed before the dial intent starts.
     */
    @Test
    public void pagesCeremonyServicesAndCallsOne() {
        ListView list = (ListView) openLife("LIYIN").findViewById(R.id.list_view);
        assertTrue(waitUntil(() -> rowCount(list) == 10));
        loadMore(list);
        assertTrue(waitUntil(() -> rowCount(list) == 12));
        tap(list, "金典");
        assertTrue(textOf(await(LiYinDetail.class).getWindow().getDecorView()).contains("开业庆典 5000元起"));
        click(R.id.call);
        confirm();
        // The started intent's data is a tel URI carrying the service's number.
        assertEquals("tel:010-65123456", nextStarted().getData().toString());
    }

    /**
     * Searches halls by keyword, opens the single result and checks that its map button starts the
     * map page at the hall's position.
     */
    @Test
    public void findsABusinessHallByKeywordAndShowsItOnTheMap() {
        openLife("HALL");
        type(R.id.searchVal, "西单");
        click(R.id.searchBt);
        ListView halls = (ListView) await(BusinessHallList.class).findViewById(R.id.list_view);
        assertTrue(waitUntil(() -> rowCount(halls) == 1));
        tap(halls, "西单营业厅");
        BusinessHallDetail detail = await(BusinessHallDetail.class);
        assertTrue(waitUntil(() -> textOf(detail.getWindow().getDecorView()).contains("电话：010-66021234")));
        click(R.id.map);
        ItemizedOverlay<?> marker = markerOf(nextStarted());
        // E6 values are degrees times one million, so 39912000 is latitude 39.912 and 116374000 is
        // longitude 116.374.
        assertEquals(39912000, marker.getItem(0).getPoint().getLatitudeE6());
        assertEquals(116374000, marker.getItem(0).getPoint().getLongitudeE6());
    }

    /**
     * Lists seven merchants, narrows them by a district and then a zone picked in two lists, opens
     * the one left, and checks its phone list and map marker.
     */
    @Test
    public void findsMerchantsOfAZoneAndShowsOneWithItsPhonesAndMap() {
        ListView results = (ListView) openLife("MCPHONE").findViewById(R.id.res_od_list);
        assertTrue(waitUntil(() -> rowCount(results) == 7));
        assertTrue(rows(results).startsWith("{\"id\":9001"));
        click(R.id.res_rcmd);
        ListView districts = (ListView) page().findViewById(R.id.res_gry_list);
        assertTrue(waitUntil(() -> rowCount(districts) == 5));
        tap(districts, "东城区");
        tap((ListView) page().findViewById(R.id.res_gry_list2), "王府井");
        assertTrue(waitUntil(() -> rowCount(results) == 1));
        // The filter's label must now read the picked zone.
        assertEquals("王府井", ((TextView) page().findViewById(R.id.res_rcmd_txt)).getText().toString());
        tap(results, "力美健身");
        GymDeta detail = await(GymDeta.class);
        assertTrue(waitUntil(() -> textOf(detail.getWindow().getDecorView()).contains("区域：东城区/王府井")));
        // getCount here is the raw count, headers and footers included, unlike rowCount.
        assertEquals(2, ((ListView) detail.findViewById(R.id.list_view)).getCount());
        click(R.id.mapbt);
        assertEquals(39913000, markerOf(nextStarted()).getItem(0).getPoint().getLatitudeE6());
    }

    /**
     * Looks up a known plate, picks a company after the login it asks for, steps from the
     * vehicle's details to the second product, and checks that the product request was sent.
     */
    @Test
    public void quotesCarInsuranceAfterLogin() {
        tap((ListView) openLife("INSURE").findViewById(R.id.list_view), "车辆保险");
        AutoInsureCompany companies = await(AutoInsureCompany.class);
        type(R.id.search_text, "京A12345");
        click(R.id.search_bt);
        ListView list = (ListView) companies.findViewById(R.id.list_view);
        assertTrue(waitUntil(() -> rowCount(list) == 3));
        tap(list, "平安");
        logInOnPage();
        tap(list, "平安");
        AutoInfo info = await(AutoInfo.class);
        assertTrue(waitUntil(() -> textOf(info.getWindow().getDecorView()).contains("LSVAM4187C2184672")));
        click(R.id.nextstep);
        RadioGroup products = (RadioGroup) await(AutoInsureProductList.class).findViewById(R.id.productlist);
        assertTrue(waitUntil(() -> products.getChildCount() == 2));
        // A click on the second radio button of the product group opens that product's page.
        products.getChildAt(1).performClick();
        settle();
        await(AutoInsureProduct.class);
        assertTrue(server.calls().contains("/insure/getAutoInsureProduct.htm"));
    }

    /** Opens the map page as the started intent asks, with location on, and returns its place marker. */
    private ItemizedOverlay<?> markerOf(Intent intent) {
        // Only an intent aimed at GymMap is accepted; the hall map and the merchant map both land
        // here.
        assertEquals(GymMap.class.getName(), intent.getComponent().getClassName());
        // The map page is built straight from the intent, because the shadow only records the
        // started intent and runs no page.
        GymMap map = Robolectric.buildActivity(GymMap.class, intent).setup().get();
        // Setting up the page must have started the application's location client.
        assertTrue(((MyApplication) map.getApplication()).locationClient.isStarted());
        // The first ItemizedOverlay among the map's overlays is taken as the place marker, and
        // other kinds are skipped.
        for (Overlay overlay : ((MapView) map.findViewById(R.id.mapview)).getOverlays()) {
            if (overlay instanceof ItemizedOverlay) {
                return (ItemizedOverlay<?>) overlay;
            }
        }
        // A map with no ItemizedOverlay fails the test here.
        throw new AssertionError("no marker");
    }
}
