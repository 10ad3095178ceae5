/*
 * Reports one flag telling whether checked text had sensitive words.
 */
package com.solrino.base.bean.data;

public class DataProductWordsCheck implements BaseData {
    private boolean haveSensitiveWords;

    public boolean haveSensitiveWords() {
        return haveSensitiveWords;
    }
}
