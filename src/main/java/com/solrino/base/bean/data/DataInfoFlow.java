/*
 * Describes one information flow tab of a group: an int type taken from the FLOW_ constants, a
 * display name and a default name, int flags for hidden, fixed, renamable and hideable, an oid,
 * and a hot-or-new mode. The class only stores values; callers compare each int flag themselves,
 * for example against FLAG_CAN_MODIFY or FLAG_TAB_HIDE.
 */
package com.solrino.base.bean.data;

public class DataInfoFlow implements BaseData {


    /**
     * The type codes are not contiguous: 2 and 5 sit alongside 49 to 52 and 57, so a single range
     * check on type would not cover all of them.
     */
    public static final int FLOW_INTRODUCE = 49;

    public static final int FLOW_DYNAMIC = 50;

    public static final int FLOW_NOVEL = 51;

    /**
     * 回看
     */
    public static final int FLOW_PLAY_BACK = 52;

    /**
     * 1-可以改
     */
    public static final int FLAG_CAN_MODIFY = 1;

    /**
     * Equal to 0, the isHiden value that the field comment lists as not hidden.
     */
    public static final int FLAG_TAB_HIDE = 0;

    /**
     * 群视频
     */
    public static final int FLOW_VIDEO = 2;

    /**
     * 群公告(群活动)
     */
    public static final int FLOW_ACTIVITY = 5;

    /**
     * 实时动态
     */
    public static final int FLOW_DYNAMIC_NEWEST = 57;

    /**
     * 类型
     */
    private int type;

    /**
     * 流名称
     */
    private String name;

    /**
     * 是否隐藏（ 0-不隐藏 1-隐藏）
     */
    private int isHiden;

    /**
     * 是否固定(0 -不固定 1-固定)
     */
    private int isFixed;

    /**
     * 是否可修改名称(0 -不可以改 1-可以改)
     */
    private int isCanModifyName;

    /**
     * 是否可隐藏( 0-不可隐藏 1-可隐藏)
     */
    private int isCanHidden;

    /**
     * 默认名称
     */
    private String defaultName;

    /**
     * 若流是群活动或群视频，则oid是活动id或群视频id
     */
    private long oid;

    /**
     * Set to 0 by the initializer. The setter checks nothing, so values other than 0, 1 and 2 are
     * stored as they are.
     */
    private int hotOrNew = 0;//0无，1最新，2最热
    public int getHotOrNew() {
        return hotOrNew;
    }

    public void setHotOrNew(int hotOrNew) {
        this.hotOrNew = hotOrNew;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsHiden() {
        return isHiden;
    }

    public void setIsHiden(int isHiden) {
        this.isHiden = isHiden;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(int isFixed) {
        this.isFixed = isFixed;
    }

    public int getIsCanModifyName() {
        return isCanModifyName;
    }

    public void setIsCanModifyName(int isCanModifyName) {
        this.isCanModifyName = isCanModifyName;
    }

    public int getIsCanHidden() {
        return isCanHidden;
    }

    public void setIsCanHidden(int isCanHidden) {
        this.isCanHidden = isCanHidden;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

}
