/*
 * Drives hospital registration in Robolectric: hospital lists, departments and their doctor slots,
 * favourites, online and phone booking, and the platform's check, login and registration pages.
 * logIn writes what the app's login leaves behind (the userInfo preferences and a stored profile),
 * so tests can skip the login UI and choose which id card the profile holds. The three id cards
 * lead to different platform answers: a known one, a known but unverified one, and an unknown one.
 * Slot counts depend on the calendar, so slotsOn and openSlotsOnWeekday work out whether tomorrow
 * is a weekday before any slot is checked. SMS codes are read back from the server's regMessages
 * records, and rows and row skip list headers and footers.
 */
package com.quameza.android114.registered;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.model.UserProfile;
import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.picks.registered.RegisterOrderDetailActivity;
import com.quameza.android114.ui.picks.registered.RegisterOrderListActivity;
import com.quameza.android114.ui.picks.registered.RegisteredCheckInfo;
import com.quameza.android114.ui.picks.registered.RegisteredDepartmentActivity;
import com.quameza.android114.ui.picks.registered.RegisteredDetailActivity;
import com.quameza.android114.ui.picks.registered.RegisteredHome;
import com.quameza.android114.ui.picks.registered.RegisteredMain;
import com.quameza.android114.ui.picks.registered.RegisteredOnlineRegActivity;
import com.quameza.android114.ui.picks.registered.RegisteredRegActivity;
import com.quameza.android114.ui.picks.registered.RegisteredResultActivity;
import com.quameza.android114.ui.picks.registered.RegisteredUserCheckActivity;
import com.quameza.android114.ui.picks.registered.RegisteredUserLoginActivity;
import com.quameza.android114.ui.user.UserHome;
import com.quameza.android114.ui.user.UserLogin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Hospital registration, from the home grid's HOSPITAL item (data: stubs/server/data/hospitals.json). */
public class RegisteredTest extends AppTest {
    /**
     * WANG is known and verified on the platform, ZHAO is known but still unverified, and NEW is
     * not registered at all.
     */
    static final String WANG_SFZ = "110101198001010010", ZHAO_SFZ = "110102198505050020",
            NEW_SFZ = "110105199003030031";

    @Test
    public void findsHospitalsNearbyPagedAndByName() throws Exception {
        openRegistration();
        click(R.id.around_reg);
        RegisteredMain main1 = page(RegisteredMain.class);
        ListView list = (ListView) main1.findViewById(R.id.hospitalList);
        assertEquals(8, rows(list)); // within 5 km of the reported point, nearest first
        assertTrue(textOf(row(list, 0)).contains("北京协和医院"));
        assertTrue(textOf(row(list, 0)).contains("距离：1.16公里"));

        click(R.id.reg_hospital);
        // The hospital tab shows a first page of 10.
        assertEquals(10, rows(list));
        scrollToBottom(R.id.reg_main_scroll);
        // Scrolling to the end loads the next page, bringing the list to 12.
        assertTrue(waitUntil(() -> rows(list) == 12));

        click(R.id.top_search);
        type(R.id.searchValue, "儿童");
        // After the keyword is typed, this button runs the search, which leaves one hospital.
        click(R.id.cancel_Search);
        ListView found = (ListView) page(RegisteredMain.class).findViewById(R.id.hospitalList);
        assertEquals(1, rows(found));
        found.performItemClick(row(found, 0), 0, 0);
        settle();
        RegisteredDepartmentActivity departs = page(RegisteredDepartmentActivity.class);
        assertTrue(textOf(departs.findViewById(R.id.path)).contains("北京儿童医院"));
        ListView departList = (ListView) departs.findViewById(R.id.departmentsList);
        // Headers and the load-more footer are taken out so only the first 10 departments are
        // counted.
        assertEquals(10, departList.getAdapter().getCount() - departList.getHeaderViewsCount()
                - departList.getFooterViewsCount());
        scrollToBottom(R.id.reg_dept_layout);
        // The footer goes away once every department is loaded.
        assertTrue(waitUntil(() -> departList.getFooterViewsCount() == 0));
        assertEquals(13, departList.getAdapter().getCount()); // header + 12 departments
    }

