/*
 * Gathers two long prices, a goods list, member, non-member and reminder texts, and a room and a
 * user record for one view. Every field has only a getter, so all values come from outside the
 * class.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

public class LiveRoomPriceData implements BaseData {
    /**
     * Prices are long, so an absent value reads as 0, not null.
     */
    private long fansGroupDiscountPrice;
    private long fansGroupPrice;
    private List<DataGoods> goodsList;
    private String memberPrivilegeText;
    private String notMemberPrivilegeText;
    private String remindText;
    private DataLiveRoomInfo roomResp;
    private DataLogin userResp;

    public long getFansGroupDiscountPrice() {
        return fansGroupDiscountPrice;
    }

    public long getFansGroupPrice() {
        return fansGroupPrice;
    }

    public List<DataGoods> getGoodsList() {
        return goodsList;
    }

    public String getMemberPrivilegeText() {
        return memberPrivilegeText;
    }

    public String getNotMemberPrivilegeText() {
        return notMemberPrivilegeText;
    }

    public String getRemindText() {
        return remindText;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }
}
