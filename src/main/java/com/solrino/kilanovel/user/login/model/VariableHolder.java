/*
 * Holds either a novel variable or a text string; each constructor sets one field and leaves the
 * other null.
 */
package com.solrino.kilanovel.user.login.model;

import com.solrino.base.bean.data.DataNovelVariable;

public class VariableHolder {

    public DataNovelVariable novelVariable;
    public String content;

    public VariableHolder(DataNovelVariable nv) {
        novelVariable = nv;
    }

    public VariableHolder(String con) {
        content = con;
    }
}
