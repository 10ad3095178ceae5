/*
 * Describes one material by id, type code, two title forms, cover, duration and reference count;
 * all of these are filled from outside and read through getters.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

/**
 * A sound or video material that works can be made from.
 */
public class MaterialResp implements BaseData {
    private long id;
    private int type;
    private String title;
    /**
     * A second title form kept apart from title; the class never derives one from the other.
     */
    private String titleWithNickname;
    private String coverPic;
    private int duration;
    private long referenceCount;
    private String sourceIntroduce;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleWithNickname() {
        return titleWithNickname;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getDuration() {
        return duration;
    }

    public long getReferenceCount() {
        return referenceCount;
    }

    public String getSourceIntroduce() {
        return sourceIntroduce;
    }
}
