/*
 * Each constant carries its server code; getCode returns it for comparisons.
 */
package com.solrino.base.bean.data;

/** Business types as the server numbers them; 8 is a novel, as TimelineItemResp.ITEM_TYPE_NOVEL. */
public enum BizType {
    YOU_DU(8);

    private final int code;

    BizType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
