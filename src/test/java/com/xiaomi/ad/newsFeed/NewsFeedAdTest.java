/*
 * Drives the standard and custom news feed ads against the stubbed native ad service inside a
 * Robolectric activity. Before each test a fresh activity gets a FrameLayout as its content. A
 * listener records callbacks as strings in heard. Each test then requests an ad and idles the main
 * looper, because the stub answers requests by posting to it. Rendering is checked through the
 * view tree: the container's first child is a view group holding the stub's TextView, whose text
 * names the ad type and index. The last test only checks the layout JSON that CustomNewsFeedJson
 * builds.
 */
package com.xiaomi.ad.newsFeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedAdTest {
    /**
     * Callbacks in the order they arrived; each test compares the whole list, so an extra or
     * repeated callback fails it.
     */
    private final List<String> heard = new ArrayList<String>();
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdError(AdError adError) {
            heard.add("error");
        }

        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            heard.add("event " + adEvent.mType);
        }
    };
    private Activity activity;
    private FrameLayout container;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private static void idle() {
        // Runs every message already due on the main looper, which delivers the stub's posted
        // answer and anything a click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rendered ad: the news feed view in the container, holding the created ad view. */
    private static TextView renderedAd(ViewGroup container) {
        // Assumes the ad's view group is the container's first child and the ad view is that
        // group's first child; any other tree throws here instead of returning.
        return (TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    private StandardNewsFeedAd requestStandardAd(String posId) {
        StandardNewsFeedAd ad = new StandardNewsFeedAd(activity, container);
        ad.setAdListener(listener);
        ad.requestAd(posId);
        idle();
        return ad;
    }

    @Test
    public void standardAdRendersIntoTheContainerAndReportsClicks() {
        StandardNewsFeedAd ad = requestStandardAd("feed-1");
        assertEquals(Arrays.asList("loaded"), heard);
        // The stub titles the first ad of a request "<type> ad 1", so the text shows both the ad
        // type and that the first ad was used.
        assertEquals("AD_STANDARD_NEWSFEED ad 1", renderedAd(container).getText().toString());
        // Rendering again registers the view again; a click is still heard once.
        ad.show(container);
        renderedAd(container).performClick();
        idle();
        assertEquals(Arrays.asList("loaded", "event " + AdEvent.TYPE_CLICK), heard);
    }

    @Test
    public void anEmptyPositionIdReachesOnAdError() {
        // The stub answers an empty position id with an error, so no loaded callback follows and
        // nothing is added to the container.
        requestStandardAd("");
        assertEquals(Arrays.asList("error"), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void customAdShownBeforeTheLoadLandsInThatContainer() {
        FrameLayout other = new FrameLayout(activity);
        container.addView(other);
        CustomNewsFeedAd ad = new CustomNewsFeedAd(activity, new FrameLayout(activity));
        ad.setAdListener(listener);
        // show comes before requestAd, so the ad must remember other and render into it once
        // loaded, not into the container given to the constructor.
        ad.show(other);
        ad.requestAd("feed-2", new CustomNewsFeedJson.Builder(0).setTitleId(7).build().toJsonObject());
        idle();
        assertEquals(Arrays.asList("loaded"), heard);
        assertEquals("AD_CUSTOM_NEWSFEED ad 1", renderedAd(other).getText().toString());
        renderedAd(other).performClick();
        idle();
        assertEquals(Arrays.asList("loaded", "event " + AdEvent.TYPE_CLICK), heard);
    }

    @Test
    public void layoutJsonWritesOnlyItsOwnTypesImages() throws Exception {
        // Builder(2) gets both group and big image ids, yet only the group ids are written, so the
        // ad type decides which image list appears.
        JSONObject json = new CustomNewsFeedJson.Builder(2)
                .setGroupImageIds(Arrays.asList(11, 12, 13))
                .setBigImageIds(Arrays.asList(21))
                .setLayoutId(1).setTitleId(2).setSumaryId(3).setDislikeIcon(4)
                .build().toJsonObject();
        assertEquals("[11,12,13]", json.getJSONArray("adGroupImageId").toString());
        assertFalse(json.has("adBigImageId"));
        // JSON keys differ from setter names; for example setSumaryId writes adSummaryId.
        assertEquals(2, json.getInt("adType"));
        assertEquals(1, json.getInt("adLayout"));
        assertEquals(2, json.getInt("adTitleId"));
        assertEquals(3, json.getInt("adSummaryId"));
        assertEquals(4, json.getInt("adDislikeIconId"));
        // Type 5 with nothing set must give null rather than an object.
        assertNull(new CustomNewsFeedJson.Builder(5).build().toJsonObject());
    }
}
