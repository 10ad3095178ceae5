/*
 * Describes one column with its pricing, purchase state, activity counts, timestamps, guest list,
 * notes and intro image. Title, introduction, cover, category id, the pay, watch and like counts,
 * guests, the update and create times, the purchase flag and notes all have setters, so an
 * existing instance can be patched in place. The other fields are read-only and keep whatever
 * value they were filled with.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataColumnInfo implements BaseData {

    private long categoryId;
    private String title;
    private String introduce;
    /**
     * Regular price and vipPrice are separate longs. Nothing here chooses between them by
     * categoryVip or charge; a caller must pick.
     */
    private long price;
    private String coverPic;
    private int expectedShowCount;
    /**
     * Stored as a raw long with no unit conversion, as are lastUpdateTime and createTime; 0 when
     * not filled.
     */
    private long buyTime;
    /**
     * Counters are ints with no bounds check, so setters accept negatives. Nothing here keeps them
     * consistent with each other.
     */
    private int payCount;
    private int watchCount;
    private int likeCount;
    private int roomCount;
    private String recommendInfo;
    private List<GuestListBean> guestList;
    private long lastUpdateTime;
    private int questionCount;
    /**
     * Kept apart from price, so charge can be false while price is non-zero, or the reverse;
     * nothing here reconciles them.
     */
    private boolean charge;
    private long createTime;
    /**
     * One of the few settable state flags. Changing it touches no count, so payCount must be
     * updated separately.
     */
    private boolean hasBuy;
    private boolean categoryVip;
    private long vipPrice;
    private String notes;
    private String introducePic;
    /**
     * Width and height of introducePic, both 0 when not filled. A height-to-width ratio such as
     * 1500 / 750 = 2.0 works only when width is non-zero.
     */
    private int introducePicWidth;
    private int introducePicHeight;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public long getPrice() {
        return price;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getExpectedShowCount() {
        return expectedShowCount;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public String getRecommendInfo() {
        return recommendInfo;
    }

    /**
     * The getter returns the stored list, and the setter replaces it wholesale without copying.
     */
    public List<GuestListBean> getGuestList() {
        return guestList;
    }

    public void setGuestList(List<GuestListBean> guestList) {
        this.guestList = guestList;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public boolean isCharge() {
        return charge;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }

    public boolean isCategoryVip() {
        return categoryVip;
    }

    public long getVipPrice() {
        return vipPrice;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getIntroducePic() {
        return introducePic;
    }

    public int getIntroducePicWidth() {
        return introducePicWidth;
    }

    public int getIntroducePicHeight() {
        return introducePicHeight;
    }

    /**
     * One guest of the column. Nickname, avatar and id can be changed; isVip is read-only.
     */
    public static class GuestListBean implements BaseData {

        private String nickname;
        private String headPortraitUrl;
        private long id;
        private int isVip;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public void setHeadPortraitUrl(String headPortraitUrl) {
            this.headPortraitUrl = headPortraitUrl;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * Returned as a stored int rather than a boolean.
         */
        public int getIsVip() {
            return isVip;
        }
    }
}
