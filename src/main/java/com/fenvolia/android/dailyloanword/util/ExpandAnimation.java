/*
 * Animation that grows a view's layout height linearly from zero toward targetHeight.
 */
package com.fenvolia.android.dailyloanword.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
    final int targetHeight;
    final View view;

    ExpandAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height is targetHeight scaled by time, so 300 at 0.5 gives 150; at the end WRAP_CONTENT
        // lets the view size to its content instead of a fixed height.
        view.getLayoutParams().height =
                interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
