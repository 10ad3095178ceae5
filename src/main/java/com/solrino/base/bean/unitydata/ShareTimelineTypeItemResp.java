/*
 * Carries only the sessionCopywriting text of a shared timeline item, read through a getter with
 * no setter.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

/**
 * A timeline item shared into a chat message.
 */
public class ShareTimelineTypeItemResp implements BaseData {
    private String sessionCopywriting;

    public String getSessionCopywriting() {
        return sessionCopywriting;
    }
}
