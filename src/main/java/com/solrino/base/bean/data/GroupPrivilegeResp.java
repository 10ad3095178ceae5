/*
 * A read-only entry that combines a classification name, description and picture, an int type and
 * a full FansGroupResp. One object therefore carries both the label and the group details.
 */
package com.solrino.base.bean.data;

public class GroupPrivilegeResp implements BaseData {
    private String classificationDesc;
    private String classificationName;
    private String classificationPicUrl;
    private FansGroupResp fansGroupResp;
    private int type;

    public String getClassificationDesc() {
        return classificationDesc;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }

    public int getType() {
        return type;
    }
}
