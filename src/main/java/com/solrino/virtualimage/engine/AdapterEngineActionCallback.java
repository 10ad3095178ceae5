/*
 * Gives all four EngineActionCallback results empty bodies, so a caller can subclass it and
 * override only the photo or snapshot outcome it handles.
 */
package com.solrino.virtualimage.engine;

/** An EngineActionCallback that ignores every result; callers override the ones they need. */
public abstract class AdapterEngineActionCallback implements EngineActionCallback {
    @Override
    public void onTakePhotoSuccess(String path) {
    }

    @Override
    public void onTakePhotoFail(int code, String errorMessage) {
    }

    @Override
    public void onSnapSuccess(String path) {
    }

    @Override
    public void onSnapFail(int code, String errorMessage) {
    }
}
