/*
 * Holds the compile-time debug switch, which is set to off.
 */
package com.xiaomi.ad.common;

public class SdkConfig {
    public static final boolean DEBUG = false;
}
