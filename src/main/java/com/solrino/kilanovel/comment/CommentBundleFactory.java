/*
 * createBundle packs a content item's ids and display options under fixed keys, and createFragment
 * maps a page type to the detail fragment that reads that bundle. Unknown page types return null,
 * so callers must check the result before showing it.
 */
package com.solrino.kilanovel.comment;

import android.os.Bundle;

import com.solrino.base.BaseFragment;

import com.solrino.group.dynamic.detail.AudioDetailFragment;
import com.solrino.group.dynamic.detail.ChatDetailFragment;
import com.solrino.group.dynamic.detail.LivingRoomFeedDetailsFragment;
import com.solrino.group.dynamic.detail.NovelChapterFeedDetailsFragment;
import com.solrino.group.dynamic.image.ImageDetailFragment;
import com.solrino.group.dynamic.video.VideoDetailFragment;

/**
 * Builds the arguments the comment pages read, and picks the page that shows a given kind of
 * content (pageType: 1 novel post, 2 chapter dialog, 3/7/8 video, 5 live room, 9 audio, 10 picture
 * post, 11 chat, 12 novel chapter post).
 */
public final class CommentBundleFactory {

    private CommentBundleFactory() {
    }

    /**
     * objectId is the commented content, userId its author, objectType its kind; insetId a comment
     * to show first.
     */
    public static Bundle createBundle(long objectId, long userId, int objectType, long insetId,
                                      int chapterOrder, int sortType, String title) {
        // The keys differ from the parameter names: objectId is stored as rootId, insetId as
        // parentId, chapterOrder as parentType and sortType as type. Readers must use these keys.
        Bundle args = new Bundle();
        args.putLong("rootId", objectId);
        args.putLong("authorUid", userId);
        args.putInt("rootType", objectType);
        args.putLong("parentId", insetId);
        args.putInt("parentType", chapterOrder);
        args.putInt("type", sortType);
        args.putString("title", title);
        return args;
    }

    /** The page for pageType, or null for a kind with none. */
    public static BaseFragment createFragment(int pageType, Bundle data) {
        switch (pageType) {
            case 1:
                // Novel posts take their root type from the bundle and default to 23 when rootType
                // is absent; createBundle always writes rootType, so the default applies only to
                // bundles built elsewhere.
                return NovelChapterFeedDetailsFragment.newInstance(data, data.getInt("rootType", 23));
            case 12:
                // Chapter posts always pass 8, whatever rootType the bundle holds.
                return NovelChapterFeedDetailsFragment.newInstance(data, 8);
            case 2:
                return ChapterDialogCommentFragment.newInstance(data);
            case 3:
            case 7:
            case 8:
                return VideoDetailFragment.newInstance(data);
            case 5:
                return LivingRoomFeedDetailsFragment.newInstance(data);
            case 9:
                return AudioDetailFragment.newInstance(data);
            case 10:
                return ImageDetailFragment.newInstance(data);
            case 11:
                return ChatDetailFragment.newInstance(data);
            // Any type not listed above, such as 4 or 6, ends up here.
            default:
                return null;
        }
    }
}
