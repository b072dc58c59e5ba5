/*
 * Prints results instead of asserting, so it fails only when a call throws. The steps run in a
 * fixed order on one activity and its main looper: the helper calls, the shortcut prompt, a promo
 * schedule answered by a user-present broadcast, and then the ads plug-in. After each step that
 * posts work, the looper is drained or advanced before the results are read.
 */
package com.cis.supercat.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belretor.VeeCommon.VeeCommon;

import java.time.Duration;
import java.util.Hashtable;

import org.cocos2dx.plugin.MiAdvertising;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android and the engine would: launches AppActivity from a link, then makes
 * the engine's calls into VeeCommon and the ads plug-in, and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Prints every message logged so far under the tag, one per line.
     */
    private static void print(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            System.out.println(tag + ": " + item.msg);
        }
    }

    @Test
    public void start() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("supercat://open?data=level-7"));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, link).setup().get();
        Looper main = Looper.getMainLooper();

        System.out.println("GetBundleVersion: " + VeeCommon.GetBundleVersion());
        VeeCommon.getUrlInfo();
        print("cocos2dcpp");
        // Passes the real package name, which VeeCommonTest expects to show no warning, so the
        // latest dialog read below is the shortcut prompt.
        VeeCommon.checkPackage(activity.getPackageName());
        VeeCommon.addShortCutIcon();
        // Drains the main looper so the prompt is showing before it is read.
        shadowOf(main).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());

        Hashtable<String, String> promo = new Hashtable<String, String>();
        promo.put("tag", "0");
        promo.put("closetime", "0");
        for (int i = 1; i <= 2; i++) {
            // The first entry is due now, the second in a day.
            promo.put("fireDate" + i, String.valueOf(System.currentTimeMillis() + (i - 1) * 86400000L));
            promo.put("ticker" + i, "Super Cat");
            promo.put("title" + i, "Promo " + i);
            promo.put("content" + i, "Come back for reward " + i);
        }
        VeeCommon.addLocalNotification(promo);
        // The broadcast is expected to post the first entry, which is due now; the entry a day
        // later stays pending.
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(main).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + shadowOf(n).getContentTitle() + " - " + shadowOf(n).getContentText());
        }

        // The engine's plug-in framework creates the ads plug-in with the activity.
        MiAdvertising ads = new MiAdvertising(activity);
        ads.configDeveloperInfo(new Hashtable<String, String>());
        ads.showAds(new Hashtable<String, String>(), 0);
        // Advances the main looper's clock by three seconds so that work posted with delays of up
        // to three seconds runs before the AdsWrapper log is printed.
        shadowOf(main).idleFor(Duration.ofSeconds(3));
        print("AdsWrapper");
    }
}
