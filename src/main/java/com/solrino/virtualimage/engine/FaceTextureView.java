package com.solrino.virtualimage.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The surface the engine draws the virtual image on. */
public class FaceTextureView extends TextureView {

    public FaceTextureView(Context context) {
        super(context);
    }

    public FaceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
