package app.launch;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public final class LogInitializer {
    public static boolean initialized;

    /**
     * Runs once per process. If setup throws, initialized stays false and a later call tries
     * again.
     */
    public static final void initLogger(Context context) {
        if (!initialized) {
            j.l.a.a.a_2 configBuilder = new j.l.a.a.a_2();
            configBuilder.a = Integer.MIN_VALUE;
            configBuilder.b = "xie";
            if (configBuilder.c == null) {
                configBuilder.c = new j.l.a.e.b.a.a();
            }
            if (configBuilder.d == null) {
                configBuilder.d = new j.l.a.e.b.d.a();
            }
            if (configBuilder.e == null) {
                configBuilder.e = new j.l.a.e.b.c.a();
            }
            if (configBuilder.f == null) {
                configBuilder.f = new j.l.a.e.d.a();
            }
            if (configBuilder.g == null) {
                configBuilder.g = new j.l.a.e.c.a();
            }
            if (configBuilder.h == null) {
                configBuilder.h = new j.l.a.e.a.a();
            }
            if (configBuilder.i == null) {
                configBuilder.i = new HashMap(j.l.a.f.a.a.a());
            }
            j.l.a.a config = new j.l.a.a(configBuilder);
            j.l.a.g.a androidPrinter = new j.l.a.g.a(true);
            j.l.a.g.b consolePrinter = new j.l.a.g.b();
            File externalCacheDir = context.getExternalCacheDir();
            // getExternalCacheDir can return null. The File then has no parent, and the path is
            // just the relative "log".
            j.l.a.g.e.a.b fileBuilder = new j.l.a.g.e.a.b(new File(externalCacheDir == null ? null : externalCacheDir.getAbsolutePath(), "log").getPath());
            fileBuilder.b = new j.l.a.g.e.d.b();
            j.l.a.g.e.b.b backupStrategy = new j.l.a.g.e.b.d();
            // The strategy is wrapped unless it already has the type this builder field needs.
            fileBuilder.c = (j.l.a.g.e.b.a) (!(backupStrategy instanceof j.l.a.g.e.b.a) ? new j.l.a.f.b.a.a.a(backupStrategy) : backupStrategy);
            // The index must lie in 0..Integer.MAX_VALUE - 1; otherwise an
            // IllegalArgumentException aborts initialization.
            int maxBackupIndex = fileBuilder.c.b();
            if (maxBackupIndex < 0) {
                throw new IllegalArgumentException("Max backup index should not be less than 0");
            }
            if (maxBackupIndex == Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Max backup index too big: " + maxBackupIndex);
            }
            // 604800000 ms is seven days.
            fileBuilder.d = new j.l.a.g.e.c.b(604800000L);
            fileBuilder.e = new j.l.a.d.a();
            if (fileBuilder.b == null) {
                fileBuilder.b = new j.l.a.g.e.d.a("log");
            }
            if (fileBuilder.c == null) {
                fileBuilder.c = new j.l.a.f.b.a.a.a(new j.l.a.g.e.b.c(1048576L));
            }
            if (fileBuilder.d == null) {
                fileBuilder.d = new j.l.a.g.e.c.c();
            }
            j.l.a.g.c[] printers = {androidPrinter, consolePrinter, new j.l.a.g.e.a(fileBuilder)};
            // If this was already set elsewhere, only a message is logged; the fields below are
            // still overwritten.
            if (j.l.a.c.d) {
                j.l.a.f.a.a.c("XLog is already initialized, do not initialize again");
            }
            j.l.a.c.d = true;
            j.l.a.c.b = config;
            j.l.a.g.d printerSet = new j.l.a.g.d(printers);
            j.l.a.c.c = printerSet;
            j.l.a.c.a = new j.l.a.b(config, printerSet);
            initialized = true;
        }
    }
}
