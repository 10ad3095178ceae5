/*
 * A read-only pair of a role name and a head image URL.
 */
package com.solrino.base.bean.data;

public class DramaDefaultRoleInfo implements BaseData {
    private String headUrl;
    private String name;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }
}
