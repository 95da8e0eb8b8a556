package com.quameza.android114.life;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.liftassistant.LifeHome;
import com.quameza.android114.ui.liftassistant.LifeOrderActivity;
import com.quameza.android114.ui.user.UserHome;

import org.json.JSONObject;


/** The Life tab and the lists of its services, as a user reaches them. */
abstract class LifePages extends AppTest {

    /** Starts the app, opens the Life tab and taps the service whose address starts with key. */
    Activity openLife(String key) {
        startApp();
        assertTrue(main.findViewById(R.id.navigationLife).performClick());
        settle();
        ListView services = (ListView) page(LifeHome.class).findViewById(R.id.life_home_view);
        assertTrue(waitUntil(() -> services.getCount() > 0));
        tap(services, o -> o.optString("entranceAdd").startsWith(key));
        return page();
    }

    /** From the start, logged in on the Account tab, the life orders list with its two orders. */
    ListView openLifeOrders() {
        startApp();
        assertTrue(main.findViewById(R.id.navigationAccount).performClick());
        settle();
        confirm();
        logInOnPage();
        await(UserHome.class);
        click(R.id.life_od);
        ListView orders = (ListView) await(LifeOrderActivity.class).findViewById(R.id.lifeorder_list);
        assertTrue(waitUntil(() -> rowCount(orders) == 2));
        return orders;
    }

    /** Waits for a page of this class on top (pages open when their request has come back). */
    <T extends Activity> T await(Class<T> type) {
        assertTrue("top page is " + page().getClass().getSimpleName(), waitUntil(() -> type.isInstance(page())));
        return page(type);
    }

    /** The JSON rows of a list, headers and footers left out, as text (one row a line). */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof JSONObject) {
                out.append(list.getItemAtPosition(i)).append('\n');
            }
        }
        return out.toString();
    }

    static int rowCount(ListView list) {
        return rows(list).isEmpty() ? 0 : rows(list).split("\n").length;
    }

    interface Match {
        boolean test(JSONObject row);
    }

    /** Taps the first row that matches and lets the page it opens load. */
    void tap(ListView list, Match match) {
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof JSONObject && match.test((JSONObject) row)) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no such row in " + rows(list));
    }

    /** Taps the row whose name contains the text. */
    void tap(ListView list, String name) {
        tap(list, o -> o.optString("name").contains(name));
    }

    /** Taps the list's "更多" footer. */
    void loadMore(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            View footer = adapter.getView(i, null, list);
            if (footer instanceof TextView && "更多".equals(((TextView) footer).getText().toString())) {
                assertTrue(footer.performClick());
                settle();
                return;
            }
        }
        throw new AssertionError("no more to load");
    }

    /** Picks today + offset days in the date page that the row opens; returns it as yyyy-MM-dd. */
    String pickDay(int row, int offset) {
        click(row);
        return pickDay(offset);
    }

    /** The next activity started outside the tab host (a call, the map). */
    Intent nextStarted() {
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }
}
