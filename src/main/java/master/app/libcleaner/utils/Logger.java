/*
 * Tests the flag on every call, so callers need no check of their own, though their message string
 * is built either way.
 */
package master.app.libcleaner.utils;

import android.util.Log;

import master.app.libcleaner.config.AppConfig;

/**
 * Debug logging, on only when AppConfig.DEBUG is set.
 */
public class Logger {
    public static void d(String tag, String msg) {
        if (AppConfig.DEBUG) Log.d(tag, msg);
    }
}
