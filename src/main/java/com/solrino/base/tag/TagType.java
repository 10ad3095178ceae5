/*
 * Each kind carries a fixed index; fromIndex scans the values in order and maps any unknown index
 * to ALL.
 */
package com.solrino.base.tag;

/**
 * The kinds of content a tag's pages list, with the index passed between pages for each.
 */
public enum TagType {
    ALL(0),
    NOVEL(1),
    LIVE(2),
    LIVING_PLAY_BACK(3),
    VIDEO(4),
    IMG_TXT(5),
    YOU_DU(6);

    public final int index;

    TagType(int index) {
        this.index = index;
    }

    /** The kind with this index; ALL for an unknown one. */
    public static TagType fromIndex(int index) {
        for (TagType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        // For example, index 9 or -1 gives ALL, the same as index 0.
        return ALL;
    }

    /**
     * Same lookup as fromIndex.
     */
    public static TagType fromValue(int index) {
        return fromIndex(index);
    }
}
