/*
 * Describes one content classification: its id, name, description and two icon URLs, one normal
 * and one gray. DataMaterialSort holds a list of these.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

/**
 * A classification of user content, with its name, description and icons.
 */
public class UGCClassificationResp implements BaseData {
    private long classificationId;
    private String classificationName;
    private String classificationDesc;
    private String classificationPicUrl;
    /**
     * Kept beside classificationPicUrl; choosing between the two icons is left to callers.
     */
    private String classificationGrayPicUrl;

    public long getClassificationId() {
        return classificationId;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public String getClassificationDesc() {
        return classificationDesc;
    }

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public String getClassificationGrayPicUrl() {
        return classificationGrayPicUrl;
    }
}
