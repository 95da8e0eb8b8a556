/*
 * Robolectric tests of the restaurant screens reached from the home grid. They cover the list with
 * its cuisine and area filters, paging and search, the nearby list and map markers, one
 * restaurant's summary, introduction, route and call, a server error on the detail request, and
 * table reservation with its validation. Data arrives asynchronously, so checks poll with
 * waitUntil instead of asserting right after a click. Handlers of the stub server can be swapped
 * with server.on, and saved reservations are read with server.records. The private helpers at the
 * end find the grid item and list rows by text, count rows without header or footer, count map
 * markers and look for a route overlay.
 */
package com.quameza.android114.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.map.PopupItemOverlay;
import com.quameza.android114.common.model.BusinessItem;
import com.quameza.android114.common.model.UserProfile;
import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;
import com.quameza.android114.ui.picks.ordering.BDMapActivity;
import com.quameza.android114.ui.picks.ordering.OdRestaurantActivity;
import com.quameza.android114.ui.picks.ordering.OrderRestaurantInputActivty;
import com.quameza.android114.ui.picks.ordering.RestaurantDatail;
import com.quameza.android114.ui.picks.ordering.RestaurantInfo;
import com.quameza.android114.ui.picks.ordering.RestaurantResult;
import com.quameza.android114.ui.picks.ordering.SearchAroundMap;
import com.quameza.android114.ui.user.UserLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

/** Restaurants: browse and filter, nearby, one restaurant, table reservation (data: stubs/server/data/restaurants.json). */
public class RestaurantTest extends AppTest {

    @Test
    public void browsesFiltersAndPagesRestaurants() {
        OdRestaurantActivity home = openRestaurants();
        ListView list = (ListView) home.findViewById(R.id.res_od_list);
        // rows() leaves out the "more" footer, so 10 is the restaurants of the first page alone.
        assertEquals(10, rows(list));
        assertEquals("京味小馆", name(list, 0));

        // The footer is the adapter's last view. Clicking it loads the next page, 4 more rows in
        // the test data.
        clickFooter(list);
        assertTrue(waitUntil(() -> rows(list) == 14));
        assertEquals(0, list.getFooterViewsCount()); // the last page turns loading off

        // pick() opens the cuisine tab and picks the row by its label text. The tab then shows the
        // picked cuisine.
        pick(R.id.res_cse, R.id.res_gry_list, "川菜");
        assertTrue(waitUntil(() -> rows(list) == 3));
        assertEquals("川菜", ((TextView) home.findViewById(R.id.res_cse_txt)).getText().toString());

        // The area tab is two lists, province then district. The test expects only 2 rows once the
        // district is picked.
        pick(R.id.res_adds, R.id.res_gry_list, "北京");
        pickRow((ListView) home.findViewById(R.id.res_gry_list2), "朝阳区");
        assertTrue(waitUntil(() -> rows(list) == 2));
        assertEquals("川味坊", name(list, 0));
        assertEquals("麻辣香锅", name(list, 1));

        EditText search = (EditText) home.findViewById(R.id.searchValue);
        search.setText("粤");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // Searching opens a new OdRestaurantActivity, and page() returns the one now on top, so
        // the results are read from foundList, not list.
        OdRestaurantActivity found = page(OdRestaurantActivity.class);
        ListView foundList = (ListView) found.findViewById(R.id.res_od_list);
        assertTrue(waitUntil(() -> rows(foundList) == 2)); // in the located city
        assertEquals("粤海轩", name(foundList, 0));
        assertEquals("珠江渔港", name(foundList, 1));
    }

