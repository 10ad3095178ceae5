/*
 * Lets a load result reach whichever hook name a caller overrides, by passing it down a fixed
 * chain that ends in a hook returning false.
 */
package com.solrino.base.imageloader;

/**
 * Told of the end of one image load. Callers override the hook they name; each success hook
 * hands on to the next, and so does each failure hook, so the loader only calls
 * {@link #onResourceReady} and {@link #onLoadFailed}. Returning true from a hook tells the loader
 * that the caller handled the result itself: the loader then does not put the image, or the
 * error placeholder, into the view.
 */
public abstract class ImageLoadCallback<T> {

    public boolean onResourceReady(T resource) {
        return onSuccess(resource);
    }

    /**
     * Overriding an earlier hook cuts off the later ones: overriding onSuccess means onLoaded is
     * never reached.
     */
    public boolean onSuccess(T resource) {
        return onLoadSuccess(resource);
    }

    public boolean onLoadSuccess(T resource) {
        return onLoaded(resource);
    }

    public boolean onLoaded(T resource) {
        return onLoadComplete(resource);
    }

    public boolean onLoadComplete(T resource) {
        return false;
    }

    public boolean onLoadFailed(Exception e) {
        return onFailed(e);
    }

    public boolean onFailed(Exception e) {
        return onFailure(e);
    }

    public boolean onFailure(Exception e) {
        return onException(e);
    }

    /**
     * Returning false by default lets the loader handle the failure as it would with no callback.
     */
    public boolean onException(Exception e) {
        return false;
    }
}
