/*
 * Travels inside the launching intent as a Serializable extra, so every field it holds must stay
 * serializable. All fields except inputType are fixed at construction; inputType starts as plain
 * text and may be changed before launch.
 */
package com.solrino.base.input;

import android.text.InputType;

import java.io.Serializable;

/**
 * What CommonInputActivity edits: the presenter class that saves the text (null for one that only
 * hands it back), the request code, the title, the starting text and the longest text allowed.
 */
public class InputParams implements Serializable {

    private final String presenterName;
    private final int requestCode;
    private final String title;
    private final String content;
    /**
     * 0 or below means the field gets no length filter.
     */
    private final int maxLength;
    private int inputType = InputType.TYPE_CLASS_TEXT;

    public InputParams(String presenterName, int requestCode, String title, String content, int maxLength) {
        this.presenterName = presenterName;
        this.requestCode = requestCode;
        this.title = title;
        this.content = content;
        this.maxLength = maxLength;
    }

    public String getPresenterName() {
        return presenterName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getInputType() {
        return inputType;
    }

    /**
     * Takes effect only if set before launch, since the object is serialized into the intent then.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
