package com.quameza.android114.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quameza.android114.common.request.BatchRequest;
import com.quameza.android114.common.request.BatchRequestEx;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.user.UserLogin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the app's pages. Every page is a child of TabGroupActivity and calls
 * initActivity(savedInstanceState, this) from its onCreate instead of super.onCreate; pages that
 * call super.onCreate(Bundle) get the same setup. Pages are opened with openActivity, which passes
 * their parameters as the JSON string extra "data".
 */
public class BaseActivity extends Activity implements ResultListener {
    /** The page itself. */
    public Activity activity;
    public MyApplication app;
    /** Path-style calls ("/user/login.htm"): success is result 1, the whole reply is the data. */
    public BatchRequestEx httpRequest;
    /** Key-style calls ("get-commodities"): success is result 0, val is the data. */
    public BatchRequest apiRequest;
    /**
     * Handed to both request helpers. They send what 1 when the user backs out of a loading
     * indicator or cancels the reload dialog; the page then closes.
     */
    public Handler parentActivity;

    /** Mall search bar: the keyword of the last search and its input box. */
    public String keyword = "";
    public EditText searchBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(this);
    }

    /**
     * The create entry of the pages: runs Activity.onCreate and prepares the page's helpers.
     */
    protected void initActivity(Bundle savedInstanceState, Activity activity) {
        super.onCreate(savedInstanceState);
        setUp(activity);
    }

    private void setUp(Activity activity) {
        this.activity = activity;
        this.app = (MyApplication) getApplication();
        this.parentActivity = new RequestCancelHandler(this);
        this.httpRequest = new BatchRequestEx(activity, parentActivity);
        this.apiRequest = new BatchRequest(activity, parentActivity);
    }

    public void onResult(String tag, ServiceResult result) {
    }

    /**
     * The request hook of the pages; by default a path-style call with the given loading type.
     */
    protected void sendRequest(String url, JSONObject params, int loadType) {
        httpRequest.request(url, params, this, loadType, false);
    }

    // ---- navigation ----

    public void openActivity(String id, Class cls) {
        openActivity(id, new Intent(activity, cls));
    }

    public void openActivity(String id, Class cls, JSONObject data) {
        Intent intent = new Intent(activity, cls);
        if (data != null) {
            intent.putExtra("data", data.toString());
        }
        openActivity(id, intent);
    }

    public void openActivity(String id, Class cls, JSONArray data) {
        Intent intent = new Intent(activity, cls);
        if (data != null) {
            intent.putExtra("data", data.toString());
        }
        openActivity(id, intent);
    }

    /**
     * A page is opened afresh, with the data of this call, even if it is open already.
     */
    private void openActivity(String id, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabGroupActivity group = (TabGroupActivity) activity.getParent();
        group.startChildActivity(id, intent);
    }

    // ---- messages and input ----

    public void showToast(String message) {
        UiUtil.showToast(activity, message, Toast.LENGTH_SHORT);
    }

    public void showToast(String message, int duration) {
        UiUtil.showToast(activity, message, duration);
    }

    /**
     * Marks a field whose input is missing or wrong; name is the field's label.
     */
    public void showInputError(String name, EditText field) {
        showFieldMessage("请输入正确的" + name, field);
    }

    /** Shows a ready message on a field and moves the focus there. */
    public void showFieldMessage(String message, EditText field) {
        field.setError(message);
        field.requestFocus();
    }

    public void clearInputErrors(View... views) {
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setError(null);
            }
        }
    }

    public void hideKeyboard(View... views) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : views) {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** The views with the given ids, in the same order. */
    public View[] findViews(int... ids) {
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = activity.findViewById(ids[i]);
        }
        return views;
    }

    // ---- title bars ----

    /**
     * Title bar with a back button (R.id.back) and a title (R.id.title). Back asks to confirm the
     * exit on a page opened from home, otherwise it closes the page.
     */
    protected void initTitle(String title, boolean fromHome) {
        TextView titleView = (TextView) activity.findViewById(R.id.title);
        Button backButton = (Button) activity.findViewById(R.id.back);
        backButton.setOnClickListener(new TitleBackClickListener(this, fromHome));
        if (titleView != null && !"".equals(title)) titleView.setText(title);
    }

    /**
     * Title bar of the mall pages: the back/title bar of initTitle plus a search box
     * (R.id.searchValue). The search key of the keyboard hands the box to the search() hook.
     */
    protected void showSearchTitle(String title, boolean fromHome) {
        initTitle(title, fromHome);
        searchBox = (EditText) activity.findViewById(R.id.searchValue);
        searchBox.setOnEditorActionListener(new SearchActionListener(this));
    }

    /** Runs a search with the text of searchBox. */
    protected void search() {
    }

    /** Gives the focus back to the page after a search. */
    protected void restoreFocus() {
    }

    // ---- user and settings ----

    public SharedPreferences getPrefs(String name) {
        return getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return getPrefs("userInfo").getBoolean("login", false);
    }

    /**
     * The logged-in user's id from the login prefs, -1 when nobody is logged in. Not named
     * getUserId: Context has a getUserId() of its own (the device user), which that name would
     * silently reach.
     */
    public Long getLoginUserId() {
        return Long.valueOf(getPrefs("userInfo").getLong("userId", -1));
    }

    public String getUsername() {
        return getPrefs("userInfo").getString("usr", "");
    }

    public String getMobile() {
        return getPrefs("userInfo").getString("mobile", "");
    }

    /** Opens the login page. */
    public void toLogin() {
        openActivity("UserLogin", UserLogin.class);
    }

    /** The located city, without "市"; "" until it is known. */
    public String getCityName() {
        return getPrefs("localAddr").getString("city", "");
    }
}
