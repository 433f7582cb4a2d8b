/*
 * Animates a view's layout height between two pixel values by rewriting its LayoutParams on every
 * animation frame. collapse shrinks from max toward min, and expand grows from zero toward max,
 * both clamped at min. Each duration grows with the distance divided by the screen density, which
 * is cached in a static field the first time it is used.
 */
package com.telnovan.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AnimHeightCompute {
    /**
     * Zero until the first collapse or expand reads the density from the resources of the view
     * passed in.
     */
    private static float density;

    public AnimHeightCompute() {

        super();
        return;
    }

    public static void collapse(View view, float min, float max) {
        if (density == 0F) {
            density = view.getContext().getResources().getDisplayMetrics().density;
        }
        Animation a = new Animation() {

            float height;

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // Once the height equals min, later frames stop changing the layout. Example with
                // max 300 and min 100: at time 0.5 the height is 150, and at 0.8 the raw value 60
                // is clamped to 100.
                if (view.getLayoutParams().height != (int) min) {
                    height = max - max * interpolatedTime;
                    view.getLayoutParams().height = (height < min ? (int) min : (int) height);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Example: max 300, min 100 and density 2 give 100 ms. Equal min and max give 0, which is
        // replaced by 100 ms.
        int duration = (int) (Math.abs(max - min) / density);
        a.setDuration(duration == 0 ? 100 : duration);
        view.startAnimation(a);
    }

    public static void expand(View v, final float min, final float max) {
        if (density == 0F) {
            density = v.getContext().getResources().getDisplayMetrics().density;
        }
        Animation a = new Animation() {
            float height;

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                height = max * interpolatedTime;
                if (height < min) {
                    height = min;
                }
                // On the last frame the height becomes exactly max, or WRAP_CONTENT when max
                // truncates to 0, so expanding with max 0 lets the view size itself to its
                // content.
                v.getLayoutParams().height = interpolatedTime == 1 ? (int) max == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) max : (int) height;
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Unlike collapse, this ignores min, so max 600 at density 3 gives 200 ms.
        int duration = (int) (max / density);
        a.setDuration(duration == 0 ? 100 : duration);
        v.startAnimation(a);
    }
}
