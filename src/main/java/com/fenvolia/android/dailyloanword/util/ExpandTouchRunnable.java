/*
 * Runnable that enlarges a view's touch area by installing a TouchDelegate on its parent, built
 * from the view's hit rectangle widened by four margins.
 */
package com.fenvolia.android.dailyloanword.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class ExpandTouchRunnable implements Runnable {
    final int expandBottom;
    final int expandLeft;
    final int expandRight;
    final int expandTop;
    final View parentView;
    final View target;

    /**
     * Arguments come in left, bottom, top, right order, unlike
     * TouchDelegateHelper.expandTouchArea.
     */
    ExpandTouchRunnable(View target, int expandLeft, int expandBottom, int expandTop, int expandRight,
            View parentView) {
        this.target = target;
        this.expandLeft = expandLeft;
        this.expandBottom = expandBottom;
        this.expandTop = expandTop;
        this.expandRight = expandRight;
        this.parentView = parentView;
    }

    @Override
    public void run() {
        Rect touchBounds = new Rect();
        // Extend clickable area of view
        target.getHitRect(touchBounds);
        touchBounds.left -= expandLeft;
        // Left and top are clamped at 0, so a hit rect with left 10 expanded by 20 becomes 0;
        // right and bottom are not clamped.
        if (touchBounds.left < 0) {
            touchBounds.left = 0;
        }
        touchBounds.bottom += expandBottom;
        touchBounds.top -= expandTop;
        if (touchBounds.top < 0) {
            touchBounds.top = 0;
        }
        touchBounds.right += expandRight;
        TouchDelegate touchDelegate = new TouchDelegate(touchBounds, target);
        parentView.setTouchDelegate(touchDelegate);
    }
}
