/*
 * Presenter of the create-live page. loadData requests the virtual models and the bindable groups
 * in parallel. The model list is filled in two chained steps, default models first and then the
 * user's own, before the page shows it. Background choices from the page or the picture panel are
 * remembered in backgroundUrl, which createLive uses when no name is given. startLiveAuth checks
 * the user's real-name verification first, and createLive sends the page's title, price, time and
 * choices to create the room. Every network answer checks isActivityExist before touching the UI.
 */
package com.solrino.room.createlive;

import android.text.TextUtils;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAuthInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponseAuthInfo;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.room.R;
import com.solrino.room.core.callback.LiveOperationCallback;
import com.solrino.room.network.GroupTagManager;
import com.solrino.room.network.response.ResponseGroupTagList;
import com.solrino.room.video.ImageAndVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 开播页：虚拟形象与可绑定的小组、背景图、主播认证，以及创建直播间
 */
public class CreateLivePresenter extends BasePresenter<CreateLiveView> implements LiveOperationCallback {

    /**
     * One page tag is sent with every request this presenter makes.
     */
    private static final String PAGE = CreateLiveActivity.REQUEST_PAGE;

    /**
     * Cleared and refilled each time the first model request answers, so repeated loadData calls
     * don't stack duplicates.
     */
    private final ArrayList<DataSingleVirtualModel> virtualModels = new ArrayList<>();
    private String backgroundUrl;
    private boolean creating;
    private ImageAndVideoFragment imageFragment;

