/*
 * Describes a news-feed ad layout as a JSON object of integer IDs for one of three picture types.
 * Callers create a Builder with the type, set the layout, title, summary and dislike-icon IDs plus
 * the image-ID list that matches the type, then call build and toJsonObject. The output holds that
 * type's image-ID array under its own key, together with the type and the single IDs. An unknown
 * type or any JSON failure gives null.
 */
package com.xiaomi.ad.newsFeed;

import android.util.Log;

import com.xiaomi.ad.internal.common.util.AdLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomNewsFeedJson {
    /**
     * These codes choose which image list and key toJsonObject writes. Any other value makes it
     * return null.
     */
    private static final int TYPE_BIG_PIC = 0;
    private static final int TYPE_SMALL_PIC = 1;
    private static final int TYPE_GROUP_PIC = 2;

	private static final String TAG = "CustomNewsFeedJson";
    private static final String KEY_BIG_IMAGE_ID = "adBigImageId";
    private static final String KEY_SMALL_IMAGE_ID = "adSmallImageId";
    private static final String KEY_GROUP_IMAGE_ID = "adGroupImageId";
    private static final String KEY_TITLE_ID = "adTitleId";
    private static final String KEY_SUMMARY_ID = "adSummaryId";
    private static final String KEY_DISLIKE_ICON_ID = "adDislikeIconId";
    private static final String KEY_LAYOUT_ID = "adLayout";

    private static final String KEY_TYPE = "adType";
    private List<Integer> mBigImageIds;
    private List<Integer> mSmallImageIds;
    private List<Integer> mGroupImageIds;
    private int mTitleId;
    private int mSummaryId;
    private int mDislikeIconId;
    private int mLayoutId;
    private int mAdType;


    /**
     * The lists are taken from the builder by reference, so calling the builder's setters after
     * build changes this object's lists too.
     */
    private CustomNewsFeedJson(Builder builder) {
        mAdType = builder.mAdType;
        mLayoutId = builder.mLayoutId;
        mTitleId = builder.mTitleId;
        mSummaryId = builder.mSummaryId;
        mDislikeIconId = builder.mDislikeIconId;
        mGroupImageIds = builder.mGroupImageIds;
        mBigImageIds = builder.mBigImageIds;
        mSmallImageIds = builder.mSmallImageIds;
    }

    /**
     * For example, Builder(0) with big IDs [7, 8], title 3 and layout 9 gives adBigImageId [7,8],
     * adType 0, adDislikeIconId 0, adTitleId 3, adSummaryId 0 and adLayout 9. Unset IDs are
     * written as 0.
     */
    public JSONObject toJsonObject() {
        JSONObject result = null;
        try {
            result = new JSONObject();

            // Only the list that matches the type is written, so lists for other types never
            // appear in the output.
            if (mAdType == TYPE_BIG_PIC) {
                JSONArray adBigImageIds = new JSONArray();
                // set bigImage
                for (Integer id : mBigImageIds) {
                    adBigImageIds.put(id.intValue());
                }
                result.put(KEY_BIG_IMAGE_ID, adBigImageIds);
            } else  if (mAdType == TYPE_GROUP_PIC) {
                // set group image
                JSONArray adGroupImageIds = new JSONArray();
                for (Integer id : mGroupImageIds) {
                    adGroupImageIds.put(id.intValue());
                }
                result.put(KEY_GROUP_IMAGE_ID, adGroupImageIds);
            } else if (mAdType == TYPE_SMALL_PIC){
                // set small image
                Log.e(TAG, "2." + mSmallImageIds);

                JSONArray adSmallImageIds = new JSONArray();
                for (Integer id : mSmallImageIds) {
                    adSmallImageIds.put(id.intValue());
                }
                result.put(KEY_SMALL_IMAGE_ID, adSmallImageIds);
            } else {
                AdLog.debug(TAG, "unknown type");
                // Returns before the shared fields are added, so an unknown type yields null
                // rather than a partial object.
                return null;
            }

            // set type
            result.put(KEY_TYPE, mAdType);

            // put dislike icon
            result.put(KEY_DISLIKE_ICON_ID, mDislikeIconId);

            // put title id
            result.put(KEY_TITLE_ID, mTitleId);

            // put summary id
            result.put(KEY_SUMMARY_ID, mSummaryId);

            // put layout id
            result.put(KEY_LAYOUT_ID, mLayoutId);
        } catch (Exception e) {
            e.printStackTrace();
            // A JSON failure discards the partly filled object.
            result = null;
        }
        return result;
    }


    public static class Builder {
        /**
         * Unset int fields stay 0. Each list starts empty, so toJsonObject can iterate it without
         * null checks.
         */
        private int mAdType;
        private int mLayoutId;
        private int mTitleId;
        private int mSummaryId;
        private int mDislikeIconId;
        private List<Integer> mGroupImageIds = new ArrayList<Integer>();
        private List<Integer> mBigImageIds = new ArrayList<Integer>();
        private List<Integer> mSmallImageIds = new ArrayList<Integer>();

        /**
         * The type is fixed at construction because each image setter checks it.
         */
        public Builder(int adType) {
            mAdType = adType;
        }

        public Builder setLayoutId(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }


        public Builder setTitleId(int titleId) {
            mTitleId = titleId;
            return this;
        }

        public Builder setSumaryId(int summaryId) {
            mSummaryId = summaryId;
            return this;
        }

        public Builder setDislikeIcon(int dislikeIconId) {
            mDislikeIconId = dislikeIconId;
            return this;
        }

        /**
         * A list for the wrong type is ignored with only a debug log. The builder is returned
         * either way so chaining continues. A matching call replaces the earlier IDs rather than
         * appending to them.
         */
        public Builder setGroupImageIds(List<Integer> groupImageIds) {
            if (mAdType != TYPE_GROUP_PIC) {
                AdLog.debug(TAG, "adType is not correct, should be TYPE_GROUP_PIC!");
            } else {
                mGroupImageIds.clear();
                mGroupImageIds.addAll(groupImageIds);
            }
            return this;
        }

        /**
         * Same rule as setGroupImageIds, applied for TYPE_BIG_PIC.
         */
        public Builder setBigImageIds(List<Integer> bigImageIds) {

            if (mAdType != TYPE_BIG_PIC) {
                AdLog.debug(TAG, "adType is not correct, should be TYPE_BIG_PIC!");
            } else {
                mBigImageIds.clear();
                mBigImageIds.addAll(bigImageIds);
                Log.e(TAG, "1." + mBigImageIds);
            }
            return this;
        }
        /**
         * Same rule as setGroupImageIds, applied for TYPE_SMALL_PIC.
         */
        public Builder setSmallImageIds(List<Integer> smallImageIds) {
            if (mAdType != TYPE_SMALL_PIC) {
                AdLog.debug(TAG, "adType is not correct, should be TYPE_SMALL_PIC!");
            } else {
                mSmallImageIds.clear();
                mSmallImageIds.addAll(smallImageIds);
            }
            return this;
        }

        public CustomNewsFeedJson build() {
            return new CustomNewsFeedJson(this);
        }
    }
}
