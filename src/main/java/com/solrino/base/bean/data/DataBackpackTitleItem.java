/*
 * Holds the header texts of one backpack section together with the entries listed under it. Every
 * note string is stored as received, already formatted, as the sample leftNotes 剩余容纳：3 shows, so
 * no counting or formatting happens here. Unlike its neighbours, the class does not implement
 * BaseData.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataBackpackTitleItem {
    /**
     * buttonDefaultNotes : 去扭蛋
     * buttonToastNotes : 超过今日转化上限
     * emptyNotes : 暂无浆果，快去扭蛋吧~
     * leftNotes : 剩余容纳：3
     * middleNotes : 今日可转化
     * rightNotes : 上限：100
     * data : [{"itemId":46,"skipType":-1,"skipLink":"pointstore://android/berry?tabId=0","expireTime":"永久使用","itemType":1,"gachaLevel":0,"num":0,"desc":"test10:00","convertNum":4,"convertDesc":"可转化浆果4","convertNotes":"仅扭蛋","score":60,"freeType":0}]
     * title : 浆果
     */

    private String buttonDefaultNotes;
    private String buttonToastNotes;
    private String emptyNotes;
    private String leftNotes;
    private String middleNotes;
    private String rightNotes;
    private String title;
    /**
     * Entries shown under this title. The accessors are getData and setData and the sample above
     * lists the items under the key data, while the field itself is named itemResps.
     */
    private ArrayList<DataBackpackItem> itemResps;

    public String getButtonDefaultNotes() {
        return buttonDefaultNotes;
    }

    public void setButtonDefaultNotes(String buttonDefaultNotes) {
        this.buttonDefaultNotes = buttonDefaultNotes;
    }

    public String getButtonToastNotes() {
        return buttonToastNotes;
    }

    public void setButtonToastNotes(String buttonToastNotes) {
        this.buttonToastNotes = buttonToastNotes;
    }

    public String getEmptyNotes() {
        return emptyNotes;
    }

    public void setEmptyNotes(String emptyNotes) {
        this.emptyNotes = emptyNotes;
    }

    public String getLeftNotes() {
        return leftNotes;
    }

    public void setLeftNotes(String leftNotes) {
        this.leftNotes = leftNotes;
    }

    public String getMiddleNotes() {
        return middleNotes;
    }

    public void setMiddleNotes(String middleNotes) {
        this.middleNotes = middleNotes;
    }

    public String getRightNotes() {
        return rightNotes;
    }

    public void setRightNotes(String rightNotes) {
        this.rightNotes = rightNotes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, or null if it was never set; code that picks between the
     * list and emptyNotes has to treat null and size 0 alike.
     */
    public ArrayList<DataBackpackItem> getData() {
        return itemResps;
    }

    public void setData(ArrayList<DataBackpackItem> itemResps) {
        this.itemResps = itemResps;
    }

}
