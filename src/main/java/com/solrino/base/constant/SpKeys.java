/*
 * Preference keys for one-time flags: guides that were shown and pages that were entered. Each
 * string must stay the same, or flags stored under the old key are no longer found.
 */
package com.solrino.base.constant;

/** Keys of the flags kept with {@link com.solrino.base.utils.SpUtils}. */
public final class SpKeys {

    public static final String SMALL_NEST_GUIDE_SHOWN = "small_nest_guide_shown";
    public static final String FACE_STORE_GUIDE_SHOWN = "face_store_guide_shown";
    public static final String TAKE_PHOTO_GUIDE_SHOWN = "take_photo_guide_shown";
    public static final String VIRTUAL_LIVE_GUIDE_SHOWN = "virtual_live_guide_shown";
    public static final String KEY_PHOTO_STUDIO_ENTERED = "photo_studio_entered";
    public static final String MAKE_FACE_PORTAL_VISITED = "make_face_portal_visited";

    private SpKeys() {
    }
}
