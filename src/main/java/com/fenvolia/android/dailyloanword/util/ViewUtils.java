package com.fenvolia.android.dailyloanword.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows and hides views by animating their height.
 */
public class ViewUtils {
    private static final int DURATION = 300;

    /**
     * Makes the view visible and expands it from a height of 1 to the height of its content.
     */
    public static void show(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // not 0: a view of height 0 is not drawn, so its animation would never run
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new ExpandAnimation(view, view.getMeasuredHeight());
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /**
     * Collapses the view from its current height, then sets it GONE.
     */
    public static void hide(View view) {
        Animation animation = new CollapseAnimation(view, view.getMeasuredHeight());
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
