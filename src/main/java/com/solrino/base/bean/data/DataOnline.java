/*
 * Describes one online activity entry: a type code drawn from the nested Type constants, a count
 * of users online, a list of user records, and four ints for background color, background icon,
 * text icon and text content. Every field has a plain accessor pair. Nothing checks the type
 * against Type, so any int is accepted.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 在线实体信息response
 *
 */

public class DataOnline implements BaseData {

    /**
     * 在线类型
     *
     */
    public static class Type {
        /**
         * 聊天
         */
        public static final int CHAT = 1;
        /**
         * 直播
         */
        public static final int LIVE = 2;
        /**
         * 视频
         */

        public static final int VIDEO = 3;
        /**
         * 小说
         */
        public static final int NOVEL = 4;
        /**
         * 点赞
         */
        public static final int LIKE = 5;
        /**
         * 评论
         */
        public static final int COMMENT = 6;

        /**
         * 游览器浏览
         */
        public static final int BROWSER = 7;
    }

    /**
     * 1：聊天；2：直播；3：视频；4：小说
     */
    private int type;

    /**
     * A count kept apart from userRespList; nothing here keeps it equal to that list's size.
     */
    private int onlineUserNum;

    private List<DataLogin> userRespList;

    /**
     * bgColor, bgIcon, textIcon and textContent are held as raw ints and passed through unchanged;
     * an unset one reads 0.
     */
    private int bgColor;

    private int bgIcon;

    private int textIcon;

    private int textContent;

    /**
     * Returns the raw code: 1 to 7 match the constants in Type, while a new instance reads 0,
     * which no Type constant uses.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgIcon() {
        return bgIcon;
    }

    public void setBgIcon(int bgIcon) {
        this.bgIcon = bgIcon;
    }

    public int getTextIcon() {
        return textIcon;
    }

    public void setTextIcon(int textIcon) {
        this.textIcon = textIcon;
    }

    public int getTextContent() {
        return textContent;
    }

    public void setTextContent(int textContent) {
        this.textContent = textContent;
    }

    public int getOnlineUserNum() {
        return onlineUserNum;
    }

    public void setOnlineUserNum(int onlineUserNum) {
        this.onlineUserNum = onlineUserNum;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public void setUserRespList(List<DataLogin> userRespList) {
        this.userRespList = userRespList;
    }
}
