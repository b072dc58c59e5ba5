/*
 * Decides for Apache HttpClient whether a request that failed with an IOException is sent again,
 * based on the attempt count, the exception type and the request stored in the execution context.
 */
package com.xiaomi.migamechannel.net;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class NetRetryHandler implements HttpRequestRetryHandler {
    // Retries once, and only when no response came or the request has no body.
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // executionCount is 1 on the first failure, so only that failure can lead to a retry and
        // any later one stops.
        if (executionCount > 1) {
            return false;
        }
        if (exception instanceof NoHttpResponseException) {
            return true;
        }
        if (context.getAttribute(ExecutionContext.HTTP_REQUEST) instanceof HttpEntityEnclosingRequest) {
            return false;
        }
        return true;
    }
}
