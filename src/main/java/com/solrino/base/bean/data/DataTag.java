/*
 * Extends DataGroup with the display fields honor, link, styleId, type and displayType, plus a
 * groupId, a customerType flag, and a checked flag that toggle flips. Equality uses only the id
 * and name it inherits.
 */
package com.solrino.base.bean.data;

import java.util.Objects;

/**
 * A tag: a group as it is attached to content, with how it is shown.
 */
public class DataTag extends DataGroup {
    private String honor;
    private String link;
    private int styleId;
    private int type;
    private boolean checked;
    private boolean customerType;
    private int displayType;
    private int groupId;

    public String getHonor() {
        return honor;
    }

    public String getLink() {
        return link;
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

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setLink(String link) {
        this.link = link;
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

    /** Two tags are the same tag when id and name match, so a tag picked again is found in a list. */
    @Override
    public boolean equals(Object o) {
        // instanceof makes a null argument return false, and it lets an instance of a subclass
        // equal a plain DataTag.
        if (!(o instanceof DataTag)) {
            return false;
        }
        DataTag other = (DataTag) o;
        // checked and the display fields are ignored here, so a checked and an unchecked copy of a
        // tag with id 5 and name a are equal.
        return getId() == other.getId() && Objects.equals(getName(), other.getName());
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so equal tags get the same hash and
        // land together in a HashSet or HashMap.
        return Objects.hash(getId(), getName());
    }
}
