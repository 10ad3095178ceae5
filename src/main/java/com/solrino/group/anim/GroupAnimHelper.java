/*
 * Holds the cover a group page grows from in one shared instance: the card that opens the page
 * sets a bitmap or a gif path first, and the page reads it back. Values stay until a setter
 * overwrites them.
 */
package com.solrino.group.anim;

import android.graphics.Bitmap;

/**
 * Holds the cover that a group page grows from, set by the card that opens the page and taken by
 * the page: a captured bitmap or the path of a gif.
 */
public class GroupAnimHelper {

    private static final GroupAnimHelper instance = new GroupAnimHelper();

    /**
     * Both covers can be set at the same time, and neither setter clears the other, so a reader
     * may see a cover left by an earlier card.
     */
    private Bitmap coverBitmap;
    private String coverGifPath;

    public static GroupAnimHelper getInstance() {
        return instance;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public String getCoverGifPath() {
        return coverGifPath;
    }

    public void setCoverPath(String coverGifPath) {
        this.coverGifPath = coverGifPath;
    }
}
