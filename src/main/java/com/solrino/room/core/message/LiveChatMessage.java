/*
 * A serializable data object for one live room chat message. It carries the sender's profile
 * fields, a medal list, fan group details, pkEndIMBean and pkPlayerUserInfo data, enter-room info
 * and an IM timestamp. All fields are public and are read and written directly, with no accessors
 * or checks.
 */
package com.solrino.room.core.message;

import com.solrino.base.bean.data.Bubble;
import com.solrino.base.bean.data.DataEnterRoomInfo;
import com.solrino.base.bean.data.DataIMUserMedal;
import com.solrino.base.bean.data.DataPkEndIMBean;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.FansGroupInfo;

import java.io.Serializable;
import java.util.List;

public class LiveChatMessage implements Serializable {

    /**
     * Named integer codes; nothing in this class reads them, and type accepts any int.
     */
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;

    public int type;
    public int up;
    public String content;
    public long uid;
    public String pic;
    public String name;
    public int level;
    public boolean isManager;
    public String sign;
    /**
     * Stored as an int rather than a boolean, so any value can be set.
     */
    public int isUpgrade;
    public int gender;
    public String fromRoomId;
    public DataPkEndIMBean pkEndIMBean;
    public int vip;
    public int vt;
    public Bubble bubble;

    //是否购买了粉丝团
    public boolean isBuyFansGroup;
    //粉丝团名称
    public String fansGroupName;
    public FansGroupInfo fansGroupInfo;

    //IM消息时间戳
    public long timestamp;

    public DataPkPlayerUserInfo pkPlayerUserInfo;

    public List<DataIMUserMedal> medals;

    public DataEnterRoomInfo enterRoomInfo;

    //额外的标识
    public int extra;

    /**
     * The debug string is labelled LiveChatBean. It leaves out gender, bubble, timestamp,
     * pkPlayerUserInfo, medals, enterRoomInfo and extra, so those never appear in the string.
     */
    @Override
    public String toString() {
        return "LiveChatBean{" +
                "type=" + type +
                ", content='" + content + '\'' +
                ", uid=" + uid +
                ", pic='" + pic + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", isManager=" + isManager +
                ", sign='" + sign + '\'' +
                ", isUpgrade=" + isUpgrade +
                ", fromRoomId='" + fromRoomId + '\'' +
                ", pkEndIMBean=" + pkEndIMBean +
                ", vip=" + vip +
                ", vt=" + vt +
                ", isBuyFansGroup=" + isBuyFansGroup +
                ", fansGroupName='" + fansGroupName + '\'' +
                ", fansGroupInfo=" + fansGroupInfo +
                ", up=" + up +
                '}';
    }
}
