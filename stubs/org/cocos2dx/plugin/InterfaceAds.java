/*
 * Stand-in for the engine's plug-in framework: the interface that ads plug-ins implement.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
    void setDebugMode(boolean debug);

    String getSDKVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void showAds(Hashtable<String, String> adsInfo, int pos);

    void hideAds(Hashtable<String, String> adsInfo);

    void queryPoints();

    void spendPoints(int points);

    String getPluginVersion();
}
