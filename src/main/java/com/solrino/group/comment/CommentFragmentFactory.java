/*
 * Maps a numeric comment-screen type to the detail fragment that hosts its comments, and builds
 * the argument Bundle those fragments receive. The integer constants are the only inputs
 * createFragment understands, and several of them share one fragment class. buildArguments writes
 * the keys under which callers pass root, parent and author data, including "rootType", which the
 * novel-feed branch reads back.
 */
package com.solrino.group.comment;

import android.os.Bundle;

import com.solrino.group.dynamic.detail.AudioDetailFragment;
import com.solrino.group.dynamic.detail.ChatDetailFragment;
import com.solrino.group.dynamic.detail.LivingRoomFeedDetailsFragment;
import com.solrino.group.dynamic.detail.NovelChapterFeedDetailsFragment;
import com.solrino.group.dynamic.image.ImageDetailFragment;
import com.solrino.group.dynamic.video.VideoDetailFragment;

public class CommentFragmentFactory {

    /** 小说帖子 */
    public static final int TYPE_NOVEL_FEED = 1;
    /** 小说章节弹窗 */
    public static final int TYPE_CHAPTER_DIALOG = 2;
    /** 视频 */
    public static final int TYPE_VIDEO = 3;
    /**
     * No case in createFragment handles this value, so passing it falls to the default branch and
     * returns null.
     */
    public static final int TYPE_DYNAMIC_DEFAULT = 4;
    /** 直播间动态 */
    public static final int TYPE_LIVING_ROOM = 5;
    /**
     * Shares the video branch with TYPE_VIDEO and TYPE_VIDEO_ALT, so all three build the same
     * VideoDetailFragment.
     */
    public static final int TYPE_VIDEO_SHORT = 7;
    /** 视频 */
    public static final int TYPE_VIDEO_ALT = 8;
    /** 音频 */
    public static final int TYPE_AUDIO = 9;
    /** 图文 */
    public static final int TYPE_IMAGE = 10;
    /** 聊天 */
    public static final int TYPE_CHAT = 11;
    /** 小说章节帖子 */
    public static final int TYPE_NOVEL_CHAPTER_FEED = 12;

    /**
     * Returns null for any type without a case, so callers must check the result. params is only
     * read here in the TYPE_NOVEL_FEED branch. Every other branch hands it to the fragment's
     * newInstance untouched.
     */
    public static BaseMVPCommentFragment createFragment(int type, Bundle params) {
        BaseMVPCommentFragment fragment = null;
        switch (type) {
            case TYPE_NOVEL_FEED:
                // The root type comes from the bundle and falls back to 23 when the key is absent.
                // For example, args from buildArguments with rootType 5 yield 5, and a bundle
                // without "rootType" yields 23.
                fragment = NovelChapterFeedDetailsFragment.newInstance(params, params.getInt("rootType", 23));
                break;
            case TYPE_NOVEL_CHAPTER_FEED:
                // Unlike TYPE_NOVEL_FEED, this branch ignores any "rootType" in params and always
                // passes 8.
                fragment = NovelChapterFeedDetailsFragment.newInstance(params, 8);
                break;
            case TYPE_LIVING_ROOM:
                fragment = LivingRoomFeedDetailsFragment.newInstance(params);
                break;
            case TYPE_VIDEO_SHORT:
            case TYPE_VIDEO:
            case TYPE_VIDEO_ALT:
                fragment = VideoDetailFragment.newInstance(params);
                break;
            case TYPE_AUDIO:
                fragment = AudioDetailFragment.newInstance(params);
                break;
            case TYPE_IMAGE:
                fragment = ImageDetailFragment.newInstance(params);
                break;
            case TYPE_CHAT:
                fragment = ChatDetailFragment.newInstance(params);
                break;
            case TYPE_CHAPTER_DIALOG:
                fragment = ChapterDialogCommentFragment.newInstance(params);
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * Packs the seven values under fixed string keys. The receiving fragments must read them under
     * the same names, so renaming a key here breaks them.
     */
    public static Bundle buildArguments(long authorUid, long rootId, int rootType,
                                        long parentId, int parentType,
                                        int type, String title) {
        Bundle args = new Bundle();
        args.putLong("authorUid", authorUid);
        args.putLong("rootId", rootId);
        args.putInt("rootType", rootType);
        args.putLong("parentId", parentId);
        args.putInt("parentType", parentType);
        args.putInt("type", type);
        args.putString("title", title);
        return args;
    }
}
