package com.xiaomi.migamechannel.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    /**
     * Sends the stats ping for the given payload on a background thread.
     */
    public static void sendStatsPing(String payload) {
        // Returns at once, without waiting for the ping.
        new Thread(new StatsPingTask(payload)).start();
    }

    /**
     * GETs the url and gives the response body, or null when the request fails.
     */
    public static String doGet(String url) {
        // The client is closed on every path. Any failure, including one after the retry handler
        // gives up, is printed and yields null.
        try (CloseableHttpClient client =
                HttpClientBuilder.create().setRetryHandler(new NetRetryHandler()).build()) {
            HttpResponse response = client.execute(new HttpGet(url));
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
