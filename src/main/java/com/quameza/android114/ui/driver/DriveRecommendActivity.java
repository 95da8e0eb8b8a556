/*
 * Lets a user rate and comment on a driver. onCreate reads the driver JSON from the "data" extra.
 * If the JSON already carries a comment, it shows that comment and star value with a grey button,
 * and onClick refuses a second submission. Otherwise the rating starts at 3, a non-empty comment
 * is posted with the user, device, driver and order ids, and onResult closes the screen when the
 * response's result field is 1.
 */
package com.quameza.android114.ui.driver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.DeviceUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代驾评论
 * 
 */
public class DriveRecommendActivity extends BaseActivity implements View.OnClickListener,
        ResultListener {

    private EditText commentEdit;
    private RatingBar ratingBar;
    private JSONObject driverInfo;
    private Button commitButton;
    private String comment;
    private JSONObject commentRequest;

    /**
     * 用户点评按钮点击触发事件
     * 
     * @param content 输入框：用户输入的信息内容
     * @param score 评分的等级
     */
    private void submitComment(String content, float score) {// 点评
        commentRequest = new JSONObject();
        try {
            commentRequest.put("userId", getLoginUserId());
            commentRequest.put("driverId", AppUtil.optInt(driverInfo, "driverID"));
            commentRequest.put("deviceId", DeviceUtil.getInstallationId(this));
            commentRequest.put("peerOrderId", AppUtil.optInt(driverInfo, "peerOrderId"));
            commentRequest.put("score", score);
            commentRequest.put("comment", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpRequest.request(ServiceUrls.driverCreateCommentUrl, commentRequest, this, 1, false);

    }

    @Override
    public void onResult(String servceName, ServiceResult result) {
        // Success is judged by the data field result being 1, not by the service result code. Any
        // other value shows the failure toast and leaves the screen open for another try.
        int taskCode = AppUtil.optInt(result.getData(), "result");
        if (taskCode == 1) {
            showToast("评论成功！");
            finish();
        } else {
            showToast("评论失败！");
        }
    }

    @Override
    public void onClick(View v) {// 用户点评点击
        // comment holds the comment loaded with the driver data, not the typed text. This guard
        // therefore only blocks drivers already commented on when the screen opened.
        if (!StringUtils.isEmpty(comment)) {
            showToast("您已经评论！");
            return;
        }
        String content = commentEdit.getText().toString();
        float score = ratingBar.getRating();
        if (StringUtils.isEmpty(content)) {
            showInputError("评论内容", commentEdit);
        } else {
            submitComment(content, score);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.drivers_recomment);

        // getExtras() must be non-null: the launcher has to pass the driver JSON as the string
        // extra named data.
        String data = getIntent().getExtras().getString("data");
        driverInfo = AppUtil.parseJsonObjectOrEmpty(data);
        commentEdit = (EditText) findViewById(R.id.driver_r_content);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar_score);
        commitButton = (Button) findViewById(R.id.comment);
        commitButton.setOnClickListener(this);

        comment = AppUtil.optString(driverInfo, "comment");
        // The literal text null stands for no comment here and is mapped to empty so the
        // not-yet-commented branch applies.
        if (comment.equals("null")) {
            comment = "";
        }
        if (StringUtils.isEmpty(comment)) {//未评论
            ratingBar.setRating(3);
        } else {//已评论
            commitButton.setBackgroundColor(getResources().getColor(R.color.hotel_gray));
            ratingBar.setRating(AppUtil.optInt(driverInfo, "driverSatr"));
            commentEdit.setText(comment);
        }

    }

    @Override
    protected void onStart() {
        initTitle("评论", false);
        super.onStart();
    }

}
