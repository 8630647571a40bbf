/*
 * Builds the thread pool for network work, plus three ordered maps that start out empty. Passing
 * Integer.MAX_VALUE selects an unbounded, cached-style pool. Any other count gives a fixed pool
 * with an unbounded backlog queue.
 */
package app.network2;

import app.collections.AbstractOrderedMap;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkTaskRunner {
    private final ThreadPoolExecutor executor;
    final AbstractOrderedMap primaryQueue;
    final AbstractOrderedMap secondaryQueue;
    final AbstractOrderedMap tertiaryQueue;

    public NetworkTaskRunner(final int threadCount) {
        // With 0 core threads and a SynchronousQueue, each task goes straight to an idle or new
        // thread. A count of 0 or less makes the executor constructor throw
        // IllegalArgumentException.
        final boolean allowsSyncThreads = threadCount == Integer.MAX_VALUE;
        executor = new ThreadPoolExecutor(
                allowsSyncThreads ? 0 : threadCount, threadCount,
                60L, TimeUnit.SECONDS,
                allowsSyncThreads
                        ? new SynchronousQueue<>()
                        : new LinkedBlockingQueue<>(), new ThreadFactory() {
            /**
             * Assigns an appropriate name to newly created
             * Network Thread
             */
            AtomicInteger counter = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // Names run NetThread0, NetThread1 and so on. Daemon threads do not keep the JVM
                // alive.
                Thread thread = new Thread(r, "NetThread" + counter.getAndIncrement());
                thread.setDaemon(true);
                return thread;
            }
        }
        );
        // In the fixed case this lets idle core threads end after 60 s. In the cached case the
        // core size is already 0.
        executor.allowCoreThreadTimeOut(!allowsSyncThreads);
        primaryQueue = new AbstractOrderedMap();
        secondaryQueue = new AbstractOrderedMap();
        tertiaryQueue = new AbstractOrderedMap();
    }
}
