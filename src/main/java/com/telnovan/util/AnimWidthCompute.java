/*
 * Animates a view's layout width frame by frame through its LayoutParams, with a fixed duration of
 * 300 ms. collapse shrinks from max toward min and stops updating once the width equals min.
 * expand grows the width as max times the elapsed fraction, clamped up to min, and ends on max, or
 * on WRAP_CONTENT when max truncates to zero.
 */
package com.telnovan.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AnimWidthCompute {

    public static void collapse(View v, float min, float max) {
        Animation a = new Animation() {

            float width;

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                if (v.getLayoutParams().width != (int) min) {
                    // Example with max 200 and min 50: at time 0.25 the width is 150, and at 0.9
                    // the raw value 20 is clamped to 50.
                    width = max - max * interpolatedTime;
                    v.getLayoutParams().width = (width < min ? (int) min : (int) width);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(300);
        v.startAnimation(a);
    }

    public static void expand(View v, final float min, final float max) {
        Animation a = new Animation() {
            float width;

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                width = max * interpolatedTime;
                if (width < min) {
                    width = min;
                }
                // The last frame sets max exactly, so rounding in earlier frames cannot leave the
                // width short.
                v.getLayoutParams().width = interpolatedTime == 1 ? (int) max == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) max : (int) width;
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(300);
        v.startAnimation(a);
    }
}
