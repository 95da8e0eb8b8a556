/*
 * Robolectric tests drive the hotel screens from the home grid's HOTEL item: the search form, the
 * result list with its paging and map, a hotel's rooms and details, booking with a guarantee card
 * or prepayment, the order list and the hotline. They share the base class's app start, page
 * lookup and fake server. They seed hotelOrders records and read back what a booking stored,
 * including the request it sent. The helpers build on each other — openHotel, searchBeijing,
 * openBeijingHotel, orderRoom, with openOrderForm logging in first. Room prices come from price(),
 * which picks the weekday or weekend rate from today, so totals hold on any day. An @After hook
 * clears a static city holder between tests.
 */
package com.quameza.android114.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.commonsware.date.DateWidget;
import com.commonsware.wheel.WheelView;
import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.picks.hotel.DatailHotelActivity;
import com.quameza.android114.ui.picks.hotel.HotelInfoActivity;
import com.quameza.android114.ui.picks.hotel.HotelMapActivity;
import com.quameza.android114.ui.picks.hotel.HotelOrderActivity;
import com.quameza.android114.ui.picks.hotel.HotelOrderDetailActivity;
import com.quameza.android114.ui.picks.hotel.HotelOrderListActivity;
import com.quameza.android114.ui.picks.hotel.HotelPrePayActivity;
import com.quameza.android114.ui.picks.hotel.HotelResultActivity;
import com.quameza.android114.ui.picks.hotel.HotelWarrantInfoActivity;
import com.quameza.android114.ui.picks.hotel.ListHotelActivity;
import com.quameza.android114.ui.picks.hotel.MainHotelActivity;
import com.quameza.android114.ui.picks.hotel.OtherRequestActivity;
import com.quameza.android114.ui.picks.hotel.ProvinceActivity;
import com.quameza.android114.ui.picks.hotel.WarrantInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Hotels: search, a hotel and its rooms, booking, my orders, the hotline. */
public class HotelTest extends AppTest {

    // ---- jobs ------------------------------------------------------------------------------

    @Test
    public void searchHotelsByCityDatesStarAndDistrict() {
        openHotel();
        click(R.id.liveCity);
        ((WheelView) page(ProvinceActivity.class).findViewById(R.id.wheel1)).setCurrentItem(1); // 上海
        // choose confirms the wheel's pick, which is shown as province, "=>", city.
        click(R.id.choose);
        assertEquals("上海=>上海", text(R.id.liveCity));
        Spinner districts = (Spinner) page(MainHotelActivity.class).findViewById(R.id.district);
        // The district list reloads for the new city and has three entries, against the five for
        // Beijing that openHotel waits for.
        assertTrue(waitUntil(() -> districts.getAdapter().getCount() == 3)); // 不限, 黄浦区, 浦东新区
        districts.setSelection(2);
        pickDate(R.id.liveDate, 1);
        assertEquals(day(2), text(R.id.leaveDate)); // check-out follows check-in
        // Check-out moves on to day 3, two nights after check-in.
        pickDate(R.id.leaveDate, 3);
        ((Spinner) page().findViewById(R.id.starLevel)).setSelection(3); // 四星
        // Star level index 3, together with the chosen district, leaves one matching hotel.
        settle();
        click(R.id.query);
        ListHotelActivity list = page(ListHotelActivity.class);
        assertTrue(waitUntil(() -> hotels(list) == 1));
        // shown() reads the whole window's text, so hotel name, star level and address are checked
        // in one snapshot.
        String shown = shown(list);
        assertTrue(shown, shown.contains("陆家嘴商务酒店") && !shown.contains("外滩江景酒店"));
        assertTrue(shown, shown.contains("四星级") && shown.contains("浦东新区世纪大道100号"));

        // Both pages are finished, so the next openFromHome starts a fresh search page.
        list.finish();
        page(MainHotelActivity.class).finish();
        settle();
        openFromHome("HOTEL"); // a second visit takes the first visit's check-in day again
        pickDate(R.id.liveDate, 1);
        assertEquals(day(1), text(R.id.liveDate));
    }

