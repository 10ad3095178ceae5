/*
 * Callbacks from the grid for each kind of tap: the camera cell, an image's select box, the image
 * itself, and a video.
 */
package me.nereo.multi_image_selector.adapter;

import android.widget.ImageView;

import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.bean.LocalVideo;

/** Told of the taps in {@link ImageGridAdapter}'s grid. */
public interface OnImageSelectListener {

    void onCameraClick();

    /** A tap on an image's select box; false keeps the selection as it is. */
    boolean onSelectClick(Image image);

    void onImageClick(ImageView imageView, Image image);

    void onVideoClick(LocalVideo video);
}
