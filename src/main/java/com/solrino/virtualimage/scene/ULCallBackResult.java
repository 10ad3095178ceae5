/*
 * Error code and message passed to a failed model load, as UxinSceneSync does with -1.
 */
package com.solrino.virtualimage.scene;

/** Why the engine failed to load a model. */
public class ULCallBackResult {
    public int errorCode;
    public String errorMessage;

    public ULCallBackResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