    @Test
    public void findsRestaurantsNearbyAsListAndOnMap() {
        openRestaurants();
        click(R.id.res_rcmd);
        SearchAroundMap around = page(SearchAroundMap.class);
        // tabBar is a static field of TabGroupActivity. The nearby page hides it.
        assertEquals(View.GONE, TabGroupActivity.tabBar.getVisibility());

        click(R.id.res_list);
        ListView list = (ListView) around.findViewById(R.id.res_od_list);
        assertTrue(waitUntil(() -> rows(list) == 6)); // within 3 km of the located point
        assertEquals("京味小馆", name(list, 0));
        assertEquals("鲁风楼", name(list, 5));

        click(R.id.res_map);
        MapView map = (MapView) around.findViewById(R.id.bmapView2);
        // markers() counts the items of the popup marker overlay, which come in after the map is
        // shown.
        assertTrue(waitUntil(() -> markers(map) == 6));
        // addone raises the shown number from 3 to 4, and the test expects the marker count to
        // grow to 9.
        click(R.id.addone);
        assertEquals("4", ((TextView) around.findViewById(R.id.mapnumber)).getText().toString());
        assertTrue(waitUntil(() -> markers(map) == 9));

        click(R.id.res_list);
        assertTrue(waitUntil(() -> rows(list) == 6));
        // Row 1 of the nearby list opens its detail, whose address text arrives later.
        clickRow(list, 1);
        RestaurantDatail detail = page(RestaurantDatail.class);
        assertTrue(waitUntil(() -> textOf(detail.getWindow().getDecorView()).contains("北京市东城区王府井大街13号")));
    }

    @Test
    public void showsRestaurantWithIntroductionRouteAndCall() {
        RestaurantDatail detail = openFirstRestaurant();
        // The summary section must show the name, the per-person price, the cuisine, the address
        // and the dishes together.
        click(R.id.lyt_rcmd);
        String shown = textOf(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("京味小馆") && shown.contains("85") && shown.contains("京菜")
                && shown.contains("北京市东城区前门大街10号") && shown.contains("京菜招牌菜、时令小炒"));
        assertEquals("4", ((TextView) detail.findViewById(R.id.od_taste)).getText().toString());

        click(R.id.lyt_introduce);
        RestaurantInfo info = page(RestaurantInfo.class);
        // The introduction page loads its text asynchronously, so it is polled.
        assertTrue(waitUntil(() -> textOf(info.getWindow().getDecorView()).contains("京味小馆位于东城区，主营京菜，人均85元。")));
        info.finish();
        settle();

        click(R.id.lyt_map);
        BDMapActivity mapPage = page(BDMapActivity.class);
        settle();
        // The driving button requests a route, and hasRoute() waits for a RouteOverlay on the map.
        click(R.id.driver);
        MapView map = (MapView) mapPage.findViewById(R.id.bmapView);
        assertTrue(waitUntil(() -> hasRoute(map)));
        mapPage.finish();
        settle();

        click(R.id.od_by_phone);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the dialog starts a dial intent. The application's shadow records it, and the
        // test reads it back with getNextStartedActivity.
        Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("tel:01051661114", call.getDataString());
    }

    @Test
    public void detailSurvivesAServerErrorAndShowsAShortDiscount() throws Exception {
        // Every detail request now throws on the server side, so the page opens without data and
        // shows the error toast.
        server.on("get-restaurant-datail", r -> {
            throw new IllegalStateException("down");
        });
        ListView list = (ListView) openRestaurants().findViewById(R.id.res_od_list);
        clickRow(list, 0);
        RestaurantDatail failed = page(RestaurantDatail.class);
        assertEquals("服务器错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        click(R.id.lyt_introduce); // no detail yet: nothing opens
        page(RestaurantDatail.class);
        failed.finish();
        settle();

        // The replaced handler answers with a minimal object. The test expects the discount string
        // "8" to show in od_rebate as "8.0".
        server.on("get-restaurant-datail", r -> BackendServer.val(new JSONObject()
                .put("", "R1001").put("name", "京味小馆").put("discount", "8")));
        clickRow(list, 0);
        RestaurantDatail detail = page(RestaurantDatail.class);
        assertTrue(waitUntil(() -> "8.0".equals(((TextView) detail.findViewById(R.id.od_rebate)).getText().toString())));
    }

    @Test
    public void reservesTableWhenLoggedIn() throws Exception {
        openFirstRestaurant();
        click(R.id.od_by_online);
        // Without a login, online reservation opens the login page. Finishing it returns to the
        // restaurant page.
        page(UserLogin.class).finish();
        settle();

        // logIn() writes what the login page would store, so the same button now opens the input
        // form.
        logIn();
        click(R.id.od_by_online);
        OrderRestaurantInputActivty input = page(OrderRestaurantInputActivty.class);
        assertEquals("京味小馆", ((TextView) input.findViewById(R.id.od_name)).getText().toString());
        // The shown user name is the profile's realName saved by logIn(), not the stored "usr".
        assertEquals("张三", ((TextView) input.findViewById(R.id.od_userName)).getText().toString());
        String day = pickDinnerDay(1);
        pickTime(18, 30);
        type(R.id.od_mobile, "13800138000");
        type(R.id.od_dnNum, "4");
        click(R.id.ok_submit);

        RestaurantResult result = page(RestaurantResult.class);
        String shown = textOf(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("京味小馆") && shown.contains("张三") && shown.contains("13800138000"));
        assertEquals("4", ((TextView) result.findViewById(R.id.od_dnNum)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.od_dnDate)).getText().toString().endsWith("18:30"));

        // The records are copied into an ArrayList before they are read by index.
        List<JSONObject> orders = new ArrayList<>(server.records("restaurantOrders"));
        assertEquals(1, orders.size());
        JSONObject order = orders.get(0);
        assertEquals("R1001", order.getString(""));
        // The chosen day and the HH:mm time are sent joined by a single space.
        assertEquals(day + " 18:30", order.getString("eattime"));
        assertEquals("13800138000", order.getString("bookerphone"));
        assertEquals("1", order.getString("bookersex")); // the toggle as the profile left it: 先生
        assertEquals("4", order.getString("number"));
        // The username sent is the "usr" value from the login prefs.
        assertEquals("diner", order.getString("username"));
        assertEquals("北京", order.getString("city"));
        assertEquals("北京", order.getString("province"));
    }

