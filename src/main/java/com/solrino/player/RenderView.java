package com.solrino.player;

/**
 * The view a {@link UXVideoView} draws its video into.
 */
public interface RenderView extends IRenderView {
}
