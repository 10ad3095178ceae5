/*
 * Extends the DataLogin user with a PK id and a PK state, both read-only here, plus a checked
 * flag, which is the only field callers can change.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataPkUser extends DataLogin {
    private long pkId;
    private int pkState;
    private boolean checked;

    public long getPkId() {
        return pkId;
    }

    public int getPkState() {
        return pkState;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