    @Test
    public void reservationRefusesMissingPhoneGuestNameOrTooSoonTime() {
        openFirstRestaurant();
        logIn();
        click(R.id.od_by_online);
        OrderRestaurantInputActivty input = page(OrderRestaurantInputActivty.class);
        pickDinnerDay(0); // today can be picked
        Calendar now = Calendar.getInstance();
        // The current hour and minute give a time less than 15 minutes ahead, which the form must
        // refuse.
        pickTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        type(R.id.od_dnNum, "2");

        click(R.id.ok_submit); // no phone
        // With no phone, the form stops at the phone field's error before the time check.
        assertNotNull(((EditText) input.findViewById(R.id.od_mobile)).getError());

        type(R.id.od_mobile, "13800138000");
        click(R.id.ok_submit); // today, now: less than 15 minutes ahead
        assertEquals("只能选择15分钟以后的时间！", ShadowToast.getTextOfLatestToast());

        pickDinnerDay(1);
        // Reserving for someone else shows the guest section, whose name field then becomes
        // required.
        click(R.id.lyt_od_isForHim);
        assertEquals(View.VISIBLE, input.findViewById(R.id.lyt_od_him).getVisibility());
        click(R.id.ok_submit); // for a guest, without the guest's name
        assertNotNull(((EditText) input.findViewById(R.id.od_himName)).getError());

        // No reservation was stored, and the input page is still on top.
        assertTrue(server.records("restaurantOrders").isEmpty());
        assertTrue(page() instanceof OrderRestaurantInputActivty);
    }

    // ---- helpers ----

    /** Opens the restaurants page from the home grid's RESTAURANT item, with its first page loaded. */
    private OdRestaurantActivity openRestaurants() {
        startApp();
        GridView grid = (GridView) page().findViewById(R.id.homeBusinessGrid);
        // The home grid fills asynchronously, so this waits until the RESTAURANT item exists
        // before its position is taken.
        assertTrue(waitUntil(() -> restaurantItem(grid) >= 0));
        int i = restaurantItem(grid);
        // The item click receives the adapter's own view and id, as a real tap would.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, grid.getAdapter().getItemId(i));
        settle();
        OdRestaurantActivity home = page(OdRestaurantActivity.class);
        // Returns only once the first page has rows, so callers can read the list at once.
        assertTrue(waitUntil(() -> rows((ListView) home.findViewById(R.id.res_od_list)) > 0));
        return home;
    }

    private RestaurantDatail openFirstRestaurant() {
        OdRestaurantActivity home = openRestaurants();
        clickRow((ListView) home.findViewById(R.id.res_od_list), 0);
        RestaurantDatail detail = page(RestaurantDatail.class);
        // Waits for the detail request to fill the name, so callers see a loaded page.
        assertTrue(waitUntil(() -> "京味小馆".equals(((TextView) detail.findViewById(R.id.od_name)).getText().toString())));
        return detail;
    }

