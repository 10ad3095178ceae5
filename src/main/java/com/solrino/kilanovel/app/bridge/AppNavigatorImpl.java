/*
 * Fulfils each AppNavigator request by starting the matching screen, mostly through a single
 * static starter call that reorders the arguments or pads them with fixed values. The black-feed
 * openers share one pattern. All but openBlackFeedWithSceneData first clear the singleton
 * TransitionManager view and the VideoFeedPlayer list, then start BlackFeedActivityForSingle with
 * a scene from DataLocalBlackScene.Builder. Fragment-only pages are hosted by
 * ContainerActivity.startFragment with a Bundle of arguments. enterLiveRoom waits on a
 * NetworkManager callback and enters a room only when usable room data comes back. Several methods
 * forward to other methods in the class, and the ignore methods have empty bodies.
 */
package com.solrino.kilanovel.app.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.base.ContainerActivity;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataPreviewImageInfo;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.community.imagetext.PublishImageActivity;
import com.solrino.kilanovel.communitygroup.group.GroupListActivity;
import com.solrino.kilanovel.communitygroup.group.MyGroupActivity;
import com.solrino.kilanovel.entry.guidefollow.GuideGroupActivity;
import com.solrino.kilanovel.main.MainView;
import com.solrino.kilanovel.user.other.VirtualModelSettingActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.room.manager.ContentFlags;
import androidx.fragment.app.FragmentActivity;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.tag.LiveSource;
import com.solrino.base.tag.TagJumper;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.video.videolist.player.VideoFeedPlayer;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.chat.chatroom.create.CreateChatRoomActivity;
import com.solrino.kilanovel.column.ColumnDetailActivity;
import com.solrino.kilanovel.common.CommentLauncher;
import com.solrino.kilanovel.guardranking.GuardRankingActivity;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.tabhome.preview.ImagePreviewPagerActivity;
import com.solrino.kilanovel.tablive.act.PayChannelChooseActivity;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.tabme.mylevel.LevelCenterFragment;
import com.solrino.kilanovel.tabme.myquestions.MyQuestionListActivity;
import com.solrino.kilanovel.tabme.usermedal.UserMedalListActivity;
import com.solrino.kilanovel.user.login.BindPhoneNumberActivity;
import com.solrino.kilanovel.user.login.LoginActivity;
import com.solrino.kilanovel.user.login.SelectAreaCodeActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.other.ImagesEnlargeActivity;
import com.solrino.kilanovel.user.other.SettingPasswordActivity;
import com.solrino.kilanovel.user.profile.MyFansListActivity;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.user.profile.UserRechargeActivity;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.read.page.NovelFeedRankActivity;
import com.solrino.novel.read.page.VideoFeedRankActivity;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;
import com.solrino.novel.write.story.create.StoryCreateActivity;
import com.solrino.person.edit.EditUserInfoActivity;
import com.solrino.person.search.SearchActivity;
import com.solrino.person.youth.VerifyPwdActivity;
import com.solrino.person.youth.YouthActivity;
import com.solrino.radio.detail.RadioDramaDetailActivity;
import com.solrino.radio.play.launch.RadioLauncher;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.manager.RoomTipHelper;
import com.solrino.room.playback.PlayerActivity;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.video.TopicDetailActivity;
import com.solrino.video.anime.detail.AnimeDetailFragment;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/**
 * AppNavigator 实现，统一编排 app 层页面跳转。
 */
public class AppNavigatorImpl implements AppNavigator {

    @Override
    public void openLiveWithTag(Context context, DataTag dataTag, String tag) {
        // TagJumper always receives LiveSource.LIVE here. The caller's own page is not passed on,
        // only the tag string.
        TagJumper.openTag(context, dataTag, tag, LiveSource.LIVE);
    }

    @Override
    public void openBlackFeedDefault(Context context, TimelineItemResp item) {
        // Both singletons are reset before the page starts: there is no shared transition view and
        // the video list is empty at index 0. This keeps the single-item feed from picking up a
        // view or list left by an earlier feed.
        TransitionManager.getInstance().setTransitionView(null);
        VideoFeedPlayer.getInstance().setVideoList(null, 0);
        // The value -99 is passed through unchanged as the scene id. The other single-feed openers
        // use it too, and openBlackFeedWithSceneData sends -98 for topics.
        int sceneId = -99;
        // The local scene starts at page 0 with the fixed scene value 21. openBlackFeedWithScene
        // builds the same scene but takes the scene value from its caller.
        BlackFeedActivityForSingle.start(context,
                item,
                sceneId,
                DataLocalBlackScene.Builder.with()
                        .setPageNo(0)
                        .setScene(21)
                        .build()
        );
    }


