/*
 * getShareDetail calls this once, synchronously, with both templates built from the room.
 */
package com.solrino.kilanovel.thirdplatform.share;

import com.solrino.base.bean.data.DataShareDetailContent;

/** Receives the share templates (Weibo and the other platforms) of a room once they are known. */
public interface ShareDetailCallback {

    void onDetailLoaded(DataShareDetailContent shareDetailContent);
}
