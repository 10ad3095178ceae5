/*
 * Declares every cross-module jump to a screen. Abstract openers for feeds, rooms, profiles, pay
 * and more must be supplied by the registered implementation. Default methods forward to them
 * under other names. The defaults add almost no logic: most pass their arguments through, some
 * drop arguments they accept, and one builds a list first. Two defaults leave the navigator:
 * openTalkerMatch asks the IM module from ServiceHub, and showMemberRemind only shows a toast.
 */
package com.solrino.base.app;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;
import me.nereo.multi_image_selector.bean.Image;

import java.util.ArrayList;

/**
 * Opens the app's screens for the modules that cannot reach them; the app registers its
 * implementation in {@link ServiceHub}. The default methods are the same screens under the names
 * some modules use.
 */
public interface AppNavigator {

    /**
     * Every method without a body, here through ignoreContextGEvent and again from openLiveRoom to
     * openPiaShow, must be implemented; none has a fallback.
     */
    void openLiveWithTag(Context context, DataTag dataTag, String tag);

    void openBlackFeedDefault(Context context, TimelineItemResp item);

    void openGuardianGroup(Context context, DataLiveRoomInfo roomInfo);

    void openGuardianGroupTyped(Context context, long uid, boolean isLiving);

    void openGuardianGroupById(Context context, long uid);

    void openGuardRankingForAnchor(Context context, DataLiveRoomInfo roomInfo, boolean isLiving);

    void openGuardRankingForRoom(Context context, DataLiveRoomInfo roomInfo, boolean isLiving);

    void openGuardRankingForUser(Context context, long uid, int index, boolean isLiving);

    void openColumnDetail(Context context, long id, int source);

    void openPayChannel(Activity activity, int requestCode);

    void openPayChannelWithColumn(Activity activity, int requestCode, DataColumnInfo columnInfo);

    void openSearchSelectTag(Activity activity, int requestCode);

    void openChatList(Context context, long uid, long roomType, String actorId, boolean isLoginPreloadingEnabled, boolean isCanAutoEnter);

    void openImagePreview(Context context, ArrayList<Image> images, int pos, String tag);

    void openPublishImages(Context context, ArrayList<Image> images);

    void openAreaCodeSelect(Context context);

    void openMyFansList(Context context, int role, long userId);

    void openMyFansListAlt(Context context, int role, long userId);

    void openImageEnlarge(BaseActivity activity, String url);

    void openMyQuestions(Context context);

    void openRecharge(Context context, int i, int r, boolean isLoginPreloadingEnabled);

    void openBlackFeedWithScene(Context context, TimelineItemResp item, int pageSource);

    void openNovelDetail(Context context, String novelType, DataNovelDetailWithUserInfo userInfo);

    void openStoryChapters(BaseActivity activity, String type, DataNovelDetailWithUserInfo userInfo);

    void openRadioDrama(Context context, long radioDramaSetId);

    void openRadioDramaWithType(Context context, long radioDramaSetId, int fromPage);

    void openRadioDramaAutoPlay(Context context, long radioDramaSetId, boolean anchorToComment);

    void openLivePlayer(Context context, DataLiveRoomInfo liveRoomInfo);

    void playRadioProgram(Context context, String from, long radioId, long programId);

    void openEditUserInfo(Context context);

    void openBlackFeedWithAssociated(Context context, TimelineItemResp item, int type, long associatedId);

    void openBindPhone(Context context);

    void openBlackFeedForScene(Context context, TimelineItemResp item, int type);

    void openBlackFeedWithSceneData(Context context, TimelineItemResp item, DataLocalBlackScene scene, boolean isTopic);

    void openOtherProfile(Context context, long uid);

    void openSettingPassword(Context context, String phone, String verifyCode, int type, boolean isFromLogin);

    void openYouth(Context context);

    void openVerifyPwd(Context context, boolean alwaysVerify);

    void openTopicDetail(Context context, long hotTopicId, String content, boolean isNeedToIntroduce);

    void openFeedRank(Context context, long setId, String coverUrl, int type);

    void openFeedVideo(Activity activity, TimelineItemResp model, DataHomeVideoContent backData, DataLogin login, int position, DataLocalBlackScene scene, String pageName, boolean isSaveAndShare);

    void openFeedVideoTyped(Activity activity, TimelineItemResp model, DataHomeVideoContent backData, DataLogin login, int page, DataLocalBlackScene scene, String pageName, boolean isSaveAndShare);

    void openSearch(Context context, String keyword);

    void openMain(Context context, boolean isThirdPlatformAuth, int mPageIndex);

    void openMainWithTab(Context context, boolean alsoDisconnect, int tabIndex, String tabId);

    void openAnimeDetail(Context context, long gid, String gName);

    void openRoomManager(Context context, DataLiveRoomInfo liveRoomInfo, int role, long userId);

    void openUserMedals(Context context, DataLogin activeDelegate);

    void openLevelCenter(Context context, long uid);

    void openCreateChatRoom(Context context, int code);

