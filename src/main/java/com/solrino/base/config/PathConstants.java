/*
 * VOICE_DIR is read from PathConfig once, at class load, so later path changes are not seen.
 */
package com.solrino.base.config;

import com.solrino.base.storage.PathConfig;

/**
 * The folder of recorded voice clips, as {@link PathConfig} lays it out.
 */
public final class PathConstants {

    public static final String VOICE_DIR = PathConfig.getAudioCacheDir();

    private PathConstants() {
    }
}
