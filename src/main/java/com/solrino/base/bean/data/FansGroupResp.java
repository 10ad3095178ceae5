/*
 * A full view of one fans group: the anchor, id, name, level, style id and guard style, the member
 * count and members, the ranking, the diamond and intimacy totals, the join time and type, and the
 * viewer's follow, join and ranking flags. Only name and styleId can be set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

public class FansGroupResp implements BaseData {
    private long anchorId;
    /**
     * Kept separate from styleId. setStyleId changes only the int, so a guardStyle read afterwards
     * can still carry the old style.
     */
    private GuardStyle guardStyle;
    private long id;
    private boolean isFollow;
    /**
     * Kept as a String rather than a number, so no date parsing happens in this class.
     */
    private String joinTime;
    private int joinType;
    private int level;
    private long memberCount;
    private List<DataLogin> memberList;
    private String name;
    private int ranking;
    private int styleId;
    private long totalDiamonds;
    private long totalIntimacy;
    private DataLogin userResp;
    private boolean ifJoin;
    private boolean inRankingList;

    public long getAnchorId() {
        return anchorId;
    }

    public GuardStyle getGuardStyle() {
        return guardStyle;
    }

    public long getId() {
        return id;
    }

    public boolean getIsFollow() {
        return isFollow;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public int getJoinType() {
        return joinType;
    }

    public int getLevel() {
        return level;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public List<DataLogin> getMemberList() {
        return memberList;
    }

    public String getName() {
        return name;
    }

    public int getRanking() {
        return ranking;
    }

    public int getStyleId() {
        return styleId;
    }

    public long getTotalDiamonds() {
        return totalDiamonds;
    }

    public long getTotalIntimacy() {
        return totalIntimacy;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public boolean isIfJoin() {
        return ifJoin;
    }

    public boolean isInRankingList() {
        return inRankingList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
}
