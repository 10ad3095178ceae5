/*
 * Keeps the last view size, texture info and animation info it is handed; onDrawFrame does
 * nothing, and clearing or destroying drops both info strings but keeps the size.
 */
package com.solrino.avgrela;

// Stand-in for the native transition renderer (liveroomeffect): it only keeps what it is handed.
public class UxAVGTransAni {
    private int width;
    private int height;
    private String textureInfo;
    private String aniInfo;

    public void onViewChange(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onUpdateTexture(String textureInfo) {
        this.textureInfo = textureInfo;
    }

    public void onUpdateAniInfo(String aniInfo) {
        this.aniInfo = aniInfo;
    }

    public void onDrawFrame() {
    }

    public void onClearCanvas() {
        textureInfo = null;
        aniInfo = null;
    }

    public void onViewDestroy() {
        // Destroying does the same as clearing the canvas.
        onClearCanvas();
    }
}
