/*
 * Maps a null text to an empty string and passes any other text through unchanged.
 */
package com.solrino.im.text;

/**
 * Turns a chat text into what its bubble shows.
 */
public class TextFormatter {

    public static CharSequence format(String text) {
        return text == null ? "" : text;
    }
}
