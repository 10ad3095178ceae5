/*
 * Two long codes, a type and a subtype, both settable; this class attaches no meaning to their
 * values.
 */
package com.solrino.base.bean.data;

public class DataEnterRoomInfoMessage implements BaseData {
    private long type;
    private long subType;

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public long getSubType() {
        return subType;
    }

    public void setSubType(long subType) {
        this.subType = subType;
    }
}
