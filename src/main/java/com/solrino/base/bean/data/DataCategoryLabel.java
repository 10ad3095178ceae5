/*
 * One category label with a name, int id, display type code, cover picture and works count. Name,
 * id and display type can be reset. Cover and works count have only getters, so they stay null or
 * 0 unless filled from outside.
 */
package com.solrino.base.bean.data;

public class DataCategoryLabel implements BaseData {

    private String name;
    private int id;
    private int displayType;
    private String coverPic;
    private int worksNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getWorksNumber() {
        return worksNumber;
    }
}
