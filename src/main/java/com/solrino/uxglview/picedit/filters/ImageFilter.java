/*
 * The returned texture ID is of the same kind as srcTexID, so one filter's output can be passed to
 * another.
 */
package com.solrino.uxglview.picedit.filters;

/** One pass over a GL texture: draws it and returns the texture that holds the result. */
public interface ImageFilter {

    int drawToTexture(int srcTexID, int width, int height);

    void release();
}
