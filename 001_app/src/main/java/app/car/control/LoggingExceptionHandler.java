/*
 * An uncaught-exception handler that logs the full stack trace as text, then passes the same
 * thread and exception to the handler it wraps. Installing it therefore chains the previous
 * handler rather than replacing it.
 */
package app.car.control;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.base.util.log.LogUtils;

public class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler previousHandler;

    public LoggingExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.previousHandler = uncaughtExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String str;
        PrintWriter printWriter = null;
        StringWriter stringWriter = new StringWriter();
        try {
            printWriter = new PrintWriter(stringWriter);
            // The trace is written into the StringWriter through the PrintWriter, and close
            // flushes it before the text is read.
            throwable.printStackTrace(printWriter);
            printWriter.close();
            str = stringWriter.toString();
        } catch (Exception e) {
            // If rendering the trace fails, an empty string is logged and the wrapped handler is
            // still called.
            str = "";
            if (printWriter != null) {
                printWriter.close();
            }
        } catch (Throwable error) {
            if (printWriter != null) {
                printWriter.close();
            }
            throw error;
        }
        LogUtils.log("uncaughtException: " + str);
        // A null previous handler ends the chain after logging.
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, throwable);
        }
    }
}
