/*
 * Provides an abstract fragment base that picks up host references in onAttach, inflates the
 * subclass layout in onCreateView and routes data from sendData into receiveData. Data sent before
 * the view exists, or while earlier items are still queued, waits in a FIFO deque that onStart
 * drains, so receiveData sees items in send order. After the layout is inflated and the subclass
 * hook runs, the host callback gets FLAG_COMPLETE. Lifecycle steps are logged through flowLog only
 * when debug mode is on and the subclass opts in. The static getInstance helpers reuse a fragment
 * found by tag or create one reflectively.
 */
package com.telnovan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovan.AppInit;
import com.telnovan.util.Log4Trace;

import java.util.ArrayDeque;

/**
 * Fragment基类,管理生命周期日志和数据传递
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Flag sent to CallBack.callFromFragment, with no params, each time the view has been built.
     */
    public static final int FLAG_COMPLETE = Integer.MAX_VALUE;

    /**
     * Host activity's toString(), used as the first part of each flow log line.
     */
    private String                   activityName;
    private View                     content;                // 总体布局
    /**
     * This fragment's toString(), taken once in the constructor and used as the second part of
     * each flow log line.
     */
    private String                   classNmae;              // 对应类名称
    /**
     * Set to true only after the subclass onCreateView() has run; sendData delivers directly only
     * while this is true.
     */
    private boolean                  viewReady   = false;    // view是否创建
    /**
     * Pending sendData calls in FIFO order, drained in onStart; every access goes through the
     * synchronized sendData and executeDeque. The capacity of 5 is only the starting size, and the
     * deque grows as needed.
     */
    private ArrayDeque<FragmentParams> paramsDeque = new ArrayDeque<>(5);


    /**
     * 获取activity对象
     */
    protected Activity      activity;
    protected FragmentManager fragmentManager;
    protected FragmentManager childFragmentManager;
    protected LayoutInflater inflater;
    protected CallBack cBack;
    protected LocalBroadcastManager broadcastManager;
    /**
     * Starts as the application-wide resources so it is usable before attach; onAttach replaces it
     * with getResources().
     */
    protected Resources res = AppInit.RES;

    public BaseFragment() {
        super();
        classNmae = toString();
    }

    /**
     * Fragment向宿主回调的接口
     */
    public interface CallBack {
        /**
         * flag tells the host which event occurred; this class itself only sends FLAG_COMPLETE.
         */
        void callFromFragment(int flag, Object... params);
    }

    /**
     * 参数实体
     */
    private class FragmentParams {
        private int      tag;        // 标识
        private Object[] params;     // 参数

        private FragmentParams(int tag, Object... params) {
            this.tag = tag;
            this.params = params;
        }
    }

    @Override
    public void onAttach(Context context) {
        flowLog("onAttach");
        // Requires the context to be an Activity; any other context throws ClassCastException
        // here.
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        activityName = activity.toString();
        childFragmentManager = getChildFragmentManager();
        fragmentManager = getFragmentManager();

        // The host becomes the listener only if it implements CallBack, so a listener set through
        // setCallBackListener before attach is replaced in that case.
        if (activity instanceof CallBack) {
            cBack = (CallBack) activity;
        }
        res = getResources();
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The hook runs only when setArguments was called, and it runs before the view exists.
            getArguments(args);
        }
    }

    /**
     * 在onCreate中调用,传入setArguments设置的参数
     *
     * @param bundle 参数
     */
    protected void getArguments(Bundle bundle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flowLog("onCreateView");
        // Replaces the inflater taken in onAttach with the one the framework passes for this view.
        this.inflater = inflater;
        // attachToRoot is false because the framework attaches the returned view; content must be
        // set before onCreateView() so findViewById works inside it.
        content = inflater.inflate(getContentView(), container, false);

        flowLog("initView");
        onCreateView();
        // Set after the subclass hook, so sendData calls made during onCreateView() are queued
        // rather than delivered into a half-built view.
        viewReady = true;
        // 初始化成功后回调
        if (cBack != null) {
            // Fires on every view creation, so a host sees FLAG_COMPLETE again when the view is
            // rebuilt.
            cBack.callFromFragment(FLAG_COMPLETE);
        }

        return content;
    }

    /**
     * 接收通过sendData发送的数据
     *
     * @param tag  标识
     * @param args 参数
     */
    protected abstract void receiveData(int tag, Object... args);

    /**
     * 创建布局
     */
    protected abstract void onCreateView();

    /**
     * 返回当前布局的资源id
     *
     * @return id
     */
    protected abstract int getContentView();

    @Override
    public void onStart() {
        flowLog("onStart");
        // Queued data is delivered here, after the view was created, and before super.onStart().
        executeDeque();
        super.onStart();
    }

    /**
     * 向Fragment中发送数据,view未创建时先排队
     *
     * @param tag    标识
     * @param params 参数
     */
    public synchronized void sendData(int tag, Object... params) {
        // Direct delivery needs an empty deque to keep order: if A is queued before the view
        // exists and B is sent after the view is ready but before onStart, B is queued behind A
        // and both arrive in onStart as A, then B.
        if (viewReady && paramsDeque.isEmpty()) {
            flowLog("initData");
            receiveData(tag, params);
        } else {
            // The varargs array is stored as given and handed unchanged to receiveData later.
            FragmentParams p = new FragmentParams(tag, params);
            paramsDeque.offerLast(p);
        }
    }

    /**
     * Holds the instance lock for the whole drain, so a concurrent sendData waits and cannot slip
     * in between queued items.
     */
    private synchronized void executeDeque() {
        if (!paramsDeque.isEmpty()) {
            FragmentParams fragmentParams;
            while (true) {
                fragmentParams = paramsDeque.pollFirst();
                // pollFirst returns null once the deque is empty, which ends the loop.
                if (fragmentParams == null) {
                    break;
                }
                flowLog("initData");
                receiveData(fragmentParams.tag, fragmentParams.params);
            }
        }
    }


    @Override
    public void onStop() {
        flowLog("onStop");
        super.onStop();
    }

    /**
     * 生命周期流程记录
     *
     * @param content 描述
     */
    private void flowLog(String content) {
        if (AppInit.isDebugMode() && isOpenFlowLog()) {
            // Produces lines of the form activity.fragment.event.
            Log4Trace.e(String.format("%s.%s.%s", activityName, classNmae, content));
        }
    }

    /**
     * 获取一个fragment,找不到就创建
     *
     * @param fmanager 管理者
     * @param tag      标识
     * @param clazz    类名称
     * @return 实例
     */
    public static BaseFragment getInstance(FragmentManager fmanager,
                                           String tag, Class<? extends BaseFragment> clazz) {
        // Passes a null bundle, so a newly created fragment gets no arguments.
        return getInstance(fmanager, tag, clazz, null);
    }

    /**
     * 获取一个fragment对象,找不到时创建,并加入参数
     *
     * @param fmanager 管理者
     * @param tag      标识
     * @param clazz    类名称
     * @param params   设置参数,setArguments(params);{@link Fragment}
     * @return 实例
     */
    public static BaseFragment getInstance(FragmentManager fmanager, String tag,
                                           Class<? extends BaseFragment> clazz, Bundle params) {
        // The cast throws ClassCastException if the fragment under this tag is not a BaseFragment;
        // a found fragment is returned as is and params are ignored.
        BaseFragment fragment = (BaseFragment) fmanager.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                // Needs an accessible no-arg constructor; on failure the exception is logged and
                // null is returned.
                fragment = clazz.newInstance();
            } catch (Exception e) {
                Log4Trace.e(e);
            }
            if (fragment != null && params != null) {
                fragment.setArguments(params);
            }
        }
        return fragment;
    }

    /**
     * get view from content
     *
     * @param resId The resource identifier to find.
     * @return The view if found or null otherwise.
     */
    public final View findViewById(int resId) {
        // content is only set in onCreateView, so calling this earlier throws
        // NullPointerException.
        return content.findViewById(resId);
    }

    /**
     * Finds the first descendant view with the given tag, starting from the content view's tree.
     * Tags set by {@link View#setTag(Object)} can be used.
     * @param tag the tag to search for
     * @return The view if found or null otherwise.
     */
    public final View findViewWithTag(Object tag) {
        return content.findViewWithTag(tag);
    }

    /**
     * 子类覆写本方法来打开Fragment的生命周期Log，默认不开
     * @return 是否打开生命周期Log
     */
    protected boolean isOpenFlowLog() {
        return false;
    }

    /**
     * 设置回调监听
     * @param cBack 回调监听
     */
    public void setCallBackListener(CallBack cBack) {
        this.cBack = cBack;
    }

    @Override
    public void onResume() {
        flowLog("onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        flowLog("onPause");
        super.onPause();
    }

    @Override
    public void onDetach() {
        flowLog("onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        flowLog("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        flowLog("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        flowLog("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

}
