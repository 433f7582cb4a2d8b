/*
 * Callback interface that hands a view and its touch event to a delegate.
 */
package com.telnovan.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 事件触发代理接口
 */
public interface EventDelegates {
    void delegates(View v, MotionEvent event);
}
