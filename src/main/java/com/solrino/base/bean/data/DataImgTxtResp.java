package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataImgTxtResp implements BaseData {

    private int isEssenceDynamic;
    private int isTop;
    private String title;
    private int commentCount;
    private boolean essenceDynamic;
    private String commentPic;
    private List<ImgInfo> imgList;
    private DataLogin userResp;
    private long id;
    private long uid;

    public void setIsEssenceDynamic(int isEssenceDynamic) {
        this.isEssenceDynamic = isEssenceDynamic;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getTitle() {
        return title;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isEssenceDynamic() {
        return essenceDynamic;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public List<ImgInfo> getImgList() {
        return imgList;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }
}
