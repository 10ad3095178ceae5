/*
 * Calls value what InputParams calls content, so getValue returns exactly the starting text that
 * getContent returns.
 */
package com.solrino.base.input;

/** What CommonInputActivity edits, with the text it starts from as its value. */
public class InputConfig extends InputParams {

    public InputConfig(String presenterName, int requestCode, String title, String value, int maxLength) {
        super(presenterName, requestCode, title, value, maxLength);
    }

    public String getValue() {
        return getContent();
    }
}
