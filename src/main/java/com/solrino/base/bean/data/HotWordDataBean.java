/*
 * A read-only holder of a single hot word string.
 */
package com.solrino.base.bean.data;

public class HotWordDataBean implements BaseData {
    private String hotWord;

    public String getHotWord() {
        return hotWord;
    }
}
