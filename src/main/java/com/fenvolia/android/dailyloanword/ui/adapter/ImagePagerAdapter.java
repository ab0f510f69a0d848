/*
 * Pages through a loanword's images, creating a plain ImageView for each page and starting its
 * download. loadTasks parallels images with one slot per image, so a page's download can be
 * cancelled when the page is destroyed or created again. setImages resets both lists together.
 * Clicks go to an optional listener through ImageClickHandler.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvolia.android.dailyloanword.ads.ImageLoader;
import com.fenvolia.android.dailyloanword.model.LoanwordImage;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.koushikdutta.ion.future.ImageViewFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private static final String TAG = ImagePagerAdapter.class.getSimpleName();

    private Context context;

    List<LoanwordImage> images = new ArrayList<>();
    /**
     * After setImages it has the same length as images; slots start as null and hold the newest
     * load for each position.
     */
    private List<ImageViewFuture> loadTasks = new ArrayList<>();

    ImageClickListener clickListener;

    public ImagePagerAdapter(Context context, List<LoanwordImage> images, ImageClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        setImages(images);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppLog.verbose(TAG, "instantiate item: " + position);
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        container.addView(view, 0);
        ImageViewFuture task = ImageLoader.load(images.get(position).url, view, true);
        // The size check covers an empty task list. A previous load for this position is cancelled
        // before its slot is overwritten, so the older download stops working on this page.
        if (task != null && loadTasks.size() > position) {
            ImageViewFuture prevTask = loadTasks.get(position);
            if (prevTask != null && (!prevTask.isCancelled() || !prevTask.isDone())) {
                prevTask.cancel(true);
            }
            loadTasks.set(position, task);
        }

        if (clickListener != null) {
            view.setOnClickListener(new ImageClickHandler(this, position, view));
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        AppLog.verbose(TAG, "destroy item: " + position);
        if (loadTasks.size() > position) {
            ImageViewFuture task = loadTasks.get(position);
            if (task != null && (!task.isCancelled() || !task.isDone())) {
                task.cancel(true);
            }
        }
        // instantiateItem returns the ImageView itself, so the object can be removed from the
        // container directly.
        container.removeView((ImageView) view);
    }

    public void setImages(List<LoanwordImage> images) {
        this.images.clear();
        loadTasks.clear();

        if (images != null && !images.isEmpty()) {
            this.images.addAll(images);
            // nCopies returns an immutable list, and instantiateItem calls set on this one, so the
            // null slots are copied into an ArrayList.
            loadTasks = new ArrayList<>(Collections.<ImageViewFuture>nCopies(images.size(), null));
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by its view, which is the object instantiateItem returns.
        return view == object;
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
