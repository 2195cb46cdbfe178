/*
 * Factory for executors: an ExecutorService built from a ThreadFactory and a count, and a
 * ScheduledExecutorService built from two ints and a ThreadFactory.
 */
package com.google.android.gms.internal.cloudmessaging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public interface zzb {

  ExecutorService a(ThreadFactory threadFactory, int maxThreads);

  ScheduledExecutorService c(
      int coreThreads, ThreadFactory threadFactory, int priorityOffset);
}
