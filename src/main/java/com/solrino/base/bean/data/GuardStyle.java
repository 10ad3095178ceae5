/*
 * Holds a style id and a name. The three resource getters look the id up on every call, so after
 * setStyleId they return the new style's resources, and bindTextView applies the text, background
 * and colour to a view.
 */
package com.solrino.base.bean.data;

import android.widget.TextView;
import com.solrino.base.guard.GuardStyleCatalog;

/**
 * A guard group badge style: its id picks the background, grade background and text colour from
 * GuardStyleCatalog.
 */
public class GuardStyle implements BaseData {
    private int styleId;
    private String name;

    public GuardStyle() {
    }

    public GuardStyle(int styleId, String name) {
        this.styleId = styleId;
        this.name = name;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getResId() {
        return GuardStyleCatalog.getBackgroundResId(styleId);
    }

    public int getGradeResId() {
        return GuardStyleCatalog.getGradeResId(styleId);
    }

    public int getTxtColorId() {
        return GuardStyleCatalog.getTextColorId(styleId);
    }

    /**
     * Shows the group name on the view in this style.
     */
    public void bindTextView(TextView textView) {
        // A null view makes the call do nothing.
        if (textView == null) {
            return;
        }
        textView.setText(name);
        textView.setBackgroundResource(getResId());
        // getTxtColorId gives a resource id, so it is turned into an actual colour through the
        // view's resources before it is applied.
        textView.setTextColor(textView.getResources().getColor(getTxtColorId()));
    }
}
