/*
 * Lets a video view add whatever View a renderer draws into.
 */
package com.solrino.player;

import android.view.View;

/**
 * The view a video is drawn into.
 */
public interface IRenderView {

    View getView();
}
