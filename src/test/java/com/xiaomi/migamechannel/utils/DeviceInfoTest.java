/*
 * Checks the device and channel details DeviceInfo reports under Robolectric's default
 * environment. The summary must split on | into exactly six fields, where the limit -1 keeps empty
 * trailing fields in the count. The date stamp must equal today in yyyyMMdd form. The HuYuGuanWang
 * sub channel must come from the app's assets, hy-2048 here, or from ChannelTable when the
 * context's assets lack it.
 */
package com.xiaomi.migamechannel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.xiaomi.migamechannel.MiGameChannel;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void deviceDetails() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(6, DeviceInfo.getDeviceSummary().split("\\|", -1).length);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), DeviceInfo.getDateStamp());
        assertTrue(DeviceInfo.getDeviceIdentity(app).startsWith("imei_"));
        assertEquals("1", DeviceInfo.getAppVersionCode(app));
        assertEquals(android.os.Build.MODEL, DeviceInfo.getDeviceModel());
    }

    @Test
    public void huYuGuanWangSubChannelIsTheAssetsCidElseTheTables() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("hy-2048", DeviceInfo.getSubChannel(app, MiGameChannel.HuYuGuanWang));
        Context withoutAsset = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                // Hands out the system's asset manager, which lacks the app's own asset files, so
                // the lookup must fall back to the table.
                return Resources.getSystem().getAssets();
            }
        };
        assertEquals(ChannelTable.channelIds.get(MiGameChannel.HuYuGuanWang),
                DeviceInfo.getSubChannel(withoutAsset, MiGameChannel.HuYuGuanWang));
    }
}
