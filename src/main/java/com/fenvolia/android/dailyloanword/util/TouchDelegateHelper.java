/*
 * Enlarges a view's touch area by posting an ExpandTouchRunnable to its parent, so the hit
 * rectangle is read after layout.
 */
package com.fenvolia.android.dailyloanword.util;

import android.view.View;
import android.view.ViewParent;

public class TouchDelegateHelper {
    private static final String TAG = TouchDelegateHelper.class.getSimpleName();

    public static void expandTouchArea(final View view, final int expandRight, final int expandBottom,
            final int expandLeft, final int expandTop) {

        final View parentView;
        ViewParent parent = view.getParent();
        // A TouchDelegate must be set on a parent View; without one, the call only logs a warning
        // and returns.
        if (parent != null && parent instanceof View) {
            parentView = (View) parent;
        } else {
            AppLog.warning(TAG, "touch delegate expects parent view");
            return;
        }
        parentView.post(new ExpandTouchRunnable(view, expandLeft, expandBottom, expandTop, expandRight, parentView));
    }
}
