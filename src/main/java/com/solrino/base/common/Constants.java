/*
 * Gender codes compared against a user's gender field; any other value matches neither.
 */
package com.solrino.base.common;

/**
 * Values of a user's gender field.
 */
public final class Constants {

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private Constants() {
    }
}
