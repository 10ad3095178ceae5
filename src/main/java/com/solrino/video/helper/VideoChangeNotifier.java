/*
 * Builds a FollowChangeEvent by copying every argument onto a fresh event unchanged. It then posts
 * the event on the default EventBus, so any subscriber to that type, in any screen, receives it.
 * Nothing is returned and no state is kept between calls.
 */
package com.solrino.video.helper;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.event.FollowChangeEvent;

import java.util.List;

import de.greenrobot.event.EventBus;

/** Tells every screen that shows a video that its likes or comments changed. */
public class VideoChangeNotifier {

    public static void notifyChange(int senderHash, long contentId, FollowChangeEvent.ContentType contentType,
            int bizType, boolean liked, long likeCount, int commentCount, List<DataComment> comments) {
        FollowChangeEvent event = new FollowChangeEvent();
        event.setSenderHash(senderHash);
        event.setContentId(contentId);
        event.setContentType(contentType);
        event.setBizType(bizType);
        event.setLiked(liked);
        event.setLikeCount(likeCount);
        event.setCommentCount(commentCount);
        event.setComments(comments);
        EventBus.getDefault().post(event);
    }
}
