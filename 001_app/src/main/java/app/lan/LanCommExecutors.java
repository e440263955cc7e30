/*
 * Shared executor for LAN communication tasks, created once on class load as LanCommTask.
 */
package app.lan;

import app.core.util.TaskDispatcher;

import java.util.concurrent.ThreadPoolExecutor;

public class LanCommExecutors {
    public static final ThreadPoolExecutor executor;

    static {
        executor = TaskDispatcher.createExecutor("LanCommTask");
    }
}
