/*
 * Logger that writes to Android's Log when it is usable, and otherwise to standard output and
 * error with a timestamp. Only info messages honour the enabled flag; errors and exceptions are
 * always written.
 */
package ru.rallerel.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleLogger implements Logger {
    public final static boolean ANDROID_LOG_AVAILABLE;

    private boolean enabled;
    private String tag;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd HH:mm:ss.SSS");

    static {
        boolean androidLogAvailable;
        try {
            Class.forName("android.util.Log");
            Log.i("", "");
            androidLogAvailable = true;
        } catch (Exception ex) {
            androidLogAvailable = false;
        }
        ANDROID_LOG_AVAILABLE = androidLogAvailable;
    }

    /**
     * tag stays null here, unlike the two-argument constructor, which turns a null tag into an
     * empty string.
     */
    public SimpleLogger(boolean enabled) {
        this.enabled = enabled;
    }

    public SimpleLogger(boolean enabled, String tag) {
        this.enabled = enabled;
        this.tag = tag != null ? tag : "";
    }

    public void logInfo(String message) {
        if (enabled) {
            if (ANDROID_LOG_AVAILABLE) {
                android.util.Log.i(tag, message);
            } else {
                System.out.println(dateFormat.format(new Date()) + " " + message);
            }
        }
    }

    public void logException(String message, Throwable exception) {
        if (ANDROID_LOG_AVAILABLE) {
            android.util.Log.e(tag, message, exception);
        } else {
            System.err.println(dateFormat.format(new Date()) + " " + message);
            exception.printStackTrace();
        }
    }

    public void logError(String message) {
        if (ANDROID_LOG_AVAILABLE) {
            android.util.Log.e(tag, message);
        } else {
            System.err.println(dateFormat.format(new Date()) + " " + message);
        }
    }
}
