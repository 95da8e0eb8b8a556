/*
 * Tests the designated-driver screens opened from the home grid. These are the nearby map and
 * list, a driver's detail page with its comments and call flow, the price tab, and the user's
 * order tab with its ratings. Changes made through the screens are checked on the replacement
 * server: which request paths were called (calls), which visit records were logged (visits), and
 * its stored order list (settings). The helpers reuse or open the nearby page and switch tabs with
 * its radio buttons. They tap map markers, read the detail page's private popup by reflection, and
 * search view trees for a view of a given type.
 */
package com.quameza.android114.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.driver.DriveRecommendActivity;
import com.quameza.android114.ui.driver.DriverDateilActivity;
import com.quameza.android114.ui.driver.DriverNearbyActivity;
import com.quameza.android114.ui.picks.couponOrder.CouponOrderListActivity;
import com.quameza.android114.ui.user.UserLogin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Designated drivers, from the home grid's DRIVER item (data: stubs/server/data/drivers.json). */
public class DriverTest extends AppTest {

    @Test
    public void showsNearbyDriversOnTheMapAndAsAList() {
        DriverNearbyActivity nearby = openDrivers();
        // The map tab's summary text appears only after the nearby drivers have loaded, so the
        // test waits for it before reading the markers.
        assertTrue(waitUntil(() -> textOf(nearby.findViewById(R.id.mapfra)).contains("附近有4位司机")));
        MapView map = find(nearby.findViewById(R.id.mapfra), MapView.class);
        ItemizedOverlay<?> markers = (ItemizedOverlay<?>) map.getOverlays().get(0);
        assertEquals(4, markers.size()); // the fifth driver is 22 km away
        // The nearby page is then checked to still be the current page, which shows the busy
        // driver's marker opened nothing.
        tapMarker(map, markers, 1); // 陈师傅 is on a job: nothing opens
        page(DriverNearbyActivity.class);
        tapMarker(map, markers, 0);
        DriverDateilActivity detail = page(DriverDateilActivity.class);
        assertEquals("刘师傅", textOf(detail.findViewById(R.id.driverName)).trim());
        detail.finish();
        settle();

        // The same title button also switches between map and list, so one click shows the list
        // tab.
        click(R.id.search); // the title button switches to the list
        ListView list = find(nearby.findViewById(R.id.listfra), ListView.class);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        String second = textOf(list.getAdapter().getView(1, null, list));
        // A driver on a job is still listed, with the busy status and the distance.
        assertTrue(second.contains("陈师傅") && second.contains("服务中") && second.contains("距离：0.93公里"));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        settle();
        assertEquals("杨师傅", textOf(page(DriverDateilActivity.class).findViewById(R.id.driverName)).trim());
    }

    @Test
    public void aDriversPageShowsCommentsAndCallsTheDriver() throws Exception {
        loggedIn();
        DriverDateilActivity detail = openDriver(0);
        assertTrue(textOf(detail.findViewById(R.id.driver_range)).contains("距离：0.63公里"));
        ListView comments = (ListView) detail.findViewById(R.id.driver_list);
        // The list's first row is the pull-to-refresh header, so two comments give three rows.
        assertEquals(3, comments.getAdapter().getCount()); // the refresh header and two comments
        assertTrue(textOf(comments.getAdapter().getView(1, null, comments)).contains("服务态度好。"));
        // Tapping the header reloads the comments, so the comment request path is called twice:
        // once on open and once here.
        comments.getAdapter().getView(0, null, comments).performClick(); // pull to refresh
        settle();
        assertEquals(2, server.calls().stream().filter(c -> c.equals("/driver/comment.htm")).count());

        click(R.id.call_driver);
        // The call choice sits in a popup the page keeps in a private field, reached through the
        // popup() helper.
        popup(detail).getContentView().findViewById(R.id.call_driver2).performClick();
        settle();
        // The confirmation dialog's positive button is what starts the call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The dial intent is started on the application, so that is where the test finds it.
        Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("tel:13511110001", call.getDataString());
        // The call is also logged with the server as a visit that holds the called number. That
        // happens in the background, so the test waits for it.
        assertTrue(waitUntil(() -> server.visits().stream().anyMatch(v -> "13511110001".equals(v.optString("calledPhone")))));
        // The new order is the last entry of the server's order list: it names the driver and the
        // logged-in user and has status 0.
        JSONObject order = orders().getJSONObject(orders().length() - 1);
        assertEquals(301, order.getInt("driverID"));
        assertEquals(1001, order.getLong("userId"));
        assertEquals(0, order.getInt("orderStatus"));
    }

