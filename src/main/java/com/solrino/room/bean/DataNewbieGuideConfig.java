/*
 * Immutable record of one unzip of the guide package, filled in one go by the constructor; only
 * the md5 has a getter here, the folder and url are kept for the json form.
 */
package com.solrino.room.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * Where the newbie guide resources were unzipped, and the url and md5 of the package they came
 * from; kept as json so a later start can tell whether the cache is still valid.
 */
public class DataNewbieGuideConfig implements BaseData {

    private String unzipFolderPath;
    private String resUrl;
    private String resMD5;

    public DataNewbieGuideConfig(String unzipFolderPath, String resUrl, String resMD5) {
        this.unzipFolderPath = unzipFolderPath;
        this.resUrl = resUrl;
        this.resMD5 = resMD5;
    }

    public String getResMD5() {
        return resMD5;
    }
}
