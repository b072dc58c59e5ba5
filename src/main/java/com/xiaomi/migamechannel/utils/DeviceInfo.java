/*
 * Gathers device, app and channel details as strings for statistics, from telephony, Wi-Fi, secure
 * settings, build fields and system properties. Five of the public getters compute once and keep
 * the result in a static field, so later calls return the first value. getDateStamp,
 * getAppVersionCode and getSubChannel are recomputed on each call. One TelephonyManager is looked
 * up on demand and shared by getImei and getSubscriberId. System properties are read by
 * reflection, and any failure there gives an empty string.
 */
package com.xiaomi.migamechannel.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.migamechannel.MiGameChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Each cache stays null until first filled and is never cleared afterwards.
     */
    private static String deviceIdentity = null;
    private static String deviceModel = null;
    private static String deviceSummary = null;
    private static String osVersion = null;
    private static String subscriberId = null;
    /**
     * Fetched by whichever of getImei or getSubscriberId runs first, then reused by both.
     */
    private static TelephonyManager telephonyManager = null;

    public static String getDeviceIdentity(Context context) {
        if (deviceIdentity == null) {
            // Joins four labelled parts with '|', e.g. imei_A|sn_B|mac_C|androidid_D. A part that
            // comes back null is written as the text null, because string concatenation turns null
            // into "null". Without a telephony service the first part is just imei_.
            deviceIdentity = new StringBuffer().append("imei_" + getImei(context)).append("|").append("sn_" + getSystemProperty("ro.serialno")).append("|").append("mac_" + getMacAddress(context)).append("|").append("androidid_" + getAndroidId(context)).toString();
        }
        return deviceIdentity;
    }

    public static String getDateStamp() {
        // The pattern gives eight digits: four for the year, then two for the month and two for
        // the day, in the device's local time zone.
        String dateStamp = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return TextUtils.isEmpty(dateStamp) ? "" : dateStamp;
    }

    public static String getSubChannel(Context context, MiGameChannel channel) {
        // Starts from the table's id for the channel; only HuYuGuanWang may replace it with a
        // value read from the app's assets.
        String cid = ChannelTable.channelIds.get(channel);
        if (channel == MiGameChannel.HuYuGuanWang) {
            try (InputStream inputStream = context.getAssets().open("meng.sdk.dat");
                 BufferedReader buff = new BufferedReader(new InputStreamReader(inputStream))) {
                // Only the first line of the asset is read, and it must be a JSON object with a
                // string cid. A missing asset, bad JSON or an absent key leaves the table id
                // unchanged.
                cid = new JSONObject(buff.readLine()).getString("cid");
                Log.i("MiGameStatistics", "HuYuGuanWang Sub Channel:" + cid);
            } catch (IOException | JSONException e) {
                // keep the default channel id
            }
        }
        return cid;
    }

    public static String getDeviceModel() {
        if (deviceModel == null) {
            deviceModel = Build.MODEL;
        }
        return deviceModel;
    }

    public static String getAppVersionCode(Context context) {
        int verCode;
        try {
            // Any failure here, such as the package not being found, yields an empty string
            // instead of a number.
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return String.valueOf(verCode);
    }

    public static String getOsVersion() {
        if (osVersion == null) {
            osVersion = getSystemProperty("ro.build.version.release");
        }
        return osVersion;
    }

    public static String getSubscriberId(Context context) {
        if (subscriberId == null) {
            // With no telephony service an empty string is returned without being cached, so the
            // next call tries again.
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    return "";
                }
            }
            // A null result is not cached either, so the lookup repeats on the next call.
            subscriberId = telephonyManager.getSubscriberId();
        }
        return subscriberId;
    }

    public static String getDeviceSummary() {
        if (deviceSummary == null) {
            // Six fields joined by '|': manufacturer, model, OS release, build display id, SDK
            // level and device name. The release is read here directly, not through the osVersion
            // cache.
            deviceSummary = new StringBuffer().append(getSystemProperty("ro.product.manufacturer")).append("|").append(getDeviceModel()).append("|").append(getSystemProperty("ro.build.version.release")).append("|").append(getSystemProperty("ro.build.display.id")).append("|").append(getSystemProperty("ro.build.version.sdk")).append("|").append(getSystemProperty("ro.product.device")).toString();
        }
        return deviceSummary;
    }

    private static String getImei(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }
        }
        return telephonyManager.getDeviceId();
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getMacAddress(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    private static String getSystemProperty(String key) {
        try {
            // Calls the hidden static SystemProperties.get(String) by reflection. Any lookup or
            // invocation failure prints the trace and returns an empty string.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