    @Override
    public void openGuardianGroup(Context context, DataLiveRoomInfo roomInfo) {
        // Starts from the full room info with the fixed value 0. The uid-based variants below pass
        // 5 or 4 instead, and with 5 they also pass the living flag.
        GuardianGroupActivity.startWithRoomInfo(context,
                roomInfo,
                0
        );
    }

    @Override
    public void openGuardianGroupTyped(Context context, long uid, boolean isLiving) {
        GuardianGroupActivity.startWithUidAndJoin(context,
                uid,
                5,
                isLiving
        );
    }

    @Override
    public void openGuardianGroupById(Context context, long uid) {
        GuardianGroupActivity.startWithUid(context,
                uid,
                4
        );
    }

    @Override
    public void openGuardRankingForAnchor(Context context, DataLiveRoomInfo roomInfo, boolean isLiving) {
        // roomInfo must not be null, as its getters are called directly. For an anchor the id
        // array holds the uid twice, followed by start index 0, the value -1L and a false
        // rest-mode flag, all under mode 2.
        GuardRankingActivity.startWithRestMode(
                context,
                2,
                new long[]{roomInfo.getUid(), roomInfo.getUid()},
                0,
                isLiving,
                -1L,
                false);
    }

    @Override
    public void openGuardRankingForRoom(Context context, DataLiveRoomInfo roomInfo, boolean isLiving) {
        // Mode 1 sends an array that begins with the room id, plus the uid as its own argument and
        // the room's live rest-mode state. A room with id 900 and uid 42 gives {900, 42, 42} here
        // and {42, 42} in openGuardRankingForAnchor.
        GuardRankingActivity.startWithRestMode(
                context,
                1,
                new long[]{roomInfo.getRoomId(), roomInfo.getUid(), roomInfo.getUid()},
                0,
                isLiving,
                roomInfo.getUid(),
                roomInfo.isInRestModeInLive());
    }

    @Override
    public void openGuardRankingForUser(Context context, long uid, int index, boolean isLiving) {
        // A uid of zero or below opens nothing and skips the fade. A positive uid becomes both
        // entries of the id array, with mode 0 and the caller's index.
        if (uid > 0) {
            // The context must be an Activity because it is cast after the start to set the fade
            // animations. Any other Context throws ClassCastException once the ranking page has
            // already been started.
            GuardRankingActivity.start(
                    context,
                    0,
                    new long[]{uid, uid},
                    index,
                    isLiving);
            ((Activity) context).overridePendingTransition(R.anim.ease_fade_in, R.anim.ease_fade_out);
        }
    }

    @Override
    public void openColumnDetail(Context context, long id, int source) {
        ColumnDetailActivity.start(context, id, source);
    }

    @Override
    public void openPayChannel(Activity activity, int requestCode) {
        PayChannelChooseActivity.start(activity, requestCode);
    }

    @Override
    public void openPayChannelWithColumn(Activity activity, int requestCode, DataColumnInfo columnInfo) {
        // With a column, the result-returning starter is used, with the column info and the fixed
        // value 1. openPayChannel above uses the plain starter with only the request code.
        PayChannelChooseActivity.startForResult(activity, requestCode, columnInfo, 1);
    }

    @Override
    public void openSearchSelectTag(Activity activity, int requestCode) {
        SearchSelectTagActivity.start(activity, requestCode);
    }

    @Override
    public void openChatList(Context context, long uid, long roomType, String actorId, boolean isLoginPreloadingEnabled, boolean isCanAutoEnter) {
        KilaChatListActivity.startChatWithMode(context, uid, roomType, actorId, isLoginPreloadingEnabled);
    }

    @Override
    public void openPublishImages(Context context, ArrayList<Image> images) {
        PublishImageActivity.start(context, images);
    }

