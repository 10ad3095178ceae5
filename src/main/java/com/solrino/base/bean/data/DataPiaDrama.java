/*
 * A pia drama entry: id, title, author, cover picture, introduction, and the separate counts of
 * female and male roles, all read-only.
 */
package com.solrino.base.bean.data;

public class DataPiaDrama implements BaseData {
    private String author;
    private String coverPic;
    private int femaleRoleNum;
    private long id;
    private String introduce;
    private int maleRoleNum;
    private String title;

    public String getAuthor() {
        return author;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getFemaleRoleNum() {
        return femaleRoleNum;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getMaleRoleNum() {
        return maleRoleNum;
    }

    public String getTitle() {
        return title;
    }
}
