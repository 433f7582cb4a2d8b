/*
 * Writes Android log messages under the single tag "tdc" and drops every message unless AppInit
 * reports debug mode. Each level has a String overload and a Throwable overload; the Throwable
 * overload logs the throwable's message together with its stack trace. show adds the calling
 * class, method and line before printing any object.
 */
package com.telnovan.util;

import android.util.Log;

import com.telnovan.AppInit;

import java.util.Locale;

/**
 * 调试Log输出类
 */
public class Log4Trace {
    /**
     * Filled with the class name, method name and line number of the code that called show.
     */
    private static final String CLASS_METHOD_LINE_FORMAT = "%s.%s()  Line:%d";
    //Log全局Tag标记
    private static String MyTag = "tdc";

    /**
     * DEBUG级别的Log打印
     *
     * @param message 调试输出信息
     */
    public static void d(String message) {
        if (AppInit.isDebugMode()) {
            Log.d(MyTag, message);
        }
    }

    /**
     * DEBUG级别的Log打印
     *
     * @param throwable 异常信息调试输出
     */
    public static void d(Throwable throwable) {
        if (AppInit.isDebugMode()) {
            Log.d(MyTag, throwable.getMessage(), throwable);
        }
    }

    /**
     * ERROR级别的Log打印
     *
     * @param message 调试输出信息
     */
    public static void e(String message) {
        if (AppInit.isDebugMode()) {
            Log.e(MyTag, message);
        }
    }

    /**
     * Error级别的Log打印
     *
     * @param throwable 异常信息调试输出
     */
    public static void e(Throwable throwable) {
        if (AppInit.isDebugMode()) {
            Log.e(MyTag, throwable.getMessage(), throwable);
        }
    }

    /**
     * INFO级别Log打印
     */
    public static void i(String message) {
        if (AppInit.isDebugMode()) {
            Log.i(MyTag, message);
        }
    }


    /**
     * INFO级别Log打印
     */
    public static void i(Throwable throwable) {
        if (AppInit.isDebugMode()) {
            Log.i(MyTag, throwable.getMessage(), throwable);
        }
    }

    /**
     * Error类别Log打印
     *
     * @param object 任意类对象
     */
    public static void show(Object object) {
        if (AppInit.isDebugMode()) {
            // Frame 3 of the current thread's stack is read as the caller of show; the frames
            // below it belong to the stack lookup and to show itself.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
            e("信息来自:"
                    + String.format(Locale.getDefault(), CLASS_METHOD_LINE_FORMAT, ste.getClassName(),
                    ste.getMethodName(), ste.getLineNumber()));
            // String.valueOf prints "null" for a null object instead of throwing. The blank line
            // that follows separates successive entries.
            e(String.valueOf(object));
            e(" ");
        }
    }

    /**
     * VERBOSE Log打印
     *
     * @param message 需要输出信息
     */
    public static void v(String message) {
        if (AppInit.isDebugMode()) {
            Log.v(MyTag, message);
        }
    }

    /**
     * VERBOSE类别异常Log打印
     *
     * @param throwable 异常信息
     */
    public static void v(Throwable throwable) {
        if (AppInit.isDebugMode()) {
            Log.v(MyTag, throwable.getMessage(), throwable);
        }
    }

    /**
     * WARN类别Log打印
     *
     * @param message 需要输出信息
     */
    public static void w(String message) {
        if (AppInit.isDebugMode()) {
            Log.w(MyTag, message);
        }
    }

    /**
     * WARN类别Log打印
     *
     * @param throwable 需要输出信息
     */
    public static void w(Throwable throwable) {
        if (AppInit.isDebugMode()) {
            Log.w(MyTag, throwable.getMessage(), throwable);
        }
    }
}