    @Test
    public void showsTheCitysPrices() {
        DriverNearbyActivity nearby = openDrivers();
        tab(R.id.radio3);
        // The price tab loads its text in the background, so the test waits until a known price
        // line shows up.
        assertTrue(waitUntil(() -> textOf(nearby.findViewById(R.id.pricefra)).contains("07:00-22:00  39元")));
        assertTrue(textOf(nearby.findViewById(R.id.pricefra)).startsWith("北京代驾价格"));
    }

    @Test
    public void listsAndRatesMyDriverOrders() throws Exception {
        loggedIn();
        DriverNearbyActivity nearby = openDrivers();
        tab(R.id.radio4);
        ListView list = find(nearby.findViewById(R.id.myorderfra), ListView.class);
        // The three orders of the logged-in user load in the background before the test reads
        // them.
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        View newest = orderRow(list, 0);
        assertTrue(textOf(newest).contains("DJ20231201002"));
        // An order without a comment shows the marker that asks for one.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.driver_iscomment).getVisibility());

        newest.findViewById(R.id.layout).performClick(); // opens its comment panel
        // getView builds a fresh row each time, so the row is read again to see the panel that the
        // click opened.
        View panel = orderRow(list, 0);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.commt_layout).getVisibility());
        panel.findViewById(R.id.comment).performClick();
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) panel.findViewById(R.id.driver_r_content)).setText("很准时");
        ((RatingBar) panel.findViewById(R.id.ratingbar_score)).setRating(4);
        panel.findViewById(R.id.comment).performClick();
        settle();
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // The order shown first is entry 1 of the server's list, so the list shows orders in a
        // different order than the server stores them.
        JSONObject rated = orders().getJSONObject(1);
        assertEquals("很准时", rated.getString("comment"));
        assertEquals(4, rated.getInt("driverSatr"));
        // Once rated, the order no longer shows the marker.
        assertEquals(View.GONE, orderRow(list, 0).findViewById(R.id.driver_iscomment).getVisibility());

        // Item positions count the header row, so the second order is position 2.
        list.performItemClick(orderRow(list, 1), 2, 0); // the older order opens its comment page
        settle();
        DriveRecommendActivity recommend = page(DriveRecommendActivity.class);
        assertEquals("开车很稳，准时到达。", ((EditText) recommend.findViewById(R.id.driver_r_content)).getText()
                .toString());
        click(R.id.comment);
        // An order that already has a comment shows that comment, and a second one is refused.
        assertEquals("您已经评论！", ShadowToast.getTextOfLatestToast());
        recommend.finish();
        settle();

        // The first Button in the orders tab leads to the coupon orders page, which is opened for
        // business 68.
        find(nearby.findViewById(R.id.myorderfra), android.widget.Button.class).performClick();
        settle();
        ListView coupons = (ListView) page(CouponOrderListActivity.class).findViewById(R.id.my_od_list);
        assertTrue(textOf(coupons.getAdapter().getView(0, null, coupons)).contains("代驾优惠券50元"));
        assertEquals(68, new JSONObject(page().getIntent().getStringExtra("data")).getInt("businessId"));
    }

    // ---- rules and error paths ----

    @Test
    public void callingNeedsLoginAndAFreeDriver() {
        DriverDateilActivity detail = openDriver(0);
        click(R.id.call_driver);
        // Calling without a login opens the login screen, which is closed again at once.
        page(UserLogin.class).finish();
        settle();
        detail.finish();
        settle();
        DriverDateilActivity busy = openDriver(1);
        // A busy driver's call button is disabled, and no order is ever created.
        assertFalse(busy.findViewById(R.id.call_driver).isEnabled());
        assertEquals(0, server.calls().stream().filter(c -> c.equals("/driver/createOrder.htm")).count());
    }

    @Test
    public void theCommentPageRefusesAnEmptyComment() throws Exception {
        loggedIn();
        DriverNearbyActivity nearby = openDrivers();
        tab(R.id.radio4);
        ListView list = find(nearby.findViewById(R.id.myorderfra), ListView.class);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // Position 1 is the first order, because the header takes position 0.
        list.performItemClick(orderRow(list, 0), 1, 0);
        settle();
        DriveRecommendActivity recommend = page(DriveRecommendActivity.class);
        click(R.id.comment);
        // An empty comment sets an error on the field and sends nothing.
        assertNotNull(((EditText) recommend.findViewById(R.id.driver_r_content)).getError());
        assertFalse(server.calls().contains("/driver/createComment.htm"));

        type(R.id.driver_r_content, "车开得稳");
        click(R.id.comment);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        page(DriverNearbyActivity.class);
        assertEquals("车开得稳", orders().getJSONObject(1).getString("comment"));
        // No stars were chosen, so the page's starting rating of 3 is sent.
        assertEquals(3, orders().getJSONObject(1).getInt("driverSatr")); // the page starts at 3 stars
    }

    // ---- helpers ----

    private DriverNearbyActivity openDrivers() {
        startApp();
        openFromHome("DRIVER");
        return page(DriverNearbyActivity.class);
    }

    /** Opens the driver at this place of the nearby list. */
    private DriverDateilActivity openDriver(int index) {
        // Reuses the nearby page when it is already on top. Checking main first avoids calling
        // page() before the app has started.
        DriverNearbyActivity nearby = main != null && page() instanceof DriverNearbyActivity ? page(DriverNearbyActivity.class)
                : openDrivers();
        // The list tab is chosen explicitly, so the helper also works when the page shows another
        // tab.
        tab(R.id.radio2);
        ListView list = find(nearby.findViewById(R.id.listfra), ListView.class);
        // Waits until all four nearby drivers are in the list before clicking one.
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        list.performItemClick(list.getAdapter().getView(index, null, list), index, 0);
        settle();
        return page(DriverDateilActivity.class);
    }

    /** Checks a tab of the radio row under the tabs. */
    private void tab(int radioId) {
        // Finds the radio button on the current page. It needs the driver page to be on top.
        page().findViewById(radioId).performClick();
        settle();
    }

    /** A tap just above the marker's point, where the marker is drawn. */
    private void tapMarker(MapView map, ItemizedOverlay<?> markers, int index) {
        GeoPoint p = markers.getItem(index).getPoint();
        // Coordinates are in millionths of a degree, so 500 moves the tap 0.0005° north of the
        // marker's point.
        markers.onTap(new GeoPoint(p.getLatitudeE6() + 500, p.getLongitudeE6()), map);
        settle();
    }

    private View orderRow(ListView list, int index) {
        // Adds the number of header rows, so the index counts orders only.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private JSONArray orders() throws Exception {
        // Reads the server's stored driver orders fresh on each call, so the test sees changes
        // made through the screens.
        return server.settings("drivers").getJSONArray("orders");
    }

    private static PopupWindow popup(DriverDateilActivity detail) throws Exception {
        // The popup is only in a private field, so reflection with setAccessible is the only way
        // to reach it.
        Field field = DriverDateilActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        return (PopupWindow) field.get(detail);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
