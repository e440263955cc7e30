/*
 * Sets up XLog once per process, with three printers: logcat, console and a file in the external
 * cache. Later calls do nothing because the static flag is already set.
 */
package app.launch;

import android.content.Context;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.DefaultFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.ConsolePrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;

public final class LogInitializer {
    /**
     * Set only after XLog.init returns. If init throws, the next call will try again.
     */
    public static boolean initialized;

    public static final void initLogger(Context context) {
        if (!initialized) {
            LogConfiguration config = new LogConfiguration.Builder()
                    .logLevel(LogLevel.ALL)
                    .tag("xie")
                    .build();
            Printer androidPrinter = new AndroidPrinter(true);
            Printer consolePrinter = new ConsolePrinter();
            File externalCacheDir = context.getExternalCacheDir();
            // If there is no external cache directory, the parent is null. File then treats "log"
            // as a plain relative path.
            Printer filePrinter = new FilePrinter.Builder(new File(externalCacheDir == null ? null : externalCacheDir.getAbsolutePath(), "log").getPath())
                    .fileNameGenerator(new DateFileNameGenerator())
                    .backupStrategy(new NeverBackupStrategy())
                    .cleanStrategy(new FileLastModifiedCleanStrategy(604800000L))
                    .flattener(new DefaultFlattener())
                    .build();
            XLog.init(config, androidPrinter, consolePrinter, filePrinter);
            initialized = true;
        }
    }
}