    @Test
    public void showsSlotsOfADepartmentAndAnotherDay() {
        RegisteredDetailActivity detail = openDepartment("内科");
        assertTrue(textOf(detail.findViewById(R.id.path)).contains("北京协和医院"));
        // The slot groups shown for tomorrow must match the calendar rule in slotsOn. The checks
        // below only hold on a weekday, when all three doctor kinds are listed.
        assertEquals(slotsOn(1), groups(detail));
        if (slotsOn(1) == 3) {
            assertTrue(textOf(groupView(detail, 0)).contains("主任医师"));
            assertTrue(textOf(groupView(detail, 0)).contains("5")); // 3 by phone + 2 on the web
        }

        click(R.id.selectime);
        String day = pickDay(3);
        assertEquals(day, ((TextView) page(RegisteredDetailActivity.class).findViewById(R.id.selectime))
                .getText().toString());
        assertEquals(slotsOn(3), groups(detail));
        // One slot request is made when the page opens and one after the day changes, so two in
        // all.
        assertEquals(2, server.calls().stream().filter(c -> c.equals("/bespoke/appointInfo.htm")).count());
    }

    @Test
    public void keepsFavouriteDepartments() throws Exception {
        logIn(WANG_SFZ);
        openRegistration();
        click(R.id.around_reg);
        ListView list = (ListView) page(RegisteredMain.class).findViewById(R.id.hospitalList);
        list.performItemClick(row(list, 0), 0, 0);
        settle();
        click(R.id.favorite); // select mode
        checkDepartment(0);
        checkDepartment(2);
        click(R.id.favorite); // saves the checked ones
        // Departments 0 and 2 were checked, so two favourites are saved, and the second is the one
        // at index 2.
        assertEquals(2, server.records("regFavorites").size());
        assertEquals("妇产科", server.records("regFavorites").get(1).getString("ksName"));

        page().finish();
        settle();
        click(R.id.reg_favorite);
        ExpandableListView favorites = (ExpandableListView) page(RegisteredMain.class).findViewById(R.id.expanlist1);
        assertTrue(favorites.isShown() && !page().findViewById(R.id.hospitalList).isShown()); // the hospital rows hide
        ExpandableListAdapter adapter = favorites.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("北京协和医院", adapter.getGroup(0));
        assertEquals(2, adapter.getChildrenCount(0));
        View child = adapter.getChildView(0, 0, false, null, favorites);
        assertEquals("内科", textOf(child.findViewById(R.id.deptname)).trim());
        // performClick returns true only if the delete control has a click listener.
        assertTrue(child.findViewById(R.id.deletef).performClick());
        settle();
        // The deletion reaches the server and the open list alike.
        assertEquals(1, server.records("regFavorites").size());
        assertEquals(1, favorites.getExpandableListAdapter().getChildrenCount(0));

        // a favourite opens its department's slots
        adapter.getChildView(0, 0, false, null, favorites).findViewById(R.id.deptname).performClick();
        settle();
        assertTrue(textOf(page(RegisteredDetailActivity.class).findViewById(R.id.path)).contains("妇产科"));
    }

    @Test
    public void theFavouritesTabAfterALoginIsShownOnce() {
        openRegistration();
        click(R.id.around_reg);
        click(R.id.reg_favorite); // not logged in: the login page opens
        logInOnPage();
        click(R.id.reg_hot);
        ListView list = (ListView) page(RegisteredMain.class).findViewById(R.id.hospitalList);
        list.performItemClick(row(list, 0), 0, 0);
        settle();
        page().finish();
        settle();
        // After the login, going to another tab and back from a hospital leaves the hospital list
        // showing, not the favourites tab again.
        assertTrue(page(RegisteredMain.class).findViewById(R.id.hospitalList).isShown());
    }