    void openStoryCreate(Context context);

    void openStoryCreateEditor(Context context);

    void openLogin(Activity activity, boolean requestPermission);

    void openMemberRights(Context context, String userName);

    void ignoreLongActivityEvent(long timeDiff, Activity activity, long userId, String originalRoomId);

    void ignoreActivityEvent(Activity activity);

    void ignoreActivityLoginEvent(Activity aType, DataLogin activeDelegate);

    void ignoreContextEvent(Context enableSecurityMask, int ignoreReason, long activeDelegate, int roomId, String targetRoomId);

    void ignoreContextIdEvent(Context mContext, long mCurrentTs, String dataHomeVideoContent2);

    void ignoreVirtualModelEvent(Context context, DataSingleVirtualModel anchorModel);

    void ignoreBaseLoginEvent(BaseActivity activity, DataLogin data, long advBoxId);

    void ignoreActivityStopEvent(Activity pageVisible);

    void ignoreContextLoginEvent(Context context, DataLogin data);

    void ignoreContextFlagEvent(Context context, boolean pageVisible);

    void ignoreContextIdFlagEvent(Context enableSecurityMask, long enableSecurityMasks, boolean userAttentionPage);

    void ignoreContextFEvent(Context addWindowFlag);

    void ignoreContextGEvent(Context clearWindowFlag);

    default void openUserProfile(Context context, long uid) {
        // openUserProfile, openUserHomePage, openUserHome, the uid openUserPage, showUserProfile
        // and launchUserProfile all open the same profile through openOtherProfile with the given
        // uid.
        openOtherProfile(context, uid);
    }

    default void openUserHomePage(Context context, long uid) {
        openOtherProfile(context, uid);
    }

    default void openUserHome(Context context, long uid) {
        openOtherProfile(context, uid);
    }

    default void openUserPage(Context context, long uid) {
        openOtherProfile(context, uid);
    }

    default void openUserPage(Context context, long uid, boolean fromRoom) {
        // fromRoom is accepted but ignored; the profile opens exactly as with the two-argument
        // overload.
        openOtherProfile(context, uid);
    }

    default void openUserTagPage(Context context, long uid, boolean fromRoom) {
        // Opens the same profile as openOtherProfile, also ignoring fromRoom.
        openOtherProfile(context, uid);
    }

    default void showUserProfile(Context context, long uid) {
        openOtherProfile(context, uid);
    }

    default void launchUserProfile(Context context, long uid) {
        openOtherProfile(context, uid);
    }

    default void openUserInfo(Context context, DataLogin user) {
        // A null user opens nothing and raises no error. Otherwise only the user's uid is passed
        // on, not the rest of the DataLogin.
        if (user != null) {
            openOtherProfile(context, user.getUid());
        }
    }

    default void openUserDetail(Context context, DataLogin user) {
        // openUserDetail and the DataLogin overload of openUserPage share openUserInfo's null
        // check.
        openUserInfo(context, user);
    }

    default void openUserPage(Context context, DataLogin user) {
        openUserInfo(context, user);
    }

    default void openBlackFeed(Context context, TimelineItemResp item) {
        // The feed opener with no scene. The overloads below pick the scene, associated-id or
        // scene-data variant by their argument lists, not by their names.
        openBlackFeedDefault(context, item);
    }

    default void playVideo(Context context, TimelineItemResp item, int pageSource) {
        // playVideo, the three-argument openVideoPlayer, openVideo and openTimelineItem all reach
        // openBlackFeedWithScene with pageSource unchanged.
        openBlackFeedWithScene(context, item, pageSource);
    }

    default void openVideoPlayer(Context context, TimelineItemResp item, int pageSource) {
        openBlackFeedWithScene(context, item, pageSource);
    }

    default void openVideo(Context context, TimelineItemResp item, int pageSource) {
        openBlackFeedWithScene(context, item, pageSource);
    }

    default void openTimelineItem(Context context, TimelineItemResp item, int pageSource) {
        openBlackFeedWithScene(context, item, pageSource);
    }

    default void openVideoPlayer(Context context, TimelineItemResp item, int type, long associatedId) {
        // The four-argument overload takes a type and an associated id, so it goes to
        // openBlackFeedWithAssociated instead.
        openBlackFeedWithAssociated(context, item, type, associatedId);
    }

    default void openVideoDetail(Context context, TimelineItemResp item, DataLocalBlackScene scene, boolean isTopic) {
        // Passes scene and isTopic through unchanged to the scene-data variant.
        openBlackFeedWithSceneData(context, item, scene, isTopic);
    }

    default void openGuardGroup(Context context, DataLiveRoomInfo roomInfo) {
        // Uses the room-based guardian group, not the uid-based variants.
        openGuardianGroup(context, roomInfo);
    }

    default void showGuardRanking(Context context, DataLiveRoomInfo roomInfo, boolean isLiving) {
        // Uses the room variant of the guard ranking; no default here reaches the anchor or user
        // variants.
        openGuardRankingForRoom(context, roomInfo, isLiving);
    }

