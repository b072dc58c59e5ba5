package com.cis.supercat.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.belretor.VeeCommon.VeeCommon;

import java.util.Hashtable;

import org.cocos2dx.plugin.MiAdvertising;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android and the engine would: launches AppActivity from a link, then makes
 * the engine's calls into VeeCommon and the ads plug-in, and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("supercat://open?data=level-7"));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, link).setup().get();

        System.out.println("version: " + VeeCommon.GetBundleVersion());
        VeeCommon.getUrlInfo();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
            System.out.println("native configWithUrlData: " + item.msg);
        }
        VeeCommon.checkPackage(activity.getPackageName());
        VeeCommon.addShortCutIcon();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("dialog: " + shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        Hashtable<String, String> promo = new Hashtable<String, String>();
        promo.put("tag", "0");
        promo.put("closetime", "0");
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 2; i++) {
            promo.put("fireDate" + i, String.valueOf(now - 1000 + i * 3600000L * (i - 1)));
            promo.put("ticker" + i, "Super Cat");
            promo.put("title" + i, "Promo " + i);
            promo.put("content" + i, "Come back for reward " + i);
        }
        VeeCommon.addLocalNotification(promo);
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
        }
    }
}
