/*
 * Read-only entry holding a long gift card id, a name and a pic string. The id defaults to 0 and
 * the strings to null.
 */
package com.solrino.base.bean.data;

public class DataGashponContent implements BaseData {

    private long giftCardId;
    private String name;
    private String pic;

    public long getGiftCardId() {
        return giftCardId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
