package com.solrino.base.bean.data;

public class DataTag implements BaseData {
    private String coverPicUrl;
    private String groupDesc;
    private String honor;
    private String iconUrl;
    private int id;
    private int level;
    private String link;
    private String name;
    private long styleId;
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

    public int getId() {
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

    public long getStyleId() {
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

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