    private static int restaurantItem(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        // Scans the adapter's items for a BusinessItem whose url is "RESTAURANT". It returns -1
        // while the adapter is null or the item is absent, which the waitUntil in openRestaurants
        // polls on.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof BusinessItem && "RESTAURANT".equals(((BusinessItem) item).url)) {
                return i;
            }
        }
        return -1;
    }

    /** What the login page stores for a logged-in user. */
    private void logIn() {
        // Stores the login prefs and also saves a profile in the repository. The reservation form
        // reads the real name and the sex from that profile.
        main.getSharedPreferences("userInfo", Activity.MODE_PRIVATE).edit()
                .putBoolean("login", true).putString("usr", "diner").putString("mobile", "13800138000").commit();
        UserProfile user = new UserProfile();
        user.setUsername("diner");
        user.setRealName("张三");
        user.setSex("0");
        AppRepository.getInstance(main).saveUser(user);
    }

    /** Picks today + offset days in the date page that the date row opens; returns it as yyyy-MM-dd. */
    private String pickDinnerDay(int offset) {
        click(R.id.od_lyt_dnDate);
        String wanted = pickDay(offset);
        // The date row must show the picked day exactly as pickDay returns it, in yyyy-MM-dd.
        assertEquals(wanted, ((TextView) page().findViewById(R.id.od_dnDate)).getText().toString());
        return wanted;
    }

    /** Sets the time in the dialog that the time row opens. */
    private void pickTime(int hour, int minute) {
        click(R.id.od_lyt_dnTime);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The time row must open a TimePickerDialog. updateTime sets its hour and minute, and the
        // positive button applies them.
        assertTrue(dialog instanceof TimePickerDialog);
        ((TimePickerDialog) dialog).updateTime(hour, minute);
        ((TimePickerDialog) dialog).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The field shows zero-padded HH:mm, so 18 and 30 give "18:30" and 9 and 5 give "09:05".
        assertEquals(String.format("%02d:%02d", hour, minute),
                ((TextView) page().findViewById(R.id.od_dnTime)).getText().toString());
    }

    /** Opens a filter tab and picks the row with this text in one of its lists. */
    private void pick(int tab, int listId, String text) {
        click(tab);
        ListView list = (ListView) page().findViewById(listId);
        // The filter list fills after the tab opens, so the row's text is waited for first.
        assertTrue(waitUntil(() -> position(list, text) >= 0));
        pickRow(list, text);
    }

    private void pickRow(ListView list, String text) {
        // Also waits for the list to have laid-out children, so that the list is shown and not
        // just filled.
        assertTrue(waitUntil(() -> position(list, text) >= 0 && list.getChildCount() > 0));
        int i = position(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        settle();
    }

    private static int position(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Builds each row view fresh from the adapter and compares its item_text label. Rows
            // without that label are skipped, and -1 means no match yet.
            View row = adapter.getView(i, null, list);
            TextView label = (TextView) row.findViewById(R.id.item_text);
            if (label != null && text.equals(label.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private void clickRow(ListView list, int i) {
        // Uses the raw adapter position, with no header offset, unlike MallPages.clickRow.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        settle();
    }

    private void clickFooter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Works only while a footer is attached, because then the last adapter position is the
        // "more" row.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        settle();
    }

    /** Restaurant rows in a list (its "more" footer not counted). */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // For example, an adapter count of 11 with one footer and no headers gives 10. A list with
        // no adapter counts 0.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String name(ListView list, int i) {
        // i is a raw adapter position, rendered fresh and read from its od_name view.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.od_name)).getText().toString();
    }

    private static int markers(MapView map) {
        // Returns the size of the first PopupItemOverlay found, or 0 when the map has none.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof PopupItemOverlay) {
                return ((PopupItemOverlay) overlay).size();
            }
        }
        return 0;
    }

    private static boolean hasRoute(MapView map) {
        // True as soon as any RouteOverlay is on the map.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof RouteOverlay) {
                return true;
            }
        }
        return false;
    }
}
