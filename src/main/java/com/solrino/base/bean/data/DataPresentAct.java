/*
 * Describes a present activity prompt with a headline, subhead and button text, plus a
 * presentGolds flag; all are read-only, and unfilled ones read null or false.
 */
package com.solrino.base.bean.data;

public class DataPresentAct implements BaseData {
    private String buttonText;
    private String headline;
    private String subhead;
    private boolean presentGolds;

    public String getButtonText() {
        return buttonText;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSubhead() {
        return subhead;
    }

    public boolean isPresentGolds() {
        return presentGolds;
    }
}
