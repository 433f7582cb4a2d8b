/*
 * Base activity that, unless a subclass turns it off, wraps the content view in a
 * SlidingPaneLayout so a rightward swipe finishes the screen, with a shadow strip and an underlay
 * that follow the drag. onCreate builds that wrapper and then calls onCreateView, and the
 * setContentView overloads route the subclass layout into the wrapper's FrameLayout. A request
 * flag set in onCreate and onNewIntent lets whichever of onStart or onResume runs first hand the
 * current intent to onIntent once. It also records the most recently started or resumed activity
 * in a static field and pairs Umeng analytics calls with resume and pause. On finish it
 * unregisters the subclass receiver and closes the attached dialog.
 */
package com.telnovan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovan.AppInit;
import com.telnovan.dialog.IBaseDialog;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.util.DeviceUtil;
import com.telnovan.util.Log4Trace;
import com.telnovan.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * activity的超类
 */
public abstract class SuperActivity extends FragmentActivity{

    /**
     * base-activity
     */
    protected static final int CHILD_BASE_ACTIVITY = 1;

    private static SuperActivity current;

    protected FragmentManager fragmentManager;

    private IBaseDialog mDialog;

    private BroadcastReceiver broadcastReceiver;

    protected Resources res=AppInit.RES;

    protected LayoutInflater inflater;

    private View slidingMenu;

    private int defaultTranslationX;

    private FrameLayout frameLayout;

    private ImageView slidingMenuShadow;

    private int shadowWidth;

    private SlidingPaneLayout slidingPaneLayout;

    /**
     * True while an intent still waits for onIntent; read and cleared under callOnIntent's lock.
     */
    private boolean isRequest=false;

    /**
     * Taken from Object.toString at construction and used as the prefix of every flowLog line.
     */
    private String classNmae=toString();

    private synchronized void callOnIntent(){
        // Clearing the flag after the first delivery means onStart and the onResume that follows
        // it call onIntent only once.
        if(isRequest){
            flowLog("onIntent");
            onIntent(getIntent());
        }
        isRequest=false;
    }

    public static final SuperActivity getCurrent()
	{
		return current;
	}