    @Test
    public void booksAFreeWebNumberOnline() throws Exception {
        logIn(WANG_SFZ);
        openSlotsOnWeekday();
        clickSlotButton(0, R.id.online_btn);
        RegisteredCheckInfo check = page(RegisteredCheckInfo.class);
        assertEquals(WANG_SFZ, ((EditText) check.findViewById(R.id.id_card)).getText().toString());
        click(R.id.confirm); // the platform knows this id card with this mobile: status 1

        RegisteredOnlineRegActivity form = page(RegisteredOnlineRegActivity.class);
        // The form loads its fields from the server first, and the submit button only shows once
        // they are in.
        assertTrue(waitUntil(() -> form.findViewById(R.id.submit).getVisibility() == View.VISIBLE));
        assertTrue(textOf(form.findViewById(R.id.onlinereg_alt)).contains("内科初诊请先到分诊台。"));
        click(R.id.submit); // the required select is still on "请选择"
        assertEquals("请选择报销类型", ShadowToast.getTextOfLatestToast());
        // A refused submit must not create an order.
        assertTrue(server.records("regOrders").isEmpty());

        ((Spinner) find((ViewGroup) form.findViewById(R.id.addinputview), Spinner.class)).setSelection(1);
        click(R.id.submit);
        RegisteredResultActivity result = page(RegisteredResultActivity.class);
        assertTrue(textOf(result.findViewById(R.id.reg_resultinfo)).startsWith("预约成功！北京协和医院内科主任医师"));
        JSONObject order = server.records("regOrders").get(0);
        assertEquals(WANG_SFZ, order.getString("sfz"));
        // 1001 is the user id that logIn stored.
        assertEquals(1001, order.getLong("userId"));
        // The chosen option goes into the order's personality string as bxlx=1.
        assertTrue(order.getString("personalityElementStr").contains("&bxlx=1"));

        click(R.id.to_regHome);
        page(RegisteredMain.class);
    }

