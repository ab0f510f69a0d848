/*
 * Completion handler for a bitmap download. It logs any error and, when a bitmap arrived, puts it
 * in the view, cropping to fill if autofit is set and otherwise fitting it whole.
 */
package com.fenvolia.android.dailyloanword.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvolia.android.dailyloanword.util.AppLog;
import com.koushikdutta.async.future.FutureCallback;

final class BitmapCallback implements FutureCallback<Bitmap> {
    final ImageView imageView;
    final boolean autofit;

    BitmapCallback(ImageView imageView, boolean autofit) {
        this.imageView = imageView;
        this.autofit = autofit;
    }

    @Override
    public void onCompleted(Exception e, Bitmap result) {
        if(e != null) {
            AppLog.logException(ImageLoader.TAG, "failed loading image", e);
        }
        // Error and result are checked separately, so a bitmap is still shown even if an error was
        // also reported.
        if(result != null) {
            imageView.setScaleType(autofit ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(result);
        }
    }
}
