/*
 * Static helpers used by the app's screens: dp and pixel conversion, preference reads and writes,
 * text spans, bitmap loading, popups, a family of AlertDialog builders and visit-record reporting.
 * Most dialog helpers funnel into showCustomDialog or showInfoDialog and are paired with this
 * package's click listeners, which call back into saveVisitRecord or clearRegUserInfo.
 * saveVisitRecord merges the cached DeviceProfile into one shared JSON object, adds the per-visit
 * fields and posts the result asynchronously to the server. The tab helpers destroy activities
 * hosted by the parent TabGroupActivity, using the ids that MyApplication tracks.
 */
package com.quameza.android114.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.PopupListAdapter;
import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.common.http.PostJsonTask;
import com.quameza.android114.common.model.DeviceProfile;
import com.quameza.android114.common.request.BatchRequest;
import com.quameza.android114.common.request.BatchRequestEx;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiUtil {
    /**
     * Shared by every visit record. Device fields are refreshed on every fill. The per-visit
     * fields are overwritten in place on each call.
     */
    private static JSONObject visitJson;

    /**
     * Divides by the display density and rounds half up. For example, 45 px at density 2.0 is
     * 22.5, plus 0.5, which the cast takes to 23. Rounding holds only for non-negative values,
     * since the cast truncates toward zero.
     */
    public static int pxToDip(Context context, float value) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = value / metrics.density;
        return (int) (px + 0.5f);
    }

    /**
     * Multiplies by density and rounds half up, so 26 dp at density 1.5 is 39.0 plus 0.5, which
     * the cast takes to 39; setIconButton uses this for its icon size.
     */
    public static int dipToPx(Context context, float value) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = metrics.density * value;
        return (int) (px + 0.5f);
    }

    /**
     * Reads from the "config" store that saveIndexData writes, giving the empty string when the
     * key is absent.
     */
    public static String getConfigString(Activity activity, String key) {
        return getConfigPrefs(activity).getString(key, "");
    }

    /**
     * Copies the "index" and "versionData" entries of the JSON into "config"; commit writes
     * synchronously on the calling thread.
     */
    public static void saveIndexData(Activity activity, JSONObject data) {
        SharedPreferences.Editor editor = getConfigPrefs(activity).edit();
        editor.putString("index", AppUtil.optString(data, "index"));
        editor.putString("versionData", AppUtil.optString(data, "versionData"));
        editor.commit();
    }

    private static SharedPreferences getConfigPrefs(Activity activity) {
        return activity.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Scans up to 100 running tasks and returns true at the first one whose top activity is in the
     * ui package, whose base activity is MainActivity and which has more than one running
     * activity.
     */
    public static boolean isAppRunning(Activity activity){
        boolean flag = false;
        ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        System.out.println("isAppRunning--start");
        for(ActivityManager.RunningTaskInfo task :am.getRunningTasks(100)){
            System.out.println(task.numActivities+"  "+task.numRunning+" "+task.baseActivity.getClassName());
            if( (task.topActivity.getPackageName().equals("com.quameza.android114.ui") &&
                    task.baseActivity.getClassName().equals("com.quameza.android114.ui.MainActivity"))  && task.numRunning>1){
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Applies a foreground color to the given range of the view's text.
     */
    public static TextView colorText(final TextView tv, int start, int end, int color) {
        // The current text is copied into a builder so a span can be added even when the view
        // holds a plain String; start and end must lie within the text, or setSpan throws.
        Editable text = new SpannableStringBuilder(tv.getText());
        text.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
        return tv;
    }

    /**
     * Loads the raw resource, scales it to a 26 dp square and sets it as the button's top compound
     * drawable, above its text.
     */
    public static void setIconButton(RadioButton button, int resId, Context context) {
        final int size = dipToPx(context, 26);
        Bitmap origBitmap = loadBitmap(resId, context);
        origBitmap = BitmapUtil.scaleBitmap(origBitmap, size, size);
        final Resources resources = context.getResources();
        button.setCompoundDrawablesWithIntrinsicBounds(null,
                new BitmapDrawable(resources, origBitmap), null, null);
    }

    public static void setBoldText(TextView textView) {
        // Uses the paint's fake bold instead of a bold typeface, so no bold font is needed and
        // only this view's paint changes.
        final TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(true);
    }

    public static int[] getViewLocation(final View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static void showToast(Activity activity, String message, int duration) {
        Toast toast = Toast.makeText(activity, message, duration);
        toast.show();
    }

    /**
     * Same half-up rounding as dipToPx, done in one expression.
     */
    public static int dipToPixels(Context context, float valueInDip) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.density * valueInDip + 0.5f);
    }

    /**
     * Reads the default shared preferences, which saveCheckInDate also writes; a missing key gives
     * the empty string.
     */
    public static String getDefaultPref(Activity activity, String name) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(name, "");
    }

    /**
     * Appends the id and ".png" to the configured base URL; a null id becomes the text "null"
     * through string concatenation.
     */
    public static String getImagePath(Long id) {
        return AppConfig.productClassImageUrl + id + ".png";
    }

    /**
     * Adds each argument in order; a null varargs array or no arguments gives an empty array.
     */
    public static JSONArray toJsonArray(Object... args) {
        JSONArray jsonArray = new JSONArray();
        if (args == null || args.length <= 0)
            return jsonArray;
        for (int i = 0; i < args.length; i++) {
            jsonArray.put(args[i]);
        }
        return jsonArray;
    }

    /**
     * Returns a new spannable of content with start to end struck through; the caller must set it
     * on a view itself.
     */
    public static SpannableString strikeText(TextView view, int start, int end, String content) {
        SpannableString spannStr = new SpannableString(content);
        StrikethroughSpan strikeSpan = new StrikethroughSpan();
        spannStr.setSpan(strikeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannStr;
    }

    /**
     * Resets the "userInfo" login: userId becomes -1 and the name and password become empty. A
     * cached DeviceProfile keeps any username it already took, because DeviceUtil fills only an
     * empty one.
     */
    public static void clearUserInfo(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putLong("userId", -1);
        editor.putString("usr", "");
        editor.putString("pass", "");
        editor.putBoolean("login", false);
        editor.commit();
    }

    /**
     * Clears the separate "regUserInfo" store; ExitClickListener calls this before ending the
     * process.
     */
    public static void clearRegUserInfo(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("regUserInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("login", false);
        editor.putString("mobile", "");
        editor.putString("username", "");
        editor.putString("idcard", "");
        editor.commit();
    }

    public static View inflateView(Activity activity, int resource) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // With a null parent the root's XML layout parameters are not applied until the view is
        // added to a container.
        return layoutInflater.inflate(resource, null);
    }

    /**
     * Shows a focusable popup sized to 90% of the screen width and 77% of its height, centred on
     * the decor view. A 1080 by 1920 screen gives 972 by 1478 px. The PopupWindow is stored as the
     * list's tag, which is the only handle to it that the caller gets back.
     */
    public static ListView showPopupList(Activity activity, JSONArray data, long categoryId) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View tabPopu = layoutInflater.inflate(R.layout.popu_dialog, null);
        ListView listView = (ListView) tabPopu.findViewById(R.id.list_view);
        PopupListAdapter listAdapter = new PopupListAdapter(activity, data, categoryId);
        listView.setAdapter(listAdapter);
        PopupWindow popupWindow = new PopupWindow(tabPopu, (int) (getScreenMetrics(activity).widthPixels * 0.9),
                (int) (getScreenMetrics(activity).heightPixels * 0.77), true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        listView.setTag(popupWindow);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return listView;
    }

    /**
     * A null date means today, formatted yyyy-MM-dd; the same value is stored as both check_in and
     * check_out.
     */
    public static void saveCheckInDate(Activity activity, String checkInDate) {
        if (checkInDate == null) {
            checkInDate = AppUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("check_in", checkInDate);
        ed.putString("check_out", checkInDate);
        ed.commit();
    }

    /**
     * Sends the data type code and the locally stored version, element 1 of getTypeAndVersion,
     * under the version query key.
     */
    public static void requestVersion(Activity activity, BatchRequest batchRequest, ResultListener resultListener,
                                      String dataTypeCode, int taskId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", dataTypeCode);
            jsonObject.put("currentVersion", StaticDataDao.getInstance(activity).getTypeAndVersion(dataTypeCode)[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        batchRequest.request(ServiceUrls.queryDataVersionKey, jsonObject, resultListener, taskId);
    }

    /**
     * Same body as requestVersion, but it goes through BatchRequestEx using the version path and a
     * true flag.
     */
    public static void requestVersionAsync(Activity activity, BatchRequestEx batchRequest, ResultListener resultListener,
                                      String dataTypeCode, int taskId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", dataTypeCode);
            jsonObject.put("currentVersion", StaticDataDao.getInstance(activity).getTypeAndVersion(dataTypeCode)[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        batchRequest.request(ServiceUrls.getDataVersionPath, jsonObject, resultListener, taskId, true);
    }

    public static void showIconDialog(Activity activity, String title,
                                          String message,
                                          String positiveBtn, String negativeBtn,
                                          Boolean cancelable,
                                          DialogInterface.OnClickListener onPositiveListener,
                                          DialogInterface.OnClickListener onNegativeListener)
    {
        // Icon 0 makes showCustomDialog use the system info icon.
        showCustomDialog(activity, 0, title, message, positiveBtn, negativeBtn, cancelable, onPositiveListener, onNegativeListener);
    }
    
    /**
     * Each button is added only when its listener is non-null, so a null listener hides that
     * button even when a label is given. cancelable must not be null, since it is unboxed for
     * setCancelable.
     */
    public static void showCustomDialog(Activity activity, int icon, String title, String message,
                        String positiveBtn, String negativeBtn, Boolean cancelable,
                        DialogInterface.OnClickListener onPositiveListener,
                        DialogInterface.OnClickListener onNegativeListener) 
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage(StringUtils.normalize(message));
        // 0 selects the system info icon; any other value is used as a drawable resource id.
        alertDialog.setIcon(icon == 0 ? android.R.drawable.ic_dialog_info : icon);
        alertDialog.setTitle(title);
        alertDialog.setCancelable(cancelable);
        if (onPositiveListener != null) {
            alertDialog.setPositiveButton(positiveBtn, onPositiveListener);
        }
        if (onNegativeListener != null) {
            alertDialog.setNegativeButton(negativeBtn, onNegativeListener);
        }
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Always shows the default icon and a dismissing negative button; the given icon and
     * negative listener are not used.
     */
    public static void showConfirmDialog(Activity activity, int icon, String message,
                                         DialogInterface.OnClickListener onPositiveListener,
                                         DialogInterface.OnClickListener onNegativeListener) {
        // The title comes from the promp string resource, and the buttons take the ok and cancel
        // labels that showInfoDialog supplies.
        String title = activity.getString(R.string.promp);
        showInfoDialog(activity, 0, title, message, onPositiveListener,
                createDismissListener());
    }

    /**
     * The title argument becomes the positive button's label, while the dialog title is a fixed
     * string. With a null listener the dialog has no buttons.
     */
    public static void showNoticeDialog(Activity activity, String title,
            String message, DialogInterface.OnClickListener onPositiveListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage(StringUtils.normalize(message));
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        alertDialog.setTitle("提示");
        if (onPositiveListener != null) {
            alertDialog.setPositiveButton(title, onPositiveListener);
        }
        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    /**
     * Button labels come from the ok and cancel string resources. Unlike showCustomDialog, this
     * leaves the builder's default cancelable setting.
     */
    public static void showInfoDialog(Activity activity, int icon, String title,
                                      String message,
                                      DialogInterface.OnClickListener onPositiveListener,
                                      DialogInterface.OnClickListener onNegativeListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage(StringUtils.normalize(message));
        alertDialog.setIcon(icon == 0 ? android.R.drawable.ic_dialog_info : icon);
        alertDialog.setTitle(title);
        if (onPositiveListener != null) {
            alertDialog.setPositiveButton(activity.getString(R.string.ok), onPositiveListener);
        }
        if (onNegativeListener != null) {
            alertDialog.setNegativeButton(activity.getString(R.string.cancel), onNegativeListener);
        }
        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    public static void showTitledDialog(Activity activity, int icon,
                                        String message,
                                        String positiveBtn, String negativeBtn,
                                        DialogInterface.OnClickListener onPositiveListener,
                                        DialogInterface.OnClickListener onNegativeListener) 
    {
        String title = activity.getString(R.string.promp);
        // Always cancelable, with the promp resource as its title.
        UiUtil.showCustomDialog(activity, icon, title, message,  positiveBtn, negativeBtn, Boolean.TRUE, onPositiveListener, onNegativeListener);
    }
    
    
    /**
     * Gives an ok button bound to the listener and a cancel button that only dismisses;
     * confirmCall and callWithConfirm build on this.
     */
    public static void showMessageDialog(Activity activity, String message, DialogInterface.OnClickListener onPositiveListener) {
        String title = activity.getString(R.string.promp);
        UiUtil.showInfoDialog(activity, 0, title, message, onPositiveListener, UiUtil.createDismissListener());
    }
    
    public static DialogInterface.OnClickListener createDismissListener() {
        // A fresh stateless listener on each call.
        return new DismissClickListener();
    }

    public static void confirmCall(Activity activity, String businessName, String businessType) {
        // On confirmation DefaultCallListener dials its fixed number and logs the visit.
        DefaultCallListener listener = new DefaultCallListener(activity, businessName, businessType);
        showMessageDialog(activity, "您确定要拨打电话吗？", listener);
    }

    public static void confirmExit(Activity activity) {
        String message = "确定要退出吗？";
        // On confirmation ExitClickListener clears the registration login, closes the tab
        // activities and kills the process.
        ExitClickListener exitListener = new ExitClickListener(activity);
        DialogInterface.OnClickListener dismissListener = UiUtil.createDismissListener();
        showConfirmDialog(activity, 0, message, exitListener, dismissListener);
    }

    public static void saveVisit(Activity activity, String businessName, String businessType) {
        // Records a plain visit with statType 0 and an empty called number, where the call
        // listeners send 1 and the dialled number.
        saveVisitRecord(activity, businessName, businessType, 0, "");
    }

    /**
     * The device profile is fetched on every call, and visitJson takes the device fields from it
     * each time. The same object is mutated and then posted asynchronously.
     */
    public static void saveVisitRecord(Activity activity, String businessName, String businessType, Integer statType, String num) {
        try {
            // Device fields are filled first; the per-visit fields below then overwrite the
            // previous visit's values in the shared object.
            fillVisitJson(DeviceUtil.getDeviceInfo(activity));
            visitJson.put("businessName", businessName);
            visitJson.put("businessType", businessType);
            visitJson.put("statType", statType);
            visitJson.put("calledPhone", num);
            visitJson.put("platform", AppConfig.appType);
        } catch (JSONException e) {
            // On a JSON error the record is still posted, with whatever fields were set, including
            // any left over from an earlier visit.
            e.printStackTrace();
        }
        String path = AppConfig.serverUrl + "/client/saveVisitRecord.htm";
        // The JSON becomes a string here, before the task runs, so later changes to visitJson do
        // not alter this post.
        new PostJsonTask(activity).execute(new String[] {path, visitJson.toString()});
    }

    public static void callWithConfirm(Activity activity, String phone, String businessName,
                                       String businessType) {
        // When StringUtils.isEmpty reports the phone empty, this falls back to confirmCall and its
        // fixed number; otherwise the given number is dialled after confirmation.
        if (StringUtils.isEmpty(phone)) {
            UiUtil.confirmCall(activity, businessName, businessType);
        } else {
            String message = "您确定要拨打电话吗？";
            DialogInterface.OnClickListener phoneCallListener =
                    new PhoneCallListener(activity, phone, businessName, businessType);
            UiUtil.showMessageDialog(activity, message, phoneCallListener);
        }
    }

    /**
     * The activity must have a TabGroupActivity parent. Every tracked id lacking "nHomeAct" is
     * destroyed and then dropped from MyApplication's list; removals are collected and applied
     * after the for-each loop rather than during it.
     */
    public static void closeOtherTabs(Activity activity) {
        ArrayList<String> toRemove = new ArrayList<String>();
        LocalActivityManager lam = ((TabGroupActivity) activity.getParent()).getLocalActivityManager();
        for (String id : ((MyApplication) activity.getApplication()).getActivityIds()) {
            // keep the home activity, destroy every other one
            if (id.indexOf("nHomeAct") == -1) {
                lam.destroyActivity(id, true);
                toRemove.add(id);
            }
        }
        ((MyApplication) activity.getApplication()).removeActivityIds(toRemove);
        toRemove.clear();
    }

    public static DisplayMetrics getScreenMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // A fresh metrics object is filled from the default display on every call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Creates the shared object once, then rewrites every device key on each call; positionX and
     * positionY are always 0. deviceID joins the installation id and build id with no separator. A
     * null profile field removes its key, since JSONObject.put with a null value removes the
     * mapping.
     */
    private static void fillVisitJson(DeviceProfile deviceInfo) {
        if (visitJson == null) {
            visitJson = new JSONObject();
        }
            try {
                visitJson.put("screenSizeWidth", deviceInfo.screenWidth);
                visitJson.put("screenSizeHeight", deviceInfo.screenHeight);
                visitJson.put("operators", deviceInfo.operatorName);
                visitJson.put("positionX", 0);
                visitJson.put("positionY", 0);
                visitJson.put("username", deviceInfo.username);
                visitJson.put("system", "android");
                visitJson.put("systemVer", deviceInfo.systemVersion);
                visitJson.put("manufacturers", deviceInfo.manufacturer);
                visitJson.put("model", deviceInfo.model);
                visitJson.put("deviceID", deviceInfo.installationId + deviceInfo.buildId);
                visitJson.put("mobileNumber", deviceInfo.mobileNumber);
                visitJson.put("userMobile", deviceInfo.userMobile);
                visitJson.put("imeiCode", deviceInfo.imeiCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Only URLs that pass isHttpUrl are opened, through an ACTION_VIEW intent. Any other URL is
     * ignored, or reported with a toast when showErrorMessage is true.
     */
    public static void openUrl(String url, Context context, boolean showErrorMessage) {
        if (isHttpUrl(url)) {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            context.startActivity(it);
        } else {
            if (showErrorMessage) {
                Toast.makeText(context, "url错误!", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean isHttpUrl(String url) {
        if (StringUtils.hasMinLength(url, 7)) {
            String prefixStr = StringUtils.normalize(url.substring(0, 7));
            return prefixStr.equals("http://")
                    || (prefixStr.equals("https:/") && url.regionMatches(7, "/", 0, 1));
        }
        return false;
    }

    public static Bitmap loadBitmap(int rawId, Context context) {
        // Same as decodeRawBitmap with the arguments in the other order.
        return decodeRawBitmap(context, rawId);
    }
    
    public static Bitmap decodeRawBitmap(Context context, int rawId) {
        // RGB_565 uses two bytes per pixel with no alpha channel, so transparency is lost and a
        // 100 by 100 image takes about 20,000 bytes. The purgeable and input-shareable flags are
        // hints to the decoder about reclaiming pixel memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(rawId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            // The stream is closed even when decoding throws; a failure to close is only logged.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
