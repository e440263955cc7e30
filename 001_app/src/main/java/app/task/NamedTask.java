/*
 * Runnable base that runs execute() under the task's own thread name and restores the previous
 * name afterwards. It then reports completion to TaskDispatcher so queued work can be promoted.
 * Subclasses implement execute().
 */
package app.task;

import app.core.util.TaskDispatcher;

import java.util.Deque;

public abstract class NamedTask implements Runnable {

    public final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.name);

        try {
            this.execute();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Thread.currentThread().setName(oldName);
            this.release();
        }

    }

    public abstract void execute();

    public final void release() {
        TaskDispatcher disp = TaskDispatcher.SingletonHolder.instance;
        Deque<Runnable> runningAsyncCalls = disp.runningAsyncCalls;
        synchronized (disp) {
            // Each task must still be in runningAsyncCalls when it finishes. A task missing from
            // it throws AssertionError from the finally block, before promoteCalls runs.
            if (!runningAsyncCalls.remove(this)) {
                throw new AssertionError("Call wasn't in-flight!");
            }
            disp.promoteCalls();
            disp.runningCallsCount();
        }
    }
}
