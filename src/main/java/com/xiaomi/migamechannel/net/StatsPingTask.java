/*
 * Sends one statistics ping as an HTTP GET when run, by appending the caller's string to a fixed
 * pixel URL.
 */
package com.xiaomi.migamechannel.net;

class StatsPingTask implements Runnable {
    String pingUrl;

    public StatsPingTask(String pingUrl) {
        this.pingUrl = "https://data.game.xiaomi.com/1px.gif?ac=gm_channel&j=" + pingUrl;
    }

    @Override
    public void run() {
        HttpHelper.doGet(this.pingUrl);
    }
}
