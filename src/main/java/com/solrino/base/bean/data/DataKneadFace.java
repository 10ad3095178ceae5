/*
 * Holds the same core values as DataKFaceRes but with a setter for every field, so it can be built
 * and changed in code. Unlike DataKFaceRes it has no androidVersionNew or file name.
 */
package com.solrino.base.bean.data;

public class DataKneadFace implements BaseData {

    private String name;
    private int androidVersion;
    private long id;
    private long updateTime;
    private int supportGender;
    private int supportMinEngineVersion;
    private int localResType;

    /**
     * Leaves every number at 0 and name null, for callers that fill the fields through setters
     * afterwards.
     */
    public DataKneadFace() {
    }

    /**
     * The parameter order differs from the field declarations: id, updateTime, androidVersion,
     * name, supportGender, supportMinEngineVersion, localResType. Passing an int version such as 3
     * into updateTime still compiles, because int widens to long.
     */
    public DataKneadFace(long id, long updateTime, int androidVersion, String name, int supportGender, int supportMinEngineVersion, int localResType) {
        this.id = id;
        this.updateTime = updateTime;
        this.androidVersion = androidVersion;
        this.name = name;
        this.supportGender = supportGender;
        this.supportMinEngineVersion = supportMinEngineVersion;
        this.localResType = localResType;
    }

    public String getName() {
        return name;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSupportGender() {
        return supportGender;
    }

    public void setSupportGender(int supportGender) {
        this.supportGender = supportGender;
    }

    public int getSupportMinEngineVersion() {
        return supportMinEngineVersion;
    }

    public void setSupportMinEngineVersion(int supportMinEngineVersion) {
        this.supportMinEngineVersion = supportMinEngineVersion;
    }

    public int getLocalResType() {
        return localResType;
    }

    public void setLocalResType(int localResType) {
        this.localResType = localResType;
    }
}