    @Override
    public void openImagePreview(Context context, ArrayList<Image> images, int pos, String tag) {
        // The images are shown as remote ones, from their paths.
        ArrayList<DataPreviewImageInfo> previews = new ArrayList<>();
        // Each Image maps in order to a preview holding its path, width and height, so pos still
        // indexes the same picture in the new list. An empty list passes on an empty preview list,
        // while a null list throws NullPointerException in the loop.
        for (Image image : images) {
            previews.add(new DataPreviewImageInfo(image.getPath(), image.width, image.height));
        }
        ImagePreviewPagerActivity.start(context, previews, pos);
    }

    @Override
    public void openAreaCodeSelect(Context context) {
        SelectAreaCodeActivity.start(context);
    }

    @Override
    public void openMyFansList(Context context, int role, long userId) {
        // openMyFansListAlt below makes the identical call, so both entry points open the same
        // list for the same role and user.
        MyFansListActivity.launch(context, role, userId);
    }

    @Override
    public void openMyFansListAlt(Context context, int role, long userId) {
        MyFansListActivity.launch(context, role, userId);
    }

    @Override
    public void openImageEnlarge(BaseActivity activity, String url) {
        ImagesEnlargeActivity.start(activity, url);
    }

    @Override
    public void openMyQuestions(Context context) {
        MyQuestionListActivity.start(context);
    }

    @Override
    public void openRecharge(Context context, int i, int r, boolean isLoginPreloadingEnabled) {
        UserRechargeActivity.start(context, i, r, isLoginPreloadingEnabled);
    }

    @Override
    public void openBlackFeedWithScene(Context context, TimelineItemResp item, int pageSource) {
        // Same reset as openBlackFeedDefault. Only the scene value differs, taken from pageSource
        // instead of being fixed.
        TransitionManager.getInstance().setTransitionView(null);
        VideoFeedPlayer.getInstance().setVideoList(null, 0);

        int sceneId = -99;
        BlackFeedActivityForSingle.start(context,
                item,
                sceneId,
                DataLocalBlackScene.Builder.with()
                        .setPageNo(0)
                        .setScene(pageSource)
                        .build()
        );
    }

    @Override
    public void openNovelDetail(Context context, String novelType, DataNovelDetailWithUserInfo userInfo) {
        // userInfo must not be null, as its getters are called directly. The novelType argument
        // goes in as a separate value after the id, followed by false.
        NovelReaderLauncher.openNovelWithProgress(
                context,
                userInfo.getNovelType(),
                userInfo.getNovelId(),
                novelType,
                false
        );
    }

    @Override
    public void openStoryChapters(BaseActivity activity, String type, DataNovelDetailWithUserInfo userInfo) {
        // A null userInfo opens nothing. Otherwise only the novel id is handed to the chapter
        // page.
        if (userInfo != null) {
            StoryChapterActivity.launch(activity, userInfo.getNovelId());
        }
    }

    @Override
    public void openRadioDrama(Context context, long radioDramaSetId) {
        RadioDramaDetailActivity.start(context, radioDramaSetId);
    }

    @Override
    public void openRadioDramaWithType(Context context, long radioDramaSetId, int fromPage) {
        RadioDramaDetailActivity.startFromPage(context, radioDramaSetId, fromPage);
    }

    @Override
    public void openRadioDramaAutoPlay(Context context, long radioDramaSetId, boolean anchorToComment) {
        RadioDramaDetailActivity.startAnchorToComment(context, radioDramaSetId, anchorToComment);
    }

    @Override
    public void openLivePlayer(Context context, DataLiveRoomInfo liveRoomInfo) {
        PlayerActivity.start(context, liveRoomInfo);
    }

    @Override
    public void playRadioProgram(Context context, String from, long radioId, long programId) {
        RadioLauncher.startRadioIfAllowed(context, from, radioId, programId, null);
    }

    @Override
    public void openEditUserInfo(Context context) {
        EditUserInfoActivity.startEditUserInfo(context, true);
    }

