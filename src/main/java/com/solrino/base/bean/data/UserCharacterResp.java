/*
 * Holds a user's descriptive profile: text fields, several lists of DataTag, a list of UserDaily
 * answers, two single tags, receiving name, phone and address, a height as both int and string,
 * and two flags. Most fields have a setter and a getter; heightStr, nicknameTagDesc and
 * setDescribe have only getters, so they are filled from outside the class.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class UserCharacterResp implements BaseData {
    private String animalYear;
    private String authContent;
    private String constellationName;
    private List<UserDaily> daily;
    private String decoration;
    private List<DataTag> emotionalTags;
    /**
     * setHeight changes only this int; heightStr is never derived from it here, so the two can
     * disagree after a call.
     */
    private int height;
    private String heightStr;
    private List<DataTag> interestTags;
    /**
     * Kept as an int; two accessors read it, one raw and one as a boolean.
     */
    private int isShowVirtualModel;
    private String nature;
    private DataTag nicknameOne;
    private String nicknameTagDesc;
    private DataTag nicknameTwo;
    private List<DataTag> propertyTags;
    private String receivingAddr;
    /**
     * The three receiving fields are free strings; nothing here ties them together or checks them.
     */
    private String receivingCellPhone;
    private String receivingName;
    private List<DataTag> skillTags;
    private String soundRay;
    /**
     * There is no setter, so this flag stays false unless filled from outside.
     */
    private boolean setDescribe;

    public String getAnimalYear() {
        return animalYear;
    }

    public String getAuthContent() {
        return authContent;
    }

    public String getConstellationName() {
        return constellationName;
    }

    public List<UserDaily> getDaily() {
        return daily;
    }

    public String getDecoration() {
        return decoration;
    }

    public List<DataTag> getEmotionalTags() {
        return emotionalTags;
    }

    public int getHeight() {
        return height;
    }

    public String getHeightStr() {
        return heightStr;
    }

    public List<DataTag> getInterestTags() {
        return interestTags;
    }

    /**
     * Returns the raw int, unlike isShowVirtualModel(), which narrows it to a boolean.
     */
    public int getIsShowVirtualModel() {
        return isShowVirtualModel;
    }

    public String getNature() {
        return nature;
    }

    public DataTag getNicknameOne() {
        return nicknameOne;
    }

    public String getNicknameTagDesc() {
        return nicknameTagDesc;
    }

    public DataTag getNicknameTwo() {
        return nicknameTwo;
    }

    public List<DataTag> getPropertyTags() {
        return propertyTags;
    }

    public String getReceivingAddr() {
        return receivingAddr;
    }

    public String getReceivingCellPhone() {
        return receivingCellPhone;
    }

    public String getReceivingName() {
        return receivingName;
    }

    public List<DataTag> getSkillTags() {
        return skillTags;
    }

    public String getSoundRay() {
        return soundRay;
    }

    /**
     * Named after the field setDescribe, this is a getter, not a setter.
     */
    public boolean isSetDescribe() {
        return setDescribe;
    }

    /**
     * Setters store the given list as is, without copying, so later changes by the caller show
     * here.
     */
    public void setDaily(List<UserDaily> daily) {
        this.daily = daily;
    }

    public void setEmotionalTags(List<DataTag> emotionalTags) {
        this.emotionalTags = emotionalTags;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsShowVirtualModel(int isShowVirtualModel) {
        this.isShowVirtualModel = isShowVirtualModel;
    }

    /**
     * The two nickname tags are single DataTag values, unlike the tag fields held as lists.
     */
    public void setNicknameOne(DataTag nicknameOne) {
        this.nicknameOne = nicknameOne;
    }

    public void setNicknameTwo(DataTag nicknameTwo) {
        this.nicknameTwo = nicknameTwo;
    }

    public void setReceivingAddr(String receivingAddr) {
        this.receivingAddr = receivingAddr;
    }

    public void setReceivingCellPhone(String receivingCellPhone) {
        this.receivingCellPhone = receivingCellPhone;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }

    public void setAuthContent(String authContent) {
        this.authContent = authContent;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public void setAnimalYear(String animalYear) {
        this.animalYear = animalYear;
    }

    public void setConstellationName(String constellationName) {
        this.constellationName = constellationName;
    }

    public void setSkillTags(List<DataTag> skillTags) {
        this.skillTags = skillTags;
    }

    public void setPropertyTags(List<DataTag> propertyTags) {
        this.propertyTags = propertyTags;
    }

    public void setInterestTags(List<DataTag> interestTags) {
        this.interestTags = interestTags;
    }

    public void setSoundRay(String soundRay) {
        this.soundRay = soundRay;
    }

    /**
     * isShowVirtualModel 1 shows the user's virtual model.
     */
    public boolean isShowVirtualModel() {
        // Only exactly 1 counts, so 0, 2 or -1 all give false.
        return isShowVirtualModel == 1;
    }
}
