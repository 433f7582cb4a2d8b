/*
 * Shows messages through one reused Toast at the bottom, centre or top of the screen, for 3000 or
 * 2000 ms. instance(context) must be called before any show method, since each of them reads the
 * static tu. Each show sets the gravity on the shared Toast, replaces its text and shows it. It
 * also schedules cancel after the chosen duration, replacing any cancel still pending.
 */
package com.telnovan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.telnovan.AppInit;

/**
 * Toast 辅助工具类
 */
@SuppressLint("ShowToast")
public class ToastUtil {
    private static ToastUtil tu;
    private static int longTime = 3000;
    private static int shortTime = 2000;
    /**
     * Created on the thread that constructs ToastUtil, so cancel runs on that thread's Looper.
     */
    private Handler handler = new Handler();
    private Runnable cancel = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };
    private static int offsetY = 220;
    private Toast toast;
    /**
     * Read once at construction; the int overloads resolve string ids through it.
     */
    private Resources res = AppInit.RES;

    private ToastUtil(Context context) {
        // Created with LENGTH_LONG; the posted cancel ends the toast earlier whenever the chosen
        // duration is shorter than the system's long duration.
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
    }

    public static void instance(Context context) {
        tu = new ToastUtil(context);
    }

    public static void showLongToastBottom(int id) {
        // Bottom placement raises the toast offsetY pixels (220) from the edge; the top variants
        // use half of that, 110.
        tu.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        tu.showToast(id, longTime);
    }

    public static void showLongToastBottom(String message) {
        tu.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        tu.showToast(message, longTime);
    }

    public static void showLongToastCenter(int id) {
        tu.toast.setGravity(Gravity.CENTER, 0, 0);
        tu.showToast(id, longTime);
    }

    public static void showLongToastCenter(String message) {
        tu.toast.setGravity(Gravity.CENTER, 0, 0);
        tu.showToast(message, longTime);
    }

    public static void showLongToastTop(int id) {
        tu.toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY / 2);
        tu.showToast(id, longTime);
    }

    public static void showLongToastTop(String message) {
        tu.toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY / 2);
        tu.showToast(message, longTime);
    }

    public static void showShortToastBottom(int id) {
        tu.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        tu.showToast(id, shortTime);
    }

    public static void showShortToastBottom(String message) {
        tu.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        tu.showToast(message, shortTime);
    }

    public static void showShortToastCenter(int id) {
        tu.toast.setGravity(Gravity.CENTER, 0, 0);
        tu.showToast(id, shortTime);
    }

    public static void showShortToastCenter(String message) {
        tu.toast.setGravity(Gravity.CENTER, 0, 0);
        tu.showToast(message, shortTime);
    }

    public static void showShortToastTop(int id) {
        tu.toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY / 2);
        tu.showToast(id, shortTime);
    }

    public static void showShortToastTop(String message) {
        tu.toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY / 2);
        tu.showToast(message, shortTime);
    }

    private void showToast(int strId, int duration) {
        showToast(res.getString(strId), duration);
    }

    private void showToast(String message, int duration) {
        // Removing the pending cancel first lets a new message run its full duration instead of
        // being cut short by the previous message's timer.
        handler.removeCallbacks(cancel);
        toast.setText(message);
        handler.postDelayed(cancel, duration);
        toast.show();
    }

}
