/*
 * Groups member items under one classification that has a schema string, a name and a picture URL;
 * getClassificationItems returns the stored list itself, which may be null.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMemberPrivilege implements BaseData {

    private String classificationSchema;
    private String classificationName;
    private String classificationPicUrl;
    private List<DataMember> classificationItems;

    public String getClassificationSchema() {
        return classificationSchema;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public List<DataMember> getClassificationItems() {
        return classificationItems;
    }
}
