/*
 * General helpers: converting a list to a typed array, MD5 hex hashing, turning null into an empty
 * string, capturing stack traces, checking timestamp expiry, and reading two system properties
 * that switch ad debugging and ad disabling.
 */
package com.xiaomi.ad.internal.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

public class MiscUtils {

    /**
     * Uses reflection so the array has the runtime component type clazz instead of Object[]. A
     * null or empty list gives null, not an empty array.
     */
    public static <T> T[] toArray(List<T> list, Class<T> clazz) {
        T[] arr = null;
        if (list != null && list.size() > 0) {
            arr = (T[]) Array.newInstance(clazz, list.size());
            for (int i = 0; i < list.size(); i++) {
                arr[i] = list.get(i);
            }
        }
        return arr;
    }

    public static String md5(byte[] in) {
        String out = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(in);
            // BigInteger(1, ...) reads the digest as a non-negative number, and %032X left-pads it
            // to 32 uppercase hex digits, so leading zero bytes are kept. Any failure leaves "".
            out = String.format("%1$032X", new BigInteger(1, m.digest()));
        } catch (Exception ex) {
        }
        return out;
    }

    public static String md5(String in) {
        // Null becomes "" before hashing, and getBytes() uses the platform default charset.
        return md5((in != null ? in : "").getBytes());
    }

    public static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    public static boolean isAdDebug() {
        String result = SystemPropertyUtils.get("sys.miui.ad.debug", "");
        return "true".equals(result);
    }

    /**
     * The "sys.miui.ad.status" switch is read only on alpha builds. On every other build this
     * returns false.
     */
    public static boolean isAdDisabled() {            
        if (BuildTypeUtils.isAlphaBuild()) {
            String result = SystemPropertyUtils.get("sys.miui.ad.status", "");
            return "disable".equals(result);
        } else {
            return false;
        }
    }

    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        return sw.toString();
    }
    
    /**
     * check if the timestamp is further than the given interval (in milliseconds) from now
     */
    public static boolean isExpired(long timestamp, long intervalMs) {
        // Math.abs makes future timestamps count too. With now 10000, timestamp 12500 and interval
        // 2000, the gap of 2500 is expired, while a gap equal to the interval is not.
        return Math.abs(System.currentTimeMillis() - timestamp) > intervalMs;
    }
}
