/*
 * Exercises the phone directory in Robolectric, from the home entry through keyword search, repair
 * categories and useful phones to a confirmed call and a map page. tapRow and callRow tap rows and
 * call buttons by building row views straight from the adapters. callRow confirms the dialog and
 * then waits for the server to record a new visit. rows and texts flatten each list into one
 * string of visible row texts joined by '|', so a whole list can be checked with one equality. A
 * confirmed call is recorded with statType 1, while opening a directory entry is recorded with
 * statType 0.
 */
package com.quameza.android114.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.query.MapMark;
import com.quameza.android114.ui.query.QueryDetail;
import com.quameza.android114.ui.query.QueryList;
import com.quameza.android114.ui.query.QueryMainActivity;
import com.quameza.android114.ui.query.RepairHomeActivity;
import com.quameza.android114.ui.query.RepairQueryList;
import com.quameza.android114.ui.query.UseFulPhoneList;
import com.quameza.android114.ui.query.UsePhoneDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone directory: keyword query, repair companies, useful phones; each call confirmed and
 * recorded (data: stubs/server/data/companies.json, usefulPhones.json).
 */
public class QueryTest extends AppTest {

    /** Taps row i of a list as a person does. */
    private void tapRow(ListView list, int i) {
        // The position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
    }

    /** Taps the call button of phone row i of the page on top and confirms the call. */
    private JSONObject callRow(int i) throws Exception {
        // The visit count is taken before the tap so the wait below sees a new record, not one
        // left from an earlier call.
        int before = server.visits().size();
        ListView phones = page().findViewById(R.id.list_view);
        phones.getAdapter().getView(i, null, phones).findViewById(R.id.call).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要拨打电话吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's call log is the failure message, to show which requests were made if no
        // visit arrived.
        assertTrue(server.calls().toString(), waitUntil(() -> server.visits().size() > before));
        JSONObject visit = server.visits().get(server.visits().size() - 1);
        // statType 1 marks a placed call; opening a page is recorded with 0.
        assertEquals(1, visit.getInt("statType"));
        return visit;
    }

    /** Picks row i of the popup list that the page just showed. */
    private void pickFromPopup(int i) {
        // The popup is looked up on the application's shadow because the page holds no reference a
        // test can reach.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        tapRow(list, i);
    }

    /**
     * Counts every adapter position, headers and footers included, and ends each row with '|'. For
     * example, two companies give "京城制冷空调维修部|丰台空调快修|".
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(texts(adapter.getView(i, null, list)).trim()).append('|');
        }
        return out.toString();
    }

    /** The visible texts of a row, in layout order, one space apart. */
    private static String texts(View view) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews too, so a call button's label is part of the row. That is why
        // phone rows read "64001234 拨打电话".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        // Children are walked in order and their texts joined, and any view that is neither a
        // TextView nor a ViewGroup adds nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void findsACompanyByKeywordCallsItAndMapsIt() throws Exception {
        startApp();
        openFromHome("PHONE");
        QueryMainActivity main = page(QueryMainActivity.class);
        assertTrue(rows(main.findViewById(R.id.list_view)).contains("空调、冰箱、洗衣机上门维修 家电维修|"));

        type(R.id.searchVal, "空调");
        settle();
        AutoCompleteTextView box = main.findViewById(R.id.searchVal);
        // Typing the keyword fills the autocomplete with three matching names and opens its
        // dropdown.
        assertEquals(3, box.getAdapter().getCount());
        assertEquals("京城制冷空调维修部", box.getAdapter().getItem(0));
        assertTrue(box.isPopupShowing());

        click(R.id.searchBt);
        QueryList list = page(QueryList.class);
        // The path line reads like a breadcrumb and ends with the keyword searched.
        assertEquals("号码查询>空调", textOf(list.findViewById(R.id.path)).trim());
        ListView companies = list.findViewById(R.id.list_view);
        assertEquals("京城制冷空调维修部|丰台空调快修|", rows(companies));

        tapRow(companies, 0);
        QueryDetail detail = page(QueryDetail.class);
        String shown = textOf(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("地址：北京市东城区东长安街10号"));
        assertEquals("64001234 拨打电话|13800001111 拨打电话|", rows(detail.findViewById(R.id.list_view)));

        JSONObject visit = callRow(0);
        assertEquals("01064001234", visit.getString("calledPhone"));
        assertEquals("号码查询", visit.getString("businessName"));
        // The row shows the local number, but both the visit record and the dialer intent use it
        // with the 010 prefix.
        assertEquals("tel:01064001234", shadowOf(detail).getNextStartedActivity().getDataString());

