/*
 * Describes one backpack entry on top of the fields inherited from DataGoods: identity, type
 * codes, counts, conversion texts, display flags and a few nested info objects. Apart from plain
 * accessors, the only behaviour is equals, which treats two entries as the same when their itemId
 * matches, and a toString that prints a subset of the numeric fields. The int constants give names
 * to type codes, but the class itself never compares any field against them.
 */
package com.solrino.base.bean.data;

public class DataBackpackItem extends DataGoods {

    //礼物
    public static final int TYPE_GASHAPON = 0;
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_GIFT_DEBRIS = 2;

    /**
     * Prop codes run from 3 to 6 in a block after the gift codes at 0 to 2; a new code must not
     * reuse any value already listed here, including 60 and 72.
     */
    public static final int TYPE_PROP = 3;
    public static final int TYPE_PROP_BUBBLE = 4;
    public static final int TYPE_PROP_BROACCAST = 5;
    public static final int TYPE_PROP_WALL = 6;

    /**
     * This value stands apart from the 0 to 6 block, so a range test such as code <= 6 would leave
     * it out.
     */
    public static final int TYPE_GIFT_Free = 60;

    public static final int TYPE_VIP_GACHA = 72;


    /**
     * itemId : 46
     * skipType : -1
     * skipLink : pointstore://android/berry?tabId=0
     * expireTime : 永久使用
     * itemType : 1
     * gachaLevel : 0
     * num : 0
     * desc : test10:00
     * convertNum : 4
     * convertDesc : 可转化浆果4
     * convertNotes : 仅扭蛋
     * score : 60
     * freeType : 0
     * alwaysShow : true
     */

    private long itemId;
    /**
     * Kept as display text, as the sample 永久使用 shows, not as a timestamp; the class does no
     * parsing of it.
     */
    private String expireTime;
    private int itemType;
    private int gachaLevel;
    private int num;
    private int convertNum;
    private String convertDesc;
    private int freeType;
    private int score;
    private int platform;
    private int renqi;
    private boolean alwaysShow;
    /**
     * There is no setter for status, so it keeps 0 unless it is written by field access such as
     * reflection.
     */
    private int status;
    /**
     * Like status, this has a getter only and stays null unless it is written by field access.
     */
    private DataGoodsGuidanceInfo guidanceInfo;
    private boolean onlineProp;//是否为在线预览的礼物
    /**
     * This is the only field with a non-default starting value: 1 instead of the float default 0,
     * so an entry never given a value reads as 1. It is not among the sample payload keys and
     * toString does not print it.
     */
    private float localAlpha = 1;
    private DataUnclaimedInfo unclaimedInfo;// 待领取信息
    private String convertNotes;

    private int subItemType;

    private DataGashponPopMsg buttonClickPopupMsg;

    public DataGashponPopMsg getButtonClickPopupMsg() {
        return buttonClickPopupMsg;
    }

    public void setButtonClickPopupMsg(DataGashponPopMsg buttonClickPopupMsg) {
        this.buttonClickPopupMsg = buttonClickPopupMsg;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getGachaLevel() {
        return gachaLevel;
    }

    public void setGachaLevel(int gachaLevel) {
        this.gachaLevel = gachaLevel;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }



    public int getConvertNum() {
        return convertNum;
    }

    public void setConvertNum(int convertNum) {
        this.convertNum = convertNum;
    }

    public String getConvertDesc() {
        return convertDesc;
    }

    public void setConvertDesc(String convertDesc) {
        this.convertDesc = convertDesc;
    }

    public String getConvertNotes() {
        return convertNotes;
    }

    public void setConvertNotes(String convertNotes) {
        this.convertNotes = convertNotes;
    }

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getRenqi() {
        return renqi;
    }

    public void setRenqi(int renqi) {
        this.renqi = renqi;
    }

    public boolean isAlwaysShow() {
        return alwaysShow;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    public boolean isOnlineProp() {
        return onlineProp;
    }

    public void setOnlineProp(boolean onlineProp) {
        this.onlineProp = onlineProp;
    }

    public float getLocalAlpha() {
        return localAlpha;
    }

    public void setLocalAlpha(float localAlpha) {
        this.localAlpha = localAlpha;
    }


    public DataUnclaimedInfo getUnclaimedInfo() {
        return unclaimedInfo;
    }

    public void setUnclaimedInfo(DataUnclaimedInfo unclaimedInfo) {
        this.unclaimedInfo = unclaimedInfo;
    }

    public int getSubItemType() {
        return subItemType;
    }

    public void setSubItemType(int subItemType) {
        this.subItemType = subItemType;
    }

    /**
     * Identity rests on itemId alone. An entry with itemId 46 and num 0 equals one with itemId 46
     * and num 3, so List.contains, indexOf and remove match by id and ignore every other field.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any cast; instances
        // of subclasses of DataBackpackItem also pass this check.
        if (!(obj instanceof  DataBackpackItem)) {
            return false;
        }

        // The cast relies on the instanceof check above; the long ids compare by value with ==.
        if(this.getItemId() == ((DataBackpackItem) obj).getItemId()) {
            return true;
        }

        return false;

    }

    /**
     * Prints ids, type codes, counts and convertDesc only. expireTime, convertNotes, the flags and
     * the nested objects do not appear, so log lines cannot tell apart entries that differ only in
     * those fields.
     */
    @Override
    public String toString() {
        return "DataBackpackItem{" +
                "itemId=" + itemId +
                ", itemType=" + itemType +
                ", gachaLevel=" + gachaLevel +
                ", num=" + num +
                ", convertNum=" + convertNum +
                ", convertDesc='" + convertDesc + '\'' +
                ", freeType=" + freeType +
                ", score=" + score +
                ", platform=" + platform +
                ", renqi=" + renqi +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public DataGoodsGuidanceInfo getGuidanceInfo() {
        return guidanceInfo;
    }
}
