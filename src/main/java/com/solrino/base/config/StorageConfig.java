/*
 * Three picture folder paths read from PathConfig once at class load. IMAGE_SAVE_DIR comes from
 * the same call as AppPaths.SAVE_IMAGE_DIR.
 */
package com.solrino.base.config;

import com.solrino.base.storage.PathConfig;

/**
 * Folders where pictures are kept, as {@link PathConfig} lays them out.
 */
public final class StorageConfig {

    public static final String TEMP_IMAGE_DIR = PathConfig.getTempPath();
    public static final String GALLERY_DIR = PathConfig.getAlbumPath();
    public static final String IMAGE_SAVE_DIR = PathConfig.getImageSaveDir();

    private StorageConfig() {
    }
}
