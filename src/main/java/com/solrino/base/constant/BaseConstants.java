/*
 * Compile-time constants, so their values are copied into calling classes when those are compiled;
 * changing them needs those callers rebuilt.
 */
package com.solrino.base.constant;

/** Limits shared by the group pages. */
public final class BaseConstants {

    /** How many posts a group may keep stuck to its top. */
    public static final int MAX_STICK_NUM = 3;

    /** How many groups are recommended at most. */
    public static final int GROUP_RECOMMEND_MAX_COUNT = 10;

    private BaseConstants() {
    }
}
