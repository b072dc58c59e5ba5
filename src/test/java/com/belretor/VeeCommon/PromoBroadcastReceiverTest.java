/*
 * Checks that a user-present broadcast posts the due promo entry scheduled through
 * VeeCommon.addLocalNotification. Each test launches AppActivity and schedules entries at times
 * relative to now. It then sends the broadcast and reads both the tag stored in promo.txt and the
 * notification posted under id 1.
 */
package com.belretor.VeeCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cis.supercat.mi.AppActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoBroadcastReceiverTest {
    private AppActivity activity;
    private NotificationManager manager;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Schedules entries firing at the given offsets from now, in ms. */
    private void schedule(String tag, long... offsets) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        table.put("tag", tag);
        table.put("closetime", "0");
        // Keys are numbered from 1, so offsets[0] becomes fireDate1; a negative offset makes the
        // entry already due.
        for (int i = 1; i <= offsets.length; i++) {
            table.put("fireDate" + i, String.valueOf(System.currentTimeMillis() + offsets[i - 1]));
            table.put("ticker" + i, "ticker" + i);
            table.put("title" + i, "Promo " + i);
            table.put("content" + i, "content " + i);
        }
        VeeCommon.addLocalNotification(table);
    }

    private String userPresent() throws Exception {
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Runs the queued main-thread work so the receiver has finished before promo.txt is read.
        shadowOf(Looper.getMainLooper()).idle();
        File promo = new File(activity.getFilesDir(), "promo.txt");
        // The tests expect this stored tag to become the index of the entry just posted, and to
        // stay unchanged when nothing posts.
        return new JSONObject(new String(Files.readAllBytes(promo.toPath()))).getString("tag");
    }

    private String shownTitle() {
        Notification shown = shadowOf(manager).getNotification(1);
        return shown == null ? null : shadowOf(shown).getContentTitle().toString();
    }

    @Test
    public void userPresentPostsTheDueEntry() throws Exception {
        // One entry a second overdue with tag 0: entry 1 is expected to post, and the tag to
        // become 1.
        schedule("0", -1000);
        assertEquals("1", userPresent());
        assertEquals("Promo 1", shownTitle());
        assertEquals("content 1", shadowOf(shadowOf(manager).getNotification(1)).getContentText());
    }

    @Test
    public void entriesNotYetDueOrPastTheLastWait() throws Exception {
        // Entry 1 is an hour away and entry 2 is overdue, yet with tag 0 nothing is expected to
        // post and the tag stays 0.
        schedule("0", 3600000L, -1000);
        assertEquals("0", userPresent());
        assertNull(shownTitle());

        // With tag 1 the overdue entry 2 posts and the tag becomes 2; after clearing, a second
        // broadcast must post nothing.
        schedule("1", 3600000L, -1000);
        assertEquals("2", userPresent());
        assertEquals("Promo 2", shownTitle());
        manager.cancelAll();
        assertEquals("2", userPresent());
        assertNull(shownTitle());
    }
}
