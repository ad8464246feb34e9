/*
 * Sends all library messages to logcat under one fixed tag at info, warning or error level; the
 * warning and error forms also log the throwable's stack trace.
 */
package ru.cydatia.sdk;

import android.util.Log;

final class Logger {

    private static final String TAG = "Cybertonica";

    private Logger() { }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
