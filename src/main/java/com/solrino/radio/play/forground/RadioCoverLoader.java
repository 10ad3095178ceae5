/*
 * Starts a cover image load for a drama set at full screen size through the shared ImageLoader,
 * using the application context and no target view. The first entry of the picture URL list is
 * used when the list has entries, otherwise the set picture URL. A URL that
 * DensityUtils.isInvalidUrl rejects means nothing is loaded.
 */
package com.solrino.radio.play.forground;

import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.display.DensityUtils;

class RadioCoverLoader {
    private int screenWidth;
    private int screenHeight;

    public RadioCoverLoader() {
        // Screen size is read once here, so every later load uses the dimensions from construction
        // time.
        screenWidth = DensityUtils.getScreenWidth(AppContextHolder.getInstance().getContext());
        screenHeight = DensityUtils.getScreenHeight(AppContextHolder.getInstance().getContext());
    }

    /**
     * load cover pic of the drama set
     *
     * @param dataRadioDrama drama to show cover
     */
    public void loadCover(DataRadioDramaSet dataRadioDrama) {
        if (null == dataRadioDrama) {
            return;
        }
        DisplayOptions options = new DisplayOptions();
        options.setSize(screenWidth, screenHeight);

        // When the list has entries, setPic is never consulted, so an invalid first URL means no
        // load at all.
        if (null != dataRadioDrama.getPicUrlSet() && dataRadioDrama.getPicUrlSet().size() > 0) {
            String url = dataRadioDrama.getPicUrlSet().get(0);
            if (DensityUtils.isInvalidUrl(url)) {
                return;
            }
            ImageLoader.getInstance().display(AppContextHolder.getInstance().getContext(), url, options);
        } else {
            String setPicUrl = dataRadioDrama.getSetPic();
            // A null or empty set picture URL also means no load.
            if (!TextUtils.isEmpty(setPicUrl)) {
                if (DensityUtils.isInvalidUrl(setPicUrl)) {
                    return;
                }
                ImageLoader.getInstance().display(AppContextHolder.getInstance().getContext(), setPicUrl, options);
            }
        }

    }
}
