/*
 * Builds one process-wide DeviceProfile from build properties, screen size, telephony data and a
 * per-install identifier, and adds the user's name and mobile from the "userInfo" preferences. The
 * profile is created on the first getDeviceInfo call and reused afterward. Later calls set the
 * username or mobile only when the cached value is empty and the stored one is not, so a later
 * login never replaces a name already set. The install identifier is a random UUID written once to
 * a file in the app's files directory and cached in memory after the first read.
 */
package com.quameza.android114.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.quameza.android114.common.model.DeviceProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Device related utility class.
 */
public class DeviceUtil {
    /**
     * Cached for the life of the process; fillBuildInfo and fillTelephonyInfo write into it, so it
     * must be assigned before they run.
     */
    private static DeviceProfile deviceInfo;
    private static String installId = null;

    public static DeviceProfile getDeviceInfo(final Activity activity) {
        // Preferences are read on every call, even when the profile is cached, so a login stored
        // after the first call can still reach an empty profile field.
        final String mobile = getUserPrefs(activity).getString("mobile", "");
        final String username = getUserPrefs(activity).getString("usr", "");
        if (deviceInfo == null) {
            deviceInfo = new DeviceProfile();
            fillBuildInfo();
            final DisplayMetrics metrics = UiUtil.getScreenMetrics(activity);
            deviceInfo.screenWidth = metrics.widthPixels + "";
            deviceInfo.screenHeight = metrics.heightPixels + "";
            deviceInfo.installationId = getInstallationId(activity);
            fillTelephonyInfo(activity);
        }
        if (StringUtils.isEmpty(deviceInfo.username) && !StringUtils.isEmpty(username)) {
            deviceInfo.username = username;
        }
        if (StringUtils.isEmpty(deviceInfo.userMobile) && !StringUtils.isEmpty(mobile)) {
            deviceInfo.userMobile = mobile;
        }
        return deviceInfo;
    }

    public synchronized static String getInstallationId(Context context) {
        if (installId == null) {
            final File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                installId = readInstallationFile(installation);
            } catch (Exception e) {
                // Any I/O failure comes out unchecked, so callers get a RuntimeException rather
                // than a null id, and installId stays null for the next try.
                throw new RuntimeException(e);
            }
        }
        return installId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        try {
            f.readFully(bytes);
        } finally {
            f.close();
        }
        return new String(bytes);
    }

    private static void fillBuildInfo() {
        deviceInfo.model = Build.MODEL;
        deviceInfo.systemVersion = Build.VERSION.RELEASE;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.buildId = Build.ID;
    }

    private static SharedPreferences getUserPrefs(final Activity activity) {
        return activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        boolean written = false;
        try {
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
            written = true;
        } finally {
            try {
                out.close();
            } finally {
                // If writing failed, the partial file is deleted so the next call creates it again
                // instead of reading a truncated id.
                if (!written)
                    installation.delete();
            }
        }
    }

    private static void fillTelephonyInfo(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Values are copied exactly as the TelephonyManager returns them, including null when the
        // device reports none.
        deviceInfo.imeiCode = telephonyManager.getDeviceId();
        deviceInfo.mobileNumber = telephonyManager.getLine1Number();
        deviceInfo.operatorName = telephonyManager.getNetworkOperatorName();
    }
}
