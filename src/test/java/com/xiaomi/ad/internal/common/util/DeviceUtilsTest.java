/*
 * Checks DeviceUtils and MiscUtils, which read identifiers, network state, build fields and system
 * properties, against values set through Robolectric shadows. The phone-state permission granted
 * in setUp lets the device id be read. System properties are overridden inside each test, and the
 * region test restores the default locale it changes.
 */
package com.xiaomi.ad.internal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Sets the device id that the telephony shadow returns; null stands for a device without one.
     */
    private void setDeviceId(String id) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    private void setMac(String mac) {
        shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress(mac);
    }

    @Test
    public void deviceAndAppDetails() {
        setDeviceId("867530912345678");
        setMac("02:00:00:00:00:00");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setModel("Mi 9");
        ShadowBuild.setDevice("cepheus");
        ShadowSystemProperties.override("persist.sys.language", "zh");
        ShadowSystemProperties.override("ro.carrier.name", "unicom");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected wifi network, so isWifiConnected is expected to be true.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The IMEI digest is expected as 32 upper-case hex digits; the MAC digest is checked only
        // for its length here.
        assertEquals("C7FDCBC18E37DA49C717FEEAE3AFEEE9", DeviceUtils.getImeiMd5(app));
        assertEquals(32, DeviceUtils.getMacAddressMd5(app).length());
        assertEquals("a1b2c3", DeviceUtils.getAndroidId(app));
        assertTrue(DeviceUtils.isWifiConnected(app));
        assertEquals("com.cis.supercat.mi", DeviceUtils.getPackageName(app));
        assertEquals("1.0", DeviceUtils.getAppVersionName(app));
        // The version code comes back as text, and an uninstalled package gives "unknown".
        assertEquals("1", DeviceUtils.getAppVersionCode(app));
        assertEquals("unknown", DeviceUtils.getAppVersionCode(app, "com.not.installed"));
        assertEquals("3QppvfkBzn5vqSwS", DeviceUtils.getDeviceIdSha1(app));
        assertEquals("Mi 9", DeviceUtils.getModel());
        assertEquals("cepheus", DeviceUtils.getDevice());
        assertEquals("zh", DeviceUtils.getLanguage());
        assertEquals("unicom", DeviceUtils.getCarrierName());
        // toArray copies a one-item list into an array with the same contents, and gives null
        // rather than an empty array for an empty list.
        assertEquals(Arrays.asList("x"), Arrays.asList(MiscUtils.toArray(Arrays.asList("x"), String.class)));
        assertNull(MiscUtils.toArray(Collections.<String>emptyList(), String.class));

        // A mobile network replaces wifi, so the wifi check must turn false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(DeviceUtils.isWifiConnected(app));
        // With no device id, both digests are expected as the text "null", not a Java null.
        setDeviceId(null);
        assertEquals("null", DeviceUtils.getImeiMd5(app));
        assertEquals("null", DeviceUtils.getDeviceIdSha1(app));
    }

    @Test
    public void md5KeepsLeadingZerosImeiUpperAndMacLowerCase() {
        // The same input goes to both digests, which then differ only in letter case; the expected
        // value starts with zeros, so leading zeros must be kept.
        setDeviceId("jk8ssl");
        setMac("jk8ssl");
        assertEquals("0000000018E6137AC2CAAB16074784A6", DeviceUtils.getImeiMd5(app));
        assertEquals("0000000018e6137ac2caab16074784a6", DeviceUtils.getMacAddressMd5(app));
    }

    @Test
    public void regionFallsBackFromMiuiToProductToLocale() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            ShadowSystemProperties.override("ro.miui.region", "IN");
            ShadowSystemProperties.override("ro.product.locale.region", "GB");
            assertEquals("IN", DeviceUtils.getRegion());
            ShadowSystemProperties.override("ro.miui.region", "");
            assertEquals("GB", DeviceUtils.getRegion());
            ShadowSystemProperties.override("ro.product.locale.region", "");
            assertEquals("FR", DeviceUtils.getRegion());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void systemTypeTakesAlphaThenStableThenDev() {
        // A mod_device ending in _alpha gives A even with a V version; without it, a V version
        // gives S, a digits-and-dots version gives D, and anything else gives an empty string.
        ShadowSystemProperties.override("ro.product.mod_device", "cepheus_alpha");
        ShadowSystemProperties.override("ro.build.version.incremental", "V10.3.1.0");
        assertEquals("A", DeviceUtils.getSystemType());
        // The same disable property is expected to count only while the device is alpha: true
        // here, and false once mod_device loses its suffix.
        ShadowSystemProperties.override("sys.miui.ad.status", "disable");
        assertTrue(MiscUtils.isAdDisabled());
        ShadowSystemProperties.override("ro.product.mod_device", "cepheus");
        assertEquals("S", DeviceUtils.getSystemType());
        assertFalse(MiscUtils.isAdDisabled());
        ShadowSystemProperties.override("ro.build.version.incremental", "9.3.21");
        assertEquals("D", DeviceUtils.getSystemType());
        ShadowSystemProperties.override("ro.build.version.incremental", "eng.build.20190101");
        assertEquals("", DeviceUtils.getSystemType());
    }

    @Test
    public void isExpiredCountsBothDirections() {
        // isExpired measures the distance from now in either direction: 60 s past or ahead exceeds
        // the 30 s limit, and 1 s either way does not.
        long now = System.currentTimeMillis();
        assertTrue(MiscUtils.isExpired(now - 60000, 30000));
        assertFalse(MiscUtils.isExpired(now - 1000, 30000));
        assertTrue(MiscUtils.isExpired(now + 60000, 30000));
        assertFalse(MiscUtils.isExpired(now + 1000, 30000));
    }
}
