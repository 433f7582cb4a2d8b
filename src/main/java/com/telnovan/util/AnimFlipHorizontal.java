/*
 * Plays one of two rotation animations on a view and alternates between them on each call to
 * start, such as turning an arrow and turning it back. Both animations are loaded from resources
 * once, in the constructor, and shared by every view passed in. The flag saying which one comes
 * next lives in each view's tag.
 */
package com.telnovan.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.telnovan.sword.R;

/**
 * 水平翻转动画类
 */
public class AnimFlipHorizontal implements Animation.AnimationListener {

    private RotateAnimation animationFirst;

    private RotateAnimation animationSecond;

    public AnimFlipHorizontal(Activity context) {

        // The cast works only if the resource's root element is a rotate animation.
        animationFirst = (RotateAnimation) AnimationUtils.loadAnimation(context,R.anim.flip_horizontal_0);

        animationSecond = (RotateAnimation) AnimationUtils.loadAnimation(context,R.anim.flip_horizontal_1);
    }

    public void start(View v) {
        Object f_key = v.getTag(R.id.final_arrow_key);
        // A missing tag means the view has not flipped yet. A tag of Boolean true, or the string
        // "true", counts as flipped.
        boolean isFinal2 = f_key==null ? false:Boolean.valueOf(f_key.toString());
        if (isFinal2) {
            v.startAnimation(animationSecond);
        } else {
            v.startAnimation(animationFirst);
        }
        // Example: the first call finds no tag, plays animationFirst and stores true. The second
        // call plays animationSecond and stores false.
        v.setTag(R.id.final_arrow_key,  isFinal2 ? false: true);
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) { }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