    private final static synchronized void setCurrent(SuperActivity action)
	{
		// Both branches assign action, so after this call current is always action.
		if (current == null) {
			current = action;
		} else if(!current.equals(action)){
			current = action;
		}
	}
    /**
     *启动Activity，并添加切换动画
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // Applied right after startActivity so the new screen slides in from the left and the old
        // one slides out to the right.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 类型：int
     * 值：100
     * 描述：BaseActivity.(Activity)父类。
     */
    protected int getChildType() {
        return 100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater=LayoutInflater.from(this);
        if(isOpenSlidingClose()){
            try {
                slidingPaneLayout=new SlidingPaneLayout(this);
                // mOverhangSize is a private SlidingPaneLayout field; setting it to 0 by
                // reflection removes the overhang the closed pane would otherwise leave, and any
                // failure is only logged.
                Field field=SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
                field.setAccessible(true);
                field.set(slidingPaneLayout, 0);
                slidingPaneLayout.setPanelSlideListener(slidingListener);
                // A transparent fade colour keeps the pane underneath from being dimmed while
                // sliding.
                slidingPaneLayout.setSliderFadeColor(res.getColor(android.R.color.transparent));
            } catch (Exception e) {
                Log4Trace.e(e);
            }
            defaultTranslationX=res.getDimensionPixelOffset(R.dimen.d100);
            shadowWidth=res.getDimensionPixelOffset(R.dimen.d20);

            slidingMenu=new View(this);
            slidingMenu.setBackgroundColor(res.getColor(android.R.color.transparent));
            slidingMenu.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            LinearLayout linearLayout=new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundColor(res.getColor(android.R.color.transparent));
            // The extra shadowWidth lets the row hold the shadow plus a full-width content frame;
            // the translation below pushes the shadow just past the left edge so it shows only
            // while dragging.
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(DeviceUtil.DEVICE_WIDTH+shadowWidth,ViewGroup.LayoutParams.MATCH_PARENT));

            frameLayout=new FrameLayout(this);
            frameLayout.setBackgroundColor(res.getColor(R.color.c_f0f1f2));
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            slidingMenuShadow=new ImageView(this);
            slidingMenuShadow.setBackgroundResource(R.drawable.shape_rect_gradient_0_00000000_11000000_33000000);
            slidingMenuShadow.setLayoutParams(new LinearLayout.LayoutParams(shadowWidth,ViewGroup.LayoutParams.MATCH_PARENT));

            linearLayout.addView(slidingMenuShadow);
            linearLayout.addView(frameLayout);
            linearLayout.setTranslationX(-shadowWidth);

            // Index 0 is the pane revealed underneath; index 1 is the row that slides.
            slidingPaneLayout.addView(slidingMenu, 0);
            slidingPaneLayout.addView(linearLayout, 1);
        }
        flowLog("onCreate");
        fragmentManager=getSupportFragmentManager();
        broadcastReceiver=getBroadcastReceiver();
        isRequest=true;
        // A subclass returning CHILD_BASE_ACTIVITY (1) skips onCreateView; any other value,
        // including the default 100, calls it.
        switch (getChildType()) {
            case CHILD_BASE_ACTIVITY:
                break;

            default:
                flowLog("onCreateView");
                onCreateView();
                break;
        }
    }

    /**
     * 滑动关闭
     */
    private SlidingPaneLayout.PanelSlideListener slidingListener=new SlidingPaneLayout.PanelSlideListener() {

        @Override
        public void onPanelOpened(View panel) {
            // Fully opened means the content was swiped off to the right, so the screen finishes
            // with no exit animation.
            back();
        }

        @Override
        public void onPanelClosed(View panel) {
        }

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            // Moves the underlay from -defaultTranslationX to 0 as the offset runs from 0 to 1; if
            // d100 resolves to 300 px, offset 0.5 places it at -150.
            slidingMenu.setTranslationX(defaultTranslationX*slideOffset-defaultTranslationX);
            // The shadow stays opaque below 0.8, then becomes 1.5-offset: 0.7 at 0.8 and 0.5 when
            // fully open.
            slidingMenuShadow.setAlpha(slideOffset<0.8?1:1.5f-slideOffset);
        }

    };

    /**
     * 判断back键，并相应处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled=super.onKeyDown(keyCode, event);
        // Back finishes via back() and returns false, and every other key returns what super
        // returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return false;

            default:
                return handled;
        }
    }

    /**
     * 方法作用：初始化界面
     */
    protected abstract void onCreateView();
    protected abstract void onIntent(Intent intent);


    /**
     * log开关，true为打开，false为关闭，默认false
     * @return
     */
    protected boolean isOpenFlowLog(){
        return false;
    }

    /**
     *
     * 方法描述：生命周期呼叫信息
     * 参数：flag:呼叫函数
     */
    protected final void flowLog(String flag){
        // Needs both debug mode and a subclass override, since isOpenFlowLog returns false here.
        if(AppInit.isDebugMode()&&isOpenFlowLog()){
            Log4Trace.e(String.format("%s.%s", classNmae,flag));
        }
    }

    /**
     * dialog
     * @return
     */
    public IBaseDialog getDialog(){
        return mDialog;
    }
    /**
     * dialog
     * @param pDialog
     */
    public void setDialog(IBaseDialog pDialog) {
        mDialog = pDialog;
    }

    /**
     * back
     */
    protected void back(){
        // Zero animations suppress the exit transition, both for Back and for a completed swipe.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void finish() {
        flowLog("finish");
        if(broadcastReceiver!=null){
            // Only a receiver returned by getBroadcastReceiver is unregistered, and it must
            // already be registered, since unregisterReceiver throws for an unknown receiver.
            unregisterReceiver(broadcastReceiver);
        }
        if(mDialog !=null){
            mDialog.closeDialog(true);
        }
        super.finish();
    }

    /**
     * 返回当前Activity关联的BroadcastReceiver
     * @return
     */
    protected BroadcastReceiver getBroadcastReceiver(){
        return null;
    }

    public void showTopThoast(String message) {
        // Every toast helper below, whatever its name, shows the same short centred toast.
        ToastUtil.showShortToastCenter(message);
    }

    public void showTopThoast(int resId) {
        ToastUtil.showShortToastCenter(resId);
    }

    public void showBottomCenterThoast(String message){
        ToastUtil.showShortToastCenter(message);
    }

    public void showBottomCenterThoast(int msgId){
        ToastUtil.showShortToastCenter(msgId);
    }

    public void showCenterThoast(String message){
        ToastUtil.showShortToastCenter(message);
    }

    public void showCenterThoast(int msgId){
        ToastUtil.showShortToastCenter(msgId);
    }

    /**
     * resume
     */
    @Override
    protected void onResume() {
        flowLog("onResume");
        setCurrent(this);
        callOnIntent();
        // Starts Umeng session timing; MobclickAgent.onPause in onPause is its pair.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /**
     * start
     */
    @Override
    protected void onStart() {
        flowLog("onStart");
        setCurrent(this);
        callOnIntent();
        super.onStart();
    }

    /**
     * pause
     */
    @Override
    protected void onPause() {
        flowLog("onPause");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * stop
     */
    @Override
    protected void onStop() {
        flowLog("onStop");
        super.onStop();
    }

    /**
     * restart
     */
    @Override
    protected void onRestart() {
        flowLog("onRestart");
        super.onRestart();
    }

    /**
     * destory
     */
    @Override
    protected void onDestroy() {
        flowLog("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        flowLog("onNewIntent");
        // setIntent makes getIntent return the new intent, and the flag lets the next onResume
        // pass it to onIntent.
        setIntent(intent);
        isRequest=true;
        super.onNewIntent(intent);
    }

    /**
     * 方法作用：根据id查找fragment
     * @param id
     */
    protected BaseFragment findFragmentById(int id){
        // The cast throws ClassCastException if the fragment found is not a BaseFragment; a
        // missing fragment yields null.
        return (BaseFragment)fragmentManager.findFragmentById(id);
    }

    /**
     * 方法作用：根据tag查找fragment
     * @param tag
     */
    protected BaseFragment findFragmentByTag(String tag){
        return (BaseFragment)fragmentManager.findFragmentByTag(tag);
    }

    /**
     * 方法作用：根据tag查找fragment
     * 参数：
     * @param tag
     * @param baseFragment
     * @return
     */
    protected BaseFragment findFragmentByTag(String tag,Class<? extends BaseFragment> baseFragment) {
        BaseFragment fragment=(BaseFragment)fragmentManager.findFragmentByTag(tag);
        // A fresh instance from the no-arg constructor is returned without being added to the
        // fragment manager; if construction fails, the error is logged and null is returned.
        if(fragment==null){
            try {
                fragment = baseFragment.newInstance();
            } catch (Exception e) {
                Log4Trace.e(e);
            }
        }
        return fragment;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if(isOpenSlidingClose()){
            // Inflating with a null parent drops the layout root's own params; the View overload
            // supplies MATCH_PARENT instead.
            setContentView(getLayoutInflater().inflate(layoutResID, null));
        }else{
            super.setContentView(layoutResID);
        }
    }
    @Override
    public void setContentView(View view) {
        if(isOpenSlidingClose()){
            setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            super.setContentView(view);
        }
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if(isOpenSlidingClose()){
            // The sliding pane becomes the real content view and the subclass view goes into the
            // frame after removeAllViews, so repeated calls replace the content rather than
            // stacking it.
            super.setContentView(slidingPaneLayout, params);
            frameLayout.removeAllViews();
            frameLayout.addView(view, params);
        }else{
            super.setContentView(view, params);
        }
    }
    /**
     * 是否开启滑动关闭
     */
    protected boolean isOpenSlidingClose(){
        // Defaults to true. The value must not change over the activity's life, because onCreate
        // builds the wrapper only when it is true, and each setContentView call reads it again.
        return true;
    }
}