    @Override
    public void openBlackFeedWithAssociated(Context context, TimelineItemResp item, int type, long associatedId) {
        TransitionManager.getInstance().setTransitionView(null);
        VideoFeedPlayer.getInstance().setVideoList(null, 0);

        int sceneId = -99;
        // The associated id travels inside the scene, together with page 0 and the caller's type
        // as the scene value.
        BlackFeedActivityForSingle.start(context,
                item,
                sceneId,
                DataLocalBlackScene.Builder.with()
                        .setBlackAssociatedId(associatedId)
                        .setPageNo(0)
                        .setScene(type)
                        .build()
        );
    }

    @Override
    public void openBindPhone(Context context) {
        BindPhoneNumberActivity.start(context, false);
    }

    @Override
    public void openBlackFeedForScene(Context context, TimelineItemResp item, int type) {
        TransitionManager.getInstance().setTransitionView(null);
        VideoFeedPlayer.getInstance().setVideoList(null, 0);

        int sceneId = -99;
        // Only the scene value is set here, so the page number stays at whatever the builder
        // defaults to. The other openers set page 0 explicitly.
        BlackFeedActivityForSingle.start(context,
                item,
                sceneId,
                DataLocalBlackScene.Builder.with().setScene(type).build());
    }

    @Override
    public void openBlackFeedWithSceneData(Context context, TimelineItemResp item, DataLocalBlackScene scene, boolean isTopic) {
        // Topics get -98 and everything else gets -99. This variant does not reset the transition
        // view or the video list, and it hands over the scene object exactly as the caller built
        // it.
        int sceneId = isTopic ? -98 : -99;
        BlackFeedActivityForSingle.start(context,
                item,
                sceneId,
                scene);
    }

    @Override
    public void openOtherProfile(Context context, long uid) {
        UserOtherProfileActivity.start(context, uid);
    }

    @Override
    public void openSettingPassword(Context context, String phone, String verifyCode, int type, boolean isFromLogin) {
        // The uid comes from LoginInfoManager at call time, not from a caller argument. phone,
        // verifyCode, type and isFromLogin are forwarded unchanged.
        SettingPasswordActivity.startWithPhoneAndRelogin(
                context,
                phone,
                verifyCode,
                LoginInfoManager.getInstance().getUid(),
                type,
                isFromLogin);
    }

    @Override
    public void openYouth(Context context) {
        YouthActivity.start(context);
    }

    @Override
    public void openVerifyPwd(Context context, boolean alwaysVerify) {
        VerifyPwdActivity.start(context, alwaysVerify);
    }

    @Override
    public void openTopicDetail(Context context, long hotTopicId, String content, boolean isNeedToIntroduce) {
        // 话题详情
        TopicDetailActivity.start(context, hotTopicId, content, isNeedToIntroduce);
    }

    @Override
    public void openFeedRank(Context context, long setId, String coverUrl, int type) {
        // Type 8 opens the novel ranking with the cover URL, and type 12 opens the video ranking
        // without it. Every other type returns without opening anything.
        if (type == 8) {
            NovelFeedRankActivity.start(context, setId, coverUrl);
        } else if (type == 12) {
            VideoFeedRankActivity.start(context, setId);
        }
    }

    @Override
    public void openFeedVideo(Activity activity, TimelineItemResp model, DataHomeVideoContent backData, DataLogin login, int position, DataLocalBlackScene scene, String pageName, boolean isSaveAndShare) {
        // Comments open with the fixed value 0 and the item's position. openFeedVideoTyped sends 5
        // and a page value in the same two slots, with all other arguments identical.
        CommentLauncher.launchVideoComment(
                activity, model, backData, login,
                0, position, scene,
                pageName, isSaveAndShare
        );
    }

    @Override
    public void openFeedVideoTyped(Activity activity, TimelineItemResp model, DataHomeVideoContent backData, DataLogin login, int page, DataLocalBlackScene scene, String pageName, boolean isSaveAndShare) {
        CommentLauncher.launchVideoComment(
                activity, model, backData, login,
                5, page, scene,
                pageName, isSaveAndShare
        );
    }

    @Override
    public void openSearch(Context context, String keyword) {
        SearchActivity.startWithKeyword(context, keyword);
    }

    @Override
    public void openMain(Context context, boolean isThirdPlatformAuth, int mPageIndex) {
        int pageId = 0;
        MainActivity.launchTab(context, false, pageId);
    }

