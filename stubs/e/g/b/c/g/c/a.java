package e.g.b.c.g.c;

import com.google.android.gms.internal.cloudmessaging.zzb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the default Play-services executor factory (outside library) that
 * com.google.android.gms.internal.cloudmessaging.zza installs with new a(null), written from zzb.
 * a: a pool of up to maxThreads threads from the factory whose idle threads end after 60 s;
 * c: a scheduled pool of coreThreads threads. The priority offset is not applied. Neither
 * executor can be reconfigured by its user.
 */
public final class a implements zzb {

    public a(Object unused) {
    }

    @Override
    public ExecutorService a(ThreadFactory threadFactory, int maxThreads) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(maxThreads, maxThreads, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), threadFactory);
        pool.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(pool);
    }

    @Override
    public ScheduledExecutorService c(int coreThreads, ThreadFactory threadFactory, int priorityOffset) {
        return Executors.unconfigurableScheduledExecutorService(
                Executors.newScheduledThreadPool(coreThreads, threadFactory));
    }
}
