/*
 * Gathers device, network, build and app-version details for the rest of the SDK. Each detail
 * comes from a static method that reads an Android system service, a Build field, a system
 * property or the package manager. Most lookups swallow failures and return a fallback. The
 * fallback is the string "null" for hashed identifiers, "unknown" for version strings, null for
 * package info and "" for the Android ID. Hashed identifiers are 32-character hex MD5 digests,
 * except getDeviceIdSha1, which gives a 16-character URL-safe Base64 prefix of a SHA-1 digest.
 */
package com.xiaomi.ad.internal.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Locale;

public class DeviceUtils {
    /**
     * An interrupt ends the sleep early. The exception is printed and swallowed, so callers cannot
     * tell a full sleep from a cut-short one.
     */
    public static void sleep(long aSleepInMS) {
        try {
            Thread.sleep(aSleepInMS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the application context when there is one, otherwise the context passed in, so a
     * null argument comes back as null.
     */
    public static Context getAppContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            return context.getApplicationContext();
        }
        return context;
    }
    
    /**
     * Returns MiscUtils.md5 of the telephony device ID, which is 32 uppercase hex digits. An empty
     * ID or any exception gives the literal string "null" instead.
     */
    public static String getImeiMd5(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return MiscUtils.md5(imei);
            }
        } catch (Exception e) {
        }
        return "null";
    }
    
    /**
     * Hashes the Wi-Fi MAC address with MD5 directly rather than through MiscUtils.md5, so the hex
     * comes out lowercase. An empty address or a failure, which is also printed, yields "null".
     */
    public static String getMacAddressMd5(Context context) {
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String wlanMac = wifiInf.getMacAddress();
            if (!TextUtils.isEmpty(wlanMac)) {
                MessageDigest m = MessageDigest.getInstance("MD5");
                byte[] src = wlanMac.getBytes("UTF-8");
                byte[] dis = m.digest(src);
                StringBuffer hexString = new StringBuffer();
                for (byte b : dis) {
                    // Masking with 0xFF turns the signed byte into 0..255, and the leading "0"
                    // keeps two digits per byte. For example, byte -6 becomes 250 ("fa") and byte
                    // 5 becomes "05", so the 16 digest bytes always give 32 characters.
                    int temp = 0xFF & b;
                    if (temp < 0x10) {
                        hexString.append("0");
                    }
                    hexString.append(Integer.toHexString(temp));
                }
                return hexString.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }
    
    public static String getAndroidId(Context context) {
        // Starts as "" so that an exception from the lookup returns an empty string rather than
        // null.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), 
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }
    
    public static boolean isWifiConnected(Context context) {
        // Unlike most getters here, nothing is caught. The result is true only when an active
        // network exists, is of Wi-Fi type and is connected; no active network gives false.
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = mgr.getActiveNetworkInfo();
        return active != null && 
                active.getType() == ConnectivityManager.TYPE_WIFI &&
                active.isConnected();
    }
    
    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }
    
    public static String getAndroidVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getIncrementalVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getSystemType() {
        // Checks alpha first, then stable, then dev, so the earliest true check decides the
        // letter. If none is true the result is "".
        return BuildTypeUtils.isAlphaBuild() ? "A" : BuildTypeUtils.isStableBuild() ? "S" : BuildTypeUtils.isDevBuild() ? "D" : "";
    }

    /**
     * get package info, or null if it can't be read
     */
    public static PackageInfo getPackageInfo(Context context,
            String packageName, int flags) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, flags);
        } catch (Exception e) {
        }
        return packageInfo;
    }

    /**
     * get app version name
     */
    public static String getAppVersionName(Context context) {
        // "unknown" survives if the package manager throws.
        String versionName = "unknown";
        try {
            // Looks up the host app's own package, resolved through getPackageName, with flags 0.
            versionName = context.getPackageManager().getPackageInfo(DeviceUtils.getPackageName(context), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * get app version code
     */
    public static String getAppVersionCode(Context context) {
        String versionCode = "unknown";
        try {
            // versionCode is an int, so it is turned into a string to share the "unknown"
            // fallback.
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(
                    DeviceUtils.getPackageName(context), 0).versionCode);
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * get app version code by package name
     */
    public static String getAppVersionCode(Context context, String packageName) {
        String versionCode = "unknown";
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(
                    packageName, 0).versionCode);
        } catch (Exception e) {
        }
        return versionCode;
    }
    
    /**
     * Only the hashing sits inside the try. Exceptions from the telephony lookup or getDeviceId
     * reach the caller.
     */
    public static String getDeviceIdSha1(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return "null";
        }
        String deviceIdSha1 = "null";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(deviceId.getBytes("UTF-8"));
            // SHA-1 gives 20 bytes, which URL-safe Base64 encodes to 28 characters plus padding
            // and a line break. Only the first 16 characters are kept, so neither of those
            // survives.
            deviceIdSha1 = Base64.encodeToString(digest, Base64.URL_SAFE).substring(0, 16);
        } catch (Exception e) {
        }
        return deviceIdSha1;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getLanguage() {
        return SystemPropertyUtils.get("persist.sys.language", "");
    }
    
    public static String getRegion() {
        // Falls back in order: "ro.miui.region", then "ro.product.locale.region", then the default
        // Locale's country. Each step runs only when the previous one gave null or "".
        String result = SystemPropertyUtils.get("ro.miui.region", "");
        if (TextUtils.isEmpty(result)) {
            result = SystemPropertyUtils.get("ro.product.locale.region", "");
        }
        if (TextUtils.isEmpty(result)) {
            result = Locale.getDefault().getCountry();
        }
        return result;
    }
    
    public static String getCarrierName() {
        return SystemPropertyUtils.get("ro.carrier.name", "");
    }
}
