/*
 * Static wrappers around android.util.Log, mostly under the fixed tag ITACloudFramework, plus a
 * dump that writes that tag's logcat output to a file. The single-argument methods trim the
 * message and log it in slices of 3000 characters; iLong slices by 1000 characters under a
 * caller-given tag. The debug, info, warning and wtf methods and the two-argument error method
 * with a Throwable are gated by DEBUG, while verbose and the other error methods always log. dump
 * needs setLogDirectory to have built its paths first.
 */
package com.elsatix.cloud.framework.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ITALogger {

    /**
     * These paths stay null until setLogDirectory runs, and dump then cannot build its directory
     * File.
     */
    private static String LOG_DIR;
    private static String LOG_FILE;
    private static String PRINT_LOG_EXEC;

    /**
     * Compile-time switch; setting it to false silences every gated method.
     */
    private static final boolean DEBUG = true;
    private static final boolean LOGV = false;

    /**
     * Slice size for iLong only; the other slicing methods use their own local 3000.
     */
    private static final int MAX_LENGTH = 1000;
    private static final String TAG = "ITACloudFramework";

    /**
     * dump writes the logcat output under this directory, the app's own storage; ITAMachine sets
     * it when it starts.
     */
    public static void setLogDirectory(File directory) {
        LOG_DIR = directory.getAbsolutePath() + File.separator + "elsatix";
        LOG_FILE = LOG_DIR + File.separator + "CrashLog";
        // logcat flags: -v time adds timestamps, -f writes to LOG_FILE, -d dumps the current log
        // and exits, and -s TAG:V keeps only this tag at every level.
        PRINT_LOG_EXEC = "logcat -v time -f " + LOG_FILE + " -d -s " + TAG + ":V";
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private ITALogger() {}

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    /**
     * Logs the message untrimmed in slices; for example, 2500 characters give slices 0–1000,
     * 1000–2000 and 2000–2500, and an empty message logs nothing.
     */
    public static void iLong(String tag, String msg) {
        if (DEBUG) {
            int msgLength  = msg.length();
            for (int i=0;i<msgLength;i+=MAX_LENGTH) {
                Log.i(tag, msg.substring(i, Math.min(i + MAX_LENGTH, msgLength)));
            }
        }
    }
    /**
     * Trims the whole message and then each slice, so whitespace at slice edges is dropped. For
     * example, 7000 characters log as entries of 3000, 3000 and 1000; a blank message logs nothing
     * and null throws NullPointerException.
     */
    public static void v(String str) {
        str = str.trim();
        int index = 0;
        int maxLength = 3000;
        String sub;
        while (index < str.length()) {
            // java的字符不允许指定超过总的长度end
            if (str.length() <= index + maxLength) {
                sub = str.substring(index);
            } else {
                sub = str.substring(index, index + maxLength);
            }

            index += maxLength;
            Log.v(TAG, sub.trim());
        }
    }
    /**
     * Same slicing as v(String) at debug level, gated by DEBUG.
     */
    public static void d(String str) {
        if (DEBUG) {
            str = str.trim();
            int index = 0;
            int maxLength = 3000;
            String sub;
            while (index < str.length()) {
                // java的字符不允许指定超过总的长度end
                if (str.length() <= index + maxLength) {
                    sub = str.substring(index);
                } else {
                    sub = str.substring(index, index + maxLength);
                }

                index += maxLength;
                Log.d(TAG, sub.trim());
            }
        }
    }
    public static void i(String info) {
        if (DEBUG) {
            info = info.trim();
            int index = 0;
            int maxLength = 3000;
            String sub;
            while (index < info.length()) {
                if (info.length() <= index + maxLength) {
                    sub = info.substring(index);
                } else {
                    sub = info.substring(index, index + maxLength);
                }

                index += maxLength;
                Log.i(TAG, sub.trim());
            }
        }
    }
    public static void w(String str) {
        if (DEBUG) {
            str = str.trim();
            int index = 0;
            int maxLength = 3000;
            String sub;
            while (index < str.length()) {
                // java的字符不允许指定超过总的长度end
                if (str.length() <= index + maxLength) {
                    sub = str.substring(index);
                } else {
                    sub = str.substring(index, index + maxLength);
                }

                index += maxLength;
                Log.w(TAG, sub.trim());
            }
        }
    }

    /**
     * Always logs, whatever DEBUG is set to, in 3000-character slices.
     */
    public static void e(String info) {
        String str = info.trim();
        int index = 0;
        int maxLength = 3000;
        String sub;
        while (index < str.length()) {
            // java的字符不允许指定超过总的长度end
            if (str.length() <= index + maxLength) {
                sub = str.substring(index);
            } else {
                sub = str.substring(index, index + maxLength);
            }

            index += maxLength;
            Log.e(TAG, sub.trim());
        }
    }

    /**
     * The Throwable is attached to every slice, so a long message repeats the stack trace once per
     * slice.
     */
    public static void e(String msg, Throwable tr) {
        if (DEBUG) {
            String str = msg.trim();
            int index = 0;
            int maxLength = 3000;
            String sub;
            while (index < str.length()) {
                // java的字符不允许指定超过总的长度end
                if (str.length() <= index + maxLength) {
                    sub = str.substring(index);
                } else {
                    sub = str.substring(index, index + maxLength);
                }

                index += maxLength;
                Log.e(TAG, sub.trim(), tr);
            }
        }
    }
    public static void wtf(String msg) {
        if (DEBUG) {
            String str = msg.trim();
            int index = 0;
            int maxLength = 3000;
            String sub;
            while (index < str.length()) {
                // java的字符不允许指定超过总的长度end
                if (str.length() <= index + maxLength) {
                    sub = str.substring(index);
                } else {
                    sub = str.substring(index, index + maxLength);
                }

                index += maxLength;
                Log.wtf(TAG, sub.trim());
            }
        }
    }
    /**
     * Debug-level slicing that also prints the full trimmed length to standard output once per
     * slice.
     */
    public static void debug(String info) {
        if (DEBUG) {
            String str = info.trim();
            int index = 0;
            int maxLength = 3000;
            String sub;
            while (index < str.length()) {
                // java的字符不允许指定超过总的长度end
                if (str.length() <= index + maxLength) {
                    sub = str.substring(index);
                } else {
                    sub = str.substring(index, index + maxLength);
                }

                index += maxLength;
                Log.d(TAG, sub.trim());
                System.out.println(str.length());
            }
        }
    }

    public static void debug(String str, Throwable tr) {
    }

    /**
     * True when the directory already exists or mkdirs created it; otherwise dump does nothing.
     */
    private static boolean checkLogDirectoryAndFiles() {
        File logDir = new File(LOG_DIR);
        if (logDir.exists()) {
            return true;
        } else {
            return logDir.mkdirs();
        }
    }

    /**
     * Runtime.exec starts logcat and returns without waiting, so the file is written after this
     * method returns; only a failure to start the process is logged.
     */
    public static void dump() {
        if (checkLogDirectoryAndFiles()) {
            try {
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(PRINT_LOG_EXEC);
            } catch (IOException e) {
                Log.e(TAG, "Can't print log with runtime", e);
            }
        }

    }

}
