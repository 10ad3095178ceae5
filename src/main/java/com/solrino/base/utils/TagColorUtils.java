/*
 * Maps tag ids and names onto a fixed palette of six colour resources, so a given id or name
 * always gets the same colour.
 */
package com.solrino.base.utils;

import androidx.core.content.ContextCompat;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataTag;

/** Each tag or group gets one colour of a small palette, the same one every time. */
public class TagColorUtils {

    private static final int[] COLORS = {R.color.utils_tag_color_0, R.color.utils_tag_color_1,
            R.color.utils_tag_color_2, R.color.utils_tag_color_3, R.color.utils_tag_color_4,
            R.color.utils_tag_color_5};

    protected TagColorUtils() {
    }

    /** The colour resource for an id. */
    public static Integer getColorRes(int id) {
        // Taking the remainder before abs keeps the index in 0..5 for any int, including
        // negatives. For example, id -7 gives -7 % 6 = -1, so COLORS[1].
        return COLORS[Math.abs(id % COLORS.length)];
    }

    /** The colour resource for a tag name; the first colour for an empty name. */
    public static int getTagColorRes(String tagName) {
        // A null name counts as id 0 and so gets the first colour.
        return getColorRes(tagName == null ? 0 : tagName.hashCode());
    }

    /** The colour, as a value, of the tag's id. */
    public static int getTagColor(DataTag tag) {
        return ContextCompat.getColor(AppContextHolder.getInstance().getContext(),
                getColorRes(tag == null ? 0 : tag.getId()));
    }
}
