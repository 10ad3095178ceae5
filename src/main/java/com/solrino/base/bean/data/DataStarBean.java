/*
 * Public fields with no accessors, open to direct reads and writes. They cover a live topic and
 * its description, a back picture, dynamic, like and comment counts, follow and like flags, start
 * and end times, status and recommend codes, and the uid.
 */
package com.solrino.base.bean.data;

public class DataStarBean implements BaseData {
    public String backPic;
    public long commentNumber;
    public DataComment commentResp;
    public long dynamicId;
    public long endTime;
    public boolean isFollowed;
    public boolean isLiked;
    public long likeNumber;
    public String liveTopic;
    public int recommend;
    public long startTime;
    public int status;
    public String topicDesc;
    public long uid;
}
