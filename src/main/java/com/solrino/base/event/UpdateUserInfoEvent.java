/*
 * Comes in two forms: with new profile data, or empty.
 */
package com.solrino.base.event;

import com.solrino.base.bean.data.UpdateUserInfoData;

/**
 * Posted when the user's profile was edited, with the new values.
 */
public class UpdateUserInfoEvent {
    private UpdateUserInfoData data;

    /** The profile changed in ways the page reloads itself. */
    public UpdateUserInfoEvent() {
    }

    public UpdateUserInfoEvent(UpdateUserInfoData data) {
        this.data = data;
    }

    /**
     * Returns null for the empty form, so receivers check it before reading fields.
     */
    public UpdateUserInfoData getData() {
        return data;
    }
}
