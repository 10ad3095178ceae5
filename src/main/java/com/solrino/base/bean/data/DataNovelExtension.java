/*
 * Carries a single int count of audio items for a novel.
 */
package com.solrino.base.bean.data;

public class DataNovelExtension implements BaseData {
    private int audioCount;

    public int getAudioCount() {
        return audioCount;
    }
}
