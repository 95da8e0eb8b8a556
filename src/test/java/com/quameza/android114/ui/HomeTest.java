/*
 * Drives the app from its home screen against the local backend, and every test starts with
 * startApp. Pages run embedded in main through its LocalActivityManager, so the tests find the
 * embedded activity with page() and check the parent with getParent(). What a step caused is read
 * from one of three places: the page's views, the server's recorded visits, or the next intent the
 * application shadow saw started. Anything loaded from the server is awaited with settle or
 * waitUntil before asserting. Server state set before startApp, such as the latest version, shapes
 * what start-up shows.
 */
package com.quameza.android114.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.common.model.BusinessItem;
import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.helpTopic.HelpTopicListActivity;
import com.quameza.android114.ui.liftassistant.LifeHome;
import com.quameza.android114.ui.mall.MallCatNav;
import com.quameza.android114.ui.picks.hotel.MainHotelActivity;
import com.quameza.android114.ui.user.UserHome;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import backend.BackendServer;

/**
 * The server field is reassigned in the retry test, so AppTest must keep it writable.
 */
public class HomeTest extends AppTest {

    /**
     * Checks the first screen: Home is embedded in main, the five-button tab bar is visible with
     * Home checked, and the gallery and grids hold the fixture's counts of three ads, eight menu
     * cells and sixteen business cells.
     */
    @Test
    public void startsOnTheHomeTabWithTheServersAdsAndGrids() {
        startApp();
        HomeActivity home = page(HomeActivity.class);
        assertSame(main, home.getParent());
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.navigationGroup);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(R.id.navigationHome, tabs.getCheckedRadioButtonId());
        assertEquals(5, tabs.getChildCount());

        // adList holds 3 while the repository below keeps 11 advertisings, so the shown count and
        // the stored count are checked separately.
        assertEquals(3, home.adList.size());
        assertEquals(8, ((GridView) home.findViewById(R.id.homeMenuGrid)).getAdapter().getCount());
        assertEquals(16, ((GridView) home.findViewById(R.id.homeBusinessGrid)).getAdapter().getCount());
        // leader.db keeps the offline copy
        assertEquals(11, AppRepository.getInstance(home).getAdvertisings().size());
        assertEquals(16, AppRepository.getInstance(home).getToppicks().size());

        // the gallery scrolls by itself and the indicator follows
        int first = home.adGallery.getSelectedItemPosition();
        // The 5200 ms of main-looper time must fire one auto-scroll and not two, since the
        // selection is expected to move on by exactly one position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        assertEquals(first + 1, home.adGallery.getSelectedItemPosition());
        assertEquals(3, home.adIndicator.points.size());
    }

    /**
     * The hotel item must open MainHotelActivity, and the backend must log a visit named 酒店预订 with
     * business type HOME. waitUntil polls for that visit instead of asserting at once.
     */
    @Test
    public void homeItemOpensItsServiceAndRecordsTheVisit() throws Exception {
        startApp();
        assertTrue(openFromHome("HOTEL") instanceof MainHotelActivity);
        assertTrue(waitUntil(() -> !server.visits().isEmpty()));
        JSONObject visit = server.visits().get(0);
        assertEquals("酒店预订", visit.getString("businessName"));
        assertEquals("HOME", visit.getString("businessType"));

        // a type 1 item goes to the browser
        main.getLocalActivityManager().getActivity("HOTEL").finish();
        settle();
        GridView grid = (GridView) page(HomeActivity.class).findViewById(R.id.homeBusinessGrid);
        // The loop keeps the last index whose item type is "1", so the fixture has to hold at
        // least one such item for the click below to land on a real cell.
        int web = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("1".equals(((BusinessItem) grid.getAdapter().getItem(i)).type)) {
                web = i;
            }
        }
        // A type "1" item starts an ACTION_VIEW intent on an http URL instead of an embedded page,
        // so the intent is taken from the application shadow's queue of started activities.
        grid.performItemClick(null, web, web);
        Intent browser = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://"));
    }

    /**
     * Walks the other four tabs and asserts which page each one embeds. The Cart tab opens
     * HelpTopicListActivity, whose six topics come from the server and are awaited.
     */
    @Test
    public void bottomTabsOpenTheirPagesAndShowTheCheckedIcon() {
        startApp();
        Object homeIcon = ((android.widget.RadioButton) main.findViewById(R.id.navigationHome)).getCompoundDrawables()[1];
        click(R.id.navigationLife);
        assertTrue(page() instanceof LifeHome);
        assertTrue(waitUntil(() -> ((ListView) page().findViewById(R.id.life_home_view)).getCount() > 0));
        click(R.id.navigationMall);
        assertTrue(page() instanceof MallCatNav);
        click(R.id.navigationAccount);
        assertTrue(page() instanceof UserHome);
        click(R.id.navigationCart);
        HelpTopicListActivity help = page(HelpTopicListActivity.class);
        assertTrue(waitUntil(() -> ((ListView) help.findViewById(R.id.helpTopicList)).getCount() == 6));
        // the checked tab shows its own icon
        ((RadioGroup) main.findViewById(R.id.navigationGroup)).check(R.id.navigationCart);
        assertNotSame(homeIcon, ((android.widget.RadioButton) main.findViewById(R.id.navigationHome)).getCompoundDrawables()[1]);
        // a tab already on top is not opened again
        click(R.id.navigationCart);
        // Comparing against the stored help instance proves the second click did not replace the
        // page.
        assertSame(help, page());
    }

    /**
     * getTypeAndVersion returns an array whose second element is the version. It must read "2"
     * after both rounds, so the kept copy is neither dropped nor changed when the server sends
     * nothing back.
     */
    @Test
    public void staticDataIsKeptAndReusedByItsVersion() {
        startApp();
        openFromHome("FLIGHT");
        for (int open = 0; open < 2; open++) {
            // the second time the app sends the kept version and the server sends no data back
            click(R.id.endCity);
            click(R.id.search);
            ListView cities = (ListView) page().findViewById(R.id.city_list_view);
            assertTrue(waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 15));
            assertEquals("2", StaticDataDao.getInstance(page()).getTypeAndVersion("airAllCity")[1]);
            // Finishing the city page returns to the flight form, so the next round clicks its
            // endCity field again.
            page().finish();
            settle();
        }
    }

    /**
     * ShadowProcess records the kill instead of ending the test process. Accepting the exit dialog
     * must also remove MainHomeActivity from main's manager.
     */
    @Test
    public void exitAsksAndTearsTheAppDown() {
        startApp();
        com.quameza.android114.common.util.UiUtil.confirmExit(page());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(null, main.getLocalActivityManager().getActivity("MainHomeActivity"));
    }

    @Test
    public void announcedUpdateOpensTheDownloadDialog() throws Exception {
        // setLatestVersion(99) has to run before startApp, so that start-up already sees a newer
        // build and shows the dialog. Accepting it views an .apk URL and kills the process.
        server.setLatestVersion(99);
        startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent download = shadowOf(main.getApplication()).getNextStartedActivity();
        assertTrue(download.getDataString().endsWith(".apk"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void failedRequestOffersRetry() throws Exception {
        startApp();
        // The port is saved before stopping, so the restarted server listens where the app already
        // sends requests. The failure dialog (加载数据失败) then retries through its positive button,
        // and the six topics arrive.
        int port = server.port();
        server.stop();
        click(R.id.navigationCart);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("加载数据失败"));
        server = BackendServer.start(port);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> ((ListView) page().findViewById(R.id.helpTopicList)).getCount() == 6));
    }
}
