/*
 * Loads a remote image into an ImageView through Ion. Debug builds download a bitmap with the
 * staging basic-auth credentials and hand it to BitmapCallback, ignoring placeholder and callback.
 * Other builds bind the URL to the view with optional placeholder, smart sizing and crop or fit
 * scaling.
 */
package com.fenvolia.android.dailyloanword.ads;

import android.widget.ImageView;

import com.fenvolia.android.dailyloanword.AppConfig;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ImageViewFuture;

public class ImageLoader {
    static final String TAG = ImageLoader.class.getSimpleName();

    public static ImageViewFuture load(String url, ImageView imageView, boolean autofit) {
        // Placeholder 0 means none, because only positive resource ids are applied.
        return load(url, imageView, 0, null, autofit);
    }

    public static ImageViewFuture load(String url, ImageView imageView, int placeholder, FutureCallback<ImageView> callback, boolean autofit) {
        // Stays null on the debug path, so debug callers get no future and their callback is never
        // called.
        ImageViewFuture task = null;
        AppLog.verbose(TAG, "fetching image: " + url);
        if(AppConfig.debug) {
            Ion.with(imageView.getContext())
                    .load("GET", url)
                    .basicAuthentication(AppConfig.stagingUser, AppConfig.stagingPassword)
                    .asBitmap()
                    .setCallback(new BitmapCallback(imageView, autofit));
        }
        else {
            Builders.IV.F<?> builder = Ion.with(imageView);
            if(placeholder > 0) {
                builder.placeholder(placeholder);
            }
            builder.smartSize(true);
            if(autofit) {
                builder.centerCrop();
            }
            else {
                builder.fitCenter();
            }

            task = builder.load(url);
            if(callback != null) {
                task.setCallback(callback);
            }
        }
        return task;
    }
}
