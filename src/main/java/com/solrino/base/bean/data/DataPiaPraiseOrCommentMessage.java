/*
 * One praise or comment notice: the user, the time as a long, the comment text, a copywriter line,
 * a picture with its text, and two jump urls, one for the comment and one general. Every field is
 * read-only, and any of the string fields may be null.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataPiaPraiseOrCommentMessage implements BaseData {
    private String commentContent;
    private String copywriter;
    private String jumpCommentUrl;
    private String jumpUrl;
    private String picText;
    private String picUrl;
    private long time;
    private DataLogin userInfo;

    public String getCommentContent() {
        return commentContent;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public String getJumpCommentUrl() {
        return jumpCommentUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPicText() {
        return picText;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getTime() {
        return time;
    }

    public DataLogin getUserInfo() {
        return userInfo;
    }
}