    @Test
    public void registersWithThePlatformAndLogsIn() throws Exception {
        logIn(NEW_SFZ);
        openSlotsOnWeekday();
        clickSlotButton(0, R.id.online_btn);
        click(R.id.confirm); // unknown id card: the registration page, filled in
        RegisteredRegActivity reg = page(RegisteredRegActivity.class);
        assertEquals(NEW_SFZ, ((EditText) reg.findViewById(R.id.reg_regidcard)).getText().toString());
        assertTrue(textOf(reg.findViewById(R.id.reg_zhinan)).contains("手机号码。\n2、"));
        // The code typed is the one the server recorded as sent.
        type(R.id.reg_regcode, sendCode(R.id.reg_regsedsms));
        click(R.id.reg_register);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        page(RegisteredCheckInfo.class);
        // The platform's user list now holds the new id card.
        assertNotNull(find(server.settings("hospitals").getJSONArray("users"), NEW_SFZ));

        click(R.id.otherReg); // registered means logged in to the platform; log in again, then book
        RegisteredUserLoginActivity login = page(RegisteredUserLoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.lyt_login_ok).getVisibility());
        assertEquals("王明", textOf(login.findViewById(R.id.regUserName)).trim());
        click(R.id.reg_login_again);
        assertEquals(View.VISIBLE, login.findViewById(R.id.lyt_login).getVisibility());
        type(R.id.id_card, NEW_SFZ);
        type(R.id.mobile_phone, "13800138000");
        type(R.id.varifiactionCode, sendCode(R.id.getvarifiactionCode));
        click(R.id.reg_loginbt);
        RegisteredOnlineRegActivity form = page(RegisteredOnlineRegActivity.class);
        assertTrue(textOf(form.findViewById(R.id.idcard)).contains(NEW_SFZ));
        // The mobile number used to log in is kept in the regUserInfo preferences.
        assertEquals("13800138000", login.getSharedPreferences("regUserInfo", 0).getString("mobile", ""));
    }

    @Test
    public void booksByPhoneWithAConfirmAndRecordsTheVisit() {
        RegisteredHome home = openRegistration();
        assertTrue(textOf(home.findViewById(R.id.cuil)).contains("三级66家、二级78家"));
        click(R.id.call_reg);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("tel:01095169114", call.getDataString());
        // The phone booking call must also be recorded as a visit with the booking line's number.
        assertTrue(waitUntil(() -> server.visits().stream().anyMatch(v -> "01095169114".equals(v.optString("calledPhone")))));

        openDepartmentFromHome("内科");
        // A slot's phone button offers the same booking line, again after a confirmation.
        clickSlotButton(0, R.id.phone_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("tel:01095169114", shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void checksAndEditsTheBookingIdentity() throws Exception {
        logIn(WANG_SFZ);
        openRegistration();
        click(R.id.around_reg);
        click(R.id.reg_guide);
        RegisteredCheckInfo check = page(RegisteredCheckInfo.class);
        assertEquals("已登录", textOf(check.findViewById(R.id.path)).trim());
        // A logged-in identity shows as already checked, with no confirm button and its fields
        // locked.
        assertEquals(View.GONE, check.findViewById(R.id.confirm).getVisibility());
        EditText mobile = (EditText) check.findViewById(R.id.mobile_phone);
        assertFalse(mobile.isEnabled());

        click(R.id.updateMyInfo);
        assertTrue(mobile.isEnabled());
        type(R.id.id_card, "110101198001010011"); // wrong check digit
        click(R.id.updateMyInfo);
        // The edit is refused with an error on the id card field, and the fields stay editable.
        assertNotNull(((EditText) check.findViewById(R.id.id_card)).getError());

        type(R.id.id_card, WANG_SFZ);
        type(R.id.mobile_phone, "13911112222");
        click(R.id.updateMyInfo);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // A successful save locks the fields again and writes the mobile both to the local profile
        // and to the server's account.
        assertFalse(mobile.isEnabled());
        assertEquals("13911112222", AppRepository.getInstance(check).getUser("zhangsan").getMobilePhone());
        assertEquals("13911112222", find(server.settings("userAccounts").getJSONArray("users"), "zhangsan")
                .getString("mobile"));
    }

    @Test
    public void listsMyRegistrationsFromTheAccountTab() throws Exception {
        logIn(WANG_SFZ);
        for (int i = 1; i <= 11; i++) {
            // Seeds 11 orders for user 1001; the appointment day is i % 9 + 1, so order 11 falls
            // on day 3 (11 % 9 = 2).
            server.records("regOrders").add(new JSONObject().put("id", i).put("userId", 1001)
                    .put("hosName", "医院" + i).put("departName", "内科").put("appointDate", "2030-01-0" + (i % 9 + 1)
                            + " 00:00:00").put("regMobile", "13800138000").put("sfz", WANG_SFZ)
                    .put("succMsg", "预约成功" + i).put("haoid", "x").put("date", "2030-01-01"));
        }
        startApp();
        main.findViewById(R.id.navigationAccount).performClick();
        settle();
        page(UserHome.class).findViewById(R.id.reg_od).performClick();
        settle();
        ListView list = (ListView) page(RegisterOrderListActivity.class).findViewById(R.id.my_od_list);
        // The list shows a first page of 10.
        assertEquals(10, rows(list));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // "更多"
        assertTrue(waitUntil(() -> rows(list) == 11));
        // Once more are loaded, the first row is the order seeded last.
        assertTrue(textOf(row(list, 0)).contains("医院11"));

        int first = list.getHeaderViewsCount();
        // The position passed skips the list's headers.
        list.performItemClick(row(list, 0), first, 0);
        settle();
        RegisterOrderDetailActivity detail = page(RegisterOrderDetailActivity.class);
        assertEquals("医院11", textOf(detail.findViewById(R.id.hospitalName)).trim());
        // The appointment date drops the time of day; for order 11 it is "2030-01-03", as seeded
        // above.
        assertEquals("2030-01-03", textOf(detail.findViewById(R.id.appointDate)).trim());
        assertEquals("预约成功11", textOf(detail.findViewById(R.id.succMsg)).trim());
    }

    // ---- rules and error paths ----

    @Test
    public void onlineBookingNeedsLoginAndAFreeWebNumber() {
        openSlotsOnWeekday();
        clickSlotButton(0, R.id.online_btn); // not logged in: the login prompt
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Closing the login page returns to the slots page so the logged-in retry starts from the
        // same place.
        page(UserLogin.class).finish();
        settle();

        logIn(WANG_SFZ);
        clickSlotButton(1, R.id.online_btn); // 副主任医师: no web numbers left
        assertTrue(textOf(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains("当前号源不足"));
        // The shortage notice keeps the slots page on top.
        page(RegisteredDetailActivity.class);
    }

    @Test
    public void anUnverifiedAccountIsCheckedBySmsFirst() throws Exception {
        logIn(ZHAO_SFZ);
        openSlotsOnWeekday();
        clickSlotButton(0, R.id.online_btn);
        type(R.id.mobile_phone, "13700137000");
        click(R.id.confirm); // known, but not verified: status 2
        RegisteredUserCheckActivity account = page(RegisteredUserCheckActivity.class);
        // The check page is filled with the platform's name for this id card.
        assertEquals("赵红", ((EditText) account.findViewById(R.id.username)).getText().toString());
        type(R.id.phone, "13600136000");
        String code = sendCode(R.id.getvarifiactionCode);
        // Picks a code sure to differ from the one sent: "1111" if the sent code is "0000",
        // otherwise "0000".
        type(R.id.varifiactionCode, "0000".equals(code) ? "1111" : "0000");
        click(R.id.submit);
        assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());

        type(R.id.varifiactionCode, code);
        click(R.id.submit);
        page(RegisteredUserLoginActivity.class);
        JSONObject user = find(server.settings("hospitals").getJSONArray("users"), ZHAO_SFZ);
        // A correct code marks the platform user as verified and saves the new mobile.
        assertTrue(user.getBoolean("verified"));
        assertEquals("13600136000", user.getString("mobile"));
    }

    @Test
    public void platformFormsRefuseBadInput() throws Exception {
        logIn(WANG_SFZ);
        openSlotsOnWeekday();
        clickSlotButton(0, R.id.online_btn);
        click(R.id.otherReg);
        RegisteredUserLoginActivity login = page(RegisteredUserLoginActivity.class);
        type(R.id.id_card, "11010119800101001"); // 17 digits
        type(R.id.mobile_phone, "13800138000");
        click(R.id.reg_loginbt);
        assertNotNull(((EditText) login.findViewById(R.id.id_card)).getError());
        type(R.id.id_card, WANG_SFZ);
        String code = sendCode(R.id.getvarifiactionCode);
        type(R.id.varifiactionCode, "0000".equals(code) ? "1111" : "0000");
        click(R.id.reg_loginbt);
        assertNotNull(((EditText) login.findViewById(R.id.varifiactionCode)).getError());
        // Both bad inputs are refused on the page, so no login request reaches the server.
        assertFalse(server.calls().contains("/bespoke/login.htm"));

        // registering an id card the platform already knows: the correction notice, which closes the page
        click(R.id.registerid);
        page(RegisteredRegActivity.class);
        type(R.id.reg_regmobile, "13800138000");
        type(R.id.reg_regidcard, WANG_SFZ);
        type(R.id.reg_regname, "王明");
        type(R.id.reg_regcode, sendCode(R.id.reg_regsedsms));
        click(R.id.reg_register);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(textOf(notice.getWindow().getDecorView()).contains("该身份证号已在统一挂号平台注册"));
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Closing the notice returns to the login page.
        page(RegisteredUserLoginActivity.class);
    }

    // ---- helpers ----

    /** What the login page stores, with a profile whose id card is the given one. */
    private void logIn(String sfz) {
        // Commits synchronously, so the app reads the login state at once.
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("userInfo", 0).edit().putBoolean("login", true).putLong("userId", 1001)
                .putString("usr", "zhangsan").putString("mobile", "13800138000").commit();
        UserProfile user = new UserProfile();
        user.setUsername("zhangsan");
        user.setRealName("王明");
        user.setIdNumber(sfz);
        user.setMobilePhone("13800138000");
        // The stored profile's id card is what the booking pages fill in, which is how each test
        // picks its platform answer.
        AppRepository.getInstance(context).saveUser(user);
    }

    private RegisteredHome openRegistration() {
        startApp();
        openFromHome("HOSPITAL");
        return page(RegisteredHome.class);
    }

    /** Nearby hospitals → 北京协和医院 → the department with this name. */
    private RegisteredDetailActivity openDepartment(String name) {
        openRegistration();
        return openDepartmentFromHome(name);
    }

    /**
     * Starts from the registration home, taps the nearest hospital and then the department with
     * this name.
     */
    private RegisteredDetailActivity openDepartmentFromHome(String name) {
        click(R.id.around_reg);
        ListView list = (ListView) page(RegisteredMain.class).findViewById(R.id.hospitalList);
        list.performItemClick(row(list, 0), 0, 0);
        settle();
        ListView departs = (ListView) page(RegisteredDepartmentActivity.class).findViewById(R.id.departmentsList);
        // Scans from the first position after the headers and matches only data items, since
        // headers and footers are not JSONObjects.
        for (int i = departs.getHeaderViewsCount(); i < departs.getAdapter().getCount(); i++) {
            Object item = departs.getAdapter().getItem(i);
            if (item instanceof JSONObject && name.equals(((JSONObject) item).optString("name"))) {
                departs.performItemClick(departs.getAdapter().getView(i, null, departs), i, i);
                settle();
                return page(RegisteredDetailActivity.class);
            }
        }
        // Fails the test at once if the hospital has no such department.
        throw new AssertionError("no department " + name);
    }

    /** The 内科 slots on the next weekday (all three kinds of doctor). */
    private void openSlotsOnWeekday() {
        openDepartment("内科");
        // Stays on tomorrow if it is a weekday; otherwise picks the first weekday. For example, on
        // a Friday, +1 and +2 fall on the weekend, so day 3 (Monday) is picked; on a Saturday, day
        // 2 is picked.
        if (slotsOn(1) != 3) {
            click(R.id.selectime);
            pickDay(slotsOn(2) == 3 ? 2 : 3);
        }
    }

    /** How many kinds of doctor the data has on today + offset (weekends: the general clinic only). */
    private static int slotsOn(int offset) {
        // Counts from the device's current date, so what a test expects changes with the day it
        // runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY ? 1 : 3;
    }

    private int groups(RegisteredDetailActivity detail) {
        ExpandableListAdapter adapter = ((ExpandableListView) detail.findViewById(R.id.regDetail))
                .getExpandableListAdapter();
        // Before the slots arrive there is no adapter, and that counts as no groups.
        return adapter == null ? 0 : adapter.getGroupCount();
    }

    private View groupView(RegisteredDetailActivity detail, int group) {
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.regDetail);
        return list.getExpandableListAdapter().getGroupView(group, false, null, list);
    }

    private void clickSlotButton(int group, int button) {
        ExpandableListView list = (ExpandableListView) page(RegisteredDetailActivity.class).findViewById(R.id.regDetail);
        // The group is expanded before its first child row is built, and that row holds the
        // booking buttons.
        list.expandGroup(group);
        View child = list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
        // The assertion fails if the button has no click listener.
        assertTrue(child.findViewById(button).performClick());
        settle();
    }

    private void checkDepartment(int index) {
        ListView departs = (ListView) page(RegisteredDepartmentActivity.class).findViewById(R.id.departmentsList);
        int position = departs.getHeaderViewsCount() + index;
        CheckBox box = (CheckBox) departs.getAdapter().getView(position, null, departs).findViewById(R.id.checkb1);
        // The checkboxes only show in select mode, so this also checks that select mode is on.
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
    }

    /** Lays the page out in a small window and scrolls this scroll view to its end. */
    private void scrollToBottom(int scrollId) {
        // Measures and lays out the window at 480 by 400 so the scroll view has real heights and
        // its content is taller than the view, letting it scroll.
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 400);
        ScrollView scroll = (ScrollView) page().findViewById(scrollId);
        // Scrolling by the content's full height reaches the end, where the page loads more.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        settle();
    }

    /** Taps a send-code button and returns the code the server sent by SMS. */
    private String sendCode(int button) throws Exception {
        List<JSONObject> sent = server.records("regMessages");
        // The count is taken first so the wait below ends only on a new message. The list is read
        // again inside the wait.
        int before = sent.size();
        click(button);
        assertTrue(waitUntil(() -> sent.size() > before));
        // The newest message is the one this tap sent, and "yzm" holds its code.
        return sent.get(sent.size() - 1).getString("yzm");
    }

    private static JSONObject find(JSONArray all, String value) throws Exception {
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            // Matches on either the id card or the username, so the same search finds platform
            // users by id card and app accounts by username.
            if (value.equals(o.optString("sfz")) || value.equals(o.optString("username"))) {
                return o;
            }
        }
        return null;
    }

    /**
     * Searches depth first in child order and returns the first view of the type, or null if there
     * is none.
     */
    private static View find(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int rows(ListView list) {
        Adapter adapter = list.getAdapter();
        // Counts data rows only, and a list with no adapter yet has none.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // Index i counts from the first data row, after the headers.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }
}
