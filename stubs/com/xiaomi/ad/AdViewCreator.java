/*
 * Stand-in for the ad service's view renderer: a plain view showing the ad's title. A click on
 * it is sent as a click event through EventDispatcher.
 */
package com.xiaomi.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.ad.internal.event.EventDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class AdViewCreator {
    public interface Listener {
        void onViewCreated(View adView);

        void onError(AdError adError);
    }

    private final Context mContext;
    private final String mAdInfoJson;
    private Listener mListener;

    public AdViewCreator(Context context, AdType type, String adInfoJson, JSONObject extra) {
        mContext = context;
        mAdInfoJson = adInfoJson;
    }

    public AdViewCreator setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public void load() {
        TextView view = new TextView(mContext);
        try {
            view.setText(new JSONObject(mAdInfoJson).getString("title"));
        } catch (JSONException | NullPointerException e) {
            mListener.onError(new AdError("unreadable ad: " + e.getMessage()));
            return;
        }
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventDispatcher.getInstance(mContext).dispatch(AdEvent.class,
                        new AdEvent(AdEvent.TYPE_CLICK).serialize());
            }
        });
        mListener.onViewCreated(view);
    }
}
