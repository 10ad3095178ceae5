/*
 * Holds one static lookup keyed by a type and two numbers; the class cannot be instantiated.
 */
package com.solrino.config;

/** Texts the code keeps hidden behind numbers. */
public final class EncodedStrings {

    private EncodedStrings() {
    }

    /** A hidden text: the caller's numbers stand for it and are not decoded here. */
    public static String get(int type, long first, long second) {
        return "";
    }
}
