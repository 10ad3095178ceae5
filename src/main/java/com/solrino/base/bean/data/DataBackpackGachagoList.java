/*
 * Carries one backpack gacha listing: a list of DataBackpackGachaGo entries, one DataGoods block
 * and a nested share block, each reached through a plain getter and setter pair with no checks or
 * logic. Every reference field starts as null and stays null until its setter runs. Each getter
 * hands back the stored reference itself, so a caller that edits the returned list edits the one
 * held here. The nested ShareRespBean follows the same pattern for its three strings.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

/**
 * 背包扭蛋类型的浆果。
 *
 */
public class DataBackpackGachagoList implements BaseData {

    /**
     * data : [{"itemId":46,"skipType":-1,"skipLink":"pointstore://android/berry?tabId=0",
     * "expireTime":"永久使用","itemType":1,"gachaLevel":0,"num":0,"desc":"test10:00","convertNum":4,
     * "convertDesc":"可转化浆果4","convertNotes":"仅扭蛋","score":60,"freeType":0,"alwaysShow":true},
     * {"itemId":47,"skipType":-1,"skipLink":"pointstore://android/berry?tabId=0","expireTime":"永久使用",
     * "itemType":1,"gachaLevel":0,"num":0,"desc":"test11:00","convertNum":4,"convertDesc":"可转化浆果4",
     * "convertNotes":"仅扭蛋","score":60,"freeType":1,"alwaysShow":true},{"itemId":1,"skipType":-1,
     * "skipLink":"pointstore://android/berry?tabId=0","expireTime":"永久使用","itemType":2,
     * "gachaLevel":0,"num":0,"desc":"test2","convertNum":4,"convertDesc":"可转化浆果4","convertNotes":"仅扭蛋",
     * "score":65,"freeType":0,"alwaysShow":true},{"itemId":2,"skipType":-1,"skipLink":"pointstore://android/berry?tabId=0","expireTime":"永久使用","itemType":2,"gachaLevel":0,"num":0,"desc":"test3","convertNum":4,"convertDesc":"可转化浆果4","convertNotes":"仅扭蛋","score":70,"freeType":0,"alwaysShow":true},{"itemId":15,"skipType":-1,"skipLink":"pointstore://android/berry?tabId=0","expireTime":"永久使用","itemType":2,"gachaLevel":0,"num":0,"desc":"test4","convertNum":4,"convertDesc":"可转化浆果4","convertNotes":"仅扭蛋","score":80,"freeType":0,"alwaysShow":true},{"itemId":16,"skipType":-1,"skipLink":"pointstore://android/berry?tabId=0","expireTime":"永久使用","itemType":2,"gachaLevel":0,"num":0,"desc":"test5","convertNum":5,"convertDesc":"可转化浆果5","convertNotes":"仅扭蛋","score":110,"freeType":0,"alwaysShow":true},{"itemId":17,"skipType":-1,"skipLink":"pointstore://android/berry?tabId=0","expireTime":"永久使用","itemType":2,"gachaLevel":0,"num":0,"desc":"test6","convertNum":6,"convertDesc":"可转化浆果6","convertNotes":"仅扭蛋","score":230,"freeType":0,"alwaysShow":true},{"itemId":18,"skipType":-1,"skipLink":"pointstore://android/berry?tabId=0","expireTime":"永久使用","itemType":2,"gachaLevel":0,"num":0,"desc":"test7","convertNum":6,"convertDesc":"可转化浆果6","convertNotes":"仅扭蛋","score":450,"freeType":0,"alwaysShow":true},{"itemId":19,"skipType":-1,"skipLink":"pointstore://android/berry?tabId=0","expireTime":"永久使用","itemType":2,"gachaLevel":0,"num":0,"desc":"test8","convertNum":7,"convertDesc":"可转化浆果7","convertNotes":"仅扭蛋","score":850,"freeType":0,"alwaysShow":true},{"itemId":20,"skipType":-1,"skipLink":"pointstore://android/berry?tabId=0","expireTime":"永久使用","itemType":2,"gachaLevel":0,"num":0,"desc":"test9","convertNum":8,"convertDesc":"可转化浆果8","convertNotes":"仅扭蛋","score":1600,"freeType":0,"alwaysShow":true}]
     * venueGoodsResp : {"goodsType":72,"goodsPic":"..."}
     */

    private ArrayList<DataBackpackGachaGo> data;
    /**
     * Single goods block that sits beside the list; in the sample payload above it carries only
     * goodsType and goodsPic, and nothing in this class derives it from the list entries.
     */
    private DataGoods venueGoodsResp;
    /**
     * Share texts; null unless setShareResp is called.
     */
    private ShareRespBean shareResp;

    /**
     * The accessor names end in Datas, while the field and the sample payload key are both data,
     * so anything that maps by accessor name rather than by field name sees a different key.
     * Returns the live list or null, so check for null before iterating.
     */
    public ArrayList<DataBackpackGachaGo> getDatas() {
        return data;
    }

    /**
     * Stores the given list by reference; later changes the caller makes to that list show up
     * through getDatas.
     */
    public void setDatas(ArrayList<DataBackpackGachaGo> data) {
        this.data = data;
    }

    public DataGoods getVenueGoodsResp() {
        return venueGoodsResp;
    }

    public void setVenueGoodsResp(DataGoods venueGoodsResp) {
        this.venueGoodsResp = venueGoodsResp;
    }

    public ShareRespBean getShareResp() {
        return shareResp;
    }

    public void setShareResp(ShareRespBean shareResp) {
        this.shareResp = shareResp;
    }

    /**
     * Declared static, so it can be built without an outer instance, and it is marked BaseData
     * like the outer type.
     */
    public static class ShareRespBean implements BaseData{
        /**
         * shareTitle : 分享
         * shareContext : 分享
         */

        private String rqCodeUrl;
        private String shareTitle;
        private String shareContext;

        /**
         * rqCodeUrl does not appear in the sample above and stays null unless set, so guard for
         * null before using it.
         */
        public String getRqCodeUrl() {
            return rqCodeUrl;
        }

        public void setRqCodeUrl(String rqCodeUrl) {
            this.rqCodeUrl = rqCodeUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContext() {
            return shareContext;
        }

        public void setShareContext(String shareContext) {
            this.shareContext = shareContext;
        }
    }
}
