/*
 * Holds the settings of one image load as package-private fields that ImageLoader reads when it
 * builds Glide request options; setters change this object and return it, so a chain builds one
 * set. Zero in a field means that feature is off.
 */
package com.solrino.base.imageloader;

/**
 * How {@link ImageLoader} shows one image: placeholder, target size, corners, blur, fade and a
 * callback. Setters return the options so they chain.
 */
public class DisplayOptions {

    /** Covers: cropped to fill the view. */
    public static final DisplayOptions COVER = new DisplayOptions().setCenterCrop(true);

    /**
     * Drawable resource id; 0 means no placeholder, since ImageLoader skips it then.
     */
    int placeholder;
    /**
     * True by default, so the placeholder also shows when a load fails.
     */
    boolean placeholderOnError = true;
    /**
     * Used only when both width and height are above 0; otherwise Glide sizes the image to the
     * target.
     */
    int width;
    int height;
    /**
     * Pixels; ignored when circle is set, because the circle crop takes the place of rounding.
     */
    int cornerRadius;
    boolean circle;
    boolean centerCrop;
    int blurRadius;
    int blurSampling = 1;
    /**
     * A cross-fade only runs when this is above 0 and dontAnimate is false.
     */
    int fadeMillis;
    boolean dontAnimate;
    ImageLoadCallback listener;

    public static DisplayOptions create() {
        return new DisplayOptions();
    }

    public static DisplayOptions getInstance() {
        return new DisplayOptions();
    }

    /** A copy that can be changed without changing these options. */
    public DisplayOptions copy() {
        // The listener is the same object in both copies; every other field is a plain value.
        DisplayOptions o = new DisplayOptions();
        o.placeholder = placeholder;
        o.placeholderOnError = placeholderOnError;
        o.width = width;
        o.height = height;
        o.cornerRadius = cornerRadius;
        o.circle = circle;
        o.centerCrop = centerCrop;
        o.blurRadius = blurRadius;
        o.blurSampling = blurSampling;
        o.fadeMillis = fadeMillis;
        o.dontAnimate = dontAnimate;
        o.listener = listener;
        return o;
    }

    public DisplayOptions setPlaceholder(int resId) {
        placeholder = resId;
        return this;
    }

    /** The placeholder; with showOnError false a failed load leaves the placeholder's slot empty. */
    public DisplayOptions placeholder(int resId, boolean showOnError) {
        placeholder = resId;
        placeholderOnError = showOnError;
        return this;
    }

    /** Decodes the image at this size in pixels. */
    public DisplayOptions setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DisplayOptions size(int width, int height) {
        return setSize(width, height);
    }

    public DisplayOptions resize(int width, int height) {
        return setSize(width, height);
    }

    /** Rounds the corners by radius pixels. */
    public DisplayOptions setCornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public DisplayOptions setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public DisplayOptions setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    /** Blurs the image by radius pixels after shrinking it by sampling. */
    public DisplayOptions setBlur(int radius, int sampling) {
        blurRadius = radius;
        // Sampling below 1 becomes 1, as the blur divides by it; sampling 2 with radius 10 halves
        // each side and blurs the small bitmap by 5.
        blurSampling = Math.max(1, sampling);
        return this;
    }

    public DisplayOptions setFadeDuration(int millis) {
        fadeMillis = millis;
        return this;
    }

    /** With true the image is shown at once, without the loader's fade in. */
    public DisplayOptions setEnabled(boolean showAtOnce) {
        // Also turns off the cross-fade set by setFadeDuration.
        dontAnimate = showAtOnce;
        return this;
    }

    public DisplayOptions setOption(boolean showAtOnce) {
        return setEnabled(showAtOnce);
    }

    public DisplayOptions setFlag(boolean showAtOnce) {
        return setEnabled(showAtOnce);
    }

    public DisplayOptions setListener(ImageLoadCallback listener) {
        this.listener = listener;
        return this;
    }
}
