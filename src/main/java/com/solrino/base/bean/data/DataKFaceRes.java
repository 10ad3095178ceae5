/*
 * Describes one resource entry with an id, a name, an update time, version numbers, gender and
 * engine limits, a local type and a file name.
 */
package com.solrino.base.bean.data;

public class DataKFaceRes implements BaseData {

    private int localResType;
    private long id;
    /**
     * androidVersion and androidVersionNew are separate ints. Nothing here chooses between them or
     * compares them with supportMinEngineVersion.
     */
    private int androidVersion;
    private int supportMinEngineVersion;
    private int supportGender;
    private String name;
    private int androidVersionNew;
    private long updateTime;
    private String androidFileName;

    public int getLocalResType() {
        return localResType;
    }

    /**
     * Only localResType and name have setters, so only they can change on an entry after it is
     * filled.
     */
    public void setLocalResType(int localResType) {
        this.localResType = localResType;
    }

    public long getId() {
        return id;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public int getSupportMinEngineVersion() {
        return supportMinEngineVersion;
    }

    public int getSupportGender() {
        return supportGender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAndroidVersionNew() {
        return androidVersionNew;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getAndroidFileName() {
        return androidFileName;
    }
}
