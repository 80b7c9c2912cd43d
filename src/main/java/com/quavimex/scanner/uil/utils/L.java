/*
 * Formats log lines and writes them under the image loader's tag, gated by volatile flags so a
 * change made on one thread is seen by the others. verbose also needs debugEnabled, while the
 * other levels need only loggingEnabled.
 */
package com.quavimex.scanner.uil.utils;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class L
{

    private static volatile boolean debugEnabled = false;
    private static volatile boolean loggingEnabled = true;

    private L() {}

    /**
     *@param priority ：从verbose到fatal的级别
     */
    private static void printLog(int priority, Throwable throwable, String message,
            Object... args)
    {
        if (!loggingEnabled){
            return;
        }
        String log = message;

        // String.format runs only when arguments are given, so a message with a bare "%" and no
        // arguments is printed as is.
        if (args.length > 0){
            log = String.format(log, args);
        }

        if (throwable != null){
            // With a throwable and no message, the throwable's own message is used, and the stack
            // trace is appended on a new line.
            if (log == null){
                log = throwable.getMessage();
            }
            log = String.format("%1$s\n%2$s", log, Log.getStackTraceString(throwable));
        }

        Log.println(priority, ImageLoader.TAG, log);
    }

    /**
     * 仅在debugEnabled为true时输出DEBUG日志
     */
    public static void verbose(String message, Object... args)
    {
        if (debugEnabled)
        {
            printLog(Log.DEBUG, null, message, args);
        }
    }

    public static void logError(Throwable throwable)
    {
        printLog(Log.ERROR, throwable, null);
    }

    /**
     *@param verboseEnabled true时verbose会执行
     */
    public static void setDebugEnabled(boolean verboseEnabled)
    {
        L.debugEnabled = verboseEnabled;
    }

    public static void info(String message, Object... args)
    {
        printLog(Log.INFO, null, message, args);
    }

    public static void warn(String message, Object... args)
    {
        printLog(Log.WARN, null, message, args);
    }

    public static void error(String message, Object... args)
    {
        printLog(Log.ERROR, null, message, args);
    }
}
