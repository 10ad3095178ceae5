package com.solrino.base.app;

import android.app.Activity;
import android.content.Context;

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

public interface AppNavigator {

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

    void openFeedVideo(Activity activity, TimelineItemResp model, DataHomeVideoContent backData, DataLogin login, int position, DataLocalBlackScene scene, String str, boolean isSaveAndShare);

    void openFeedVideoTyped(Activity activity, TimelineItemResp model, DataHomeVideoContent backData, DataLogin login, int page, DataLocalBlackScene scene, String str, boolean isSaveAndShare);

    void openSearch(Context context, String str);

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
}
