/*
 * The key under which a flag records that the face-making page has been visited.
 */
package com.solrino.base.constant;

/** Keys of the flags kept with {@link com.solrino.base.utils.SpUtils}. */
public final class PrefKeys {

    public static final String MAKE_FACE_VISITED = "make_face_visited";

    private PrefKeys() {
    }
}
