/*
 * Carries the result of a PK between a starting host and an invited host. Each side has a
 * PkEndIMBean (uid, room, nickname, win flag), an optional DataPlayerPkInfo, a score difference
 * and a lottie id. The text builders take the viewer's uid and decide which host is "me" by
 * comparing it with startPKHost first and invitedPKHost second. They then pick a victory, fail or
 * draw string from resources and fill it with nicknames. getLottieId and getName use the same
 * comparison. startPKHost and invitedPKHost must be set before any of these are called.
 */
package com.solrino.base.bean.data;

import android.content.Context;

import com.solrino.base.R;
import com.solrino.base.utils.SpanUtils;
import com.solrino.base.utils.ResourceUtils;

/**
 * pk结束消息体
 */
public class DataPkEndIMBean implements BaseData {

    /**
     * These preformatted strings are what the final_battel_power text receives. The text builders
     * never read the int fields startPkScoreDiff and invitedPkScoreDiff.
     */
    private String startPkScoreDiffStr;
    private String invitedPkScoreDiffStr;
    private long pkId;
    private PkEndIMBean startPKHost;
    private PkEndIMBean invitedPKHost;
    private DataPlayerPkInfo startPkUserInfo;
    private DataPlayerPkInfo invitedPkUserInfo;
    private int invitedPkScoreDiff;
    private int startPkScoreDiff;
    private long startPkLottieId;
    private long invitedPkLottieId;

    public String getStartPkScoreDiffStr() {
        return startPkScoreDiffStr;
    }

    public void setStartPkScoreDiffStr(String startPkScoreDiffStr) {
        this.startPkScoreDiffStr = startPkScoreDiffStr;
    }

    public String getInvitedPkScoreDiffStr() {
        return invitedPkScoreDiffStr;
    }

    public void setInvitedPkScoreDiffStr(String invitedPkScoreDiffStr) {
        this.invitedPkScoreDiffStr = invitedPkScoreDiffStr;
    }

    public String getPkEndDetail(long uid) {
        // Stays empty when uid matches neither host.
        String result = "";
        if (startPKHost.getUid() == uid) {
            // Outcome checks run in order: my own win, then the other host's win, else a draw when
            // neither flag is set. For example, with the starting host at uid 7 winning and 7
            // passed in, live_pk_me_victory is formatted with (start name, invited name).
            if (startPKHost.isWin()) {
                result = String.format(ResourceUtils.getString(R.string.live_pk_me_victory), startPKHost.getNickName(), invitedPKHost.getNickName());
            } else {
                if (invitedPKHost.isWin()) {
                    result = String.format(ResourceUtils.getString(R.string.live_pk_me_fail), startPKHost.getNickName(), invitedPKHost.getNickName());
                } else {
                    result = String.format(ResourceUtils.getString(R.string.live_pk_draw), startPKHost.getNickName(), invitedPKHost.getNickName());

                }
            }
        } else if (invitedPKHost.getUid() == uid) {
            // When the viewer is the invited host, the invited nickname goes first, so the same
            // templates read from that side.
            if (invitedPKHost.isWin()) {
                result = String.format(ResourceUtils.getString(R.string.live_pk_me_victory), invitedPKHost.getNickName(), startPKHost.getNickName());
            } else {
                if (startPKHost.isWin()) {
                    result = String.format(ResourceUtils.getString(R.string.live_pk_me_fail), invitedPKHost.getNickName(), startPKHost.getNickName());
                } else {
                    result = String.format(ResourceUtils.getString(R.string.live_pk_draw), invitedPKHost.getNickName(), startPKHost.getNickName());

                }
            }

        }

        return result;
    }

