/*
 * Funnels dozens of load entry points, which differ only in argument order and preset options,
 * into a few paths: show puts an image into an ImageView, fetch delivers a resource to a callback
 * with no view, and the download methods copy Glide's cached file elsewhere. manager chooses the
 * Glide RequestManager from the host or view and gives null when the host is gone, which every
 * path treats as a silent no-op. requestOptions turns DisplayOptions into Glide request options,
 * and bridge makes an ImageLoadCallback act as a Glide RequestListener. All methods are static and
 * share no mutable state.
 */
package com.solrino.base.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.solrino.library.utils.common.FileUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads images over Glide into views, bitmaps and files. The host of a load (an Activity,
 * Fragment, Context or the view itself) ties it to that host's life; a load whose Activity is
 * gone is dropped. Integer sizes are pixels, corner radii in the short forms are dp.
 */
public class ImageLoader {

    /**
     * Holds no state; getInstance serves callers that reach the static methods through an object.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Protected so the renamed subclasses such as ImageHelper can extend it.
     */
    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    // ---- core ----

    private static RequestManager manager(Object host, View view) {
        // Checks the host in the order Fragment, Context, then the view, so a host of any other
        // type, or null, falls back to the view, and with both missing the result is null. A
        // Fragment without a context, or an Activity that is finishing or destroyed, gives null so
        // no load starts for a dead page. A Context with no Activity behind it, such as the
        // application, gets a manager that lives as long as the application.
        try {
            if (host instanceof Fragment) {
                Fragment fragment = (Fragment) host;
                return fragment.getContext() == null ? null : Glide.with(fragment);
            }
            if (host instanceof Context) {
                Context context = (Context) host;
                Activity activity = activity(context);
                if (activity != null) {
                    return activity.isFinishing() || activity.isDestroyed() ? null : Glide.with(activity);
                }
                return Glide.with(context);
            }
            if (view != null) {
                Activity activity = activity(view.getContext());
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    return null;
                }
                // Glide.with(view) ties the load to the Fragment or Activity that holds the view.
                return Glide.with(view);
            }
        } catch (IllegalArgumentException e) {
            // Glide.with throws IllegalArgumentException for a destroyed Activity, so a page
            // destroyed between the check and the call still gives null.
            return null;
        }
        return null;
    }

    /**
     * Unwraps ContextWrapper layers until one is an Activity; the loop ends with null once a base
     * context is not a wrapper, as for the application context.
     */
    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Converts dp to whole pixels, rounded to nearest: 5 dp at density 1.5 is 7.5 + 0.5, so 8 px.
     * With no view there is no density, so the number is used as pixels unchanged.
     */
    private static int dp(View view, int dp) {
        return view == null ? dp : (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Maps options to Glide: null gives empty RequestOptions, so the image loads at the target's
     * size with no placeholder or transform.
     */
    private static RequestOptions requestOptions(DisplayOptions o) {
        RequestOptions ro = new RequestOptions();
        if (o == null) {
            return ro;
        }
        if (o.placeholder != 0) {
            ro = ro.placeholder(o.placeholder);
            if (o.placeholderOnError) {
                ro = ro.error(o.placeholder);
            }
        }
        if (o.width > 0 && o.height > 0) {
            ro = ro.override(o.width, o.height);
        }
        // Transforms run in list order, so the crop happens first and blur and corners work on the
        // cropped frame; rounding or circling last keeps the blur from smearing the transparent
        // corners. Example: cornerRadius 12 with blur 10 and sampling 2 gives CenterCrop,
        // BlurTransformation(10, 2), RoundedCorners(12).
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        // Corners and blur bring a center crop even when centerCrop is false.
        if (o.centerCrop || o.cornerRadius > 0 || o.blurRadius > 0) {
            transforms.add(new CenterCrop());
        }
        if (o.blurRadius > 0) {
            transforms.add(new BlurTransformation(o.blurRadius, o.blurSampling));
        }
        // circle wins over cornerRadius; with both set the result is a circle with no extra
        // rounding.
        if (o.circle) {
            transforms.add(new CircleCrop());
        } else if (o.cornerRadius > 0) {
            transforms.add(new RoundedCorners(o.cornerRadius));
        }
        if (!transforms.isEmpty()) {
            // A generic array can't be created, so a raw Transformation array is cast.
            @SuppressWarnings("unchecked")
            Transformation<Bitmap>[] array = transforms.toArray(new Transformation[0]);
            ro = ro.transform(array);
        }
        // dontAnimate also stops show from adding the cross-fade.
        if (o.dontAnimate) {
            ro = ro.dontAnimate();
        }
        return ro;
    }

    /**
     * Adapts a callback to Glide's listener; what the callback returns goes back to Glide, where
     * true keeps Glide from setting the target itself. No callback gives a null listener.
     */
    private static <T> RequestListener<T> bridge(final ImageLoadCallback<T> callback) {
        if (callback == null) {
            return null;
        }
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target,
                                        boolean isFirstResource) {
                // Glide can pass a null exception, so the callback always receives one, naming the
                // model that failed.
                return callback.onLoadFailed(e != null ? e : new Exception("image load failed: " + model));
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource,
                                           boolean isFirstResource) {
                return callback.onResourceReady(resource);
            }
        };
    }

    /** Shows url in view as the options say; the host ties the load to its life. */
    @SuppressWarnings("unchecked")
    private static void show(Object host, String url, ImageView view, DisplayOptions o) {
        // Without a view or a live host nothing happens at all, not even the placeholder.
        if (view == null) {
            return;
        }
        RequestManager rm = manager(host, view);
        if (rm == null) {
            return;
        }
        // The plain load yields a Drawable, so a gif plays and other images show still.
        RequestBuilder<Drawable> rb = rm.load(url).apply(requestOptions(o));
        // A fade needs a positive duration and dontAnimate off: fadeMillis 300 together with
        // setEnabled(true) shows the image at once.
        if (o != null && o.fadeMillis > 0 && !o.dontAnimate) {
            rb = rb.transition(DrawableTransitionOptions.withCrossFade(o.fadeMillis));
        }
        if (o != null && o.listener != null) {
            // DisplayOptions keeps the listener untyped; in this path it receives a Drawable.
            rb = rb.listener(bridge((ImageLoadCallback<Drawable>) o.listener));
        }
        // into(view) also cancels any earlier load into the same view, so a reused list cell gets
        // only its newest image.
        rb.into(view);
    }

    /**
     * A placeholder of 0 sets none, since requestOptions skips 0; each call builds fresh options,
     * so presets never leak between loads.
     */
    private static DisplayOptions opts(int placeholder) {
        return new DisplayOptions().setPlaceholder(placeholder);
    }

    private static DisplayOptions opts(int placeholder, int width, int height) {
        return opts(placeholder).setSize(width, height);
    }

    /**
     * Sets the listener on o itself and returns that same object.
     */
    private static DisplayOptions withCallback(DisplayOptions o, ImageLoadCallback callback) {
        return o.setListener(callback);
    }

    /** Loads url without a view and hands the result to callback. */
    private static <T> void fetch(RequestBuilder<T> rb, final ImageLoadCallback<T> callback) {
        // Without a view the resource goes to a CustomTarget, which loads at full size unless the
        // options override it. The listener hands failures to the callback and returns true so the
        // target sees none, and returns false on success so the target gets the resource and
        // passes it on. What the callback returns is ignored, as there is no view to fill; a null
        // callback simply drops the result.
        rb.listener(new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target,
                                        boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed(e != null ? e : new Exception("image load failed: " + model));
                }
                return true;
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource,
                                           boolean isFirstResource) {
                return false;
            }
        }).into(new CustomTarget<T>() {
            @Override
            public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
                if (callback != null) {
                    callback.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * There is no view to fall back on, so a host that is neither a Fragment nor a Context, or
     * null, gives null and the load is dropped.
     */
    private static RequestManager appManager(Object host) {
        return manager(host, null);
    }

    // ---- into a view: url first ----

    public static void display(String url, ImageView view) {
        // In this group there is no host, so manager goes by the view alone, and each method
        // differs only in the options it presets.
        show(null, url, view, null);
    }

    public static void display(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    /** With corners rounded by radiusDp. */
    public static void display(String url, ImageView view, int placeholder, int radiusDp) {
        // radiusDp becomes pixels from the view's density before it reaches the options: 8 dp at
        // density 3 rounds to 24 px.
        show(null, url, view, opts(placeholder).setCornerRadius(dp(view, radiusDp)));
    }

    public static void display(String url, ImageView view, DisplayOptions options) {
        show(null, url, view, options);
    }

    public static void displayImage(String url, ImageView view) {
        show(null, url, view, null);
    }

    public static void displayImage(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    /**
     * Same as display with a radius; the rounding brings a center crop with it.
     */
    public static void displayImage(String url, ImageView view, int placeholder, int radiusDp) {
        display(url, view, placeholder, radiusDp);
    }

    public static void displayImage(String url, ImageView view, DisplayOptions options) {
        show(null, url, view, options);
    }

    public static void displayImage(String url, ImageView view, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    /**
     * No placeholder; width and height are pixels, and the callback hears the result before the
     * view is set.
     */
    public static void displayImage(String url, ImageView view, int width, int height, ImageLoadCallback callback) {
        show(null, url, view, withCallback(opts(0, width, height), callback));
    }

    /**
     * Avatars get no circle here; loadCircleAvatar gives that.
     */
    public static void displayAvatar(String url, ImageView view) {
        show(null, url, view, null);
    }

    public static void displayAvatar(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    /**
     * Background and cover both mean center crop only.
     */
    public static void displayBackground(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder).setCenterCrop(true));
    }

    /**
     * Cropped to a circle fitting the view; the placeholder is shown as it is, without the circle.
     */
    public static void displayCircle(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder).setCircle(true));
    }

    public static void displayCoverImage(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder).setCenterCrop(true));
    }

    public static void displayHeadImage(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void displayPartyImage(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void displayWithPlaceholder(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void showImage(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void displayResized(String url, ImageView view, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    /** Decoded at width x height, shrunk by sampling and blurred by radius. */
    public static void displayBlurImage(String url, ImageView view, int placeholder, int width, int height,
                                        int radius, int sampling) {
        // Example: width 200, height 100, radius 20 and sampling 4 decode at 200 x 100, crop,
        // shrink to 50 x 25, then blur by 5 px before the view scales the image up.
        show(null, url, view, opts(placeholder, width, height).setBlur(radius, sampling));
    }

    /**
     * Blurs exactly as displayBlurImage does; radius and sampling are the blur's, not corner
     * settings.
     */
    public static void displayWithSize(String url, ImageView view, int placeholder, int width, int height,
                                       int radius, int sampling) {
        displayBlurImage(url, view, placeholder, width, height, radius, sampling);
    }

    public static void loadBlurImage(String url, ImageView view, int placeholder, int width, int height,
                                     int radius, int sampling) {
        displayBlurImage(url, view, placeholder, width, height, radius, sampling);
    }

    /**
     * This seven-argument loadImage blurs too, unlike the shorter loadImage overloads.
     */
    public static void loadImage(String url, ImageView view, int placeholder, int width, int height,
                                 int radius, int sampling) {
        displayBlurImage(url, view, placeholder, width, height, radius, sampling);
    }

    public static void displayImageWithSize(String url, ImageView view, int width, int height,
                                            ImageLoadCallback callback) {
        show(null, url, view, withCallback(opts(0, width, height), callback));
    }

    /**
     * centerCrop false still crops when radiusDp is above 0, because rounding brings its own crop.
     */
    public static void displayImageWithOptions(String url, ImageView view, int placeholder, boolean centerCrop,
                                               int radiusDp) {
        show(null, url, view, opts(placeholder).setCenterCrop(centerCrop).setCornerRadius(dp(view, radiusDp)));
    }

    /**
     * Same arguments in another order; placeholder comes last here.
     */
    public static void displayRoundedImage(String url, ImageView view, int radiusDp, boolean centerCrop,
                                           int placeholder) {
        displayImageWithOptions(url, view, placeholder, centerCrop, radiusDp);
    }

    public static void load(String url, ImageView view) {
        show(null, url, view, null);
    }

    public static void load(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void load(String url, ImageView view, DisplayOptions options) {
        show(null, url, view, options);
    }

    public static void load(String url, ImageView view, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    public static void loadAvatar(String url, ImageView view) {
        show(null, url, view, null);
    }

    public static void loadAvatar(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void loadCircleAvatar(String url, ImageView view) {
        show(null, url, view, new DisplayOptions().setCircle(true));
    }

    public static void loadBackground(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder).setCenterCrop(true));
    }

    public static void loadPortrait(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    /** A local path or file url. */
    public static void loadLocalImage(String path, ImageView view, int placeholder) {
        // Unlike loadVideoThumb, the path is not turned into a File here; it reaches Glide as a
        // string.
        show(null, path, view, opts(placeholder));
    }

    public static void loadWithDefault(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void loadImage(String url, ImageView view) {
        show(null, url, view, null);
    }

    public static void loadImage(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void loadImage(String url, ImageView view, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    public static void loadImageWithPlaceholder(String url, ImageView view, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void loadImageWithSize(String url, ImageView view, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    /**
     * Empty options besides the listener: no placeholder, size or transform.
     */
    public static void loadImageWithListener(String url, ImageView view, ImageLoadCallback callback) {
        show(null, url, view, withCallback(new DisplayOptions(), callback));
    }

    public static void loadWithCallback(String url, ImageView view, ImageLoadCallback callback) {
        show(null, url, view, withCallback(new DisplayOptions(), callback));
    }

    public static void loadWithOptions(String url, ImageView view, DisplayOptions options) {
        show(null, url, view, options);
    }

    /**
     * Pixel size and placeholder, with the callback told before the view is filled.
     */
    public static void loadResized(String url, ImageView view, int placeholder, int width, int height,
                                   ImageLoadCallback callback) {
        show(null, url, view, withCallback(opts(placeholder, width, height), callback));
    }

    public static void loadResizedImage(String url, ImageView view, int width, int height,
                                        ImageLoadCallback callback) {
        show(null, url, view, withCallback(opts(0, width, height), callback));
    }

    public static void loadResizedImage(String url, ImageView view, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    // ---- into a view: view first ----

    public static void display(ImageView view, String url) {
        // View-first forms: the same loads as above with view and url swapped; there is no host,
        // so the view picks the manager.
        show(null, url, view, null);
    }

    public static void displaySimple(ImageView view, String url) {
        show(null, url, view, null);
    }

    public static void display(ImageView view, String url, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void display(ImageView view, String url, DisplayOptions options) {
        show(null, url, view, options);
    }

    public static void display(ImageView view, String url, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    public static void displayImage(ImageView view, String url, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void displayImage(ImageView view, String url, DisplayOptions options) {
        show(null, url, view, options);
    }

    public static void displayImage(ImageView view, String url, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    public static void displayImageWithPlaceholder(ImageView view, String url, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    public static void displayImageWithSize(ImageView view, String url, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    public static void displayResizedImage(ImageView view, String url, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    public static void load(ImageView view, String url, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    public static void loadImage(ImageView view, String url, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    public static void loadImageWithSize(ImageView view, String url, int placeholder, int width, int height) {
        show(null, url, view, opts(placeholder, width, height));
    }

    // ---- into a view: host first ----

    public static void display(Object context, String url, ImageView view) {
        // Host-first forms: the host, a Fragment or any Context, bounds the load's life, and a
        // host of any other type, or null, falls back to the view.
        show(context, url, view, null);
    }

    public static void display(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    public static void displayImage(Object context, String url, ImageView view) {
        show(context, url, view, null);
    }

    public static void displayImage(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    /** Rounded by radiusDp and faded in over fadeMillis. */
    public static void displayImage(Object context, String url, ImageView view, int placeholder, int radiusDp,
                                    int fadeMillis) {
        // radiusDp 6 at density 2 is 12 px; fadeMillis 0 means no fade.
        show(context, url, view, opts(placeholder).setCornerRadius(dp(view, radiusDp)).setFadeDuration(fadeMillis));
    }

    public static void displayAvatar(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    public static void displayImageWithPlaceholder(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    public static void displayWithContext(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    public static void displayImageInActivity(Activity activity, String url, ImageView view, int placeholder,
                                              int fadeMillis) {
        // With an Activity as host, a finishing or destroyed Activity drops the load before it
        // starts.
        show(activity, url, view, opts(placeholder).setFadeDuration(fadeMillis));
    }

    /** Plays a gif; other images show still. */
    public static void displayGif(Object context, String url, ImageView view, int placeholder) {
        // Goes around show, so there is no listener or fade; the plain load's Drawable is what
        // lets a gif play.
        RequestManager rm = manager(context, view);
        if (rm != null && view != null) {
            rm.load(url).apply(requestOptions(opts(placeholder))).into(view);
        }
    }

    public static void load(Object context, String url, ImageView view) {
        show(context, url, view, null);
    }

    public static void load(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    public static void loadActivityImage(Activity activity, String url, ImageView view, int placeholder) {
        show(activity, url, view, opts(placeholder));
    }

    public static void loadAvatar(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    public static void loadImage(Object context, String url, ImageView view) {
        show(context, url, view, null);
    }

    public static void loadImage(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    /**
     * A detached Fragment, one with no context, drops the load.
     */
    public static void loadImage(Fragment fragment, String url, ImageView view, int placeholder, int fadeMillis) {
        show(fragment, url, view, opts(placeholder).setFadeDuration(fadeMillis));
    }

    public static void loadImage(Object context, String url, ImageView view, int placeholder, int radiusDp,
                                 int fadeMillis) {
        // Same as the displayImage that rounds and fades.
        displayImage(context, url, view, placeholder, radiusDp, fadeMillis);
    }

    public static void loadImageWith(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    public static void loadImageWithActivity(Activity activity, String url, ImageView view, int placeholder) {
        show(activity, url, view, opts(placeholder));
    }

    public static void loadImageWithContext(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    public static void loadWithContext(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    public static void loadWithPlaceholder(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    public static void loadImageWithPlaceholder(Object context, String url, ImageView view, int placeholder) {
        show(context, url, view, opts(placeholder));
    }

    /** Decoded at width x height; the animation starts on the view once the image is in. */
    public static void loadImageWithAnimation(Object context, String url, final ImageView view, int placeholder,
                                              int width, int height, final Animation animation) {
        // A negative placeholder becomes 0, which means none.
        DisplayOptions o = opts(placeholder < 0 ? 0 : placeholder, width, height);
        // The listener returns false, so Glide still puts the image in the view, and the animation
        // starts as the resource arrives; a failed load starts no animation.
        o.setListener(new ImageLoadCallback<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource) {
                if (animation != null) {
                    // view is known to be non-null here, because show returns before loading when
                    // it is null.
                    view.startAnimation(animation);
                }
                return false;
            }
        });
        show(context, url, view, o);
    }

    /** The frame of a local video, rounded by radius pixels. */
    public static void loadVideoThumb(Object context, String path, ImageView view, int radius) {
        // An empty path, missing view or gone host does nothing. radius is used as pixels, with no
        // dp conversion, and any radius above 0 also crops.
        RequestManager rm = manager(context, view);
        if (rm == null || view == null || TextUtils.isEmpty(path)) {
            return;
        }
        rm.load(model(path)).apply(requestOptions(new DisplayOptions().setCornerRadius(radius))).into(view);
    }

    /**
     * An absolute path becomes a File so Glide reads it from disk; anything else, such as a
     * content or http url, goes on as the string.
     */
    private static Object model(String path) {
        return path.startsWith("/") ? new File(path) : path;
    }


    // ---- with a callback, into a view ----

    public static void displayImage(ImageView view, String url) {
        show(null, url, view, null);
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        show(null, url, view, opts(placeholder));
    }

    /**
     * Same as displayImage with a pixel size and a callback; no placeholder.
     */
    public static void loadImage(String url, ImageView view, int width, int height, ImageLoadCallback callback) {
        show(null, url, view, withCallback(opts(0, width, height), callback));
    }

    /** Shows url in view as a still bitmap; the callback hears the result first. */
    public static void loadImage(String url, ImageView view, ImageLoadCallback<Bitmap> callback) {
        // asBitmap gives a still image even for a gif, and a true return from the callback keeps
        // Glide from setting the view.
        RequestManager rm = manager(null, view);
        if (rm != null && view != null) {
            rm.asBitmap().load(url).listener(bridge(callback)).into(view);
        }
    }

    public static void displayImage(String url, ImageView view, ImageLoadCallback<Bitmap> callback) {
        loadImage(url, view, callback);
    }

    /** The downloaded file of url for the host's page. */
    public static void loadImage(Object host, String url, ImageLoadCallback<File> callback) {
        // Same as loadFile: the callback gets the cached file, never a bitmap.
        loadFile(host, url, callback);
    }

    /** Rounded by radiusDp, as the options say otherwise. */
    public static void display(Object context, String url, ImageView view, int radiusDp, DisplayOptions options) {
        // Changes a copy so the caller's options, and shared ones such as DisplayOptions.COVER,
        // keep their own radius.
        DisplayOptions o = options == null ? new DisplayOptions() : options.copy();
        show(context, url, view, o.setCornerRadius(dp(view, radiusDp)));
    }

    /** Faded in over fadeMillis. */
    public static void displayImage(Object context, String url, ImageView view, int placeholder, int fadeMillis) {
        show(context, url, view, opts(placeholder).setFadeDuration(fadeMillis));
    }

    /**
     * No view: goes to the viewless display, which hands the result to the options' listener.
     */
    public static void load(Object context, String url, DisplayOptions options) {
        display(context, url, options);
    }

    // ---- without a view ----

    /** Loads url with the options' size and hands it to the options' listener. */
    @SuppressWarnings("unchecked")
    public static void display(Object context, String url, DisplayOptions options) {
        // The load runs even without a listener, but its result then goes nowhere.
        RequestManager rm = appManager(context);
        if (rm == null) {
            return;
        }
        // The options' size and transforms apply; with no size the CustomTarget asks for the full
        // image.
        fetch(rm.load(url).apply(requestOptions(options)),
                options == null ? null : (ImageLoadCallback<Drawable>) options.listener);
    }

    /**
     * The application host means the load outlives any page; the callback receives a Drawable at
     * full size.
     */
    public static void preload(String url, ImageLoadCallback<Drawable> callback) {
        RequestManager rm = appManager(appContext());
        if (rm != null) {
            fetch(rm.load(url), callback);
        }
    }

    public static void load(String url, ImageLoadCallback<Bitmap> callback) {
        loadBitmap(url, callback);
    }

    /**
     * Application-wide load of a full-size bitmap; a failure reaches the callback's onLoadFailed.
     */
    public static void loadBitmap(String url, ImageLoadCallback<Bitmap> callback) {
        RequestManager rm = appManager(appContext());
        if (rm != null) {
            fetch(rm.asBitmap().load(url), callback);
        }
    }

    /** With originalSize the bitmap keeps the image's full size. */
    public static void loadBitmap(String url, boolean originalSize, ImageLoadCallback<Bitmap> callback) {
        RequestManager rm = appManager(appContext());
        if (rm == null) {
            return;
        }
        RequestBuilder<Bitmap> rb = rm.asBitmap().load(url);
        if (originalSize) {
            rb = rb.apply(new RequestOptions().override(Target.SIZE_ORIGINAL));
        }
        fetch(rb, callback);
    }

    /** Loads a bitmap for the view's page; the callback puts it where it belongs. */
    public static void loadBitmap(String url, ImageView view, ImageLoadCallback<Bitmap> callback) {
        // The view only chooses the manager, tying the load to the view's page; the bitmap is not
        // put into the view.
        RequestManager rm = manager(null, view);
        if (rm != null) {
            fetch(rm.asBitmap().load(url), callback);
        }
    }

    /** The downloaded file of url, from Glide's disk cache. */
    public static void loadFile(Object context, String url, ImageLoadCallback<File> callback) {
        // downloadOnly gives the source file Glide keeps in its disk cache, not a decoded image;
        // the file belongs to the cache, so copy it to keep it.
        RequestManager rm = appManager(context);
        if (rm != null) {
            fetch(rm.downloadOnly().load(url), callback);
        }
    }

    /**
     * Gives the cached file of url, as loadFile does, bounded by the Fragment's life.
     */
    public static void loadGif(Fragment fragment, String url, ImageLoadCallback<File> callback) {
        RequestManager rm = appManager(fragment);
        if (rm != null) {
            fetch(rm.downloadOnly().load(url), callback);
        }
    }

    public static void downloadFile(Object context, String url, ImageLoadCallback<File> callback) {
        loadFile(context, url, callback);
    }

    public static void downloadImageFile(Object context, String url, ImageLoadCallback<File> callback) {
        loadFile(context, url, callback);
    }

    /** Downloads url and copies it to savePath; the callback gets the saved file. */
    public static void download(Context context, String url, final String savePath,
                                final ImageLoadCallback<File> callback) {
        // Wraps the caller's callback: the cached file is copied to savePath first, and the caller
        // hears of the copy, not of the cache file.
        loadFile(context, url, new ImageLoadCallback<File>() {
            @Override
            public boolean onResourceReady(File resource) {
                // When copyFile reports false, the caller's onLoadFailed gets an exception naming
                // savePath.
                if (FileUtils.copyFile(resource.getAbsolutePath(), savePath)) {
                    return callback == null || callback.onResourceReady(new File(savePath));
                }
                return callback != null && callback.onLoadFailed(new Exception("cannot save to " + savePath));
            }

            @Override
            public boolean onLoadFailed(Exception e) {
                return callback != null && callback.onLoadFailed(e);
            }
        });
    }

    /** Downloads url, copies it to savePath, then tells listener of the saved file. */
    public static void downloadImage(Context context, String url, final String savePath,
                                     final RequestListener<File> listener) {
        // Same copy-then-report flow as download, but for a Glide RequestListener, with a failed
        // copy reported as a GlideException.
        RequestManager rm = appManager(context);
        if (rm == null) {
            return;
        }
        // preload starts the download with no target of the caller's; the listener is the only
        // place the result arrives.
        rm.downloadOnly().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target,
                                        boolean isFirstResource) {
                return listener != null && listener.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource,
                                           boolean isFirstResource) {
                if (!FileUtils.copyFile(resource.getAbsolutePath(), savePath)) {
                    return listener != null && listener.onLoadFailed(
                            new GlideException("cannot save to " + savePath), model, target, isFirstResource);
                }
                // The listener gets the saved file together with Glide's own model, target and
                // data source.
                return listener != null && listener.onResourceReady(new File(savePath), model, target, dataSource,
                        isFirstResource);
            }
        }).preload();
    }

    /**
     * Starts the download and hands the cached file straight to the listener, with no copy.
     */
    public static void loadImageFile(Fragment fragment, String url, RequestListener<File> listener) {
        RequestManager rm = appManager(fragment);
        if (rm != null) {
            rm.downloadOnly().load(url).listener(listener).preload();
        }
    }

    public static void loadWithListener(Fragment fragment, String url, RequestListener<File> listener) {
        loadImageFile(fragment, url, listener);
    }

    /** The frame at timeMs of the video at path, scaled to width x height; null when it can't be read. */
    public static Bitmap getVideoThumbnail(String path, int width, int height, long timeMs) {
        // Reads one frame with MediaMetadataRetriever, apart from Glide; the call blocks until the
        // frame is read, so running it off the main thread keeps the UI responsive.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // timeMs goes in as microseconds, so 1500 ms asks for 1500000; OPTION_CLOSEST_SYNC
            // takes the nearest key frame, so the frame can differ from timeMs.
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // A size of 0 or less on either side returns the frame at its own size.
            if (frame == null || width <= 0 || height <= 0) {
                return frame;
            }
            // extractThumbnail crops the frame to the requested shape and recycles the full frame,
            // which is not used again.
            return android.media.ThumbnailUtils.extractThumbnail(frame, width, height,
                    android.media.ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (RuntimeException e) {
            // setDataSource throws IllegalArgumentException, a RuntimeException, for a bad path,
            // so any unreadable source gives null.
            return null;
        } finally {
            // release runs on every path so the retriever's native resources are freed; an
            // exception from it is ignored so it can't replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Used as the host by the loads that are tied to no page.
     */
    private static Context appContext() {
        return com.solrino.base.AppContextHolder.getInstance().getContext();
    }

    /** Shrinks the bitmap by sampling, then box-blurs it by radius pixels in three passes. */
    static final class BlurTransformation extends BitmapTransformation {

        /**
         * Part of both the hash and the disk cache key, so two blur settings never share a cached
         * result.
         */
        private static final String ID = "com.solrino.base.imageloader.BlurTransformation";

        private final int radius;
        private final int sampling;

        /**
         * sampling arrives as at least 1 from setBlur, and radius as above 0 from requestOptions.
         */
        BlurTransformation(int radius, int sampling) {
            this.radius = radius;
            this.sampling = sampling;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                                   int outHeight) {
            // Shrinks each side by sampling, never below 1 px: a 1080 x 720 bitmap with sampling 4
            // becomes 270 x 180.
            int w = Math.max(1, toTransform.getWidth() / sampling);
            int h = Math.max(1, toTransform.getHeight() / sampling);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            // setPixels needs a mutable bitmap that is not the input Glide still owns, so a copy
            // is made when the scaled one is immutable or is the input itself, which can happen
            // when the size is unchanged.
            Bitmap out = small.isMutable() && small != toTransform ? small : small.copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[w * h];
            out.getPixels(pixels, 0, w, 0, 0, w, h);
            // The radius shrinks with the bitmap so the blur looks the same at full size: radius
            // 20 at sampling 4 is 5 px, and it never drops below 1.
            int r = Math.max(1, radius / sampling);
            // Three box passes in each direction approach a Gaussian blur; each pass does
            // horizontal, then vertical.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, w, h, r, true);
                boxBlur(pixels, w, h, r, false);
            }
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            return out;
        }

        /**
         * Runs a sliding-window mean over each row or column, for each of alpha, red, green and
         * blue; the window is i - r to i + r clipped to the line, so edge pixels average fewer
         * neighbours.
         */
        private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
            int lines = horizontal ? h : w;
            int len = horizontal ? w : h;
            // Each line is copied first because px is overwritten in place while the window still
            // needs the original values.
            int[] line = new int[len];
            for (int l = 0; l < lines; l++) {
                for (int i = 0; i < len; i++) {
                    line[i] = px[horizontal ? l * w + i : i * w + l];
                }
                long a = 0, rr = 0, g = 0, b = 0;
                int count = 0;
                // Primes the window for i = 0 with those of indices 0 to r that fall inside the
                // line; count is at least 1, as index 0 always does.
                for (int i = -r; i <= r; i++) {
                    if (i >= 0 && i < len) {
                        int c = line[i];
                        a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                        count++;
                    }
                }
                for (int i = 0; i < len; i++) {
                    int idx = horizontal ? l * w + i : i * w + l;
                    // Integer mean of each channel: with r 1 and values 10, 20, 40 the centre
                    // becomes 70 / 3 = 23.
                    px[idx] = (int) (a / count) << 24 | (int) (rr / count) << 16 | (int) (g / count) << 8
                            | (int) (b / count);
                    // Slides the window one step: drops i - r and adds i + r + 1, each only when
                    // inside the line, so count stays equal to the number of pixels summed.
                    int out = i - r;
                    int in = i + r + 1;
                    if (out >= 0) {
                        int c = line[out];
                        a -= c >>> 24; rr -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
                        count--;
                    }
                    if (in < len) {
                        int c = line[in];
                        a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                        count++;
                    }
                }
            }
        }

        /**
         * Equal when radius and sampling match, which together with hashCode and the disk key lets
         * Glide reuse cached results.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                    && ((BlurTransformation) o).sampling == sampling;
        }

        @Override
        public int hashCode() {
            // Mixes radius and sampling into the ID's hash: radius 10 and sampling 2 add 10020.
            return ID.hashCode() + radius * 1000 + sampling * 10;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The disk cache key text is the ID, the radius, a comma and the sampling, such as
            // ID10,2, so each setting caches separately.
            messageDigest.update((ID + radius + "," + sampling).getBytes(Charset.forName("UTF-8")));
        }
    }
}
