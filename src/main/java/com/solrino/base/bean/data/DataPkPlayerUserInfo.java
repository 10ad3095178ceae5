/*
 * A PK player's user info: gender as an int, head picture, nickname, and the DataPlayerPkInfo
 * record that holds their PK data.
 */
package com.solrino.base.bean.data;

public class DataPkPlayerUserInfo implements BaseData {
    private int gender;
    private String headPic;
    private String nickname;
    private DataPlayerPkInfo userPkInfo;

    public int getGender() {
        return gender;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickname() {
        return nickname;
    }

    public DataPlayerPkInfo getUserPkInfo() {
        return userPkInfo;
    }
}
