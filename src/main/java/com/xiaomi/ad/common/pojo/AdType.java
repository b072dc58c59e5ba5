/*
 * Lists the two newsfeed ad kinds: standard and custom.
 */
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_STANDARD_NEWSFEED,
    AD_CUSTOM_NEWSFEED
}
