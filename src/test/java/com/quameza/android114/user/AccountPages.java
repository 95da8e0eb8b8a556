package com.quameza.android114.user;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.user.UserHome;
import com.quameza.android114.ui.user.UserLogin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The Account tab as a user reaches it: the tab, its login prompt, the login page, the menu. */
abstract class AccountPages extends AppTest {

    /** Starts the app and opens the Account tab. */
    UserHome openAccount() {
        startApp();
        assertTrue(main.findViewById(R.id.navigationAccount).performClick());
        settle();
        return page(UserHome.class);
    }

    /** From the Account tab's login prompt to the login page. */
    UserLogin openLogin() {
        openAccount();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        return page(UserLogin.class);
    }

    /** Logs in on the login page the prompt opens and comes back to the loaded overview. */
    UserHome logIn(String username, String password) {
        openLogin();
        type(R.id.username, username);
        type(R.id.password, password);
        click(R.id.to_login);
        assertTrue(waitUntil(() -> page() instanceof UserHome
                && text(page().findViewById(R.id.usr_realName)).equals(username)));
        return page(UserHome.class);
    }

    UserHome logIn() {
        return logIn("zhangsan", "123456");
    }

    void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.getButton(button).performClick();
        settle();
    }

    String prefs(String key) {
        return String.valueOf(main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().get(key));
    }

    /** The last text the server sent by SMS; codes are its trailing digits. */
    String lastSmsCode() throws Exception {
        List<JSONObject> sms = server.records("userSms");
        return sms.get(sms.size() - 1).getString("content").replaceAll(".*?(\\d+)$", "$1");
    }

    /** The stored account (server state) of that user name. */
    JSONObject account(String username) throws Exception {
        JSONArray users = server.settings("userAccounts").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (username.equals(users.getJSONObject(i).getString("username"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The rows the list's adapter holds (footer/header rows not counted). */
    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    /** All text of a list row as its adapter makes it. */
    static String row(ListView list, int i) {
        return allText(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list));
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

    void clickRow(ListView list, int i) {
        int p = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
        settle();
    }
}
