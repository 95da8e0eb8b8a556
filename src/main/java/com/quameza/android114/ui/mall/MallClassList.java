/*
 * Shows one commodity class (its picture, its name and a grid of the entries in its "pc3" array,
 * all read from the JSON in the intent's "data" extra) and lets the user search commodities from
 * it. search posts a "get-commodities" request with the typed keyword. onResult, on a successful
 * reply, opens the product list page with the returned data, the search flag and that keyword. The
 * keyword field is shared between the two calls and is cleared once the page is opened. Taps on
 * grid items go to ClassItemClickListener.
 */
package com.quameza.android114.ui.mall;

import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.adapter2.Class3Adapter;
import com.quameza.android114.common.customview.NoneScrollGridView;
import com.quameza.android114.common.ImageLoader;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallClassList extends BaseMallActivity
{
    private JSONObject classData;
    private ImageView mallPicView;
    private TextView classNameView;
    private NoneScrollGridView gridView = null;
    private ScrollView scrollView;

    /** Searches commodities with the keyword entered in the search box. */
    @Override
    protected void search()
    {
        // Reads the box into the keyword field so that onResult can pass the same keyword
        // on to the result page.
        super.search();
        JSONObject jsonObject = new JSONObject();
        keyword = searchBox.getText().toString();
        try
        {
            jsonObject.put("keyword", keyword);
            jsonObject.put("pageSize", AppConfig.smallPageSize);
            // The search always asks for the first page, with the small page size from AppConfig.
            jsonObject.put("pageIndex", 1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        apiRequest.request("get-commodities", jsonObject, this, 1);
    }

    @Override
    public void onResult(String action, ServiceResult result)
    {
        // A result code of 0 means success; failures and replies for any other action are ignored
        // without a message.
        boolean isSuccess = result.getCode() == 0;
        if ( isSuccess && action.equals("get-commodities"))
        {
            try
            {
                // JSONObject.put returns the same object, so the chain adds isSearch and keyword
                // to the reply's own data object before it is passed to the product list page.
                openActivity("MallProductList_ClassList2", MallProductList.class, result.getData().put("isSearch", true).put("keyword", keyword));
                // The keyword is reset only after the page was opened; if the put throws, it keeps
                // its value.
                keyword = "";
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.mallclass3list);

        // Assumes the launching screen supplied extras with a "data" string holding the class
        // JSON.
        String data = getIntent().getExtras().getString("data");
        classData = AppUtil.parseJsonObject(data);
        JSONArray jsonArray = AppUtil.optJsonArray(classData, "pc3");

        mallPicView = (ImageView) findViewById(R.id.mallpic);
        // The image path, derived from the class id, is stored as the view's tag before the loader
        // is asked to fill the view with id mallpic under the root view.
        mallPicView.setTag(UiUtil.getImagePath(AppUtil.optLong(classData, "id")));
        ImageLoader.getInstance(this).loadImages(mallPicView.getRootView(), new int[] {R.id.mallpic});

        classNameView = (TextView) findViewById(R.id.classname3);
        classNameView.setText(AppUtil.optString(classData, "name"));
        gridView = (NoneScrollGridView) findViewById(R.id.gridview1);
        gridView.setHaveScrollbar(false);
        gridView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));
        // With more than 8 entries the grid switches to two centred columns; for example, 9
        // entries give two columns, while 8, none or a missing array keep the layout's column
        // count and get a 15-pixel left padding.
        if (jsonArray != null && jsonArray.length() > 8)
        {
            gridView.setNumColumns(2);
            gridView.setGravity(Gravity.CENTER);
        }
        else
        {
            gridView.setPadding(15, 0, 0, 0);
        }
        // jsonArray can be null here, since the check above allows for a missing "pc3".
        gridView.setAdapter(new Class3Adapter(this, jsonArray));

        gridView.setOnItemClickListener(new ClassItemClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        showSearchTitle("商品分类", false);
        gridView.setFocusable(true);
        gridView.requestFocusFromTouch();
        // The scroll view is looked up on every resume and scrolled back to the top, together with
        // refocusing the grid.
        scrollView = (ScrollView) findViewById(R.id.mall3scroll);
        scrollView.smoothScrollTo(0, 0);
    }
}
