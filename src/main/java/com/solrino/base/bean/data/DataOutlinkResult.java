/*
 * A result that holds only the cover picture of an outside link.
 */
package com.solrino.base.bean.data;

public class DataOutlinkResult implements BaseData {

    private String coverPic;

    public String getCoverPic() {
        return coverPic;
    }
}
