/*
 * Carries a popularity card: its copy and button text, a picture with its width and height, a
 * popularity value and a list of DataLogin users. Every field is read-only here and returned
 * exactly as held, so a list or string never filled in reads as null and a number as zero.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

public class DataPopularityCardResp implements BaseData {
    private String buttonCopywriting;
    private String copywriting;
    private int height;
    private String pic;
    private int popularityValue;
    private List<DataLogin> userRespList;
    private int width;

    public String getButtonCopywriting() {
        return buttonCopywriting;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public int getHeight() {
        return height;
    }

    public String getPic() {
        return pic;
    }

    public int getPopularityValue() {
        return popularityValue;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public int getWidth() {
        return width;
    }
}
