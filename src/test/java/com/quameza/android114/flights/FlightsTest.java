/*
 * Robolectric tests drive the flight screens from the home grid's FLIGHT item through the base
 * class's app start, page lookup, typing and clicking helpers. They check both what the screens
 * show and what the fake server recorded. The "jobs" tests follow whole flows: city and date
 * search, a flight's cabins, managing passengers, booking after login and paying by card, the
 * order list, and the hotline. The "rules" tests feed in bad input and check the refusals. The
 * helpers build on each other — openFlights, then searchToShanghai, then openFlight and
 * orderCabin, bundled as openOrderPage — so each test starts from a known screen. Expected flight
 * counts come from pekShaFlights, which works them out from the weekday of the searched day, so
 * the assertions hold whichever day the suite runs.
 */
package com.quameza.android114.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.commonsware.date.DateWidget;
import com.quameza.android114.common.customview.MyLetterListView;
import com.quameza.android114.common.database.PassengerDao;
import com.quameza.android114.common.model.BusinessItem;
import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.picks.flights.AddtakeflightActivity;
import com.quameza.android114.ui.picks.flights.FilghtsOrderDetailActivity;
import com.quameza.android114.ui.picks.flights.FilghtsOrderListActivity;
import com.quameza.android114.ui.picks.flights.FlightsCitysActivity;
import com.quameza.android114.ui.picks.flights.FlightsDetailActivity;
import com.quameza.android114.ui.picks.flights.FlightsListActivity;
import com.quameza.android114.ui.picks.flights.FlightsOrderActivity;
import com.quameza.android114.ui.picks.flights.FlightsQueryActivity;
import com.quameza.android114.ui.picks.flights.OrderResultActivity;
import com.quameza.android114.ui.picks.flights.PassengerListActivity;
import com.quameza.android114.ui.picks.flights.PayCreditActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Flights: search, cabins, passengers, booking and payment, my orders, the hotline. */
public class FlightsTest extends AppTest {

    // ---- jobs ------------------------------------------------------------------------------

    @Test
    public void searchFlightsBetweenTwoCitiesOnADate() throws Exception {
        openFlights();
        click(R.id.endCity);
        FlightsCitysActivity cities = page(FlightsCitysActivity.class);
        click(R.id.search); // 更多城市: every city from airAllCity, with the letter index
        ListView all = (ListView) cities.findViewById(R.id.city_list_view);
        // The full city list loads after the tap, and the adapter stays null until then. The wait
        // therefore checks for the adapter before counting fifteen cities.
        assertTrue(waitUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() == 15));
        // Touching S on the letter index should select the first city filed under S. That city is
        // read back as the JSON item at the selected position.
        touchLetter((MyLetterListView) cities.findViewById(R.id.MyLetterListView01), "S");
        assertEquals("上海", ((JSONObject) all.getAdapter().getItem(all.getSelectedItemPosition())).getString("name"));
        // pickItem matches against each item's string form, which for a JSONObject is its JSON
        // text, so the city name is found inside it.
        pickItem(all, "上海");
        assertEquals("上海", text(R.id.endCity));

        // The date is one day ahead; day(1) formats the same date as yyyy-MM-dd for the
        // comparison.
        pickDate(R.id.starDate, 1);
        assertEquals(day(1), text(R.id.starDate));
        click(R.id.queryFlt);
        FlightsListActivity list = page(FlightsListActivity.class);
        // Results arrive after the list page opens, so the wait polls the whole window's text for
        // a known flight number.
        assertTrue(waitUntil(() -> textOf(list.getWindow().getDecorView()).contains("CA1501")));
        assertEquals("北京-上海", text(R.id.flightcity));
        // The count text is "共" followed directly by the number, for example "共3" on a day with
        // the HU flight.
        assertEquals("共" + pekShaFlights(1), text(R.id.flightcount));

