/*
 * Tests the stats ping task and its retry handler without any outside network. The first test
 * opens a server socket on a free local port and points the task's URL at it in place of the
 * public host. It runs the task on its own thread while the test thread serves two connections.
 * The first connection is closed unanswered, so the second request must be the retry. The second
 * test calls the retry handler directly, with a context holding the request under http.request,
 * the key HttpClient uses for the current request.
 */
package com.xiaomi.migamechannel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.Test;

public class StatsPingTaskTest {
    /** Answers on 127.0.0.1; the first connection is dropped without an answer. */
    private static List<String> serve(ServerSocket server, int connections) throws IOException {
        List<String> requests = new ArrayList<String>();
        for (int i = 0; i < connections; i++) {
            // Try-with-resources closes each connection after handling; for the first one, closing
            // without a reply is the drop the task must recover from.
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
                requests.add(in.readLine());
                // Reads the remaining headers up to the blank line so the whole request is
                // consumed before any reply is written.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                }
                if (i > 0) {
                    OutputStream out = socket.getOutputStream();
                    // Content-Length 2 matches the body ok, and Connection: close tells the client
                    // not to expect more on this socket.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes("US-ASCII"));
                    out.flush();
                }
            }
        }
        return requests;
    }

    @Test
    public void pingReachesTheServerAndIsRetriedOnceAfterADroppedConnection() throws Exception {
        // Port 0 lets the system choose a free port. The 10-second accept timeout makes accept
        // throw instead of hanging if the task never connects.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10000);
            // The argument is already URL-encoded and must appear unchanged as the j parameter of
            // both requests.
            StatsPingTask task = new StatsPingTask("%7B%22ev%22%3A1%7D");
            task.pingUrl = task.pingUrl.replace("https://data.game.xiaomi.com",
                    "http://127.0.0.1:" + server.getLocalPort());
            Thread ping = new Thread(task);
            ping.start();
            List<String> requests = serve(server, 2);
            ping.join(10000);
            assertEquals(2, requests.size());
            for (String request : requests) {
                assertEquals("GET /1px.gif?ac=gm_channel&j=%7B%22ev%22%3A1%7D HTTP/1.1", request);
            }
        }
    }

    private static boolean retries(IOException failure, int executionCount, HttpRequest request) {
        BasicHttpContext context = new BasicHttpContext();
        context.setAttribute("http.request", request);
        return new NetRetryHandler().retryRequest(failure, executionCount, context);
    }

    @Test
    public void retryHandlerRetriesOnceAndABodyOnlyWhenNoResponseCame() {
        HttpGet get = new HttpGet("http://127.0.0.1/");
        HttpPost post = new HttpPost("http://127.0.0.1/");
        // executionCount is the attempt that just failed. A GET is retried after the first failure
        // but not the second. A POST is retried only when no response came at all, and again only
        // once.
        assertTrue(retries(new IOException("reset"), 1, get));
        assertFalse(retries(new IOException("reset"), 2, get));
        assertFalse(retries(new NoHttpResponseException("none"), 2, post));
        assertFalse(retries(new IOException("reset"), 1, post));
        assertTrue(retries(new NoHttpResponseException("none"), 1, post));
    }
}
