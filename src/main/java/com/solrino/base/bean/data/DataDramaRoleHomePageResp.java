/*
 * Gathers the data for a drama role's page: the role, its radio drama, a comment list, the like
 * flag and count, and a popularity card. All six are read-only here. The like flag and the like
 * count are separate fields that nothing here keeps in step.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataDramaRoleHomePageResp implements BaseData {

    private DataDramaRoleResp dramaRoleResp;
    private DataRadioDrama radioDramaResp;
    private List<DataComment> commentRespList;
    private boolean like;
    private int likeCount;
    private DataPopularityCardResp popularityCardResp;

    public DataDramaRoleResp getDramaRoleResp() {
        return dramaRoleResp;
    }

    public DataRadioDrama getRadioDramaResp() {
        return radioDramaResp;
    }

    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    public boolean isLike() {
        return like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public DataPopularityCardResp getPopularityCardResp() {
        return popularityCardResp;
    }
}