    /**
     * Returns a CharSequence: spanned text for a win or loss, a plain formatted String for a draw,
     * and an empty string when uid matches neither host.
     */
    public CharSequence getNewPkEndDetail(Context context, long uid) {
        CharSequence result = "";
        if (startPKHost.getUid() == uid) {
            if (startPKHost.isWin()) {
                // Chains three appends: the outcome text naming only the opponent, my level from
                // getUserPkLevel(context), and the final power line with my score and my own diff
                // string. A null DataPlayerPkInfo drops the level and uses score 0.
                result = new SpanUtils()
                        .append(String.format(ResourceUtils.getString(R.string.live_new_pk_me_victory), invitedPKHost.getNickName()))
                        .append(startPkUserInfo != null ? startPkUserInfo.getUserPkLevel(context) : "")
                        .append(String.format(ResourceUtils.getString(R.string.final_battel_power), startPkUserInfo != null ? startPkUserInfo.getScore() : 0, startPkScoreDiffStr))
                        .create();
            } else {
                if (invitedPKHost.isWin()) {
                    result = new SpanUtils()
                            .append(String.format(ResourceUtils.getString(R.string.live_new_pk_me_fail), invitedPKHost.getNickName()))
                            .append(startPkUserInfo != null ? startPkUserInfo.getUserPkLevel(context) : "")
                            .append(String.format(ResourceUtils.getString(R.string.final_battel_power), startPkUserInfo != null ? startPkUserInfo.getScore() : 0, startPkScoreDiffStr))
                            .create();

                } else {
                    // A draw skips the span builder entirely, so no level or score appears.
                    result = String.format(ResourceUtils.getString(R.string.live_new_pk_draw), invitedPKHost.getNickName());

                }
            }
        } else if (invitedPKHost.getUid() == uid) {
            // Mirrors the starting-host branch with invitedPkUserInfo and invitedPkScoreDiffStr as
            // "my" data.
            if (invitedPKHost.isWin()) {
                result = new SpanUtils()
                        .append(String.format(ResourceUtils.getString(R.string.live_new_pk_me_victory), startPKHost.getNickName()))
                        .append(invitedPkUserInfo != null ? invitedPkUserInfo.getUserPkLevel(context) : "")
                        .append(String.format(ResourceUtils.getString(R.string.final_battel_power), invitedPkUserInfo != null ? invitedPkUserInfo.getScore() : 0, invitedPkScoreDiffStr))
                        .create();
            } else {
                if (startPKHost.isWin()) {
                    result = new SpanUtils()
                            .append(String.format(ResourceUtils.getString(R.string.live_new_pk_me_fail), startPKHost.getNickName()))
                            .append(invitedPkUserInfo != null ? invitedPkUserInfo.getUserPkLevel(context) : "")
                            .append(String.format(ResourceUtils.getString(R.string.final_battel_power), invitedPkUserInfo != null ? invitedPkUserInfo.getScore() : 0, invitedPkScoreDiffStr))
                            .create();
                } else {
                    result = String.format(ResourceUtils.getString(R.string.live_new_pk_draw), startPKHost.getNickName());

                }
            }

        }
        return result;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public PkEndIMBean getStartPKHost() {
        return startPKHost;
    }

    public void setStartPKHost(PkEndIMBean startPKHost) {
        this.startPKHost = startPKHost;
    }

    public PkEndIMBean getInvitedPKHost() {
        return invitedPKHost;
    }

    public void setInvitedPKHost(PkEndIMBean invitedPKHost) {
        this.invitedPKHost = invitedPKHost;
    }

    public DataPlayerPkInfo getStartPkUserInfo() {
        return startPkUserInfo;
    }

    public void setStartPkUserInfo(DataPlayerPkInfo startPkUserInfo) {
        this.startPkUserInfo = startPkUserInfo;
    }

    public DataPlayerPkInfo getInvitedPkUserInfo() {
        return invitedPkUserInfo;
    }

    public void setInvitedPkUserInfo(DataPlayerPkInfo invitedPkUserInfo) {
        this.invitedPkUserInfo = invitedPkUserInfo;
    }

    public int getInvitedPkScoreDiff() {
        return invitedPkScoreDiff;
    }

    public void setInvitedPkScoreDiff(int invitedPkScoreDiff) {
        this.invitedPkScoreDiff = invitedPkScoreDiff;
    }

    public int getStartPkScoreDiff() {
        return startPkScoreDiff;
    }

    public void setStartPkScoreDiff(int startPkScoreDiff) {
        this.startPkScoreDiff = startPkScoreDiff;
    }

    public long getStartPkLottieId() {
        return startPkLottieId;
    }

    public void setStartPkLottieId(long startPkLottieId) {
        this.startPkLottieId = startPkLottieId;
    }

    public long getInvitedPkLottieId() {
        return invitedPkLottieId;
    }

    public void setInvitedPkLottieId(long invitedPkLottieId) {
        this.invitedPkLottieId = invitedPkLottieId;
    }

    /**
     * Any uid other than the starting host's, including one that matches neither host, gets
     * invitedPkLottieId.
     */
    public long getLottieId(long uid) {
        if (startPKHost.getUid() == uid) {
            return startPkLottieId;
        } else {
            return invitedPkLottieId;
        }
    }

    public String getName(long uid) {
        // Same rule as getLottieId: only an exact match on the starting host's uid returns its
        // nickname, and any other uid returns the invited host's.
        if (startPKHost.getUid() == uid) {
            return startPKHost.getNickName();

        } else {
            return invitedPKHost.getNickName();
        }

    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing DataPkEndIMBean. win is a
     * plain boolean, so a draw is both sides false, which is how the text builders above detect
     * it.
     */
    public class PkEndIMBean implements BaseData {
        private long roomId;
        private long uid;
        private String nickName;
        private boolean win;

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public boolean isWin() {
            return win;
        }

        public void setWin(boolean win) {
            this.win = win;
        }
    }
}