    @Override
    public void openMainWithTab(Context context, boolean alsoDisconnect, int tabIndex, String tabId) {
        MainActivity.launchSubTabNoSchema(context, false, tabIndex, tabId);
    }

    @Override
    public void openAnimeDetail(Context context, long gid, String gName) {
        // AnimeDetailFragment is hosted by ContainerActivity and receives the name and id in this
        // Bundle under the keys anime_name and anime_id.
        Bundle args = new Bundle();
        args.putString("anime_name", gName);
        args.putLong("anime_id", gid);
        ContainerActivity.startFragment(context, AnimeDetailFragment.class, args);
    }

    @Override
    public void openRoomManager(Context context, DataLiveRoomInfo liveRoomInfo, int role, long userId) {
        // No page is started directly here. The room info, role and user id go to
        // RoomTipHelper.checkMicAndShowTip, which decides what is shown.
        RoomTipHelper.checkMicAndShowTip(context, liveRoomInfo, role, userId);
    }

    @Override
    public void openUserMedals(Context context, DataLogin activeDelegate) {
        UserMedalListActivity.startWithLogin(context, activeDelegate);
    }

    @Override
    public void openLevelCenter(Context context, long uid) {
        Bundle args = new Bundle();
        // The uid is stored under the key uid. openVipPage below also reaches this page through
        // this method.
        args.putLong("uid", uid);
        ContainerActivity.startFragment(context, LevelCenterFragment.class, args);
    }

    @Override
    public void openCreateChatRoom(Context context, int code) {
        CreateChatRoomActivity.start(context, code);
    }

    @Override
    public void openStoryCreate(Context context) {
        StoryCreateActivity.start(context);
    }

    @Override
    public void openStoryCreateEditor(Context context) {
        // The editor entry starts the same page as openStoryCreate, with no extra arguments.
        StoryCreateActivity.start(context);
    }

    @Override
    public void openLogin(Activity activity, boolean requestPermission) {
        LoginActivity.start(activity);
    }

    @Override
    public void openMemberRights(Context context, String userName) {
        // The uid comes from LoginInfoManager at call time and is paired with userName.
        // jumpToMemberCenter instead passes the caller's userId through the one-argument
        // newArguments.
        ContainerActivity.startFragment(context,
                MemberRightsFragment.class,
                MemberRightsFragment.newArguments(LoginInfoManager.getInstance().getUid(), userName));
    }

    /**
     * This and the following ignore methods have empty bodies, so any call through AppNavigator
     * returns at once with no effect.
     */
    @Override
    public void ignoreLongActivityEvent(long timeDiff, Activity activity, long userId, String originalRoomId) {

    }

    @Override
    public void ignoreActivityEvent(Activity activity) {

    }

    @Override
    public void ignoreActivityLoginEvent(Activity aType, DataLogin activeDelegate) {

    }

    @Override
    public void ignoreContextEvent(Context enableSecurityMask, int ignoreReason, long activeDelegate, int roomId, String targetRoomId) {

    }

    @Override
    public void ignoreContextIdEvent(Context mContext, long mCurrentTs, String dataHomeVideoContent2) {

    }

    @Override
    public void ignoreVirtualModelEvent(Context context, DataSingleVirtualModel anchorModel) {

    }

    @Override
    public void ignoreBaseLoginEvent(BaseActivity activity, DataLogin data, long advBoxId) {

    }

    @Override
    public void ignoreActivityStopEvent(Activity pageVisible) {

    }

    @Override
    public void ignoreContextLoginEvent(Context context, DataLogin data) {

    }

    @Override
    public void ignoreContextFlagEvent(Context context, boolean pageVisible) {

    }

    @Override
    public void ignoreContextIdFlagEvent(Context enableSecurityMask, long enableSecurityMasks, boolean userAttentionPage) {

    }

    @Override
    public void ignoreContextFEvent(Context addWindowFlag) {

    }

    @Override
    public void ignoreContextGEvent(Context clearWindowFlag) {

    }

    /**
     * This page tag is passed with the direct room open, the room-info request and the group guide
     * start.
     */
    private static final String PAGE = "Android_AppNavigator";

    @Override
    public void openLiveRoom(Context context, long roomId) {
        // Opens the room by id straight away with the fixed value 0. openRoom and enterLiveRoom
        // fetch the room info first instead.
        ContentFlags.openLiveRoom(context, PAGE, roomId, 0);
    }

