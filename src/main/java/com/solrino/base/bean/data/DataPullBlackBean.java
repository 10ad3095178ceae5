/*
 * Carries what is needed to block a user: the target uid and nickname, the acting uid, an optional
 * room id and two page names. The full constructor sets all six fields, and the no-argument one
 * leaves both uids zero and the rest null.
 */
package com.solrino.base.bean.data;

public class DataPullBlackBean implements BaseData {
    private String behaviorPage;
    private String blackNickName;
    private long blackUid;
    private String requestPage;
    private Long roomId;
    private long uid;

    public DataPullBlackBean() {
    }

    /** Who is to be blocked (blackUid), by whom (uid), from which room (null outside a room) and page. */
    public DataPullBlackBean(Long roomId, long blackUid, long uid, String blackNickName, String requestPage,
                             String behaviorPage) {
        this.roomId = roomId;
        this.blackUid = blackUid;
        this.uid = uid;
        this.blackNickName = blackNickName;
        this.requestPage = requestPage;
        this.behaviorPage = behaviorPage;
    }

    /** Nobody is offered to block themselves. */
    public boolean shouldShowPullBlack() {
        // Compares the two ids and nothing else, so 1001 and 1001 give false while 1001 and 1002
        // give true; after the no-argument constructor both are zero and the result is false.
        return blackUid != uid;
    }

    public String getBehaviorPage() {
        return behaviorPage;
    }

    public String getBlackNickName() {
        return blackNickName;
    }

    public long getBlackUid() {
        return blackUid;
    }

    public String getRequestPage() {
        return requestPage;
    }

    public Long getRoomId() {
        return roomId;
    }
}
