/*
 * A TextureView that is its own render view: getView returns this, so UXVideoView adds it and
 * reads frames from it.
 */
package com.solrino.player;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/**
 * A texture view to draw a video into.
 */
public class TextureRenderView extends TextureView implements RenderView {

    public TextureRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
