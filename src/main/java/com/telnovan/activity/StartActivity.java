/*
 * Splash screen that waits 1.7 seconds after its intent is delivered, then forwards to the main or
 * login screen. On the very first launch it instead shows a four-image guide, and tapping the last
 * page forwards. The first-launch flag lives in shared preferences under START. Back is swallowed
 * throughout.
 */
package com.telnovan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.telnovan.sword.R;
import com.telnovan.sword.activity.LoginRegisterActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.BitmapUtils;
import com.telnovan.util.Utils;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.pager.PageView;
import com.telnovan.view.pager.PageViewItemBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class StartActivity extends SuperActivity{

    /**
     * 启动引导页关联的key
     */
    private final String START="start_guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onCreateView() {
        // Reached from SuperActivity.onCreate because getChildType keeps the default 100; with
        // sliding close off, this goes straight to the framework setContentView.
        setContentView(R.layout.start_activity);
    }
    /**
     *方法作用：启动rootActivity，并finish本Activity
     */
    private void startRootActivity(){
        // Logged-in users go to RootActivity and others to LoginRegisterActivity; the finish
        // afterwards keeps Back from returning to the splash.
        if(LoginModel.getInstance().isLogin()){
            RootActivity.startActivity(this);
        }else{
            LoginRegisterActivity.startActivity(this);
        }
        finish();
    }
    @Override
    protected void onIntent(Intent intent) {
        // onIntent runs from onStart once per creation or new intent (see
        // SuperActivity.callOnIntent), so the delay starts as the splash becomes visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainActivity();
            }
        },1700);
    }

    @Override
    protected boolean isOpenSlidingClose() {
        // False keeps SuperActivity from building the swipe-to-close wrapper around this layout.
        return false;
    }

    /**
     *判断是否是第一次启动，仅在第一次启动时显示引导页
     */
    private void toMainActivity(){
        boolean flag=Utils.getShareBoolean(START);
        if(flag){
            startRootActivity();
        }else{
            // Committed before the guide is built, so a relaunch after quitting mid-guide goes
            // straight to startRootActivity.
            Utils.putShareValue(START,true).commit();
            PageView pageView = PageView.getInstance(fragmentManager,R.id.root_container,"start_activity_new_guide");
            pageView.initContentConfig(new PageViewItemBuilder(){
                private static final long serialVersionUID = -1834555893952359847L;

                @Override
                public View getPageView(ViewHelper helper, ViewPager viewPager,Object[] datas, int pageIndex) {
                    Activity activity=helper.getActivity();
                    ImageView imageView=new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    BitmapUtils.setImageSource(imageView,(Integer)datas[0]);
                    // Only the last page gets a click listener: with four images, pageIndex 3
                    // gives 3+1 == 4.
                    if(pageIndex+1==helper.getCount()){
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startRootActivity();
                            }
                        });
                    }
                    return imageView;
                }
            }, 1);
            pageView.initIndicatorConfig(true, 1, 0);
            List<Integer> list=new ArrayList<>();
            list.add(R.drawable.start1);
            list.add(R.drawable.start2);
            list.add(R.drawable.start3);
            list.add(R.drawable.start4);
            pageView.loadPage(list);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true without calling super keeps SuperActivity.onKeyDown from calling
                // back(), so Back cannot finish the splash before it forwards.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
