/*
 * Thin wrappers over android.util.Log that forward a tag, message and optional throwable only
 * while AppConfig.debug is true. Every level, errors and exceptions included, is dropped when the
 * flag is false, so nothing reaches the system log in that case.
 */
package com.fenvolia.android.dailyloanword.util;

import android.util.Log;

import com.fenvolia.android.dailyloanword.AppConfig;

public class AppLog {
    public static void debug(String tag, String message) {
        if (AppConfig.debug) {
            Log.d(tag, message);
        }
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if (AppConfig.debug) {
            Log.d(tag, message, throwable);
        }
    }

    /**
     * Unlike logException, this takes no throwable, so no stack trace is logged.
     */
    public static void error(String tag, String message) {
        if (AppConfig.debug) {
            Log.e(tag, message);
        }
    }

    public static void logException(String tag, String message, Throwable throwable) {
        if (AppConfig.debug) {
            Log.e(tag, message, throwable);
        }
    }

    public static void verbose(String tag, String message) {
        if (AppConfig.debug) {
            Log.v(tag, message);
        }
    }

    public static void warning(String tag, String message) {
        if (AppConfig.debug) {
            Log.w(tag, message);
        }
    }

    public static void warnException(String tag, String message, Throwable throwable) {
        if (AppConfig.debug) {
            Log.w(tag, message, throwable);
        }
    }
}
