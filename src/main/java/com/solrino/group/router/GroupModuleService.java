/*
 * Implements the group module's entry points for opening a group page, a label page or a post's
 * detail page. openGroup and openPost only prepare state and then delegate to openGroupDetail and
 * openDynamicDetail. openDynamicDetail takes the page type and content id from whichever typed
 * payload the feed carries, packs them into a Bundle and starts CommentActivity with the group
 * found on the feed or on its dynamic model.
 */
package com.solrino.group.router;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.ContainerActivity;
import com.solrino.base.app.GroupModule;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.PageScene;
import com.solrino.group.R;
import com.solrino.group.anim.GroupAnimHelper;
import com.solrino.group.comment.CommentActivity;
import com.solrino.group.comment.CommentFragmentFactory;
import com.solrino.group.dynamic.video.VideoDetailFragment;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.labelDetail.LabelDetailFlowFragment;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * The group pages the group module offers the other modules: a group's page, a label's page and
 * a post's page, which shows the post by its type with its comments.
 */
public class GroupModuleService implements GroupModule {

    /** Item type of a novel chapter post. */
    private static final int ITEM_TYPE_CHAPTER = 23;

    /**
     * A null context opens nothing. The long id is narrowed to int here and in openGroupPage, so
     * ids beyond the int range wrap.
     */
    @Override
    public void openGroupDetail(Context context, long groupId, View coverView) {
        if (context == null) {
            return;
        }
        // The cover transition launch needs both a cover view and an Activity; with an application
        // context, for example, the plain launch is used.
        if (coverView != null && context instanceof Activity) {
            GroupDetailsActivity.launchFromView(context, (int) groupId, coverView);
        } else {
            GroupDetailsActivity.launch(context, (int) groupId);
        }
    }

    @Override
    public void openGroup(Activity activity, String gifPath, Bitmap bitmap, long groupId, View coverView) {
        // The bitmap wins over gifPath. The cover goes onto the shared GroupAnimHelper instance
        // before the launch and stays set even if activity is null and nothing opens.
        if (bitmap != null) {
            GroupAnimHelper.getInstance().setCoverBitmap(bitmap);
        } else {
            GroupAnimHelper.getInstance().setCoverPath(gifPath);
        }
        openGroupDetail(activity, groupId, coverView);
    }

    @Override
    public void openGroupPage(Context context, long groupId, Bundle args) {
        GroupDetailsActivity.launchWithArgs(context, (int) groupId, args);
    }

    /** A label's posts, as the label tab of a group page lists them. */
    @Override
    public void openLabelPage(Context context, long labelId) {
        // Only the arguments of the instance built by newInstance are passed on; that instance
        // itself is dropped.
        ContainerActivity.startFragment(context, LabelDetailFlowFragment.class,
                LabelDetailFlowFragment.newInstance(labelId, 1).getArguments());
    }

