/*
 * Drives the edit-profile screen by keeping a local copy of the signed-in user's login data and
 * character profile, sending each edit to the server and reporting results through
 * EditUserInfoView. init must run first, because it builds the height labels, reads the cached
 * login user and character profile, and starts a server refresh of the user. Gender, birthday,
 * avatar and background go through updateUserInfo. Height, sound ray and nicknames go through
 * sendCharacterUpdate and are copied into characterResp once the call completes. Tag lists from
 * loadUserTags feed the sound ray and nickname pickers, and the completeness checks read the same
 * characterResp.
 */
package com.solrino.person.edit;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataUserTagList;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.data.UserDaily;
import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.response.ResponseUserTagList;
import com.solrino.base.event.UpdateUserInfoEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.utils.app.ApiVersionUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.DailyRewardsApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditUserInfoPresenter extends BasePresenter<EditUserInfoView> {

    /**
     * Login user read in init; it is replaced by an empty DataLogin when none is cached, so it is
     * non-null after init.
     */
    private DataLogin loginData;
    /**
     * Character profile that this screen edits; it is taken from loginData when present and is
     * otherwise a new empty one, so it is non-null after init.
     */
    private UserCharacterResp characterResp;
    /**
     * Height in cm as last read or picked; updateHeight writes -1 here for the undisclosed entry,
     * before the server has answered.
     */
    private int height;

    /**
     * Picker labels: index 0 is the undisclosed entry, then indexes 1 to 61 hold 140cm to 200cm,
     * so index i means height i + 139.
     */
    private List<String> heights;
    private static final int minHeight = 140;
    private static final int maxHeight = 200;
    /**
     * Filled by loadUserTags and null until the server sends the matching group; the update
     * methods ignore picks until then.
     */
    private List<DataTag> soundRayTags;
    private List<DataTag> nicknameOneTags;
    private List<DataTag> nicknameTwoTags;

    /**
     * Distinct markers passed to sendCharacterUpdate so its callback knows which field was edited;
     * they are not sent to the server.
     */
    private final int heightCode = 0b100010001;
    private final int soundRayCode = 0b100010010;
    private final int nicknameCode = 0b100010011;

    @Override
    public <T extends BaseView> void init(Context context, T baseView) {
        super.init(context, baseView);

        // The list gets 62 entries: the undisclosed label plus one per cm from minHeight to
        // maxHeight inclusive.
        heights = new ArrayList<>();
        heights.add(getString(R.string.confidentiality));
        for (int i = minHeight; i <= maxHeight; i++) {
            heights.add(i + "cm");
        }

        loginData = ServiceHub.getInstance().getAccountService().getLoginUser();
        // With no cached user, characterResp is still null at this point and gets an empty profile
        // below.
        if (loginData == null) {
            loginData = new DataLogin();
        } else {
            characterResp = loginData.getUserCharacterResp();
        }

        if (characterResp == null) {
            characterResp = new UserCharacterResp();
        }
        height = characterResp.getHeight();

        // Its result only goes to the login service and an event; the fields read above are not
        // changed by it.
        loadLoginUser();
    }

    /**
     * Sends data behind a waiting dialog. On success the login service gets the returned user and
     * an UpdateUserInfoEvent carrying data is posted; a rejected response toasts the server
     * message, and a null response only closes the dialog.
     */
    public void updateUserInfo(final UpdateUserInfoData data) {
        if (getUI() != null) {
            getUI().showWaitingDialog();
        }

        NetworkManager.getInstance().updateUserInfo("Android_EditUserInfoActivity", data, new ResponseCallback<ResponseUser>() {
            @Override
            public void completed(ResponseUser response) {
                // The reply can arrive after the page is gone, so the view is not touched then.
                if (!isActivityExist()) {
                    return;
                }

                getUI().dismissWaitingDialogIfShowing();
                if (response != null) {
                    if (response.isSuccess()) {
                        ServiceHub.getInstance().getLoginService().updateLoginUser(response.getData());
                        EventBus.getDefault().post(new UpdateUserInfoEvent(data));
                    } else {
                        getUI().showToast(response.getBaseHeader().getMsg());
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }

                getUI().dismissWaitingDialogIfShowing();
                getUI().showToast(e.getMessage());
            }
        });
    }

    /**
     * Maps the verify response code to a view call: 200 to onVerifySuccess, 1322 to a warning,
     * 1323 to an error; any other code shows nothing.
     */
    void checkUserInfo() {
        DailyRewardsApi.getInstance().verifyUserInfo("Android_EditUserInfoActivity", new ResponseCallback<BaseResponse>() {
            @Override
            public void completed(BaseResponse response) {
                if (!isActivityExist()) {
                    return;
                }

                switch (response.getBaseHeader().getCode()) {
                    case 200:
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().onVerifySuccess();
                        }
                        break;
                    case 1322:
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showWarningMessage(response.getBaseHeader().getMsg());
                        }
                        break;
                    case 1323:
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showErrorMessage(response.getBaseHeader().getMsg());
                        }
                        break;
                }
            }

            @Override
            public void failure(Throwable e) {
            }

            @Override
            public boolean isDealErrorCode(int errorCode, String errorMsg) {
                switch (errorCode) {
                    case 1322:
                    case 1323:
                        return true;
                }

                return false;
            }
        });
    }

    /**
     * These four setters each wrap one field in a fresh UpdateUserInfoData and hand it to
     * updateUserInfo.
     */
    void updateGender(int sex) {
        UpdateUserInfoData data = new UpdateUserInfoData();
        data.setGender(sex);
        updateUserInfo(data);
    }

    void updateBirthday(String birthday) {
        UpdateUserInfoData data = new UpdateUserInfoData();
        data.setBirthday(birthday);
        updateUserInfo(data);
    }

    void updateHeadPortrait(String headPortrait) {
        UpdateUserInfoData data = new UpdateUserInfoData();
        data.setHeadPortraitUrl(headPortrait);
        updateUserInfo(data);
    }

    void updateBackPic(String backPic) {
        UpdateUserInfoData data = new UpdateUserInfoData();
        data.setBackPic(backPic);
        updateUserInfo(data);
    }

    public boolean isLoggedIn() {
        return ServiceHub.getInstance().getAccountService().isLogin();
    }

    /**
     * Calls getUI without a null check, so the view must be attached.
     */
    void showLoginState() {
        if (isLoggedIn()) {
            getUI().showLoggedInState();
        } else {
            getUI().showLoggedOutState();
        }
    }

    /**
     * Maps the stored height to a picker index. A height of 170 gives 170 - 140 = 30, which is
     * shifted past the undisclosed entry to 31 and labels 170cm. A height of 140 gives index 1,
     * and anything under 140, including 0 or -1, selects index 0.
     */
    void showHeightPicker() {
        int selectedIndex = height - 140;
        if (selectedIndex > 0) {
            selectedIndex += 1;
        } else if (selectedIndex == 0) {
            selectedIndex = 1;
        } else {
            selectedIndex = 0;
        }

        getUI().showHeightOptions(heights, selectedIndex);
    }

    /**
     * Inverse of showHeightPicker: index 31 gives 31 + 140 - 1 = 170, and index 0 gives -1. The
     * field is set now and read again in the callback of sendCharacterUpdate.
     */
    void updateHeight(int selectedIndex) {
        if (selectedIndex > 0) {
            height = selectedIndex + minHeight - 1;
        } else {
            height = -1;
        }

        // The request profile carries only the height.
        UserCharacterResp userCharacterResp = new UserCharacterResp();
        userCharacterResp.setHeight(height);
        sendCharacterUpdate(userCharacterResp, heightCode);
    }

    void updateSoundRay(int index) {
        // Ignores picks made before the sound ray tags load or past the end of the list; the tag's
        // name is sent, not the tag.
        if (soundRayTags == null || soundRayTags.size() <= index) {
            return;
        }

        UserCharacterResp userCharacterResp = new UserCharacterResp();
        userCharacterResp.setSoundRay((soundRayTags.get(index)).getName());
        sendCharacterUpdate(userCharacterResp, soundRayCode);
    }

    void updateNickname(int firstIndex, int secondIndex) {
        // Both nickname lists must be loaded and both indexes in range, else nothing is sent.
        if (nicknameOneTags == null || nicknameOneTags.size() <= firstIndex
                || nicknameTwoTags == null || nicknameTwoTags.size() <= secondIndex) {
            return;
        }

        UserCharacterResp userCharacterResp = new UserCharacterResp();
        userCharacterResp.setNicknameOne(nicknameOneTags.get(firstIndex));
        userCharacterResp.setNicknameTwo(nicknameTwoTags.get(secondIndex));
        sendCharacterUpdate(userCharacterResp, nicknameCode);
    }

    /**
     * Shared by the height, sound ray and nickname edits. It sends the partial profile for the
     * current user id behind a waiting dialog. When the call completes, type picks which edited
     * field to copy into characterResp and refresh in the view. A failure only closes the dialog
     * and leaves characterResp unchanged.
     */
    private void sendCharacterUpdate(final UserCharacterResp userCharacterResp, final int type) {
        getUI().showWaitingDialog();

        long userId = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().updateUserCharacter(
                "Android_EditUserInfoActivity", userId, 1, userCharacterResp,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (!isActivityExist()) {
                            return;
                        }

                        getUI().dismissWaitingDialogIfShowing();

                        switch (type) {
                            case heightCode:
                                // A cleared height was sent as -1 but is kept locally as 0 and
                                // shown as incomplete, which matches the height > 0 test in
                                // isBasicInfoComplete.
                                if (height > 0) {
                                    characterResp.setHeight(height);
                                    getUI().showHeight(characterResp.getHeightStr());
                                } else {
                                    characterResp.setHeight(0);
                                    getUI().showHeight(getString(R.string.incomplete));
                                }
                                break;
                            case soundRayCode:
                                String soundRay = userCharacterResp.getSoundRay();
                                characterResp.setSoundRay(soundRay);
                                getUI().showSoundRay(soundRay);
                                break;
                            case nicknameCode:
                                DataTag nicknameOne = userCharacterResp.getNicknameOne();
                                DataTag nicknameTwo = userCharacterResp.getNicknameTwo();
                                characterResp.setNicknameOne(nicknameOne);
                                characterResp.setNicknameTwo(nicknameTwo);
                                getUI().showNicknames(nicknameOne, nicknameTwo);
                                break;
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (!isActivityExist()) {
                            return;
                        }

                        getUI().dismissWaitingDialogIfShowing();
                    }
                });
    }

    /**
     * True only when avatar, nickname, birthday and introduction are non-empty and the stored
     * height is above 0.
     */
    boolean isBasicInfoComplete() {
        if (loginData == null
                || TextUtils.isEmpty(loginData.getHeadPortraitUrl())
                || TextUtils.isEmpty(loginData.getNickname())
                || TextUtils.isEmpty(loginData.getBirthday())
                || TextUtils.isEmpty(loginData.getIntroduction())
                || characterResp == null || characterResp.getHeight() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * True only with a sound ray, at least one emotional tag and at least one daily answer with
     * text.
     */
    boolean isCharacterComplete() {
        if (characterResp == null || TextUtils.isEmpty(characterResp.getSoundRay())
                || characterResp.getEmotionalTags() == null
                || characterResp.getEmotionalTags().size() <= 0
                || !hasDailyContent()) {
            return false;
        }

        return true;
    }

    /**
     * Scans the daily list in order and stops at the first entry with non-empty content; a missing
     * list or one with no such entry gives false.
     */
    private boolean hasDailyContent() {
        if (characterResp == null || characterResp.getDaily() == null) {
            return false;
        }

        List<UserDaily> userDailyList = characterResp.getDaily();
        for (int i = 0; i < userDailyList.size(); i++) {
            UserDaily daily = userDailyList.get(i);
            if (!TextUtils.isEmpty(daily.getContent())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Joins tag names with the ideographic comma: tags A, B, C give A、B、C, and no tags give an
     * empty string.
     */
    String getEmotionalTagsText() {
        if (characterResp == null || characterResp.getEmotionalTags() == null) {
            return "";
        }

        StringBuilder emotionalTagsBuilder = new StringBuilder();
        List<DataTag> emotionalTags = characterResp.getEmotionalTags();
        for (int i = 0; i < emotionalTags.size(); i++) {
            if (i != 0) {
                emotionalTagsBuilder.append("、");
            }

            emotionalTagsBuilder.append(emotionalTags.get(i).getName());
        }
        return emotionalTagsBuilder.toString();
    }

    /**
     * Never returns null; a missing list gives a new empty list that is not stored in
     * characterResp.
     */
    List<DataTag> getEmotionalTags() {
        if (characterResp == null || characterResp.getEmotionalTags() == null) {
            return new ArrayList<>();
        }

        return characterResp.getEmotionalTags();
    }

    /**
     * Fetches the tag groups and routes each by describe type; the page name comes from the view,
     * so the view must be attached. An empty or missing result changes nothing, and a failure is
     * only logged.
     */
    void loadUserTags() {
        DailyRewardsApi.getInstance().getUserTagList(getUI().getPageName(), new ResponseCallback<ResponseUserTagList>() {
            @Override
            public void completed(ResponseUserTagList response) {
                if (!isActivityExist()) {
                    return;
                }

                if (response == null || response.getData() == null
                        || response.getData().getData() == null
                        || response.getData().getData().size() == 0) {
                    return;
                }

                for (DataUserTagList.Group group : response.getData().getData()) {
                    List<DataTag> tags = group.getTagResps();
                    // describe type: 4 emotional tags, 5 first nickname, 6 second nickname, 7 sound ray
                    switch (group.getDescribeType()) {
                        case 7:
                            soundRayTags = tags;
                            getUI().showSoundRayTags(soundRayTags);
                            break;
                        case 5:
                            nicknameOneTags = tags;
                            // The nickname pickers need both lists, so whichever of groups 5 and 6
                            // arrives second calls showNicknameTags, in either order.
                            if (nicknameTwoTags != null) {
                                getUI().showNicknameTags(nicknameOneTags, nicknameTwoTags);
                            }
                            break;
                        case 6:
                            nicknameTwoTags = tags;
                            if (nicknameOneTags != null) {
                                getUI().showNicknameTags(nicknameOneTags, nicknameTwoTags);
                            }
                            break;
                        // Shown but not kept in a field; characterResp gets emotional tags only
                        // through updateEmotionalTags.
                        case 4:
                            getUI().showEmotionalTags(tags);
                            break;
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                Logger.e(EditUserInfoPresenter.class.getSimpleName(), e.getMessage());
            }
        });
    }

    /**
     * Stores the chosen tags in characterResp without a server call and returns the view label:
     * names joined with 、, or the incomplete text when the list is empty. The list must not be
     * null.
     */
    String updateEmotionalTags(List<DataTag> emotionalTags) {
        characterResp.setEmotionalTags(emotionalTags);

        StringBuilder emotionalTagsBuilder = new StringBuilder();
        for (int i = 0; i < emotionalTags.size(); i++) {
            if (i != 0) {
                emotionalTagsBuilder.append("、");
            }

            emotionalTagsBuilder.append(emotionalTags.get(i).getName());
        }

        if (TextUtils.isEmpty(emotionalTagsBuilder)) {
            emotionalTagsBuilder.append(getString(R.string.incomplete));
        }

        return emotionalTagsBuilder.toString();
    }

    /**
     * Edits the daily entry at position in place, and only when that entry exists. num is stored
     * 1-based, so position 0 becomes num 1, and an id of -1 keeps the current id.
     */
    void updateDaily(String curQuestion, String content, int position, int id) {
        if (characterResp != null && characterResp.getDaily() != null
                && characterResp.getDaily().size() > position
                && characterResp.getDaily().get(position) != null) {
            UserDaily userDaily = characterResp.getDaily().get(position);

            userDaily.setQuestion(curQuestion).setContent(content).setNum(position + 1);
            if (id != -1) {
                userDaily.setId(id);
            }
        }
    }

    UserCharacterResp getCharacterResp() {
        return characterResp;
    }

    /**
     * Replaces the whole daily list; init sets characterResp, so the null check only matters
     * before init.
     */
    void setDailyList(List<UserDaily> dailyList) {
        if(characterResp != null) characterResp.setDaily(dailyList);
    }

    /**
     * Refreshes the signed-in user from the server. A successful reply carrying a user is saved in
     * the login service, and an UpdateUserInfoEvent with no data is posted; loginData and
     * characterResp are not touched.
     */
    private void loadLoginUser() {
        long userId = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().getMeUser(userId, getUI().getPageName(), new ResponseCallback<ResponseMeUser>() {
            @Override
            public void completed(ResponseMeUser response) {
                if (response != null && response.isSuccess()
                        && response.getData() != null && isActivityExist()) {
                    DataLogin userResp = response.getData().getUserResp();
                    if (userResp != null) {
                        ServiceHub.getInstance().getLoginService().saveLoginUser(userResp);
                        EventBus.getDefault().post(new UpdateUserInfoEvent());
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                Logger.e(EditUserInfoPresenter.class.getSimpleName(),
                        "personal page error " + e.getMessage());
            }
        });
    }

    /**
     * The configuration for this version code is saved before the view check, so it is kept even
     * after the page closes; only showing it needs a live view.
     */
    public void loadConfiguration() {
        int verCode = ApiVersionUtil.getVersionCode(getContext());
        NetworkManager.getInstance().getConfiguration(verCode, getUI().getPageName(), new ResponseCallback<ResponseConfiguration>() {
            @Override
            public void completed(ResponseConfiguration response) {
                if (response == null || !response.isSuccess()) {
                    return;
                }

                DataConfiguration data = response.getData();
                if (data == null) {
                    return;
                }

                ServiceHub.getInstance().getAccountService().saveConfiguration(data);
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showConfiguration(data);
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    /**
     * Clears the content of the entry at position in the given list, then sends the whole list as
     * the daily part of a character update. On completion the view is told which position was
     * deleted, and a failure only closes the dialog.
     */
    void deleteDaily(final List<UserDaily> dailyList, final int position) {
        getUI().showWaitingDialog();
        if (dailyList == null || dailyList.size() <= position
                || dailyList.get(position) == null) {
            return;
        }
        UserDaily userDaily = dailyList.get(position);
        // The caller's list is edited in place, so the cleared entry is what the list sent below
        // carries.
        userDaily.setContent(null);
        UserCharacterResp userCharacterResp = new UserCharacterResp();
        userCharacterResp.setDaily(dailyList);

        NetworkManager.getInstance().updateUserCharacter(getUI().getPageName(),
                ServiceHub.getInstance().getAccountService().getUid(),
                1, userCharacterResp,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (!isActivityExist()) {
                            return;
                        }

                        getUI().dismissWaitingDialogIfShowing();
                        getUI().showDailyDeleted(position);
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (!isActivityExist()) {
                            return;
                        }

                        getUI().dismissWaitingDialogIfShowing();
                    }
                });
    }
}
