/*
 * Broadcasts a chapter's like state on the default EventBus as a FollowChangeEvent, so subscribers
 * can update the item at the given list position.
 */
package com.solrino.novel.reading;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.event.FollowChangeEvent;

import de.greenrobot.event.EventBus;

public class ChapterLikeEvents {

    public static void postLikeEvent(int position, ChaptersBean chapter) {
        FollowChangeEvent event = new FollowChangeEvent();
        event.setPosition(position);
        event.setChapterId(chapter.getChapterId());
        event.setContentType(FollowChangeEvent.ContentType.ContentTypeLike);
        event.setAction(23);
        // The bean's isLike flag counts as liked only when it equals 1; any other value posts not
        // liked.
        event.setLiked(chapter.getIsLike() == 1);
        event.setLikeCount(chapter.getLikeCount());
        EventBus.getDefault().post(event);
    }
}
