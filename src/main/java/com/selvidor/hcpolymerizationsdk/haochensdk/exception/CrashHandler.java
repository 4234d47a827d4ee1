package com.selvidor.hcpolymerizationsdk.haochensdk.exception;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack trace to a file in the log folder, then hands it on to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String logDir;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String logDir) {
        this.logDir = logDir;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(logDir);
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
                out.println(thread.getName());
                ex.printStackTrace(out);
            }
        } catch (Exception e) {
            // external storage may not be writable (scoped storage)
            Log.e("CrashHandler", "crash log not written: " + e.getMessage());
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
