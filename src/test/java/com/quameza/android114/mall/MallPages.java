package com.quameza.android114.mall;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.mall.CartActivity;
import com.quameza.android114.ui.mall.MallCatNav;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mall as a user reaches it: the Mall tab, list rows, the search box, a logged-in user. */
abstract class MallPages extends AppTest {

    MallCatNav openMall() {
        startApp();
        assertTrue(main.findViewById(R.id.navigationMall).performClick());
        settle();
        return page(MallCatNav.class);
    }

    /** A user as the login page leaves him. */
    void loggedIn(String username, long userId) {
        main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("login", true)
                .putString("usr", username).putLong("userId", userId).commit();
    }

    /** Searches from the page on top, opens the first product and puts it into the cart. */
    void addToCart(String keyword, boolean toCart) {
        search(keyword);
        clickRow(R.id.malllistv, 0);
        click(R.id.addcart);
        answerDialog(toCart ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
    }

    /** Types into the page's search box and presses the keyboard's search key. */
    void search(String keyword) {
        EditText box = (EditText) page().findViewById(R.id.searchValue);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Taps row i (not counting header rows) of a list or grid of the page on top. */
    void clickRow(int listId, int i) {
        AbsListView list = (AbsListView) page().findViewById(listId);
        int p = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
        settle();
    }

    /** All text of row i as the list's adapter makes it. */
    String row(int listId, int i) {
        AbsListView list = (AbsListView) page().findViewById(listId);
        int p = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        return allText(list.getAdapter().getView(p, null, list));
    }

    static String allText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The cart's rows of a business group (g from 0) as shown, and the list holding them. */
    ListView cartList(int g) {
        ViewGroup groups = (ViewGroup) page(CartActivity.class).findViewById(R.id.showcart);
        return (ListView) groups.getChildAt(g).findViewById(R.id.cart_list);
    }

    /** Clicks a view of a shown row of a list. */
    void clickInRow(ListView list, int i, int viewId) {
        assertTrue(list.getChildAt(i + list.getHeaderViewsCount()).findViewById(viewId).performClick());
        settle();
    }

    void clickInCartRow(int g, int i, int viewId) {
        clickInRow(cartList(g), i, viewId);
    }

    void clickInList(int listId, int i, int viewId) {
        clickInRow((ListView) page().findViewById(listId), i, viewId);
    }

    /** The stored consignee with this id, or null. */
    JSONObject consignee(long id) throws Exception {
        JSONArray all = server.settings("mall").getJSONArray("consignees");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.getButton(button).performClick();
        settle();
    }

    /** Taps a toggle (it has a checked-change listener, not a click listener). */
    void toggle(int id) {
        page().findViewById(id).performClick();
        settle();
    }

    String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }
}
