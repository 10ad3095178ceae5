// Stand-in for the GSY video player library's render view helper: a plain TextureView in the player's container.
package com.solrino.gsylibrarysource.render;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Puts the TextureView a video is drawn on into the player's container, turned as the frames need. */
public class RankListView {

    /**
     * The most recently added view; each addTextureView replaces it.
     */
    private TextureView textureView;

    /** renderType picks the kind of view; only the TextureView is offered. */
    public void addTextureView(Context context, ViewGroup container, int rotation, int renderType,
                               TextureView.SurfaceTextureListener listener) {
        // Empties the container so that it holds only the new TextureView; any other children are
        // removed as well.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        textureView = new TextureView(context);
        // The listener is set before the view is attached, so it is in place when the surface
        // first becomes available.
        textureView.setSurfaceTextureListener(listener);
        // rotation is in degrees, as View.setRotation takes it.
        textureView.setRotation(rotation);
        // Fills the container in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(textureView, params);
    }

    public void setTextureRotation(int rotation) {
        // Before any addTextureView there is no view, and the call does nothing.
        if (textureView != null) {
            textureView.setRotation(rotation);
        }
    }

    public TextureView getTextureView() {
        return textureView;
    }
}
