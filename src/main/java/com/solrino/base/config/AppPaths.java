/*
 * Both paths are read from PathConfig once, when the class first loads, and later path changes do
 * not reach them.
 */
package com.solrino.base.config;

import com.solrino.base.storage.PathConfig;

/**
 * Folders of cached and saved images, as {@link PathConfig} lays them out.
 */
public final class AppPaths {

    public static final String CACHE_IMAGE_DIR = PathConfig.getImageCacheDir();
    public static final String SAVE_IMAGE_DIR = PathConfig.getImageSaveDir();

    private AppPaths() {
    }
}