    @Override
    public void openRoom(Context context, long roomId, boolean showGiftPanel) {
        enterLiveRoom(context, roomId, showGiftPanel);
    }

    /** Fetches the room's info and enters it, with the gift panel open when asked. */
    @Override
    public void enterLiveRoom(final Context context, long roomId, final boolean showGiftPanel) {
        // The request is asynchronous, so the room opens later from the callback, using the
        // context captured here. openRoom forwards to this method.
        NetworkManager.getInstance().getRoomInfo(roomId, PAGE, new ResponseCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo response) {
                // Nothing happens unless the response exists, reports success and carries data.
                // Because failure is empty as well, a failed or empty request leaves the user
                // where they are.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // A fresh RoomJumpExtra carries only the gift-panel choice into
                    // ContentFlags.enterRoom.
                    RoomJumpExtra extra = new RoomJumpExtra();
                    extra.showGift = showGiftPanel;
                    ContentFlags.enterRoom(context, response.getData(), extra);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    @Override
    public void openVirtualModel(Context context, DataSingleVirtualModel model) {
        VirtualModelSettingActivity.start(context);
    }

    /** A user's diamonds are topped up on the recharge page; from is where it was opened. */
    @Override
    public void openDiamondPage(Context context, long userId, int from, boolean isLoginPreloadingEnabled) {
        // The first argument is fixed at 0 and from goes in the second slot. openRecharge above
        // passes both of these values from its caller.
        UserRechargeActivity.start(context, 0, from, isLoginPreloadingEnabled);
    }

    /** A user's vip level is shown in their level center. */
    @Override
    public void openVipPage(Context context, long userId) {
        openLevelCenter(context, userId);
    }

    @Override
    public void jumpToMemberCenter(Context context, long userId, boolean fromRoom) {
        ContainerActivity.startFragment(context, MemberRightsFragment.class, MemberRightsFragment.newArguments(userId));
    }

    /** A user's identification badges are their medals. */
    @Override
    public void openIdentificationPage(Context context, DataLogin user) {
        openUserMedals(context, user);
    }

    /** The message tab shown clears the home's red dot on it. */
    @Override
    public void onMessageTabShown(FragmentActivity activity) {
        // Only an activity implementing MainView has its red dot hidden. Any other activity is
        // left as it is.
        if (activity instanceof MainView) {
            ((MainView) activity).setRedDotVisible(false);
        }
    }

    @Override
    public void openMoreGroups(Context context, boolean needLogin) {
        // Login is shown instead of the guide only when needLogin is set and the context is an
        // Activity, and the return keeps the guide from opening as well. A non-Activity context
        // goes to the guide even when needLogin is true.
        if (needLogin && context instanceof Activity) {
            openLogin((Activity) context, true);
            return;
        }
        // The guide starts with null as its second argument and PAGE as its last.
        GuideGroupActivity.start(context, null, PAGE);
    }

    /** A group's chat is created first, on the create chat room page of the group. */
    @Override
    public void openGroupChat(Context context, int groupId) {
        openCreateChatRoom(context, groupId);
    }

    @Override
    public void openGroupPage(Context context, long groupId, boolean fromRoom) {
        // Group pages go through the group module from ServiceHub rather than a starter in this
        // class. Only context and groupId are passed.
        ServiceHub.getInstance().getGroupModule().openGroupPage(context, groupId);
    }

    @Override
    public void openUserGroups(Context context, long uid, boolean isSelf) {
        // The joined-groups tab is always the one selected, and isSelf is forwarded.
        MyGroupActivity.start(context, uid, MyGroupActivity.TAB_JOIN, isSelf);
    }

    @Override
    public void openGroupClassification(Context context, int type, long classificationId, int tabIndex, String title) {
        GroupListActivity.start(context, type, classificationId, tabIndex, title);
    }

    /** A pia show is a topic: its page lists the works made on it. */
    @Override
    public void openPiaShow(Context context, long piaShowId, String name, boolean fromRoom) {
        // The pia show id and name are reused as the topic id and content, with isNeedToIntroduce
        // set to false.
        openTopicDetail(context, piaShowId, name, false);
    }
}
