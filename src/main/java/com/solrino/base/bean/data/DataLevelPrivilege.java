/*
 * Wraps one privilege text string, null until assigned.
 */
package com.solrino.base.bean.data;

public class DataLevelPrivilege implements BaseData {

    private String privilegeText;

    public String getPrivilegeText() {
        return privilegeText;
    }
}
