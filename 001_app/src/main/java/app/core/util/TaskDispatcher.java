/*
 * Provides a shared thread pool and a singleton that moves queued Runnables from a ready deque
 * into a running deque and onto that pool. It stops once 64 calls are running, counting both the
 * async and sync deques. Threads are named from a prefix plus a counter, and idle ones, core
 * threads included, exit after 30 seconds.
 */
package app.core.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskDispatcher {

    public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, clamped to 2..4: 8 CPUs give 4 core and 17 max
     * threads, and 2 CPUs give 2 and 5.
     */
    public final static int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public final static int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    public final static ExecutorService executorService = createExecutor("Dispatcher");

    public static ThreadPoolExecutor createExecutor(String name) {
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        ThreadFactory threadFactory = new NamedThreadFactory(name);
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor starts threads beyond the core
        // size only when the queue is full, so at most CORE_POOL_SIZE threads run here.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30L, TimeUnit.SECONDS, queue, threadFactory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCount = new AtomicInteger(1);
        public String namePrefix;

        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named like Dispatcher#1, Dispatcher#2; the AtomicInteger keeps numbers
            // unique across threads.
            Thread thread = new Thread(r, namePrefix + "#" + threadCount.getAndIncrement());
            return thread;
        }
    }

    /**
     * The instance is created the first time SingletonHolder.instance is read, and the private
     * constructor keeps it the only one.
     */
    public static class SingletonHolder {
        public static final TaskDispatcher instance = new TaskDispatcher();
    }

    public final Deque<Runnable> readyAsyncCalls = new ArrayDeque<>();
    public final Deque<Runnable> runningAsyncCalls = new ArrayDeque<>();
    public final Deque<Callable> runningSyncCalls = new ArrayDeque<>();

    private TaskDispatcher() {
    }

    /**
     * Returns at once when 64 calls are already running or nothing is ready. Otherwise it moves
     * ready calls in order and checks the cap after each, so it stops at 64.
     */
    public final void promoteCalls() {
        if (runningCallsCount() >= 64) return;
        if (readyAsyncCalls.isEmpty()) return;

        for (Iterator<Runnable> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            Runnable asyncCall = i.next();
            // Removing through the iterator lets the deque change while it is being iterated.
            i.remove();
            runningAsyncCalls.add(asyncCall);
            ExecutorService executor;
            synchronized (this) {
                executor = executorService;
            }
            executor.execute(asyncCall);
            if (runningCallsCount() >= 64) return;
        }
    }

    public synchronized int runningCallsCount() {
        return runningAsyncCalls.size() + runningSyncCalls.size();
    }
}
