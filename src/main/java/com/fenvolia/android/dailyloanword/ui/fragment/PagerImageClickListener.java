package com.fenvolia.android.dailyloanword.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ads.ImageLoader;
import com.fenvolia.android.dailyloanword.ui.adapter.ImageClickListener;

/**
 * Image click listener to zoom in to the image.
 * <p/>
 * The starting view is passed, i.e. the thumbnail that was clicked. "Zooms" it to full size,
 * then back when the image is clicked again.
 */
class PagerImageClickListener implements ImageClickListener {

    final LoanwordDetailFragment fragment;

    @SuppressLint("NewApi")
    @Override
    public void onClick(int position, final ImageView view, String url) {
        if (fragment.expandImageAnimator != null) {
            fragment.expandImageAnimator.cancel();
        }

        ImageLoader.load(url, fragment.expandedImage, false);

        // Calculate the starting and ending bounds for the zoomed-in image. This step
        // involves lots of math. Yay, math.
        final Rect startBounds = new Rect();
        final Rect endBounds = new Rect();
        final Point globalOffset = new Point();

        // The start bounds are the global visible rectangle of the thumbnail, and the
        // final bounds are the global visible rectangle of the container view. Also
        // set the container view's offset as the origin for the bounds, since that's
        // the origin for the positioning animation properties (X, Y).
        view.getGlobalVisibleRect(startBounds);
        fragment.rootContainer.getGlobalVisibleRect(endBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        endBounds.offset(-globalOffset.x, -globalOffset.y);

        // Adjust the start bounds to be the same aspect ratio as the final bounds using the
        // "center crop" technique. This prevents undesirable stretching during the animation.
        // Also calculate the start scaling factor (the end scaling factor is always 1.0).
        float startScale;
        if ((float) endBounds.width() / endBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            // Extend start bounds horizontally
            startScale = (float) startBounds.height() / endBounds.height();
            float startWidth = startScale * endBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            startScale = (float) startBounds.width() / endBounds.width();
            float startHeight = startScale * endBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        view.setAlpha(0f);
        fragment.expandedImage.setVisibility(View.VISIBLE);
        fragment.expandedImage.setBackgroundColor(fragment.getResources().getColor(R.color.black_semi_transparent));

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        fragment.expandedImage.setPivotX(0f);
        fragment.expandedImage.setPivotY(0f);

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        AnimatorSet set = new AnimatorSet();

        set
                .play(ObjectAnimator.ofFloat(fragment.expandedImage, View.X,
                        startBounds.left, endBounds.left))
                .with(ObjectAnimator.ofFloat(fragment.expandedImage, View.Y,
                        startBounds.top, endBounds.top))
                .with(ObjectAnimator.ofFloat(fragment.expandedImage, View.SCALE_X,
                        startScale, 1f))
                .with(ObjectAnimator.ofFloat(fragment.expandedImage,
                        View.SCALE_Y, startScale, 1f));

        set.setDuration(fragment.mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                fragment.expandImageAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fragment.expandImageAnimator = null;
            }
        });
        set.start();
        fragment.expandImageAnimator = set;

        // Upon clicking the zoomed-in image, it should zoom back down
        // to the original bounds and show the thumbnail instead of
        // the expanded image.
        fragment.expandedImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(android.view.View zoomView) {
                if (fragment.expandImageAnimator != null) {
                    fragment.expandImageAnimator.cancel();
                }

                // Animate the four positioning/sizing properties in parallel,
                // back to their original values.
                AnimatorSet set = new AnimatorSet();
                set.play(ObjectAnimator
                        .ofFloat(fragment.expandedImage, View.X, startBounds.left))
                        .with(ObjectAnimator
                                .ofFloat(fragment.expandedImage,
                                        View.Y, startBounds.top))
                        .with(ObjectAnimator
                                .ofFloat(fragment.expandedImage,
                                        View.SCALE_X, startScale))
                        .with(ObjectAnimator
                                .ofFloat(fragment.expandedImage,
                                        View.SCALE_Y, startScale));
                set.setDuration(fragment.mShortAnimationDuration);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        view.setAlpha(1f);
                        fragment.expandedImage.setVisibility(View.GONE);
                        fragment.expandImageAnimator = null;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        fragment.expandedImage.setBackgroundColor(fragment.getResources().getColor(android.R.color.transparent));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setAlpha(1f);
                        fragment.expandedImage.setVisibility(View.GONE);
                        fragment.expandImageAnimator = null;
                    }
                });
                set.start();
                fragment.expandImageAnimator = set;
            }
        });
    }

    PagerImageClickListener(LoanwordDetailFragment fragment) {
        this.fragment = fragment;
    }
}
