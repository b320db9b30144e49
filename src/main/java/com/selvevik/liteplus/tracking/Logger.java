/*
 * Appends timestamped text entries and stack traces to a file in a MessengerLogs folder under
 * external storage. Each entry is a DateTime.now() line, then the message or trace, then a blank
 * line when one is asked for or after a trace. Every logging method checks that the writer is set
 * and reports its own failures to logcat instead of throwing.
 */
package com.selvevik.liteplus.tracking;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.joda.time.DateTime;

public class Logger {

    private static final String logDirectory = "MessengerLogs";

    private File root;
    private File logFile;
    private PrintWriter out;

    public Logger(String logFileName) {
        try {
            root = new File(Environment.getExternalStorageDirectory(), logDirectory);
            root.mkdirs();
            logFile = new File(root, logFileName);
            // The FileWriter opens in append mode, so entries from earlier runs are kept, and
            // output is buffered until the writer flushes or closes. If any step throws, out stays
            // null and every log call does nothing.
            out = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
        } catch (Exception e) {
            Log.e("Logger constructor: ", Log.getStackTraceString(e));
        }
    }

    public void log(String logMsg, boolean newLine) {
        try {
            if (out != null) {
                out.println(DateTime.now().toString());
                out.println(logMsg);
                if (newLine) {
                    out.println();
                }
            }
        } catch (Exception e ) {
            Log.e("Logger log(String): ", e.getMessage());
        }
    }

    public void log(Exception e) {
        try {
            if (out != null) {
                out.println(DateTime.now().toString());
                e.printStackTrace(out);
                out.println();
            }
        } catch (Exception e1) {
            Log.e("Logger log(Exception): ", e1.getMessage());
        }
    }

    public void log(Throwable e) {
        try {
            if (out != null) {
                out.println(DateTime.now().toString());
                e.printStackTrace(out);
                out.println();
            }
        } catch (Exception e1) {
            Log.e("Logger log(Exception): ", e1.getMessage());
        }
    }

    public void close() {
        try {
            // There is no null check here; when the constructor failed, the resulting
            // NullPointerException is caught and logged.
            out.close();
        } catch (Exception e) {
            Log.e("Logger close: ", e.getMessage());
        }
    }
}
