/*
 * Checks that upgrade and error tracking events reach the analytics implementation only when the
 * context reports the system ad solution package. The test installs that package with version code
 * 7 in the shadow package manager. It then wraps the application in a context whose package name
 * is that package. A call with the plain application context must log a refusal, while the two
 * calls with the wrapped context must each give one event. Events are read back from the log lines
 * the analytics stub writes under AnalyticsImpl, and they are polled because they may not be there
 * at once.
 */
package com.xiaomi.ad.internal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackUtilsTest {
    private static final String SYSTEM_AD_SOLUTION = "com.miui.systemAdSolution";

    /** The events the analytics implementation has recorded, waiting for it to be downloaded. */
    private static List<JSONObject> recorded(int count) throws Exception {
        List<JSONObject> events = new ArrayList<JSONObject>();
        // Polls at most 100 times with 50 ms sleeps, about five seconds. The list is rebuilt from
        // the whole log on each pass, so no event is counted twice. It can return fewer than count
        // events, which the caller's size assertion then catches.
        for (int wait = 0; wait < 100 && events.size() < count; wait++) {
            Thread.sleep(50);
            events.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsImpl")) {
                // Only lines starting with "track " carry events, so the stub's init line is
                // skipped; the text after that prefix is parsed as one JSON object.
                if (item.msg.startsWith("track ")) {
                    events.add(new JSONObject(item.msg.substring("track ".length())));
                }
            }
        }
        return events;
    }

    @Test
    public void upgradeAndErrorEventsAreSentOnlyForTheSystemAdSolution() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = SYSTEM_AD_SOLUTION;
        // Version code 7 is the first half of the expected sm value 7_9 and the error's msg_v
        // below.
        installed.versionCode = 7;
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Only the package name differs from the application, so the tracking code sees the system
        // ad solution while package lookups still go to the application's shadow package manager.
        Context systemAdSolution = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return SYSTEM_AD_SOLUTION;
            }
        };

        TrackUtils.trackUpgradeStart(app, "test", "ads", "9");
        // The refusal is expected as the first log line under the tag passed as the second
        // argument, here test.
        assertTrue(ShadowLog.getLogsForTag("test").get(0).msg.contains("not support package"));
        TrackUtils.trackUpgradeStart(systemAdSolution, "test", "ads", "9");
        TrackUtils.trackError(systemAdSolution, "test", new IllegalStateException("broken"));

        List<JSONObject> events = recorded(2);
        assertEquals(2, events.size());
        assertEquals("systemadsolution_monitor", events.get(0).getString("tracker"));
        assertEquals(SYSTEM_AD_SOLUTION, events.get(0).getString("package"));
        // With version argument 9 and installed version code 7, the start event must carry sa 9,
        // ss as the SDK level joined with 9 (28_9 on level 28), and sm 7_9.
        JSONObject start = events.get(0).getJSONObject("params");
        assertEquals("9", start.getString("sa"));
        assertEquals(Build.VERSION.SDK_INT + "_9", start.getString("ss"));
        assertEquals("7_9", start.getString("sm"));
        JSONObject error = events.get(1).getJSONObject("params");
        // The error message must hold the exception's class name followed by its message.
        assertTrue(error.getString("msg").contains("IllegalStateException: broken"));
        assertEquals("7", error.getString("msg_v"));
    }
}
