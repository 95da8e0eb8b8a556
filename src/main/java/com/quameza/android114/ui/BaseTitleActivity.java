/*
 * Base activity that wires the title bar in one of two layouts. initSearchBar binds a top bar with
 * a collapsible search field; SearchTextWatcher drives its clear icon, and its back and search
 * buttons go to TopBarClickListener. initTitle and initTitleWithButtons bind a back button and an
 * optional second button through TitleButtonClickListener. setSearchVisible and clearSearch use
 * the search views, so initSearchBar must run before them.
 */
package com.quameza.android114.ui;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.util.StringUtils;

public class BaseTitleActivity extends BaseActivity {
    protected Button backButton;
    public Button searchButton;
    protected TextView titleView;
    public EditText searchEditText;

    protected LinearLayout topLayout;

    protected boolean searchEnabled = false;
    private TextView titleText;

    protected Button topBackButton, cancelSearchButton;
    Button topSearchButton;
    LinearLayout searchLayout;
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    protected View topLayoutView;
    TextView inputClearIcon;
    private View.OnClickListener buttonClickListener = new TopBarClickListener(this);

    protected void initTitle(String title, boolean fromHome) {
        initBackSearchBar(title, fromHome, null, null, null);
    }

    /**
     * Calling this more than once adds another text watcher to the same field each time.
     */
    protected void initSearchBar(String title, boolean showSearchBar, String searchKeywords,
                                 TextView.OnEditorActionListener searchImeListener, View.OnClickListener cancelSearchListener) {
        topBackButton = (Button) findViews(new int[]{R.id.top_back, R.id.top_search, R.id.cancel_Search})[0];
        topSearchButton = (Button) activity.findViewById(R.id.top_search);
        cancelSearchButton = (Button) activity.findViewById(R.id.cancel_Search);
        titleText = (TextView) activity.findViewById(R.id.top_title);
        inputClearIcon = (TextView) activity.findViewById(R.id.input_r);
        searchLayout = (LinearLayout) activity.findViewById(R.id.search_layout);
        topLayout = (LinearLayout) activity.findViewById(R.id.top_layout);
        searchEditText = (EditText) activity.findViewById(R.id.searchValue);

        titleText.setText(title);
        // The keywords only become the hint; an empty value keeps the hint from the layout.
        if (!StringUtils.isEmpty(searchKeywords)) searchEditText.setHint(searchKeywords);

        topBackButton.setOnClickListener(buttonClickListener);
        topSearchButton.setOnClickListener(buttonClickListener);
        // A null listener is passed through as it is, which leaves the cancel button without a
        // click handler.
        cancelSearchButton.setOnClickListener(cancelSearchListener);
        if(searchImeListener != null) {
            searchEditText.setOnEditorActionListener(searchImeListener);
        }
        searchEditText.addTextChangedListener(searchTextWatcher);
        if (showSearchBar) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }

    protected void initTitleWithButtons(String title, boolean fromHome, String clickTarget_phone, String clickTarget_mobile){
        // The arguments shift one place: the phone target becomes searchTarget, the mobile target
        // becomes clickTarget_phone, and the literal becomes clickTarget_mobile. The listener
        // therefore receives them as (literal, phone, mobile).
        initBackSearchBar(title, fromHome, clickTarget_phone, clickTarget_mobile, "010114");
    }

    protected void initBackSearchBar(String title, boolean fromHome, String searchTarget, String clickTarget_phone, String clickTarget_mobile) {
    	backButton = (Button)activity.findViewById(R.id.back);
    	searchButton = (Button)activity.findViewById(R.id.search);

        titleView = (TextView) activity.findViewById(R.id.title);

        topLayoutView = findViewById(R.id.topLayout);
        // The listener's three search arguments are clickTarget_mobile, searchTarget and
        // clickTarget_phone, in that order, and it serves both buttons.
        TitleButtonClickListener clickButtonListener = new TitleButtonClickListener(this, fromHome, clickTarget_mobile, searchTarget, clickTarget_phone);
    	backButton.setOnClickListener(clickButtonListener);

        // The search button is only shown when there is a target for it
        if(searchTarget != null){
        	searchButton.setVisibility(View.VISIBLE);
        	searchButton.setOnClickListener(clickButtonListener);
        }
        // An empty title leaves the layout's text in place.
        if (titleView != null && !"".equals(title)) titleView.setText(title);
    }

    /**
     * True closes the keyboard for the field and hides the search bar; false shows the bar.
     */
    public void setSearchVisible(boolean invisible) {
        if(invisible) {
            hideKeyboard(new View[] {searchEditText});
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    public void clearSearch() {
        hideKeyboard(new View[] {searchEditText});
        // Emptying the text fires SearchTextWatcher, which resets the clear icon before the bar is
        // hidden.
        searchEditText.setText("");
        setSearchVisible(true);
    }
}
