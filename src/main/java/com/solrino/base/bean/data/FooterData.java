/*
 * An immutable holder of one text string, fixed by its only constructor.
 */
package com.solrino.base.bean.data;

public class FooterData implements BaseData {
    private String text;

    public FooterData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
