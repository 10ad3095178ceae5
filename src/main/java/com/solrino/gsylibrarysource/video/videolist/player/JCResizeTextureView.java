/*
 * A plain TextureView with the code and XML constructors only; it changes no measuring, so the
 * video surface takes the size its layout gives it.
 */
package com.solrino.gsylibrarysource.video.videolist.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The texture the feed player draws its video on. */
public class JCResizeTextureView extends TextureView {

    public JCResizeTextureView(Context context) {
        super(context);
    }

    public JCResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
