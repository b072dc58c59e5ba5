/*
 * Tests the game engine's ads plug-in against the stubbed interstitial ad service, reading the
 * result codes sent to the engine from AdsWrapper's log. Each test creates the plug-in with the
 * game activity and resets its static ad state, which would otherwise carry over between tests.
 * Ads are answered on the main looper, so results() idles it before reading. As the assertions
 * show, 0 follows a load, 1 a show and 6 a failed request. Showing without configDeveloperInfo
 * fails because the stub serves only an initialized SDK.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cis.supercat.mi.AppActivity;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MiAdvertisingTest {
    private final Hashtable<String, String> info = new Hashtable<String, String>();
    private MiAdvertising ads;

    @Before
    public void launch() {
        // The framework creates the plug-in with the game's activity.
        ads = new MiAdvertising(Robolectric.buildActivity(AppActivity.class).setup().get());
        MiAdvertising.resetAdState();
    }

    /** The result codes the engine has received so far. */
    private String results() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> codes = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsWrapper")) {
            // Each line is the adapter class, code and message separated by spaces; the adapter
            // must be this plug-in, and only the code is kept.
            assertEquals(MiAdvertising.class.getName(), item.msg.split(" ")[0]);
            codes.add(item.msg.split(" ")[1]);
        }
        return String.join(",", codes);
    }

    private void waitThreeSeconds() {
        // Advances the main looper's clock by three seconds, running anything posted with a delay
        // in that window; unchanged results mean nothing more was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    @Test
    public void showAdsRequestsAnAdAndShowsItWhenLoaded() {
        ads.configDeveloperInfo(info);
        ads.showAds(info, 0);
        assertEquals("0,1", results());
        waitThreeSeconds();
        assertEquals("0,1", results());
    }

    @Test
    public void aPreloadedAdShowsAtOnceAndIsShownOnlyOnce() {
        ads.configDeveloperInfo(info);
        // queryPoints preloads an ad, so the following showAds shows it without a new request and
        // adds only 1.
        ads.queryPoints();
        assertEquals("0", results());
        ads.showAds(info, 0);
        assertEquals("0,1", results());
        // The preloaded ad was used up, so this show loads again and gives 0 then 1.
        ads.showAds(info, 0);
        assertEquals("0,1,0,1", results());
    }

    @Test
    public void aFailedRequestGivesSixOnceAndEndsTheShow() {
        ads.showAds(info, 0);
        // No configDeveloperInfo ran, so the stub refuses the request as uninitialized, giving 6.
        assertEquals("6", results());
        waitThreeSeconds();
        assertEquals("6", results());
        ads.configDeveloperInfo(info);
        ads.queryPoints();
        assertEquals("6,0", results());
    }

    @Test
    public void aCloseEventResetsThePreloadedAd() throws Exception {
        ads.configDeveloperInfo(info);
        ads.queryPoints();
        assertEquals("0", results());
        // mAdListener is static, hence get(null). Event type 2 must drop the preloaded ad, so the
        // next show loads again and adds 0 then 1.
        Field listener = MiAdvertising.class.getDeclaredField("mAdListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(null)).onAdEvent(new AdEvent(2));
        ads.showAds(info, 0);
        assertEquals("0,0,1", results());
    }
}
