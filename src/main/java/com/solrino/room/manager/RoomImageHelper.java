/*
 * Static helper with no instances that hands a head image url to the shared image loader, with the
 * avatar drawable as the default image.
 */
package com.solrino.room.manager;

import android.widget.ImageView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

/** Loads the images of a room's people. */
public final class RoomImageHelper {

    private RoomImageHelper() {
    }

    /** Loads the head image url of the user info into view, the default head meanwhile. */
    public static void loadHeadImage(Object info, ImageView view, String url) {
        ImageLoader.load(url, view, R.drawable.pic_me_avatar);
    }
}