    @Test
    public void resultsPageOnScrollAndShowOnTheMap() {
        ListHotelActivity list = searchBeijing();
        ListView view = (ListView) list.findViewById(R.id.hotel_list);
        // The adapter's last position is the "更多" footer. Building its view and clicking it asks
        // for the next page, which takes the list from 10 to 13 hotels.
        view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view).performClick(); // 更多
        assertTrue(waitUntil(() -> hotels(list) == 13));
        assertEquals(0, view.getFooterViewsCount()); // the last page takes 更多 away
        // On the result list, the title bar's search button opens the map.
        click(R.id.search); // 地图
        MapView map = (MapView) page(HotelMapActivity.class).findViewById(R.id.bmapView);
        // The map gets one marker overlay holding one item per loaded hotel, 13 here.
        assertTrue(waitUntil(() -> map.getOverlays().size() == 1
                && ((ItemizedOverlay<?>) map.getOverlays().get(0)).size() == 13));
        // tap() keeps x at the map's horizontal centre, so the two taps differ only in their
        // height offset.
        tap(map, map.getHeight() / 2 - 2); // the first hotel's marker, in the centre: its name pops up
        tap(map, map.getHeight() / 2 - 34); // the name opens the hotel
        DatailHotelActivity detail = page(DatailHotelActivity.class);
        String shown = shown(detail);
        // price(388, 428) gives tonight's rate for the standard room.
        assertTrue(shown, shown.contains("京华商务酒店") && shown.contains("￥" + price(388, 428)));
    }

    @Test
    public void hotelShowsItsRoomsAndDetails() {
        openBeijingHotel("京华商务酒店");
        DatailHotelActivity detail = page(DatailHotelActivity.class);
        String shown = shown(detail);
        assertTrue(shown, shown.contains("四星级") && shown.contains("东城区王府井大街88号"));
        // Each room row shows its name, then the bed type in brackets, then a newline and the
        // price.
        assertTrue(shown, shown.contains("标准间(双床)\n￥" + price(388, 428))
                && shown.contains("豪华大床房(大床)\n￥" + price(528, 588)) && shown.contains("面积 60平米"));
        click(R.id.hotelInfo);
        HotelInfoActivity info = page(HotelInfoActivity.class);
        // The hotel's information arrives after the page opens, so the test waits for one nearby
        // place before reading the rest.
        assertTrue(waitUntil(() -> shown(info).contains("王府井百货")));
        shown = shown(info);
        assertTrue(shown, shown.contains("故宫、天安门广场") && shown.contains("步行可达故宫"));
    }

    @Test
    public void roomIsBookedAfterLoginWithOtherRequests() throws Exception {
        openBeijingHotel("京华商务酒店");
        orderRoom("标准间"); // not logged in: the login page opens
        logInOnPage();
        // After the login the hotel page is back, and the same room is ordered again.
        page(DatailHotelActivity.class);
        orderRoom("标准间");
        page(HotelOrderActivity.class);
        assertEquals("13800138000", text(R.id.contactsPhone)); // from the login
        // The booking dates default to today until tomorrow.
        assertEquals(day(0), text(R.id.liveDate));
        assertEquals(day(1), text(R.id.leaveDate));
        click(R.id.otherRequest);
        OtherRequestActivity other = page(OtherRequestActivity.class);
        CheckBox bigBed = (CheckBox) other.findViewById(R.id.jlbigbed);
        bigBed.setChecked(true);
        click(R.id.save);
        // The saved requests come back as text, each one ending in a newline.
        assertEquals("尽量大床\n", text(R.id.otherRequest));
        fillOrder("2");
        // Two standard rooms need no card, so order goes straight to the result page.
        click(R.id.order);

        page(HotelResultActivity.class);
        JSONObject stored = server.records("hotelOrders").get(0);
        // The booking number shown is the one the server stored.
        assertEquals(stored.getString("bookingCd"), text(R.id.order_num));
        assertEquals("￥" + stored.getInt("roomAmout"), text(R.id.oderMoney));
        JSONObject sent = stored.getJSONObject("request");
        assertEquals(day(0), sent.getString("occu_start_date"));
        assertEquals(day(1), sent.getString("occu_end_date"));
        assertEquals("0", sent.getString("bed_type"));
        assertEquals("1001", sent.getString("user_id"));
        // Two rooms for one night cost 2 × 388 = 776 on most days, or 2 × 428 = 856 when tonight
        // is a Friday or Saturday.
        assertEquals(2 * price(388, 428), stored.getInt("roomAmout"));
    }

    @Test
    public void myHotelOrdersShowTheirStatusAndCancel() throws Exception {
        loggedIn();
        // A new order of user 1001, seeded before the app starts so the list loads it.
        seedOrder("H1", "NEWORDER");
        startApp();
        click(R.id.navigationAccount);
        click(R.id.hotel_od);
        ListView orders = (ListView) page(HotelOrderListActivity.class).findViewById(R.id.hotel_order_list);
        // The click below uses the first child view, so the wait is for rows laid out on screen,
        // not just for adapter data.
        assertTrue(waitUntil(() -> orders.getChildCount() > 0));
        assertTrue(shown(orders), shown(orders).contains("京华商务酒店\nH1"));
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        settle();
        HotelOrderDetailActivity detail = page(HotelOrderDetailActivity.class);
        assertTrue(waitUntil(() -> "新订单".equals(text(R.id.hoteloderStatus))));
        assertEquals("张三", text(R.id.liveName));
        click(R.id.canleOrder);
        assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
        // The status text changes after the server's reply, and the cancel button is gone
        // afterwards.
        assertTrue(waitUntil(() -> "已取消".equals(text(R.id.hoteloderStatus))));
        assertEquals(View.GONE, detail.findViewById(R.id.canleOrder).getVisibility());
        // The stored record itself is marked cancelled.
        assertEquals("CANCELLED", server.records("hotelOrders").get(0).getString("bookingsStatusEN"));
    }

    @Test
    public void hotlineIsDialledFromTheTitleBar() {
        openHotel();
        click(R.id.search);
        confirm();
        Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("tel:01065881114", call.getDataString()); // phoneHotelLocal
        assertTrue(waitUntil(() -> !server.visits().isEmpty()));
        JSONObject visit = server.visits().get(server.visits().size() - 1);
        assertEquals("酒店", visit.optString("businessName"));
        assertEquals("HOTEL", visit.optString("businessType"));
        // The visit record also carries the dialled number.
        assertEquals("01065881114", visit.optString("calledPhone"));

        click(R.id.liveCity); // another city than 北京: the other hotline
        ((WheelView) page(ProvinceActivity.class).findViewById(R.id.wheel1)).setCurrentItem(1);
        click(R.id.choose);
        click(R.id.search);
        confirm();
        // The second dial is read as the next activity started after the first.
        assertEquals("tel:4006114114", shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
    }

    // ---- rules -----------------------------------------------------------------------------

    @Test
    public void searchFormRefusesBadDatesAndPricesAndSaysWhenNothingMatches() {
        openHotel();
        pickDate(R.id.liveDate, 3);
        pickDate(R.id.leaveDate, 1);
        // A check-out before check-in is refused, and the check-out field is emptied.
        assertEquals("离店时间不能在入住时间之前", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.leaveDate));
        // Day 4 falls after the day-3 check-in, so it is accepted.
        pickDate(R.id.leaveDate, 4);
        type(R.id.startPrice, "500");
        type(R.id.endPrice, "300");
        click(R.id.query);
        // A start price above the end price is refused, and the search page stays open.
        assertEquals("起始价不能高于结束价！", ShadowToast.getTextOfLatestToast());
        page(MainHotelActivity.class);
        type(R.id.startPrice, "50");
        type(R.id.endPrice, "100");
        click(R.id.query);
        page(ListHotelActivity.class);
        // The range passes the form checks, so the list page opens. No hotel matches 50 to 100,
        // and the list page says so in a toast.
        assertTrue(waitUntil(() -> "没有匹配的酒店！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void hotelThatTakesNoBookingsStaysClosed() {
        ListHotelActivity list = searchBeijing();
        ListView view = (ListView) list.findViewById(R.id.hotel_list);
        // The target hotel is not among the first ten, and pickHotel only sees loaded rows, so the
        // second page is loaded first.
        view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view).performClick();
        assertTrue(waitUntil(() -> hotels(list) == 13));
        pickHotel(list, "西山温泉度假酒店");
        assertEquals("对不起，该酒店不可预订！", ShadowToast.getTextOfLatestToast());
        // The refused hotel leaves the list page open.
        page(ListHotelActivity.class);
    }

    @Test
    public void orderFormRefusesMissingFieldsTooManyRoomsAndNoArrivalTime() {
        openOrderForm("标准间");
        HotelOrderActivity form = page(HotelOrderActivity.class);
        // openOrderForm filled the contact name; clearing it makes that field the first refusal.
        type(R.id.contactsName, "");
        click(R.id.order);
        assertEquals("请输入正确的联系人姓名", ((TextView) form.findViewById(R.id.contactsName)).getError().toString());
        fillContact();
        // Sixteen rooms exceed the cap of 15.
        type(R.id.roomCount, "16");
        click(R.id.order);
        assertEquals("房间数量不能超过15", ShadowToast.getTextOfLatestToast());
        type(R.id.roomCount, "1");
        click(R.id.order);
        // fillOrder was never called, so no arrival time is set, and that is the last refusal
        // left.
        assertEquals("请选择预计到店时间！", ShadowToast.getTextOfLatestToast());
        // None of the refusals reached the server's order endpoint.
        assertFalse(server.calls().contains("/hotel/createHotelOrder.htm"));
    }

    @Test
    public void manyRoomsNeedAGuaranteeCardWithAValidIdCard() throws Exception {
        openOrderForm("豪华大床房");
        fillOrder("3"); // more than guarantee_room_count 2
        click(R.id.order);
        confirm(); // 预订该房间数量大于2时需要填写担保信息
        HotelWarrantInfoActivity card = page(HotelWarrantInfoActivity.class);
        // The guarantee amount is three rooms at tonight's deluxe rate.
        assertEquals("￥" + 3 * price(528, 588), text(R.id.danbaoMoney));
        click(R.id.tex2_htl); // the guarantee rule, read and closed
        // The rule page is finished to return to the card form.
        page(WarrantInfoActivity.class).finish();
        settle();
        fillCard("110105194912310021"); // wrong check digit
        click(R.id.order);
        assertEquals("请输入正确的身份证号", ((TextView) card.findViewById(R.id.cardTypeNum)).getError().toString());
        // Only the ID number is corrected; the other card fields stay as fillCard typed them.
        type(R.id.cardTypeNum, "11010519491231002X");
        click(R.id.order);
        page(HotelResultActivity.class);
        JSONObject sent = server.records("hotelOrders").get(0).getJSONObject("request");
        // "1" marks a guarantee booking here, while the prepaid test expects "2".
        assertEquals("1", sent.getString("guarntee_prepay_diff"));
        assertEquals("6227000012345678", sent.getString("credit_card"));
        // The card's validity year is sent as two digits. substring(2, 4) of a yyyy-MM-dd date
        // keeps the year's last two digits, and fillCard picks tomorrow's date.
        assertEquals(day(1).substring(2, 4), sent.getString("validaty_year"));
        assertEquals("预订超过2间需信用卡担保，入住当日18点后取消将扣除首晚房费。", sent.getString("guarantee_rule_display"));
    }

    @Test
    public void prepaidRoomIsPaidByCardAndConfirmed() throws Exception {
        // This room goes to the prepayment page after order, not to the guarantee dialog.
        openOrderForm("行政套房");
        fillOrder("2");
        click(R.id.order);
        page(HotelPrePayActivity.class);
        // The amount to prepay is two rooms at tonight's suite rate.
        assertEquals("￥" + 2 * price(988, 1088), text(R.id.danbaoMoney));
        fillCard("11010519491231002X");
        click(R.id.order);
        page(HotelResultActivity.class);
        JSONObject stored = server.records("hotelOrders").get(0);
        assertEquals("2", stored.getJSONObject("request").getString("guarntee_prepay_diff"));
        // A prepaid order is stored as confirmed.
        assertEquals("CONFIRMED", stored.getString("bookingsStatusEN"));
        assertEquals(2 * price(988, 1088), stored.getInt("roomAmout"));
    }

    @Test
    public void cancelRefusedByTheServerKeepsTheStatus() throws Exception {
        loggedIn();
        // The order is seeded as confirmed, so the detail page still offers cancelling.
        seedOrder("H2", "CONFIRMED");
        startApp();
        click(R.id.navigationAccount);
        click(R.id.hotel_od);
        ListView orders = (ListView) page(HotelOrderListActivity.class).findViewById(R.id.hotel_order_list);
        assertTrue(waitUntil(() -> orders.getChildCount() > 0));
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        settle();
        assertTrue(waitUntil(() -> "已确认".equals(text(R.id.hoteloderStatus))));
        server.records("hotelOrders").get(0).put("bookingsStatusEN", "CANCELLED"); // cancelled meanwhile
        click(R.id.canleOrder);
        // The server's refusal comes back as a toast, and the status text stays as it was loaded.
        assertEquals("该订单已取消，不能取消", ShadowToast.getTextOfLatestToast());
        assertEquals("已确认", text(R.id.hoteloderStatus));
    }

    // ---- helpers ---------------------------------------------------------------------------

    /**
     * A picked city waits in a static holder until the search page pauses; a test that ends on
     * that page would hand it to the next test's process.
     */
    @After
    public void forgetPickedCity() throws Exception {
        // AddressHolder's clear method is reached by reflection with setAccessible and is invoked
        // with a null target, as a static method.
        Method clear = Class.forName("com.quameza.android114.ui.picks.hotel.AddressHolder").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    /** The hotel search from the home grid's HOTEL item, once its city data and districts are in. */
    private MainHotelActivity openHotel() {
        startApp();
        openFromHome("HOTEL");
        MainHotelActivity search = page(MainHotelActivity.class);
        Spinner districts = (Spinner) search.findViewById(R.id.district);
        // Five districts for Beijing show that the city data and districts have loaded before any
        // test touches the form.
        assertTrue(waitUntil(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 5));
        return search;
    }

    /** Beijing, today to tomorrow: the first page of results. */
    private ListHotelActivity searchBeijing() {
        openHotel();
        click(R.id.query);
        ListHotelActivity list = page(ListHotelActivity.class);
        // The first page holds ten hotels before the "更多" footer.
        assertTrue(waitUntil(() -> hotels(list) == 10));
        return list;
    }

    private void openBeijingHotel(String name) {
        pickHotel(searchBeijing(), name);
        page(DatailHotelActivity.class);
    }

    /** Logged in, the order form of that room of 京华商务酒店 for today to tomorrow, contact filled in. */
    private void openOrderForm(String room) {
        loggedIn();
        openBeijingHotel("京华商务酒店");
        orderRoom(room);
        page(HotelOrderActivity.class);
        // The contact fields are typed over whatever the login filled in.
        fillContact();
    }

    private void fillContact() {
        type(R.id.contactsName, "张三");
        type(R.id.contactsPhone, "13800138000");
        type(R.id.liveName, "张三");
    }

    private void pickHotel(ListHotelActivity list, String name) {
        ListView view = (ListView) list.findViewById(R.id.hotel_list);
        // Only data rows are searched, bounded by hotels(list), and each item matches by its
        // string form. The first match is clicked, with its position as the id.
        for (int i = 0; i < hotels(list); i++) {
            if (String.valueOf(view.getAdapter().getItem(i)).contains(name)) {
                view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no hotel " + name);
    }

    private void orderRoom(String room) {
        ListView rooms = (ListView) page(DatailHotelActivity.class).findViewById(R.id.hotel_datail_list);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            // The room name must start the row or a line and be followed by "(". So "标准间" matches
            // a row "标准间(双床)" but not one reading "豪华标准间(大床)".
            if (shown(rooms.getChildAt(i)).startsWith(room + "(")
                    || shown(rooms.getChildAt(i)).contains("\n" + room + "(")) {
                rooms.getChildAt(i).findViewById(R.id.order).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no room " + room);
    }

    /** Rooms count and the first arrival time the picker offers (the check-in day, 08:00). */
    private void fillOrder(String rooms) {
        type(R.id.roomCount, rooms);
        click(R.id.preArriveTime);
        // The arrival-time picker opens as its own window, and its confirm button is found there
        // by exact text.
        Button ok = (Button) find(newestWindow(), "确 定");
        ok.performClick();
        settle();
        // The first time offered is 08:00 on the check-in day, which is today.
        assertEquals(day(0) + " 08:00", text(R.id.preArriveTime));
    }

    private void fillCard(String idCard) {
        type(R.id.creditNO, "6227000012345678");
        type(R.id.useCardName, "张三");
        type(R.id.verifyCode, "123");
        type(R.id.cardTypeNum, idCard);
        // Card validity is set to tomorrow through the date picker.
        pickDate(R.id.termOfValidity, 1);
    }

    /** An order of user 1001 at 京华商务酒店, as the server stores a booking. */
    private void seedOrder(String bookingCd, String status) throws Exception {
        // One stayer's row of the order: one room for tomorrow night, with arrival between 18:00
        // and 19:00.
        JSONObject tenant = new JSONObject().put("hotelName", "京华商务酒店").put("roomTypeName", "标准间")
                .put("tenantName", "张三").put("bookingCount", "1").put("roomAccount", -1)
                .put("occurStartDate", day(1)).put("occurEndDate", day(2))
                .put("startDate", day(1) + " 00:00:00").put("startTime", "18:00")
                .put("endDate", day(1) + " 00:00:00").put("endTime", "19:00");
        // Stored in the server's booking shape, with the stayer list nested as a JSON array.
        server.records("hotelOrders").add(new JSONObject().put("bookingCd", bookingCd).put("userId", "1001")
                .put("createDate", day(0) + " 09:00:00").put("contactName", "张三").put("contactTel", "13800138000")
                .put("bookingsStatusEN", status).put("hotelOrderTenantList", new JSONArray().put(tenant)));
    }

    /** Picks today + days in the DateWidget the view opens. */
    private void pickDate(int id, int days) {
        click(id);
        pickDay(days);
    }

    private void tap(MapView map, float y) {
        long now = SystemClock.uptimeMillis();
        // Taps land on the horizontal centre; the caller gives y.
        float x = map.getWidth() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The root view of the newest window on screen (a popup). */
    private static View newestWindow() {
        try {
            // The last root view in WindowManagerGlobal's private mViews list belongs to the most
            // recently added window. Reflection failures become assertion errors, so callers need
            // no throws clause.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(instance);
            return (View) roots.get(roots.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View find(View view, String label) {
        // contentEquals compares the label with the view's CharSequence text exactly, so "确 定" has
        // to match including its space. The search is depth-first and returns null when nothing
        // matches.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows of the hotel list, without its "更多" footer. */
    private static int hotels(ListHotelActivity list) {
        AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.hotel_list);
        // The footer is subtracted, so 11 adapter entries with the footer give 10 hotels. Without
        // an adapter the list counts as empty.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - ((ListView) view).getFooterViewsCount();
    }

    private static String shown(Activity page) {
        return textOf(page.getWindow().getDecorView());
    }

    private static String shown(View view) {
        return textOf(view);
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A room's price for tonight: its weekend price on Friday and Saturday nights. */
    private static int price(int weekday, int weekend) {
        // Uses today's weekday, which is the night of today's check-in: price(388, 428) is 428 on
        // a Friday or Saturday and 388 on any other day.
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return d == Calendar.FRIDAY || d == Calendar.SATURDAY ? weekend : weekday;
    }
}
