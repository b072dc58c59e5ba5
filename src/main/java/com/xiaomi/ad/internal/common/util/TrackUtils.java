/*
 * Reports upgrade start, upgrade end and errors to the "systemadsolution_monitor" analytics
 * tracker, but only inside the package "com.miui.systemAdSolution". In any other package each
 * method logs a warning and sends nothing. Each method builds a CustomAction of short-keyed
 * parameters, pairs versions through joinVersion as "<a>_<b>", and tracks the action under the
 * package name. Exceptions inside are caught and logged with their stack trace rather than thrown.
 */
package com.xiaomi.ad.internal.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ad.common.SdkConfig;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.CustomAction;

public class TrackUtils {
    /**
     * Sends the target version alone, paired with the Android SDK level, and paired with the
     * installed version code. For example, SDK 28, installed "100" and newVersion "101" give
     * sa=101, ss=28_101 and sm=100_101. The module argument appears only in the debug log.
     */
    public static void trackUpgradeStart(Context context, String tag, String module,
            String newVersion) {
        if (context == null) {
            AdLog.error(tag, "context is not initialized");
            return;
        }

        try {
            String packageName = context.getPackageName();

            if (!"com.miui.systemAdSolution".equals(packageName)) {
                AdLog.warn(tag, "Utils.track not support package " + packageName);
                return;
            }

            // "unknown" if the package lookup fails, which gives sm=unknown_<newVersion>.
            String currentVersion = DeviceUtils.getAppVersionCode(context, packageName);
            String androidVersion = String.valueOf(Build.VERSION.SDK_INT);

            CustomAction action = Actions.newCustomAction();
            action.addParam("sa", newVersion);
            action.addParam("ss", joinVersion(androidVersion, newVersion));
            action.addParam("sm", joinVersion(currentVersion, newVersion));

            if (SdkConfig.DEBUG) {
                AdLog.debug(tag, "start upgrade" + " pkg:" + packageName + ", module:" + module
                        + ", currentVersion:" + currentVersion
                        + ", androidVersion:" + androidVersion
                        + ", newVersion:" + newVersion);
            }

            Analytics.getInstance(context).getTracker("systemadsolution_monitor")
                    .track(packageName, action);
        } catch (Exception e) {
            AdLog.error(tag, MiscUtils.getStackTrace(e));
        }
    }

    /**
     * Runs after the upgrade, when the installed version code is the new one, so oldVersion is
     * paired with it. For example, oldVersion "100", installed "101" and SDK 28 give ea=101,
     * es=28_101 and em=100_101.
     */
    public static void trackUpgradeEnd(Context context, String tag, String module,
            String oldVersion) {
        if (context == null) {
            AdLog.error(tag, "context is not initialized");
            return;
        }

        try {
            String packageName = context.getPackageName();

            if (!"com.miui.systemAdSolution".equals(packageName)) {
                AdLog.warn(tag, "Utils.track not support package " + packageName);
                return;
            }

            String currentVersion = DeviceUtils.getAppVersionCode(context, packageName);
            String androidVersion = String.valueOf(Build.VERSION.SDK_INT);

            CustomAction action = Actions.newCustomAction();
            action.addParam("ea", currentVersion);
            action.addParam("es", joinVersion(androidVersion, currentVersion));
            action.addParam("em", joinVersion(oldVersion, currentVersion));

            if (SdkConfig.DEBUG) {
                AdLog.debug(tag, "End upgrade" + " pkg:" + packageName + ", module:" + module
                        + ", currentVersion:" + currentVersion
                        + ", androidVersion:" + androidVersion
                        + ", oldVersion:" + oldVersion);
            }

            Analytics.getInstance(context).getTracker("systemadsolution_monitor")
                    .track(packageName, action);
        } catch (Exception e) {
            AdLog.error(tag, MiscUtils.getStackTrace(e));
        }
    }

    /**
     * Always logs the stack trace first; the action is built and sent only for the supported
     * package.
     */
    public static void trackError(Context context, String tag,
            Throwable throwable) {
        try {
            // The trace is logged before the package check, so every package gets the log. A null
            // context then fails at getPackageName, and that exception is caught and logged as
            // well.
            String msg = MiscUtils.getStackTrace(throwable);
            AdLog.error(tag, msg);

            String packageName = context.getPackageName();

            if (!"com.miui.systemAdSolution".equals(packageName)) {
                AdLog.warn(tag, "Utils.track not support package " + packageName);
                return;
            }
			
			String currentVersion = DeviceUtils.getAppVersionCode(context, packageName);

            CustomAction action = Actions.newCustomAction();
            // The whole stack trace text is sent as msg, tagged with the installed version code.
            action.addParam("msg", msg);
            action.addParam("msg_v", currentVersion);

            Analytics.getInstance(context).getTracker("systemadsolution_monitor")
                    .track(packageName, action);
        } catch (Exception e) {
            AdLog.error(tag, MiscUtils.getStackTrace(e));
        }
    }

    /**
     * A null prefix becomes "null" only when the suffix is empty; otherwise concatenation gives
     * "null_<suffix>".
     */
    private static String joinVersion(String prefix, String suffix) {
        String result = prefix;
        if (result == null) {
            result = "null";
        }
        // With a non-empty suffix the two parts are joined with "_", for example ("28", "101")
        // gives "28_101". A null or empty suffix returns the prefix alone, for example ("28",
        // null) gives "28".
        if (!TextUtils.isEmpty(suffix)) {
            result = prefix + "_" + suffix;
        }
        return result;
    }
}
