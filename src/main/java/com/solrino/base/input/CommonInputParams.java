/*
 * Adds no fields or behavior; it builds an InputParams from the same five arguments in the same
 * order.
 */
package com.solrino.base.input;

/** What CommonInputActivity edits; the same as {@link InputParams}. */
public class CommonInputParams extends InputParams {

    public CommonInputParams(String presenterName, int requestCode, String title, String content, int maxLength) {
        super(presenterName, requestCode, title, content, maxLength);
    }
}
