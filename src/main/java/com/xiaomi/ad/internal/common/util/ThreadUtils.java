/*
 * Holds one shared, reassignable static cached thread pool that creates threads on demand and
 * reuses idle ones.
 */
package com.xiaomi.ad.internal.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    public static ExecutorService executor = Executors.newCachedThreadPool();
}
