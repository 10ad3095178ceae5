/*
 * Forwards getStringFromRaw, buildProgram and loadTexture unchanged, so their results and failure
 * cases are exactly those of readRawResource, createProgram and loadBitmapTexture.
 */
package com.solrino.uxglview.picedit;

import android.content.Context;

/** The filters package's names for the same GL helpers. */
public class UxPhotoGLUtils {

    public static String getStringFromRaw(Context context, int rawId) {
        return PhotoGlUtils.readRawResource(context, rawId);
    }

    public static int buildProgram(String vertexShader, String fragmentShader) {
        return PhotoGlUtils.createProgram(vertexShader, fragmentShader);
    }

    public static int loadTexture(Context context, int resId, int[] size) {
        return PhotoGlUtils.loadBitmapTexture(context, resId, size);
    }
}
