/*
 * Opens the comment screen for one video with a slide-in animation, packing the caller's context
 * into a Bundle and passing the video resource id and business type taken from the timeline item
 * and the content object.
 */
package com.solrino.kilanovel.common;

import android.app.Activity;
import android.os.Bundle;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.group.comment.CommentActivity;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;

public class CommentLauncher {


    public static void launchVideoComment(Activity activity, TimelineItemResp dataLive, DataHomeVideoContent videoContent, DataLogin mDataLogin, int funcType,
                                          int blockId, DataLocalBlackScene dataLocalBlackScene, String pageName, boolean clickIcon) {
        // The keys are plain strings, so any code reading this bundle must use exactly the same
        // spelling; the timeline item and scene data travel as Serializable values.
        Bundle bundle = new Bundle();
        bundle.putInt("FROM_TYPE_KEY", funcType);
        bundle.putInt("BIZE_TYPE_KEY", videoContent.getBizType());
        bundle.putSerializable("VIDEO_INFO_KEY", dataLive);
        bundle.putSerializable("dataLocalBlackScene", dataLocalBlackScene);
        bundle.putBoolean("isCommentIconClick", clickIcon);
        // The video resource id and business type are each passed twice, the title comes from a
        // string resource, and a null dataLive, videoContent or mDataLogin throws
        // NullPointerException here.
        CommentActivity.startWithAnim(activity, 3, mDataLogin.getUid()
                        , dataLive.getVideoResId(), videoContent.getBizType(), dataLive.getVideoResId(),
                        videoContent.getBizType(), 1, activity.getString(R.string.tv_video_detail_title)
                , blockId, bundle, true, R.anim.anim_comment_activity_in_at_video_detail, R.anim.anim_comment_activity_out_at_video_detail);
    }
}
