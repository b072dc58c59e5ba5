/*
 * Runs both news feed ads end to end and prints what happens instead of asserting it. A page of
 * two LinearLayout slots becomes the activity's content, and each ad is built for its own slot.
 * Each ad gets a listener that prints every callback with the ad's name in front. Both requests
 * are made before the single main looper idle, so both answers are delivered during that idle.
 * Afterwards each slot's first child is taken as the ad's group and its first child as the
 * rendered TextView. A click on the standard ad is followed by another idle so its event is
 * delivered and printed.
 */
package com.xiaomi.ad.newsFeed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app showing a standard and a custom news feed ad in its own containers, then clicking one.
 * Run with: mvn -B -q test -Dtest=NewsFeedExample
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedExample {
    /**
     * Returns a listener that only prints; the name tells the two ads apart in the output.
     */
    private static AdListener printing(final String name) {
        return new AdListener() {
            @Override
            public void onAdError(AdError adError) {
                System.out.println(name + " onAdError " + adError);
            }

            @Override
            public void onAdLoaded() {
                System.out.println(name + " onAdLoaded");
            }

            @Override
            public void onAdEvent(AdEvent adEvent) {
                System.out.println(name + " onAdEvent " + adEvent);
            }
        };
    }

    @Test
    public void showNewsFeedAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        LinearLayout standardSlot = new LinearLayout(activity);
        LinearLayout customSlot = new LinearLayout(activity);
        page.addView(standardSlot);
        page.addView(customSlot);
        activity.setContentView(page);

        StandardNewsFeedAd standard = new StandardNewsFeedAd(activity, standardSlot);
        standard.setAdListener(printing("standard"));
        standard.requestAd("standard-feed");

        CustomNewsFeedAd custom = new CustomNewsFeedAd(activity, customSlot);
        custom.setAdListener(printing("custom"));
        custom.requestAd("custom-feed", new CustomNewsFeedJson.Builder(1)
                .setSmallImageIds(Arrays.asList(1)).setTitleId(2).build().toJsonObject());
        shadowOf(Looper.getMainLooper()).idle();

        TextView standardAd = (TextView) ((ViewGroup) standardSlot.getChildAt(0)).getChildAt(0);
        TextView customAd = (TextView) ((ViewGroup) customSlot.getChildAt(0)).getChildAt(0);
        System.out.println("standard shows: " + standardAd.getText());
        System.out.println("custom shows: " + customAd.getText());
        System.out.println("clicking the standard ad");
        standardAd.performClick();
        // Without this idle the click event posted by the click may not reach the listener before
        // the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
