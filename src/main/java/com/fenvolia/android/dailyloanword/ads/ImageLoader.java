package com.fenvolia.android.dailyloanword.ads;

import android.widget.ImageView;

import com.a.b.b.m;
import com.a.b.x;
import com.fenvolia.android.dailyloanword.AppConfig;
import com.fenvolia.android.dailyloanword.util.AppLog;

public class ImageLoader {
    static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * Loads with no placeholder and no callback.
     */
    public static com.a.b.e.a load(String url, ImageView imageView, boolean autofit) {
        return load(url, imageView, 0, null, autofit);
    }

    public static com.a.b.e.a load(String url, ImageView imageView, int placeholder, com.a.a.b.g<ImageView> callback, boolean autofit) {
        com.a.b.e.a task = null;
        AppLog.verbose(TAG, "fetching image: " + url);
        // Debug loads use an authenticated bitmap request handled by BitmapCallback; placeholder
        // and callback are ignored and null is returned.
        if(AppConfig.debug) {
            x.a(imageView.getContext())
                    .i("GET", url)
                    .f(AppConfig.stagingUser, AppConfig.stagingPassword)
                    .e()
                    .a(new BitmapCallback(imageView, autofit));
        }
        else {
            m builder = x.a(imageView);
            // Zero means no placeholder.
            if(placeholder > 0) {
                builder.b(placeholder);
            }
            builder.b(true);
            if(autofit) {
                builder.j();
            }
            else {
                builder.i();
            }

            task = builder.b(url);
            if(callback != null) {
                task.a(callback);
            }
        }
        // Null in debug builds, so callers must handle a null task.
        return task;
    }
}