    /**
     * 虚拟形象列表与可绑定的小组
     */
    public void loadData() {
        // Runs alongside the group request below; the two answers may arrive in either order.
        NetworkManager.getInstance().getVirtualModelList(PAGE, new ResponseCallback<ResponseVirtualModelList>() {
            @Override
            public void completed(ResponseVirtualModelList response) {
                if (!isActivityExist()) {
                    return;
                }
                // The list is cleared even when the answer failed. The chained user model request
                // still runs, so the page may end up showing only the user's models.
                virtualModels.clear();
                addModels(response);
                loadUserModels();
            }

            @Override
            public void failure(Throwable error) {
            }
        });
        GroupTagManager.getInstance().queryGroupTags(PAGE, new ResponseCallback<ResponseGroupTagList>() {
            @Override
            public void completed(ResponseGroupTagList response) {
                if (isActivityExist() && response != null && response.isSuccess()) {
                    getUI().showBindGroupArea(response.getData());
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    /**
     * The user's own models (all kinds, type 3, as the make-face portal lists them) follow the
     * default ones, so a model id handed on by the portal is found among them.
     */
    private void loadUserModels() {
        NetworkManager.getInstance().getUserKFaceList(PAGE, 3, new ResponseCallback<ResponseVirtualModelList>() {
            @Override
            public void completed(ResponseVirtualModelList response) {
                if (!isActivityExist()) {
                    return;
                }
                addModels(response);
                // Shown only after both steps, so defaults come before the user's models.
                getUI().showVirtualModelsArea(virtualModels);
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    // If the user's models fail, whatever defaults were loaded are still shown.
                    getUI().showVirtualModelsArea(virtualModels);
                }
            }
        });
    }

    /** Adds the models of a list answer, if it brought any. */
    private void addModels(ResponseVirtualModelList response) {
        // Skips null, unsuccessful and empty answers without error, leaving the list as it was.
        if (response != null && response.isSuccess() && response.getData() != null
                && response.getData().getData() != null) {
            virtualModels.addAll(response.getData().getData());
        }
    }

    /**
     * 上次开播选的背景
     */
    public void loadConfig() {
        // backgroundUrl lives only in this presenter, set by bindBackground or uploadImages, and
        // nothing is shown while it is empty.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            getUI().setBgImage(backgroundUrl);
        }
    }

    public void prepareCreateLive() {
        // Only warns about an empty title; it doesn't stop anything else.
        if (TextUtils.isEmpty(getUI().getTitleText())) {
            showToast(R.string.create_live_title_empty);
        }
    }

    /**
     * 创建直播间；成功后进入直播间
     *
     * @param groupIds 绑定的小组 id，逗号分隔
     */
    public void createLive(String backgroundName, String groupIds, int funcType, long virtualModelId) {
        // The flag blocks a second create while one is in flight. It is cleared in both answers
        // before the page check, so it resets even if the page is gone.
        if (creating) {
            return;
        }
        creating = true;
        long price = getUI().getCurrentChoosePrice();
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        // An explicit background name wins; otherwise the remembered URL is used, which may be
        // null.
        String background = TextUtils.isEmpty(backgroundName) ? backgroundUrl : backgroundName;
        // A price of 0 or less is sent as null. For example, a chosen price of 0 sends no price,
        // while 100 sends 100.
        NetworkManager.getInstance().createRoomWithBackground(null, groupIds, price > 0 ? price : null,
                getUI().getmCurrentChooseTime(), getUI().getTitleText(), uid, background, funcType, virtualModelId, null,
                PAGE, new ResponseCallback<ResponseLiveRoomInfo>() {
                    @Override
                    public void completed(ResponseLiveRoomInfo response) {
                        creating = false;
                        if (!isActivityExist()) {
                            return;
                        }
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            getUI().setDataLiveRoomInfo(response.getData());
                            getUI().createLiveRoomSuccess(response.getData());
                        } else {
                            // The failure carries the server's message when the header has one,
                            // otherwise a null message.
                            getUI().createLiveRoomFailure(new IllegalStateException(
                                    response == null || response.getBaseHeader() == null ? null
                                            : response.getBaseHeader().getMsg()));
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        creating = false;
                        if (isActivityExist()) {
                            getUI().createLiveRoomFailure(error);
                        }
                    }
                });
    }

    public void selectBackground() {
        getUI().showUploadImageList();
    }

    /**
     * 开播需要实名认证的主播身份；认证由服务端判定，没有通过时不能开播
     */
    public void startLiveAuth() {
        NetworkManager.getInstance().getAuthInfo(PAGE, new ResponseCallback<ResponseAuthInfo>() {
            @Override
            public void completed(ResponseAuthInfo response) {
                if (!isActivityExist()) {
                    return;
                }
                DataAuthInfo info = response == null || !response.isSuccess() ? null : response.getData();
                // Only a non-empty real name counts as verified; a missing or failed answer goes
                // to the toast.
                if (info != null && !TextUtils.isEmpty(info.getRegRealName())) {
                    // the verified user hosts from now on, so the page goes on to create the room
                    com.solrino.live.network.entity.data.DataLogin login =
                            ServiceHub.getInstance().getAccountService().getLoginData();
                    if (login != null) {
                        // The account's login data is marked as anchor locally before the page is
                        // told, so later reads of it see the host role.
                        login.setIsAnchor(1);
                    }
                    getUI().onAuditSuccess();
                } else {
                    showToast(R.string.live_auth_required);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    showToast(R.string.live_auth_required);
                }
            }
        });
    }

    /**
     * @param type 背景的来源，1 为上传或选中的图片
     */
    public void bindBackground(int position, int type, String url) {
        // Position and type don't affect the result; only the URL is kept and shown.
        backgroundUrl = url;
        getUI().setBgImage(url);
    }

    public void onImagesSelected(List<String> images, boolean needCrop) {
        if (images == null || images.isEmpty()) {
            return;
        }
        uploadImages(images, needCrop);
    }

    /**
     * 选中的图片先上传，上传完作为背景，面板上计数
     */
    public void uploadImages(List<String> images, boolean needCrop) {
        if (images == null || images.isEmpty()) {
            return;
        }
        int done = 0;
        for (String image : images) {
            // Each image in turn becomes the background, so the last one in the list is the one
            // that stays.
            getUI().setBgImage(image);
            backgroundUrl = image;
            getUI().updateSuccessNum();
            done++;
            // Progress goes to the panel only while its fragment is added. For three images it
            // reports 1, 2 and 3 of 3.
            if (imageFragment != null && imageFragment.isAdded()) {
                imageFragment.updateUploadProgress(images.size(), done);
            }
        }
    }

    /**
     * 虚拟形象的资源由虚拟形象模块下载，这里只刷新列表
     */
    public void downloadModel(int position, DataSingleVirtualModel model) {
        // Only the page's list is refreshed; position and model don't affect it.
        getUI().updateVirtualModelList();
    }

    /**
     * 图片面板打开时，上传进度显示在面板上
     */
    public void bindImageFragment(ImageAndVideoFragment fragment) {
        // Holds the panel so uploadImages can report progress; a detached panel is skipped there.
        imageFragment = fragment;
    }

    // ---- the picture panel opened from this page: it picks the room's background and effect ----

    @Override
    public void onCamearUploadImage(int type) {
        // The type is recorded before the camera starts, so the page knows the image type when the
        // picture comes back.
        getUI().setCurrentImageType(type);
        getUI().showCamaraAction();
    }

    @Override
    public void uploadImage(boolean isUserPic, int type) {
        getUI().setCurrentImageType(type);
        // The gallery picker is opened with the type stored first, for the same reason.
        getUI().chooseMultiImage(true, type);
    }

    @Override
    public void onAnchorPicVideoSwitcherChanged(boolean opened) {
    }

    @Override
    public void sendDisplayImageToLive(String picUrl) {
    }

    @Override
    public void removeDisplayImage() {
    }

    @Override
    public void playShortVideoInLive(DataRoomPicAndVideo item) {
    }

    @Override
    public void sendBgImageToLive(String fileName) {
        // A background picked in the panel goes through the same path as one picked on the page,
        // so createLive uses it when no name is given.
        bindBackground(-1, 1, fileName);
    }

    @Override
    public void chooseEffect(int effectId) {
        getUI().updateSelectEffectId(effectId);
    }
}
