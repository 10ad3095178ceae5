/*
 * Holds a level number and a list of DataLogin entries; nothing in the class sets them, so they
 * start as 0 and null.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

public class LevelUpgradeData implements BaseData {
    private int level;
    private List<DataLogin> privilegeList;

    public int getLevel() {
        return level;
    }

    public List<DataLogin> getPrivilegeList() {
        return privilegeList;
    }
}