        click(R.id.flightnext);
        // flightnext moves the list one day on, from day 1 to day 2, and the count follows that
        // day's schedule.
        assertTrue(waitUntil(() -> day(2).equals(text(R.id.flighttime))));
        assertEquals("共" + pekShaFlights(2), text(R.id.flightcount));
        click(R.id.flighttop);
        click(R.id.flighttop);
        // Two presses of flighttop step back from day 2 to day 1 and then to today. On today the
        // button is expected to be hidden.
        assertTrue(waitUntil(() -> day(0).equals(text(R.id.flighttime))));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.flighttop).getVisibility());
    }

    @Test
    public void anAirlineFiltersUntilNoLimitIsChosenAndADayWithoutFlightsShowsNoRows() throws Exception {
        int days = 1;
        // Finds the nearest day that has three flights and is followed by a day with two, which is
        // an HU day followed by one without. Run on a Monday: day 1 is Tuesday (2 flights); day 2
        // is Wednesday (3) with Thursday (2) next, so days becomes 2. Mon–Tue, Wed–Thu and Fri–Sat
        // are such pairs, so the loop ends within a week.
        while (pekShaFlights(days) != 3 || pekShaFlights(days + 1) != 2) {
            days++; // HU7605 flies that day and not the next
        }
        openFlights();
        click(R.id.endCity);
        // The hot-city grid on the city page is enough here, so the full list is not opened.
        pickItem((AdapterView<?>) page().findViewById(R.id.hotCity), "上海");
        pickDate(R.id.starDate, days);
        Spinner airlines = (Spinner) page().findViewById(R.id.flightCompany);
        for (int i = 0; i < airlines.getCount(); i++) {
            // Each spinner item is a JSON airline. The loop has no break, so if several items
            // carry code HU, the last one stays selected.
            if ("HU".equals(((JSONObject) airlines.getItemAtPosition(i)).getString("code"))) {
                airlines.setSelection(i);
            }
        }
        settle();
        click(R.id.queryFlt);
        FlightsListActivity list = page(FlightsListActivity.class);
        // With the HU filter, the day holds just its single HU flight.
        assertTrue(waitUntil(() -> "共1".equals(text(R.id.flightcount))));
        click(R.id.flightnext);
        // The empty day's text carries a space, "共 0", unlike the non-empty "共1".
        assertTrue(waitUntil(() -> "共 0".equals(text(R.id.flightcount))));
        assertEquals(0, ((ListView) list.findViewById(R.id.flight_list)).getCount());

        // Finishing the list returns to the search page, where the airlines spinner fetched
        // earlier is still the live view.
        list.finish();
        airlines.setSelection(0); // 不限
        settle();
        click(R.id.queryFlt);
        // The count goes into a local first, so the lambda below captures an effectively final
        // value.
        int all = pekShaFlights(days);
        assertTrue(waitUntil(() -> ("共" + all).equals(text(R.id.flightcount))));
    }

    @Test
    public void flightDetailShowsItsCabinsAndPrices() {
        searchToShanghai();
        openFlight("MU5102");
        FlightsDetailActivity detail = page(FlightsDetailActivity.class);
        // One text snapshot of the whole window serves every assertion below, and each assertion
        // prints it on failure.
        String shown = textOf(detail.getWindow().getDecorView());
        assertEquals("东方航空", text(R.id.title));
        assertTrue(shown, shown.contains("11:00 首都机场") && shown.contains("13:10 虹桥机场"));
        // The airport fee of 50 and the fuel fee of 110 appear together after the ￥ sign.
        assertTrue(shown, shown.contains("￥50+110"));
        // Each cabin row joins cabin name, seats left, face value and price with newlines. One
        // economy row sells at the full 1240; the other has 6 seats at 680.
        assertTrue(shown, shown.contains("经济舱\n>9 张\n￥1240\n￥1240"));
        assertTrue(shown, shown.contains("经济舱\n6 张\n￥1240\n￥680"));
    }

    @Test
    public void passengersAreAddedSelectedEditedAndDeleted() {
        openOrderPage();
        click(R.id.takeflightperson);
        page(AddtakeflightActivity.class);
        addPassenger("张", "三", "11010519491231002X");
        // The success toast shows the first passenger was stored; the second addition then goes
        // through the same form.
        assertEquals("添加成功！您可以继续添加或返回", ShadowToast.getTextOfLatestToast());
        addPassenger("李", "四", "110101199003074477");
        // Going back returns to the order page, which lists each stored passenger as name plus ID
        // number.
        back();
        String order = textOf(page(FlightsOrderActivity.class).getWindow().getDecorView());
        assertTrue(order, order.contains("张三 11010519491231002X") && order.contains("李四 110101199003074477"));

        // unselect one
        click(R.id.takeflightperson);
        PassengerListActivity list = page(PassengerListActivity.class);
        ((CheckBox) row(list, R.id.passenger_list, "李四").findViewById(R.id.selected_id)).setChecked(false);
        // finash closes the passenger list and hands the checked rows back to the order page.
        click(R.id.finash);
        order = textOf(page(FlightsOrderActivity.class).getWindow().getDecorView());
        assertTrue(order, order.contains("张三") && !order.contains("李四"));

        // edit one, delete the other
        click(R.id.takeflightperson);
        list = page(PassengerListActivity.class);
        // toedit switches the list into edit mode, where each row exposes its update and delete
        // controls.
        click(R.id.toedit);
        row(list, R.id.passenger_list, "张三").findViewById(R.id.updateP).performClick();
        settle();
        AddtakeflightActivity edit = page(AddtakeflightActivity.class);
        assertEquals("11010519491231002X", text(R.id.idCardnum));
        // Only the given name changes and the ID number stays the same, so the save reports an
        // edit rather than a new passenger.
        type(R.id.fname, "三丰");
        click(R.id.add);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        list = page(PassengerListActivity.class);
        row(list, R.id.passenger_list, "李四").findViewById(R.id.delimg).performClick();
        // confirm answers the delete dialog. The list then shows the edited name and no second
        // passenger.
        confirm();
        String shown = textOf(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("张三丰") && !shown.contains("李四"));
        // Edit mode is left again before finash returns the remaining selection to the order page.
        click(R.id.toedit);
        click(R.id.finash);
        order = textOf(page(FlightsOrderActivity.class).getWindow().getDecorView());
        assertTrue(order, order.contains("张三丰 11010519491231002X"));
    }

    @Test
    public void ticketIsBookedAfterLoginAndPaidByCard() throws Exception {
        searchToShanghai();
        openFlight("MU5102");
        // Nobody is logged in yet, so the cabin's order button opens the login page instead.
        // logInOnPage signs in and brings the detail page back, where the same cabin is ordered
        // again.
        orderCabin("￥680"); // not logged in: the login page opens
        logInOnPage();
        page(FlightsDetailActivity.class);
        orderCabin("￥680");
        page(FlightsOrderActivity.class);
        assertEquals("MU5102", text(R.id.flightName));
        assertEquals("￥680(经济舱)", text(R.id.ticketPrice));
        assertEquals("13800138000", text(R.id.contactsPhone)); // from the login
        click(R.id.takeflightperson);
        addPassenger("张", "三", "11010519491231002X");
        back();
        // FlightNext saves the order and opens the card payment page.
        click(R.id.FlightNext);

        PayCreditActivity pay = page(PayCreditActivity.class);
        assertEquals("￥840", text(R.id.price)); // 680 + 50 + 110
        // The order is stored before payment with status "1". The same object shows "2" when read
        // again after paying, so the server updates that stored object in place.
        JSONObject stored = server.records("airTicketOrders").get(0);
        assertEquals("1", stored.getString("orderStatus"));
        assertEquals("张三", stored.getString("passengerName"));
        assertEquals("1001", stored.getString("userId"));
        // Check code "123" is accepted; payIsRefusedForMissingHolderAndBadCheckCode uses "12" to
        // get the server's refusal.
        fillCard(pay, "123");
        click(R.id.topay);
        OrderResultActivity result = page(OrderResultActivity.class);
        assertEquals("订单提交成功", ((TextView) result.findViewById(R.id.orderresultid)).getText().toString());
        assertEquals("2", stored.getString("orderStatus"));
        // Bank index 1, chosen in fillCard, comes back as this bank name.
        assertEquals("中国建设银行", stored.getString("bankName"));
    }

    @Test
    public void myFlightOrdersCanBeCancelledOrPaid() throws Exception {
        // The session is set before startApp, so the account page opens straight onto this user's
        // orders.
        loggedIn();
        // Both orders belong to user 1001 and start unpaid with status "1".
        seedOrder("F1", "1");
        seedOrder("F2", "1");
        startApp();
        click(R.id.navigationAccount);
        click(R.id.filghts_od);
        FilghtsOrderListActivity list = page(FilghtsOrderListActivity.class);
        ListView orders = (ListView) list.findViewById(R.id.filght_order_list);
        assertTrue(waitUntil(() -> textOf(orders).contains("MU5102")));
        // Order numbers are unique in the seeded JSON, so matching "F1" opens that order.
        pickItem(orders, "F1");
        page(FilghtsOrderDetailActivity.class);
        assertTrue(waitUntil(() -> "待支付".equals(text(R.id.oderStatus))));
        click(R.id.canleOrder);
        assertTrue(waitUntil(() -> "订单已取消".equals(text(R.id.oderStatus))));
        // The first stored record is F1, and cancelling sets its status to "10".
        assertEquals("10", server.records("airTicketOrders").get(0).getString("orderStatus"));
        // Back returns to the same order list, so the orders view fetched earlier can be reused
        // for F2.
        back();

        pickItem(orders, "F2");
        // Waiting for the order number makes sure the detail page now shows F2 and not the earlier
        // F1 page.
        assertTrue(waitUntil(() -> "F2".equals(text(R.id.OrderId))));
        click(R.id.topay);
        page(PayCreditActivity.class);
        assertEquals("￥840", text(R.id.price));
    }

    @Test
    public void hotlineIsDialledFromTheTitleBar() {
        searchToShanghai();
        // On the flight list, the title bar's search button dials the hotline after a confirm
        // dialog.
        click(R.id.search);
        confirm();
        Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("tel:010114", call.getDataString());
        // The visit is reported to the server separately from the dial, so the test waits for it
        // and reads the newest one.
        assertTrue(waitUntil(() -> !server.visits().isEmpty()));
        JSONObject visit = server.visits().get(server.visits().size() - 1);
        assertEquals("机票", visit.optString("businessName"));
        assertEquals("AIRTICKET", visit.optString("businessType"));
    }

    // ---- rules -----------------------------------------------------------------------------

    @Test
    public void passengerFormRefusesMissingNamesBadIdCardsAndDuplicates() {
        openOrderPage();
        click(R.id.takeflightperson);
        AddtakeflightActivity add = page(AddtakeflightActivity.class);
        // An empty surname is refused with an error on the surname field rather than a toast.
        addPassenger("", "三", "11010519491231002X");
        assertEquals("请输入正确的姓", ((TextView) add.findViewById(R.id.surname)).getError().toString());
        addPassenger("张", "三", "110105194912310021"); // wrong check digit
        assertEquals("请输入正确的证件号码", ((TextView) add.findViewById(R.id.idCardnum)).getError().toString());
        addPassenger("张", "三", "11010519491231002X");
        // The ID number already stored for the first passenger is refused under another name.
        addPassenger("王", "五", "11010519491231002X");
        assertEquals("证件号码已经存在！", ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.idcardType)).setSelection(1); // 护照: any number
        // After the spinner switches the ID type, the next number is accepted without the ID-card
        // check.
        settle();
        addPassenger("王", "五", "E12345678");
        assertEquals("添加成功！您可以继续添加或返回", ShadowToast.getTextOfLatestToast());
        back();
        String order = textOf(page(FlightsOrderActivity.class).getWindow().getDecorView());
        // Both accepted passengers, one with an ID card and one with a passport number, end up on
        // the order page.
        assertTrue(order, order.contains("张三 11010519491231002X") && order.contains("王五 E12345678"));
    }

    @Test
    public void orderFormRefusesBadContactMissingAddressAndNoPassengers() {
        openOrderPage();
        FlightsOrderActivity order = page(FlightsOrderActivity.class);
        // A five-digit phone number fails the phone check.
        type(R.id.contactsPhone, "12345");
        type(R.id.contactsName, "张三");
        click(R.id.FlightNext);
        assertEquals("请输入正确的电话号码", ((TextView) order.findViewById(R.id.contactsPhone)).getError().toString());
        type(R.id.contactsPhone, "13800138000");
        ((Spinner) order.findViewById(R.id.deliveryType)).setSelection(2); // 快递送票
        settle();
        // Delivery type index 2 needs a delivery address, so the empty address field is refused
        // next.
        click(R.id.FlightNext);
        assertEquals("请输入正确的送票地址", ((TextView) order.findViewById(R.id.giveAddr)).getError().toString());
        ((Spinner) order.findViewById(R.id.deliveryType)).setSelection(0);
        settle();
        // openOrderPage adds no passenger, so once contact and delivery are valid, the missing
        // passenger is the last refusal.
        click(R.id.FlightNext);
        assertEquals("请添乘机人！", ShadowToast.getTextOfLatestToast());
        // None of the refusals reached the server's save-order endpoint.
        assertFalse(server.calls().contains("/airTicket/saveOrder.htm"));
    }

    @Test
    public void payIsRefusedForMissingHolderAndBadCheckCode() throws Exception {
        loggedIn();
        // The order is unpaid, status "1", so its detail page offers payment.
        seedOrder("F9", "1");
        startApp();
        click(R.id.navigationAccount);
        click(R.id.filghts_od);
        ListView orders = (ListView) page(FilghtsOrderListActivity.class).findViewById(R.id.filght_order_list);
        assertTrue(waitUntil(() -> textOf(orders).contains("MU5102")));
        pickItem(orders, "F9");
        assertTrue(waitUntil(() -> "F9".equals(text(R.id.OrderId))));
        click(R.id.topay);
        PayCreditActivity pay = page(PayCreditActivity.class);
        // Paying with an empty form is refused first, for the missing cardholder name.
        click(R.id.topay);
        assertEquals("请输入持卡人姓名！", ShadowToast.getTextOfLatestToast());
        fillCard(pay, "12");
        click(R.id.topay);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast()); // the reply's own message
        page(PayCreditActivity.class);
        // The refused payment leaves the stored order unpaid.
        assertEquals("1", server.records("airTicketOrders").get(0).getString("orderStatus"));
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** The flight search from the home grid's FLIGHT item; departure is Beijing once airCity is in. */
    private void openFlights() {
        startApp();
        openFromHome("FLIGHT");
        page(FlightsQueryActivity.class);
        // The departure city is filled in once the city data has loaded. Waiting for it keeps
        // later clicks from racing that load.
        assertTrue(waitUntil(() -> "北京".equals(text(R.id.starCity))));
    }

    /** Beijing → Shanghai (hot cities) tomorrow: the flight list. */
    private void searchToShanghai() {
        openFlights();
        click(R.id.endCity);
        pickItem((AdapterView<?>) page().findViewById(R.id.hotCity), "上海");
        pickDate(R.id.starDate, 1);
        click(R.id.queryFlt);
        page(FlightsListActivity.class);
        // The wait ends only on a non-zero count such as "共2", not on the empty "共 0", so the list
        // has rows to pick from.
        assertTrue(waitUntil(() -> text(R.id.flightcount).startsWith("共") && !"共 0".equals(text(R.id.flightcount))));
    }

    private void openFlight(String airline) {
        // The flight number is matched inside each item's JSON text.
        pickItem((AdapterView<?>) page().findViewById(R.id.flight_list), airline);
    }

    /** The order page of MU5102's cheapest cabin, logged in. */
    private void openOrderPage() {
        // Logging in first makes orderCabin open the order page instead of the login page.
        loggedIn();
        searchToShanghai();
        openFlight("MU5102");
        orderCabin("￥680");
        page(FlightsOrderActivity.class);
    }

    private void orderCabin(String price) {
        // row() finds the cabin row by its shown price, and the click goes to that row's own order
        // button.
        row(page(), R.id.flightdList, price).findViewById(R.id.orderFlight).performClick();
        settle();
    }

    private void addPassenger(String surname, String name, String card) {
        type(R.id.surname, surname);
        type(R.id.fname, name);
        type(R.id.idCardnum, card);
        // buySecure takes the passenger's insurance count.
        type(R.id.buySecure, "1");
        click(R.id.add);
    }

    private void fillCard(PayCreditActivity pay, String checkCode) throws Exception {
        type(R.id.useCardName, "张三");
        type(R.id.cardTypeNum, "11010519491231002X");
        type(R.id.mobileNumber, "13800138000");
        Spinner banks = (Spinner) pay.findViewById(R.id.bank);
        // The bank list arrives from the server. Four entries show it has loaded, so index 1 can
        // be chosen.
        assertTrue(waitUntil(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 4));
        banks.setSelection(1);
        type(R.id.bankNumber, "6227000012345678");
        click(R.id.validityDate);
        // Picking next year from the year dropdown, with month 12 below, keeps the card's validity
        // date in the future.
        pickItem(popupList(), String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
        click(R.id.validityMonth);
        pickItem(popupList(), "12");
        type(R.id.verifyCode_klb, checkCode);
    }

    /** An order of user 1001 (zhangsan) for MU5102 in three days, one passenger, 840 to pay. */
    private void seedOrder(String orderNum, String status) throws Exception {
        // Takeoff is three days ahead. fullPrice 840 is the price of 680 plus the airport fee of
        // 50 and the fuel fee of 110.
        String d = day(3);
        server.records("airTicketOrders").add(new JSONObject().put("orderNum", orderNum).put("userId", "1001")
                .put("createTime", day(0) + " 09:00:00").put("orderStatus", status).put("orderStatusCH", "待支付")
                .put("payStatusCH", "未支付").put("airline", "MU5102").put("airCompanyName", "东方航空")
                .put("takeoffCityName", "北京").put("arriveCityName", "上海").put("takeoffAirportName", "首都机场")
                .put("arriveAirportName", "虹桥机场").put("takeoffTime", d + " 11:00:00").put("arriveTime", d + " 13:10:00")
                .put("airportFee", "50").put("fuelFee", "110").put("parvalue", "1240").put("price", "680")
                .put("cabin", "经济舱").put("cabinCode", "M").put("passengerCount", 1).put("passengerName", "张三")
                .put("passengerIdCard", "11010519491231002X").put("insureNum", "1").put("fullPrice", "840")
                .put("totalPrice", "840"));
    }

    /** Clicks the item of a list or grid whose text (or JSON) contains the given text. */
    private void pickItem(AdapterView<?> list, String label) {
        // Items are compared by String.valueOf, so a JSONObject matches on any field value in its
        // JSON text. The first match is clicked, with its position doubling as the id, and no
        // match fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && String.valueOf(item).contains(label)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** The row view of a list on the page that shows the given text. */
    private View row(android.app.Activity page, int listId, String label) {
        ListView list = (ListView) page.findViewById(listId);
        // settle runs first so the list lays out its rows. Only attached children are searched, so
        // a row scrolled out of view is not found.
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label + " in " + textOf(list));
    }

    /** Picks today + days in the DateWidget the view opens. */
    private void pickDate(int id, int days) {
        click(id);
        pickDay(days);
    }

    private void touchLetter(MyLetterListView index, String letter) {
        assertTrue(waitUntil(() -> index.getHeight() > 0));
        // The index is treated as 26 equal bands from A to Z and touched in the middle of the
        // letter's band. With a height of 520, "S" (index 18) gives (18 + 0.5) × 520 / 26 = 370.
        float y = (letter.charAt(0) - 'A' + 0.5f) * index.getHeight() / 26;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap at x = 5, near the index's left edge.
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        settle();
    }

    /** The list of the dropdown popup on screen (the newest window). */
    private ListView popupList() throws Exception {
        // WindowManagerGlobal is read by reflection. Its private mViews list holds each window's
        // root view, and the last one added is taken as the open dropdown.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(instance);
        ListView found = findList((View) roots.get(roots.size() - 1));
        assertNotNull(found);
        return found;
    }

    /**
     * Searches depth-first and returns the first ListView in child order, or null when the tree
     * has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) view).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private void back() {
        main.onBackPressed();
        settle();
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the month and year over as needed, so any offset from today gives a
        // real date, formatted yyyy-MM-dd in the default time zone.
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Beijing → Shanghai flights of that day: two daily, HU7605 on Mon, Wed, Fri and Sun. */
    private static int pekShaFlights(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        // Gives three flights on the four weekdays listed and two on the others; a search landing
        // on a Tuesday expects 2.
        boolean hu = weekday == Calendar.MONDAY || weekday == Calendar.WEDNESDAY
                || weekday == Calendar.FRIDAY || weekday == Calendar.SUNDAY;
        return hu ? 3 : 2;
    }
}
