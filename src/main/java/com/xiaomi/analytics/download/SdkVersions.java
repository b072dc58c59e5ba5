/*
 * Holds versions 1.2.0 and 1.3.0 as shared Version objects.
 */
package com.xiaomi.analytics.download;

/**
 * SDK version constants.
 */
class SdkVersions {

    static final Version VERSION_1_2 = new Version("1.2.0");

    static final Version VERSION_1_3 = new Version("1.3.0");
}
