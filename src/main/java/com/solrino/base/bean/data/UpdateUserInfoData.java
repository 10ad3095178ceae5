/*
 * A mutable request body with one getter and one setter per field; a new instance starts with
 * every field null.
 */
package com.solrino.base.bean.data;

/**
 * The user info fields to change; a field left null is not changed.
 */
public class UpdateUserInfoData implements BaseData {
    private String backPic;
    /**
     * birthday is held as a String; this class does no date parsing or checking.
     */
    private String birthday;
    /**
     * gender is an Integer, not int, so it can be left null instead of defaulting to 0.
     */
    private Integer gender;
    private String headPortraitUrl;
    private String introduction;
    private String nickname;

    public String getBackPic() {
        return backPic;
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Each setter overwrites one field and accepts null, which puts that field back to not set.
     */
    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
