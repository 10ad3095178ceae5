/*
 * Opens a tag's destination. A tag with a link goes through the scheme-URL handler, and a tag
 * without one opens its group page by tag id. A null tag does nothing.
 */
package com.solrino.base.tag;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.utils.SchemeJumpUtil;

public class TagJumper {

    /**
     * @param context  上下文
     * @param dataTag  标签内容
     * @param pageName 跳转前页面标识字符串
     * @param liveSource 直播间来源
     */
    public static void openTag(Context context, DataTag dataTag, String pageName,
                               LiveSource liveSource) {
        if (dataTag != null) {
            String link = dataTag.getLink();
            // A null or empty link falls back to opening the group page for the tag's id.
            if (TextUtils.isEmpty(link)) {
                //小组页面
                ServiceHub.getInstance().getGroupModule()
                        .openGroupPage(context, dataTag.getId());
            } else {
                SchemeJumpUtil.openUrl(context, link);
            }

        }
    }

    /**
     * Routes the same way as the four-argument overload, for callers that have no page name or
     * live source to pass.
     */
    public static void openTag(Context context, DataTag dataTag) {
        if (dataTag != null) {
            String link = dataTag.getLink();
            if (TextUtils.isEmpty(link)) {
                //小组页面
                ServiceHub.getInstance().getGroupModule()
                        .openGroupPage(context, dataTag.getId());

            } else {
                SchemeJumpUtil.openUrl(context, link);
            }

        }
    }
}
