/*
 * Fetches a bitmap decoded at a given size with Glide and hands it, or null on failure, to a
 * callback, for uses with no ImageView to load into.
 */
package com.solrino.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads images as bitmaps, for places without an ImageView such as notifications. */
public final class BitmapLoader extends ImageLoader {

    /** Gets the bitmap, or null when the load failed. */
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private BitmapLoader() {
    }

    /** Loads url decoded at width x height pixels. */
    public static void load(Context context, String url, int width, int height, final Callback callback) {
        // The application context keeps the load from being tied to, or cancelled with, any
        // Activity or Fragment; the CustomTarget size asks Glide to decode at width x height.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onBitmapLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onBitmapLoaded(null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
