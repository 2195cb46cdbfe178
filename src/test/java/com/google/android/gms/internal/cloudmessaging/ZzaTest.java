/*
 * Checks that the executors from zza.a() build their threads with the given ThreadFactory. A pool
 * runs two tasks side by side, and a scheduled executor runs a delayed task, each on a thread
 * named by the factory.
 */
package com.google.android.gms.internal.cloudmessaging;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.junit.Test;

public class ZzaTest {

    @Test
    public void poolsFromTheFactoryRunTasksOnItsThreads() throws Exception {
        ThreadFactory factory = r -> new Thread(r, "gms-pool");
        ExecutorService pool = zza.a().a(factory, 2);
        ScheduledExecutorService timer = zza.a().c(1, factory, 0);
        try {
            CountDownLatch both = new CountDownLatch(2);
            Callable<String> task = () -> {
                both.countDown();
                // Each task waits for the other's countdown. If the pool ran tasks one at a time,
                // the wait would time out after 5 s, and the failed assert would surface from get
                // as an ExecutionException.
                assertTrue("two tasks run side by side", both.await(5, SECONDS));
                return Thread.currentThread().getName();
            };
            Future<String> one = pool.submit(task), two = pool.submit(task);
            assertEquals("gms-pool", one.get(5, SECONDS));
            assertEquals("gms-pool", two.get(5, SECONDS));
            assertEquals("gms-pool", timer.schedule(() -> Thread.currentThread().getName(), 20, MILLISECONDS).get(5, SECONDS));
        } finally {
            pool.shutdownNow();
            timer.shutdownNow();
        }
    }
}