        click(R.id.map);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapMark.class.getName(), map.getComponent().getClassName());
        // The map page is only captured as an intent, so the test builds the activity from that
        // intent to check it shows one marker.
        MapMark mark = Robolectric.buildActivity(MapMark.class, map).setup().get();
        settle();
        assertEquals(1, ((MapView) mark.findViewById(R.id.mapview)).getOverlays().size());
    }

    @Test
    public void findsARepairCompanyBySubCategoryAndCallsIt() throws Exception {
        startApp();
        openFromHome("REPAIR");
        GridView grid = page(RepairHomeActivity.class).findViewById(R.id.repair_rec_listView);
        assertEquals(3, grid.getAdapter().getCount());
        // A grid tap needs no view here; position 0 opens the first recommended sub-category.
        grid.performItemClick(null, 0, 0);
        settle();

        RepairQueryList list = page(RepairQueryList.class);
        ListView companies = list.findViewById(R.id.list_view);
        assertEquals(4, companies.getAdapter().getCount());
        click(R.id.shaixuantxt);
        // The filter popup narrows four companies down to the one fridge repairer.
        pickFromPopup(1); // 冰箱维修
        assertEquals("海淀冰箱维修服务站|", rows(companies));

        tapRow(companies, 0);
        QueryDetail detail = page(QueryDetail.class);
        assertEquals("维修>家电维修", textOf(detail.findViewById(R.id.path)).trim());
        JSONObject visit = callRow(0);
        assertEquals("01062005678", visit.getString("calledPhone"));
        assertEquals("维修", visit.getString("businessName"));
    }

    @Test
    public void browsesUsefulPhonesByCategoryAndCallsOne() throws Exception {
        startApp();
        openFromHome("USEFULPHONE");
        UseFulPhoneList list = page(UseFulPhoneList.class);
        ListView phones = list.findViewById(R.id.list_view);
        assertEquals(11, phones.getAdapter().getCount()); // 10 and the "more" footer
        click(R.id.path); // the categories, closed without a pick
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // Tapping the row at position 10 (the footer) loads more, and the count grows from 11 to
        // 12.
        phones.getAdapter().getView(10, null, phones).performClick();
        settle();
        assertEquals(12, phones.getAdapter().getCount());

        click(R.id.path);
        pickFromPopup(3); // 交通出行
        // The chosen category's name replaces the key label, and the list holds only that
        // category's phones.
        assertEquals("交通出行", textOf(list.findViewById(R.id.key)).trim());
        assertEquals("铁路客服 火车票订票咨询|交通服务 公交线路查询|", rows(phones));

        tapRow(phones, 1);
        UsePhoneDetail detail = page(UsePhoneDetail.class);
        assertTrue(textOf(detail.getWindow().getDecorView()).contains("类型：交通出行"));
        click(R.id.map);
        // The map intent carries the entry's address as an extra.
        assertEquals("北京市东城区南竹杆胡同", shadowOf(detail).getNextStartedActivity().getStringExtra("addr"));
        JSONObject visit = callRow(1);
        assertEquals("01064671166", visit.getString("calledPhone"));
        assertEquals("常用服务", visit.getString("businessName"));
    }

    @Test
    public void keywordSearchRules() throws Exception {
        startApp();
        openFromHome("PHONE");
        // nothing typed: not searched
        click(R.id.searchBt);
        assertEquals("请输入查询关键字", ShadowToast.getTextOfLatestToast());
        // An empty keyword leaves the query page on top.
        page(QueryMainActivity.class);

        // a keyword nothing matches
        type(R.id.searchVal, "游泳馆");
        click(R.id.searchBt);
        QueryList list = page(QueryList.class);
        assertEquals("没有查到结果", ShadowToast.getTextOfLatestToast());
        // An empty result still opens the list page, with its no-result view shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.my_notitem).getVisibility());
    }

    @Test
    public void directoryEntryOpensItsPageAndIsRecorded() throws Exception {
        startApp();
        openFromHome("PHONE");
        // The count is taken first so the wait below only passes on a new visit.
        int before = server.visits().size();
        tapRow(page(QueryMainActivity.class).findViewById(R.id.list_view), 1); // 常用电话
        page(UseFulPhoneList.class);
        assertTrue(server.calls().toString(), waitUntil(() -> server.visits().size() > before));
        JSONObject visit = server.visits().get(server.visits().size() - 1);
        assertEquals("常用电话", visit.getString("businessName"));
        // Opening an entry is recorded with statType 0, unlike a call.
        assertEquals(0, visit.getInt("statType"));
    }
}
