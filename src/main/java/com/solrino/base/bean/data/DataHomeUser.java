/*
 * Gathers a user's home page data. It holds the DataLogin user, a live room card, joined groups,
 * anchor ranking rows, the fans group, a daily experience gift pack, gift card stats, works, a
 * follow flag, and a Navigation holding the page's tabs. Only the follow flag is writable, so a
 * follow change can be applied to a loaded instance while everything else keeps its loaded value.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class DataHomeUser implements BaseData {

    private Navigation navigation;
    private DataLogin userResp;
    private DataLiveRoomInfo liveCard;
    private DataJoinedGroupResp joinedGroupResp;
    /**
     * Reuses DataGuardRanking rows, the same type DataGuardRankingList holds.
     */
    private ArrayList<DataGuardRanking> anchorRankList;
    private FansGroupResp fansGroupResp;
    private UserDailyExpGiftPack userDailyExpGiftPackResp;
    private DataGiftCardResp giftCardResp;
    private DataUserWorkResp userWorkResp;
    private boolean isFollow;

    public Navigation getNavigation() {
        return navigation;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public DataLiveRoomInfo getLiveCard() {
        return liveCard;
    }

    public DataJoinedGroupResp getJoinedGroupResp() {
        return joinedGroupResp;
    }

    public ArrayList<DataGuardRanking> getAnchorRankList() {
        return anchorRankList;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }

    public UserDailyExpGiftPack getUserDailyExpGiftPackResp() {
        return userDailyExpGiftPackResp;
    }

    public DataGiftCardResp getGiftCardResp() {
        return giftCardResp;
    }

    public DataUserWorkResp getUserWorkResp() {
        return userWorkResp;
    }

    /** Whether the signed-in user follows this user. */
    public boolean isFollow() {
        return isFollow;
    }

    /**
     * Writes the same field that isFollow() reads. No other method in this class reads or changes
     * it.
     */
    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * One tab, with a name, an int businessType and a String bizType. The no-argument constructor
     * leaves them null, 0 and null; the three-argument one sets all three for tabs built in code.
     */
    public static class NavigationTab implements BaseData {

        private String name;
        private int businessType;
        private String bizType;

        /**
         * Declaring this keeps a no-argument constructor available, which Java would otherwise
         * drop once the three-argument constructor exists.
         */
        public NavigationTab() {
        }

        public NavigationTab(String name, int businessType, String bizType) {
            this.name = name;
            this.businessType = businessType;
            this.bizType = bizType;
        }

        public String getName() {
            return name;
        }

        public int getBusinessType() {
            return businessType;
        }

        public String getBizType() {
            return bizType;
        }
    }

    /**
     * Wraps the tab list. getNavigations returns the stored list itself, possibly null.
     */
    public static class Navigation implements BaseData {

        private List<NavigationTab> navigations;

        public List<NavigationTab> getNavigations() {
            return navigations;
        }
    }
}
