/*
 * Static launcher that turns picker images into preview infos and starts the pager at a given
 * index. It is not itself an activity and cannot be instantiated.
 */
package com.solrino.kilanovel.tabhome;

import android.content.Context;

import com.solrino.base.bean.data.DataPreviewImageInfo;
import com.solrino.kilanovel.tabhome.preview.ImagePreviewPagerActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/**
 * Opens the picture pager (ImagePreviewPagerActivity) on the picked pictures; source and uid name
 * where they come from and whose they are, which the pager does not show.
 */
public final class ImagePreviewActivity {

    private ImagePreviewActivity() {
    }

    public static void launch(Context context, ArrayList<Image> images, String source, int position, long uid) {
        ArrayList<DataPreviewImageInfo> infos = new ArrayList<>();
        for (Image image : images) {
            // Only path, width and height are carried over. The list order is kept, so position
            // indexes the same picture in both lists.
            infos.add(new DataPreviewImageInfo(image.path, image.width, image.height));
        }
        ImagePreviewPagerActivity.start(context, infos, position);
    }
}
