/*
 * Exercises VeeCommon's static helpers against an AppActivity launched from a deep link whose data
 * parameter is level-7. Most tests read what the activity started, logged or showed through
 * Robolectric shadows. shownDialog first drains the main looper so that dialogs posted there
 * appear, and it treats a dismissed dialog as no dialog.
 */
package com.belretor.VeeCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.cis.supercat.mi.AppActivity;
import com.cis.supercat.mi.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VeeCommonTest {
    private AppActivity activity;

    @Before
    public void launch() {
        // The data value in this link is what urlInfoHandsTheDataParameterToNativeCode expects to
        // be logged.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("supercat://open?data=level-7"));
        activity = Robolectric.buildActivity(AppActivity.class, link).setup().get();
    }

    private Intent nextStarted() {
        // Each call removes one recorded intent, so a later call sees only newer starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    private AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void startHandsTheActivityToVeeCommon() {
        // onCreate handed the activity to setContext, which is expected to keep it in mContext.
        assertSame(activity, VeeCommon.mContext);
    }

    @Test
    public void openUrlOpensOnlyANonEmptyUrl() {
        VeeCommon.openURL("https://example.com/news");
        assertEquals(Uri.parse("https://example.com/news"), nextStarted().getData());
        VeeCommon.openURL("");
        // The earlier intent was already taken, so null here proves that the empty url started
        // nothing.
        assertNull(nextStarted());

        // Started from the application context, the intent is expected to carry
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from outside an activity.
        VeeCommon.start(activity.getApplicationContext(), "https://example.com/help");
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/help"), started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void rateUsUsesTheMarketOnlyWhenSomethingHandlesIt() {
        // With no market handler registered, rating falls back to the store's web page for the
        // given package.
        VeeCommon.rateUs("com.other.game");
        assertEquals("https://play.google.com/store/apps/details?id=com.other.game",
                nextStarted().getDataString());

        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.market";
        market.activityInfo.name = "Store";
        // Registering a handler for VeeCommon's market intent makes rateUs take the market path;
        // an empty package name is expected to stand for the game's own package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(VeeCommon.getIntent(activity), market);
        VeeCommon.rateUs("");
        assertEquals("market://details?id=com.cis.supercat.mi", nextStarted().getDataString());
    }

    @Test
    public void launchAppStartsOnlyAnInstalledApp() {
        // A missing package returns false and starts nothing.
        assertFalse(VeeCommon.launchApp("com.not.installed"));
        assertNull(nextStarted());
        // The installed check ignores case, but launching needs the exact package name, so the
        // upper-case name is found yet not launched.
        assertTrue(VeeCommon.checkIsInstalled("COM.CIS.SUPERCAT.MI"));
        assertFalse(VeeCommon.launchApp("COM.CIS.SUPERCAT.MI"));
        assertNull(nextStarted());
        assertTrue(VeeCommon.launchApp("com.cis.supercat.mi"));
        assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bundleVersionIsTheManifestVersionName() {
        assertEquals("1.0", VeeCommon.GetBundleVersion());
    }

    @Test
    public void urlInfoHandsTheDataParameterToNativeCode() {
        VeeCommon.getUrlInfo();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("cocos2dcpp");
        // Exactly one line is logged under the native library's tag, and it holds the link's data
        // value.
        assertEquals(1, logs.size());
        assertEquals("level-7", logs.get(0).msg);
    }

    @Test
    public void tamperCheckWarnsOnlyOnAMismatch() {
        // The game's own package name passes silently; any other name shows the safe_warning
        // dialog, which cannot be cancelled.
        VeeCommon.checkPackage("com.cis.supercat.mi");
        assertNull(shownDialog());
        VeeCommon.checkPackage("com.copied.game");
        AlertDialog dialog = shownDialog();
        assertEquals(activity.getString(R.string.safe_warning), shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void signatureCheckWarnsOnlyOnAMismatch() {
        // The package is given two signatures; the string joined from them in order passes, and
        // the reversed join must warn.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.cis.supercat.mi").signatures =
                new Signature[] {new Signature("cafe"), new Signature("f00d")};
        VeeCommon.checkSignature("cafef00d");
        assertNull(shownDialog());
        VeeCommon.checkSignature("f00dcafe");
        assertEquals(activity.getString(R.string.safe_warning), shadowOf(shownDialog()).getTitle());
    }

    @Test
    public void shortcutPromptRunsOnceAndYesAsksTheLauncher() {
        // The first call shows the safe_shortcut prompt; pressing yes sends the launcher's
        // install-shortcut broadcast with the game's name and icon.
        VeeCommon.addShortCutIcon();
        AlertDialog dialog = shownDialog();
        assertEquals(activity.getString(R.string.safe_shortcut), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper before the recorded broadcasts are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shortcut = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Super Cat", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));

        // Clears the recorded dialogs, so a second call that shows nothing proves the prompt runs
        // only once.
        ShadowAlertDialog.reset();
        VeeCommon.addShortCutIcon();
        assertNull(shownDialog());
    }

    @Test
    public void notificationsAreRemovedByKeyOrAll() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(activity).setSmallIcon(R.drawable.icon).build();
        // Both ids post the same notification; removing key "1" must leave id 2 until
        // removeAllNotifications empties the manager.
        manager.notify(1, notification);
        manager.notify(2, notification);
        VeeCommon.removeNotificationByKey("1");
        assertNull(shadowOf(manager).getNotification(1));
        assertNotNull(shadowOf(manager).getNotification(2));
        VeeCommon.removeAllNotifications();
        assertEquals(0, shadowOf(manager).size());
    }
}