    default void openRadioDramaDetail(Context context, long radioDramaSetId) {
        // Opens the set through the variant without a source type; openRadioDramaWithType is
        // reached only by calling it.
        openRadioDrama(context, radioDramaSetId);
    }

    default void playRadioDramaSet(Context context, String from, long radioId, long programId) {
        // Goes to the program player with from, radioId and programId unchanged.
        playRadioProgram(context, from, radioId, programId);
    }

    default void showMyQuestionPage(Context context) {
        openMyQuestions(context);
    }

    default void openFansList(Context context, int role, long userId) {
        // openFansList goes to openMyFansList, while openFollowList goes to openMyFansListAlt,
        // each with the same role and userId.
        openMyFansList(context, role, userId);
    }

    default void openFollowList(Context context, int role, long userId) {
        openMyFansListAlt(context, role, userId);
    }

    default void previewAvatar(BaseActivity activity, String url) {
        // Needs a BaseActivity rather than a Context, as openImageEnlarge does.
        openImageEnlarge(activity, url);
    }

    default void openNovel(Context context, String novelType, DataNovelDetailWithUserInfo novel) {
        openNovelDetail(context, novelType, novel);
    }

    default void openNovelEditor(Context context) {
        // Goes to openStoryCreate, not openStoryCreateEditor.
        openStoryCreate(context);
    }

    default void openPage(Context context, boolean alsoDisconnect, int tabIndex, String tabId) {
        // Keeps alsoDisconnect, the tab index and the tab id. The three-argument openPage further
        // down goes to openMain instead.
        openMainWithTab(context, alsoDisconnect, tabIndex, tabId);
    }

    default void launchBindGuide(Context context) {
        // Opens the phone-binding screen.
        openBindPhone(context);
    }

    default void launchCharacterSetting(Context context) {
        // launchCharacterSetting and openCharacterSetting both open the user-info editor.
        openEditUserInfo(context);
    }

    default void openCharacterSetting(Context context) {
        openEditUserInfo(context);
    }

    default void enterLiveRoom(Context context, DataLiveRoomInfo roomInfo, int source, long uid) {
        // Only roomInfo is used; source and uid are dropped. This overload opens the player
        // through openLivePlayer, while the roomId overload below needs its own implementation.
        openLivePlayer(context, roomInfo);
    }

    /**
     * No default above calls these openers, so each needs a real implementation.
     */
    void openLiveRoom(Context context, long roomId);

    void openRoom(Context context, long roomId, boolean showGiftPanel);

    void enterLiveRoom(Context context, long roomId, boolean showGiftPanel);

    void openVirtualModel(Context context, DataSingleVirtualModel model);

    void openDiamondPage(Context context, long userId, int from, boolean isLoginPreloadingEnabled);

    void openVipPage(Context context, long userId);

    void jumpToMemberCenter(Context context, long userId, boolean fromRoom);

    void openIdentificationPage(Context context, DataLogin user);

    void onMessageTabShown(FragmentActivity activity);

    void openMoreGroups(Context context, boolean needLogin);

    void openGroupChat(Context context, int groupId);

    void openGroupPage(Context context, long groupId, boolean fromRoom);

    void openUserGroups(Context context, long uid, boolean isSelf);

    void openGroupClassification(Context context, int type, long classificationId, int tabIndex, String title);

    void openPiaShow(Context context, long piaShowId, String name, boolean fromRoom);
    default void openGuardRanking(Context context, DataLiveRoomInfo roomInfo, boolean isLiving) {
        // The same screen as showGuardRanking: the room variant of the guard ranking.
        openGuardRankingForRoom(context, roomInfo, isLiving);
    }

    /** The talker match list; uid and page say who opens it and from where. */
    default void openTalkerMatch(Context context, long uid, String page) {
        // uid and page are not passed on. The match list opens the same way for every caller,
        // through the IM module instead of this navigator.
        ServiceHub.getInstance().getImModule().openTalkerMatchList(context);
    }

    default void showImagePreview(Context context, ArrayList<Image> images, int pos, String tag) {
        // Another name for the list-based openImagePreview, with pos and tag unchanged.
        openImagePreview(context, images, pos, tag);
    }

    /** Tells the user that a feature is for members. */
    default void showMemberRemind(Context context, String message) {
        // context is not used, and no member page opens; the user only sees the message.
        com.solrino.base.utils.ToastUtils.show(message);
    }
    default void openPage(Context context, boolean alsoDisconnect, int tabIndex) {
        // The second argument becomes openMain's isThirdPlatformAuth flag and the tab index its
        // page index; no tab id is given.
        openMain(context, alsoDisconnect, tabIndex);
    }
    /** Shows one picture, by its url, full screen. */
    default void openImagePreview(Context context, String url) {
        // Builds a new one-picture list with the url as both Image arguments. It opens that list
        // at position 0 with a null tag.
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(url, url));
        openImagePreview(context, images, 0, null);
    }
}
