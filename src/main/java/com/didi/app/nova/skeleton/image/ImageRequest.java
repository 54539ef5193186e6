/*
 * Collects a picture load step by step in fields, with each setter returning the same object, and
 * only into() turns them into a Glide request. ImageLoader supplies the application context and an
 * optional page scope. For a scoped load, into() adds a task handle to that scope's cancellers so
 * the load is cleared when the page is destroyed. A missing or empty model skips Glide and shows
 * the error or placeholder picture instead.
 */
package com.didi.app.nova.skeleton.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.Target;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.tools.TaskHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture load, set up in a chain and started by into(). Loads run through Glide on the
 * application context; a load made for a page scope is cleared when the page is destroyed.
 */
public class ImageRequest {

    private final Context context;
    private final PageScope scope;
    private Object model;
    private FitType fitType;
    /**
     * Resource ids, where 0 means none; every check in into() treats 0 as unset.
     */
    private int placeholder;
    private int error;
    private boolean centerCrop;
    private final List<BitmapTransformation> transformations = new ArrayList<>();

    ImageRequest(Context context, PageScope scope) {
        this.context = context;
        this.scope = scope;
    }

    public ImageRequest load(String url) {
        model = url;
        return this;
    }

    public ImageRequest load(Uri uri) {
        model = uri;
        return this;
    }

    public ImageRequest load(int resId) {
        model = resId;
        return this;
    }

    public ImageRequest load(FitType fitType, String url) {
        this.fitType = fitType;
        model = url;
        return this;
    }

    public ImageRequest placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageRequest error(int resId) {
        error = resId;
        return this;
    }

    /**
     * Shown when the picture cannot be loaded (and, without a placeholder, while it loads).
     */
    public ImageRequest defaultImage(int resId) {
        // Error is always replaced, but placeholder is filled only while it is 0, so
        // placeholder(a).defaultImage(b) shows a while loading and b on failure.
        error = resId;
        if (placeholder == 0) {
            placeholder = resId;
        }
        return this;
    }

    public ImageRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    public ImageRequest transform(BitmapTransformation[] transforms) {
        // Null entries are skipped, and transforms add up across calls rather than replacing
        // earlier ones.
        for (BitmapTransformation t : transforms) {
            if (t != null) {
                transformations.add(t);
            }
        }
        return this;
    }

    /**
     * The usual options: crop to fill.
     */
    public ImageRequest applyDefaultOptions() {
        centerCrop = true;
        return this;
    }

    public ImageRequest applyDefaults() {
        return applyDefaultOptions();
    }

    /**
     * Nothing is frozen here; the same request is returned so chains that call build still end in
     * into().
     */
    public ImageRequest build() {
        return this;
    }

    public void into(final ImageView view) {
        if (view == null) {
            return;
        }
        // Glide.clear drops whatever load the view had before. The error picture is preferred over
        // the placeholder because no load will ever finish.
        if (model == null || (model instanceof String && ((String) model).isEmpty())) {
            Glide.clear(view);
            if (error != 0) {
                view.setImageResource(error);
            } else if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        BitmapRequestBuilder<Object, Bitmap> request = Glide.with(context).load(model).asBitmap();
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        if (error != 0) {
            request = request.error(error);
        }
        // FIT_N wins over centerCrop(), so a request with both set shows the whole picture;
        // FIT_4_3 crops even without centerCrop().
        if (fitType == FitType.FIT_N) {
            request = request.fitCenter();
        } else if (centerCrop || fitType == FitType.FIT_4_3) {
            request = request.centerCrop();
        }
        if (!transformations.isEmpty()) {
            // Glide's transform takes an array, and the unchecked cast is needed because generic
            // arrays cannot be created.
            @SuppressWarnings("unchecked")
            Transformation<Bitmap>[] all = transformations.toArray(new Transformation[0]);
            request = request.transform(all);
        }
        // The target Glide returns is kept so the scope's handle clears exactly this load when the
        // page is destroyed.
        final Target<Bitmap> target = request.into(view);
        if (scope != null) {
            scope.getCancellers().add(new TaskHandle() {
                @Override
                public void cancel() {
                    Glide.clear(target);
                }
            });
        }
    }
}
