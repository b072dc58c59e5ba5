/*
 * Checks that a first track call downloads the analytics package, loads the implementation from it
 * and passes the event on. The stub download writes version 1.3.0 into analytics.apk in the host's
 * download directory. The stub implementation logs its init and each event under AnalyticsImpl.
 * The test polls that log until two lines appear, for up to about five seconds.
 */
package com.xiaomi.analytics.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHostTest {
    @Test
    public void downloadsPublishesAndFeedsTheImplementation() throws Exception {
        AnalyticsHost host = new AnalyticsHost(RuntimeEnvironment.getApplication());
        host.track("tracker", "com.cis.supercat.mi", Collections.singletonMap("k", "v"));
        for (int wait = 0; wait < 100 && ShadowLog.getLogsForTag("AnalyticsImpl").size() < 2; wait++) {
            Thread.sleep(50);
        }
        assertNotNull(host.analyticsImpl);
        File apk = new File(host.getDownloadDir(), "analytics.apk");
        assertTrue(apk.exists());
        assertEquals("init 1.3.0 from " + apk.getAbsolutePath(), ShadowLog.getLogsForTag("AnalyticsImpl").get(0).msg);
        // The event must arrive as one JSON object with tracker, package and params, in that key
        // order.
        assertEquals("track {\"tracker\":\"tracker\",\"package\":\"com.cis.supercat.mi\",\"params\":{\"k\":\"v\"}}",
                ShadowLog.getLogsForTag("AnalyticsImpl").get(1).msg);
    }
}