    /**
     * Opens the page of the post's type; a type without a page opens nothing. bizSource is the
     * source subtype the page reports; groupId and dynamicType are not needed, the post carries
     * its group.
     */
    @Override
    public void openDynamicDetail(Activity activity, TimelineItemResp feed, long bizSource, Object pageScene,
                                  int groupId, int dynamicType, int requestCode, boolean scrollToComment) {
        // Without an activity or a feed, the call returns before building anything.
        if (activity == null || feed == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("timeline_item_resp", feed);
        args.putBoolean("isCommentIconClick", scrollToComment);
        // The author uid goes in only when getIsIdolPublish is true; otherwise 0 is stored.
        args.putLong("idouId", feed.getIsIdolPublish() ? feed.getAuthorUid() : 0);
        args.putLong("sourceSubtype", bizSource);
        int pageType;
        long contentId;
        // Stays 0 except for rooms, where it takes the feed's real id and later replaces contentId
        // as the parent id passed to CommentActivity.
        long parentId = 0;
        DataLogin author;
        ChaptersBean chapter = feed.getChapterResp();
        // The branches are tried in this order and the first match wins. A type flag whose payload
        // is null falls through to the later branches, and when nothing matches the method returns
        // without opening anything.
        if (feed.isItemTypeVideo() && feed.getVideoResp() != null) {
            pageType = CommentFragmentFactory.TYPE_VIDEO;
            contentId = feed.getRealId();
            author = feed.getVideoResp().getUserResp();
            args.putInt(VideoDetailFragment.ARG_BIZ_TYPE_KEY, feed.getItemType());
            args.putSerializable(VideoDetailFragment.ARG_VIDEO_INFO_KEY, feed);
            // Video pages get a black-scene record for page 1 whose scene comes from sceneOf; for
            // example, GROUP_CENTER_PAGE gives 35 and a null scene gives 1.
            args.putSerializable(VideoDetailFragment.ARG_BLACK_SCENE_KEY, DataLocalBlackScene.Builder.with()
                    .setPageNo(1).setScene(sceneOf(pageScene)).build());
        } else if (feed.isItemTypeRoom() && feed.getRoomResp() != null) {
            pageType = CommentFragmentFactory.TYPE_LIVING_ROOM;
            // For a room, contentId is the room payload's id, while extraId below carries
            // getRoomId, a separate value.
            contentId = feed.getRoomResp().getId();
            parentId = feed.getRealId();
            author = feed.getRoomResp().getUserResp();
            args.putLong("extraId", feed.getRoomResp().getRoomId());
        } else if (feed.getItemType() == ITEM_TYPE_CHAPTER && chapter != null) {
            pageType = CommentFragmentFactory.TYPE_NOVEL_FEED;
            contentId = chapter.getChapterId();
            author = chapter.getUserResp();
        } else if (feed.isItemTypeImgtxt() && feed.getImgTxtResp() != null) {
            pageType = CommentFragmentFactory.TYPE_IMAGE;
            contentId = feed.getImgTxtResp().getId();
            author = feed.getImgTxtResp().getUserResp();
        } else if (feed.isItemTypeAudio() && feed.getAudioResp() != null) {
            pageType = CommentFragmentFactory.TYPE_AUDIO;
            contentId = feed.getAudioResp().getId();
            author = feed.getAudioResp().getUserResp();
        } else if (feed.isItemTypeChat() && feed.getChatRoomResp() != null) {
            pageType = CommentFragmentFactory.TYPE_CHAT;
            contentId = feed.getChatRoomResp().getId();
            author = feed.getChatRoomResp().getUserResp();
        } else if (feed.isItemTypeNovel() && feed.getNovelResp() != null) {
            pageType = CommentFragmentFactory.TYPE_NOVEL_CHAPTER_FEED;
            contentId = feed.getNovelResp().getNovelId();
            author = feed.getNovelResp().getUserResp();
        } else {
            return;
        }
        // Video and room skip this step: rooms have already put their room id under extraId, and
        // videos send none.
        if (!feed.isItemTypeVideo() && !feed.isItemTypeRoom()) {
            args.putLong("extraId", contentId);
        }
        if (author != null) {
            args.putSerializable("regimentMsg", author);
        }
        DataGroup group = feed.getGroupResp();
        DynamicModel model = feed.getDynamicModel();
        // The feed's own group is preferred and the dynamic model's group is the fallback; both
        // may be null.
        if (group == null && model != null) {
            group = model.getGroupResp();
        }
        String title = activity.getString(feed.isItemTypeVideo()
                ? R.string.tv_video_detail_title : R.string.group_post_detail_title);
        // The author uid falls back to the feed's author uid when the payload has no user. A room
        // with payload id 7 and real id 42 passes 7 as content and 42 as parent; every other type,
        // and a room whose real id is 0, passes contentId for both.
        CommentActivity.startWithGroup(activity, group, pageType, author != null ? author.getUid() : feed.getAuthorUid(),
                contentId, feed.getItemType(), parentId != 0 ? parentId : contentId, feed.getItemType(), 1,
                title, requestCode, args);
    }

    @Override
    public void openPost(Activity activity, TimelineItemResp feed, long bizSource, int groupId, boolean scrollToComment) {
        // Opens the post with no scene, so a video page records scene 1; it also passes dynamic
        // type 0 and request code -1.
        openDynamicDetail(activity, feed, bizSource, null, groupId, 0, -1, scrollToComment);
    }

    /** The scene number a video's page reports for the feed it was opened from. */
    private static int sceneOf(Object pageScene) {
        // Anything that is not a PageScene, null included, gives 1, as do unlisted scenes through
        // the default branch.
        if (!(pageScene instanceof PageScene)) {
            return 1;
        }
        switch ((PageScene) pageScene) {
            case DYNAMIC:
                return 5;
            case DISCOVERY:
                return 4;
            case MINE:
            case USER_INFO:
                return 8;
            case DYNAMIC_TAG:
                return 6;
            case SUBJECT:
                return 29;
            case GROUP_DETAILS_DYNAMIC_HOT:
                return 30;
            case GROUP_DETAILS_DYNAMIC_NEW:
                return 31;
            case ONLINE_BROWSER:
                return 32;
            case ONLINE_LIKE:
                return 33;
            case ONLINE_COMMENT:
                return 34;
            case GROUP_CENTER_PAGE:
                return 35;
            default:
                return 1;
        }
    }
}
