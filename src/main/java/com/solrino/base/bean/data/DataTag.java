package com.solrino.base.bean.data;

public class DataTag implements BaseData {
    private String coverPicUrl;
    private String groupDesc;
    private String honor;
    private String iconUrl;
    private long id;
    private int level;
    private String link;
    private String name;
    private int styleId;
    private int type;
    private boolean checked;
    private boolean customerType;
    private int displayType;

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getHonor() {
        return honor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCustomerType() {
        return customerType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void toggle() {
        checked = !checked;
    }
}
