/*
 * Shares a viewed user's profile page to outside platforms. After setHomeUser supplies the viewed
 * user, loadShareContent asks the server for share content. shareToPlatform then fills gaps in the
 * Weibo and generic templates with defaults built from the logged-in account. It either shares at
 * once or, when the pic flag is set and the content carries a share picture, downloads that
 * picture and shares it through onImageReady. The homeUser field is the state every step reads,
 * and each asynchronous callback checks the activity or UI before touching it.
 */
package com.solrino.person.page.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.DownloadManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.Md5Util;
import com.solrino.config.ApiUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.DailyRewardsApi;
import com.solrino.person.page.contract.PersonShareContract;
import com.solrino.person.youth.UserTypeUtil;

import java.io.File;

/**
 * 分享
 */

public class PersonSharePresenter extends BasePresenter<PersonShareContract.ShareView>
        implements
            PersonShareContract.SharePresenter {

    private static final String TAG = "PersonSharePresenter";

    /**
     * Viewed user whose page is shared; null until setHomeUser, and every share step returns early
     * while it or its user record is null.
     */
    private DataHomeUser homeUser;

    /**
     * The base presenter's init binds context and view; getUI and getContext used below depend on
     * it.
     */
    public PersonSharePresenter(Context context, PersonShareContract.ShareView view) {
        init(context, view);
    }

    /**
     * Delegates to the base presenter's setContextResNull; pending network and download callbacks
     * check isActivityExist or the UI state before doing anything.
     */
    @Override
    public void detach() {
        setContextResNull();
    }

    @Override
    public void setHomeUser(DataHomeUser homeUser) {
        this.homeUser = homeUser;
    }

    /**
     * Requires setHomeUser first, otherwise returns without a request. The youth flag is computed
     * before the request and passed on as the pic flag. A successful response shares the server
     * content, a non-success response shares nothing, and a network failure still shares, using
     * only default templates because the content is null.
     */
    @Override
    public void loadShareContent() {
        if(homeUser == null || homeUser.getUserResp() == null) {
            return;
        }

        final DataLogin user = homeUser.getUserResp();
        final long uid = user.getId();

        final boolean isYouth = UserTypeUtil.isYouthUser(user);
        DailyRewardsApi.getInstance().requestShareContent(uid, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleResponse((ResponsePersonShareContent) o);
            }

            public void handleResponse(ResponsePersonShareContent shareResponse) {
                if (!isActivityExist()) {
                    return;
                }
                if (shareResponse.isSuccess()) {
                    shareToPlatform(isYouth, shareResponse.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    shareToPlatform(isYouth, null);
                }
            }
        });
    }

    /**
     * 直接分享到其他平台
     */
    public void shareToPlatform(boolean pic, DataPersonShareContent shareContent) {
        // Needs the logged-in account, the home user and its user record, logging and returning if
        // any is missing. isOwner is true when the logged-in id equals the viewed user's id, e.g.
        // on your own page. Null content shares default-only templates; pic false fills both
        // templates and shares them without storing them back; pic true without a picture URL
        // fills, stores and shares; pic true with a picture URL fills, stores and defers sharing
        // to downloadSharePic.
        DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getLogin();
        if (dataLogin == null) {
            Logger.w(TAG, "doSharePerson --> dataLogin == null");
            return;
        }

        if (homeUser == null) {
            Logger.w(TAG, "doSharePerson --> dataHomeUser == null");
            return;
        }

        DataLogin otherUserInfo = homeUser.getUserResp();
        if (otherUserInfo == null) {
            Logger.w(TAG, "doSharePerson --> otherUserInfo == null");
            return;
        }

        boolean isOwner = dataLogin.getId() == otherUserInfo.getId();
        if (shareContent != null) {
            if (pic) {
                if (TextUtils.isEmpty(shareContent.getSharePicUrl())) {
                    DataShareContent weiboTemplate = shareContent.getWeiboTemplate();
                    DataShareContent otherTemplate = shareContent.getOtherTemplate();
                    weiboTemplate = buildWeiboTemplate(dataLogin, weiboTemplate);
                    otherTemplate = buildOtherTemplate(dataLogin, otherTemplate);
                    shareContent.setWeiboTemplate(weiboTemplate);
                    shareContent.setOtherTemplate(otherTemplate);

                    // 分享
                    ServiceHub.getInstance().getShareService().share(getContext(), getUI().getPageName(),
                            weiboTemplate, otherTemplate, isOwner, otherUserInfo);
                } else {

                    DataShareContent weiboTemplate = shareContent.getWeiboTemplate();
                    DataShareContent otherTemplate = shareContent.getOtherTemplate();
                    weiboTemplate = buildWeiboTemplate(dataLogin, weiboTemplate);
                    otherTemplate = buildOtherTemplate(dataLogin, otherTemplate);
                    // Storing the filled templates back matters on this path, since shareWithPic
                    // later receives the whole content object rather than the two templates.
                    shareContent.setWeiboTemplate(weiboTemplate);
                    shareContent.setOtherTemplate(otherTemplate);

                    // 下载图片
                    downloadSharePic(shareContent);
                }
            } else {

                DataShareContent weiboTemplate = shareContent.getWeiboTemplate();
                DataShareContent otherTemplate = shareContent.getOtherTemplate();
                weiboTemplate = buildWeiboTemplate(dataLogin, weiboTemplate);
                otherTemplate = buildOtherTemplate(dataLogin, otherTemplate);

                // 分享
                ServiceHub.getInstance().getShareService().share(getContext(), getUI().getPageName(),
                        weiboTemplate, otherTemplate, isOwner, otherUserInfo);
            }
        } else {

            DataShareContent weiboTemplate = buildWeiboTemplate(dataLogin, null);
            DataShareContent otherTemplate = buildOtherTemplate(dataLogin, null);

            // 分享
            ServiceHub.getInstance().getShareService().share(getContext(), getUI().getPageName(),
                    weiboTemplate, otherTemplate, isOwner, otherUserInfo);
        }
    }

    /**
     * 构建其他分享类型的模板
     * 
     * @param dataLogin 自己的主播数据
     * @param shareContent 分享内容
     */
    private DataShareContent buildOtherTemplate(DataLogin dataLogin, DataShareContent shareContent) {
        // Fills only empty fields, so server values win; a null template is replaced by one built
        // entirely from defaults. The link points to the logged-in user's room page from ApiUrls,
        // not the viewed user's. If dataLogin is null the template comes back unchanged, possibly
        // null.
        if (dataLogin != null) {
            String url = ApiUrls.getRoomUserUrl(dataLogin.getUid());
            if (shareContent == null) {
                shareContent = new DataShareContent(getString(R.string.person_share_other_des),
                        getString(R.string.person_share_other_title),
                        "http://img.share-cdn.example/p201607273041431801576847739.png", url);
            } else {
                if (TextUtils.isEmpty(shareContent.getTitle())) {
                    shareContent.setTitle(getString(R.string.person_share_other_title));
                }
                if (TextUtils.isEmpty(shareContent.getCopywriter())) {
                    shareContent.setCopywriter(getString(R.string.person_share_other_des));
                }
                if (TextUtils.isEmpty(shareContent.getThumbImgPicUrl())) {
                    shareContent.setThumbImgPicUrl("http://img.share-cdn.example/p201607273041431801576847739.png");
                }
                if (TextUtils.isEmpty(shareContent.getUrl())) {
                    shareContent.setUrl(url);
                }
            }
        }

        return shareContent;
    }

    /**
     * 构建微博分享类型的模板
     * 
     * @param dataLogin 自己的主播数据
     * @param shareContent 分享内容
     */
    private DataShareContent buildWeiboTemplate(DataLogin dataLogin, DataShareContent shareContent) {
        // Same filling rule as buildOtherTemplate, except the default title is the logged-in
        // user's nickname and the description uses the Weibo string.
        if (dataLogin != null) {
            String url = ApiUrls.getRoomUserUrl(dataLogin.getUid());
            if (shareContent == null) {
                shareContent = new DataShareContent(getString(R.string.person_share_weibo_des), dataLogin.getNickname(),
                        "http://img.share-cdn.example/p201607273041431801576847739.png", url);
            } else {
                if (TextUtils.isEmpty(shareContent.getTitle())) {
                    shareContent.setTitle(dataLogin.getNickname());
                }
                if (TextUtils.isEmpty(shareContent.getCopywriter())) {
                    shareContent.setCopywriter(getString(R.string.person_share_weibo_des));
                }
                if (TextUtils.isEmpty(shareContent.getThumbImgPicUrl())) {
                    shareContent.setThumbImgPicUrl("http://img.share-cdn.example/p201607273041431801576847739.png");
                }
                if (TextUtils.isEmpty(shareContent.getUrl())) {
                    shareContent.setUrl(url);
                }
            }
        }

        return shareContent;
    }

    /**
     * 下载用户分享图
     */
    private void downloadSharePic(final DataPersonShareContent shareContent) {
        // Caches the picture in the image directory as the MD5 of the full URL plus its extension,
        // so sharing the same URL again reuses the file without downloading. The extension runs
        // from the last dot before the query to the query start: for a.png?v=2, queryIndex is 5,
        // the dot is at 1 and endName is .png; with no dot endName is empty.
        String imageUrl = shareContent.getSharePicUrl();
        // 没有查询参数时扩展名截取到末尾
        int queryIndex = imageUrl.lastIndexOf("?");
        if (queryIndex < 0) {
            queryIndex = imageUrl.length();
        }
        int dotIndex = imageUrl.lastIndexOf(".", queryIndex - 1);
        String endName = dotIndex < 0 ? "" : imageUrl.substring(dotIndex, queryIndex);
        String imageName = Md5Util.md5(imageUrl) + endName;
        final String imagePath = StoragePaths.getImageDir() + File.separator + imageName;
        // A cached file is shared immediately, but only while the UI is present and not destroyed.
        if (new File(imagePath).exists()) {
            if (getUI() != null && !getUI().isDestoryed()) {
                onImageReady(shareContent, imagePath);
            }
            return;
        }
        // The listener never cancels, since shouldContinue always returns true, and it ignores
        // progress; success shares the picture and failure reports it.
        DownloadManager.getInstance().download(imageUrl, imagePath, new DownloadManager.DownloadListener() {
            @Override
            public boolean shouldContinue(long totalSize) {
                return true;
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onSuccess() {
                onImageReady(shareContent, imagePath);
            }

            @Override
            public void onFailure(String message) {
                onImageFailed();
            }
        });
    }

    /**
     * Receives a local file path either from a cache hit or after a download. It closes the
     * waiting dialog before the null checks, so the dialog goes even when sharing is abandoned.
     * Sharing with the picture happens only when the context is a BaseActivity; otherwise nothing
     * is shared.
     */
    public void onImageReady(DataPersonShareContent dataPersonShareContent, String imagePath) {
        if (!isActivityExist()) {
            return;
        }
        getUI().dismissWaitingDialogIfShowing();
        if (homeUser == null) {
            Logger.w(TAG, "onLoadImageCompleted --> dataHomeUser == null");
            return;
        }
        DataLogin userInfo = homeUser.getUserResp();
        if (userInfo == null) {
            Logger.w(TAG, "onLoadImageCompleted --> userResp == null");
            return;
        }
        if (getContext() instanceof BaseActivity) {
            ServiceHub.getInstance().getShareService().shareWithPic((BaseActivity) getContext(),
                    dataPersonShareContent, userInfo, imagePath, this.getUI().getPageName());
        }
    }

    /**
     * Dismisses the dialog only while the activity exists, but shows the failure toast whenever a
     * context remains.
     */
    public void onImageFailed() {
        if (isActivityExist()) {
            getUI().dismissWaitingDialogIfShowing();
        }
        if (getContext() != null) {
            showToast(R.string.create_people_setting_card_failed);
        }
    }
}
