/*
 * Wraps a list of release types, the nested ReleaseType of DataPartyInfo, under the field name
 * release.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPartyReleaseTypeList implements BaseData{

    private List<DataPartyInfo.ReleaseType> release;

    public List<DataPartyInfo.ReleaseType> getRelease() {
        return release;
    }

    public void setRelease(List<DataPartyInfo.ReleaseType> release) {
        this.release = release;
    }
}
