/*
 * Loads everything the novel detail screen shows and hands each result to a NovelDetailView, and
 * also drives rewards, sharing and opening the author page. initFromBundle reads the ids and
 * starts the info request. A successful info response stores novelDetail and loginUser, starts the
 * follow-relation request and shows the chapters. loadAllData is a separate public step that tests
 * novelDetail, so chapter pages load only if it runs after the info has arrived. Every network
 * callback returns early once the host screen is gone, before it touches the view.
 */
package com.solrino.novel.read.details;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataRelation;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.response.ResponseGetTipModle;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.gift.GiftManager;
import com.solrino.base.gift.GiftSendCallback;
import com.solrino.base.gift.panel.GiftBigCardShower;
import com.solrino.base.gift.show.GiftShowView;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNovelActorList;
import com.solrino.novel.network.data.DataNovelChapterPageList;
import com.solrino.novel.network.response.NovelActorResponse;
import com.solrino.novel.network.response.ResponseNovelChapterPageList;
import com.solrino.novel.network.response.ResponseNovelInfo;
import com.solrino.novel.write.util.ShareContentHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelDetailPresenter extends BasePresenter<NovelDetailView> {
    private long novelId;
    private DataNovelChapterList chapterList;
    private long currentChapterInfoId;
    /**
     * Assigned only by a successful info response, so it is null until then; showRewardDialog,
     * share, loadChapterPage and loadAllData all read it.
     */
    private DataNovelDetailWithUserInfo novelDetail;
    /**
     * The user object carried inside the novel detail (getUserResp), not the signed-in account,
     * whose uid comes from the account service instead; it is null whenever novelDetail is.
     */
    private DataLogin loginUser;
    /**
     * Created lazily by ensureGiftPanel on the first sent gift and reused for every later one.
     */
    private GiftShowView giftPanel;

    /**
     * Reads the launch arguments and starts the info request. The ids come from the keys of
     * startWithParam, or else from the schema keys of startWithIds; missing keys leave novelId and
     * currentChapterInfoId at 0 and chapterList null.
     */
    public void initFromBundle(@NonNull Bundle intent) {
        this.novelId = intent.getLong("novel_id",
                intent.getLong("schema_param_datanovelid"));
        // getSerializable yields null when the key is absent; this list is only passed on to
        // showChapterPages and is never fetched here.
        this.chapterList = (DataNovelChapterList) intent.getSerializable("dataNovelChapterList");
        this.currentChapterInfoId = intent.getLong("current_chapter_info_id",
                intent.getLong("schema_param_datanovelchapterid"));
        // Only the info request starts here; the other sections wait for loadAllData.
        loadNovelInfo();
    }

    /**
     * The waiting dialog opened here is dismissed on failure and on a handled success, but is left
     * open if the screen no longer exists.
     */
    private void loadNovelInfo() {
        getUI().showWaitingDialog();

        NovelRequestManager.getInstance()
                .getNovelInfo(novelId, "Android_NovelDetailsActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        ResponseNovelInfo response = (ResponseNovelInfo) data;
                        onNovelInfo(response);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                    }

                    private void onNovelInfo(@Nullable ResponseNovelInfo response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        // All three checks must pass; otherwise novelDetail and loginUser keep
                        // their earlier values, which are null on a first load.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            novelDetail = response.getData();
                            // loginUser is assigned before the relation request so that onRelation
                            // has an object to update.
                            loginUser = novelDetail.getUserResp();
                            if (loginUser != null) {
                                loadUserRelation(loginUser.getUid());
                            }
                            List<ChaptersBean> chapterRespList =
                                    novelDetail.getChapterRespList();
                            // A null chapter list skips showChapters, but the dialog has already
                            // been dismissed above.
                            if (chapterRespList != null) {
                                getUI().showChapters(novelDetail, chapterRespList);
                            }
                        }
                    }
                });
    }

    /**
     * Asks whether the signed-in account (attentionUid) follows userId, the novel's user, and
     * copies the answer onto loginUser.
     */
    private void loadUserRelation(long userId) {
        long attentionUid = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance()
                .requestRelation(
                        attentionUid,
                        userId,
                        "Android_NovelDetailsActivity",
                        new ResponseCallback() {
                            @Override
                            public void completed(Object t) {
                                ResponseRelation data = (ResponseRelation) t;
                                onRelation(data);
                            }

                            @Override
                            public void failure(Throwable error) {}

                            private void onRelation(@Nullable ResponseRelation response) {
                                if (isActivityDestoryed()) {
                                    return;
                                }
                                if (response != null && response.getData() != null) {
                                    DataRelation data = response.getData();
                                    // The view is updated only when there is a user object to
                                    // carry the new follow flag.
                                    if (null != loginUser) {
                                        loginUser.setFollowed(data.isFollow());
                                        getUI().showFollowState(loginUser, novelDetail);
                                    }
                                }
                            }
                        });
    }

    /**
     * Before the info arrives, or for a novel that is not the normal type, only actors, feed and
     * share content are requested.
     */
    public void loadAllData() {
        if (novelDetail != null && novelDetail.isNormalType()) {
            loadChapterPages(currentChapterInfoId);
        }
        loadActors();
        loadFeed();
        loadShareContent();
    }

    /**
     * Requests the page list for the given chapter with a fixed 0 as the page argument; the result
     * is shown together with the chapterList taken from the launch bundle.
     */
    private void loadChapterPages(long chapterId) {
        NovelRequestManager.getInstance()
                .getNovelChapterPageList(
                        "Android_NovelDetailsActivity",
                        novelId,
                        chapterId,
                        0,
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                ResponseNovelChapterPageList response =
                                        (ResponseNovelChapterPageList) data;
                                onChapterPages(response);
                            }

                            @Override
                            public void failure(Throwable error) {}

                            private void onChapterPages(
                                    @Nullable ResponseNovelChapterPageList response) {
                                if (isActivityDestoryed()) {
                                    return;
                                }
                                // A successful response is passed on even when its data is null.
                                if (response != null && response.isSuccess()) {
                                    DataNovelChapterPageList data = response.getData();

                                    getUI().showChapterPages(novelDetail, chapterList, data);
                                }
                            }
                        });
    }

    /**
     * Paging entry for the chapter view: chapter id is fixed to 0 and the caller's callback
     * receives the raw response. It reads the id from novelDetail, not the novelId field, so it
     * needs the info response to have arrived.
     */
    public void loadChapterPage(int pageNum, ResponseCallback callback) {
        NovelRequestManager.getInstance()
                .getNovelChapterPageList(
                        "Android_NovelDetailsActivity",
                        novelDetail.getNovelId(),
                        0L,
                        pageNum,
                        callback);
    }

    /**
     * Uses the fixed arguments 1 and 20; a failure leaves the actor section empty.
     */
    private void loadActors() {
        NovelRequestManager.getInstance()
                .getNovelActorList(
                        "Android_NovelDetailsActivity",
                        novelId,
                        1,
                        20,
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                NovelActorResponse response = (NovelActorResponse) data;
                                onActors(response);
                            }

                            @Override
                            public void failure(Throwable error) {}

                            private void onActors(@Nullable NovelActorResponse response) {
                                if (isActivityDestoryed()) {
                                    return;
                                }
                                if (response != null && response.isSuccess()) {
                                    final DataNovelActorList data = response.getData();

                                    getUI().showActors(data);
                                }
                            }
                        });
    }

    /**
     * Called again after each gift is sent, so the feed section is refreshed to include it.
     */
    private void loadFeed() {
        NetworkManager.getInstance()
                .requestFeed(
                        "Android_NovelDetailsActivity",
                        novelId,
                        8,
                        1,
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                ResponseGetTipModle response = (ResponseGetTipModle) data;
                                onFeed(response);
                            }

                            @Override
                            public void failure(Throwable error) {}

                            private void onFeed(@Nullable ResponseGetTipModle response) {
                                if (isActivityDestoryed()) {
                                    return;
                                }
                                if (response != null && response.isSuccess()) {
                                    DataNovelFeed data = response.getData();
                                    getUI().showFeed(data);
                                }
                            }
                        });
    }

    /**
     * Public so the view can request the share templates again; a failure leaves them unset and
     * share then builds content locally.
     */
    public void loadShareContent() {
        NovelRequestManager.getInstance()
                .getPersonShareContent(
                        "Android_NovelDetailsActivity",
                        novelId,
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                ResponsePersonShareContent response = (ResponsePersonShareContent) data;
                                onShareContent(response);
                            }

                            @Override
                            public void failure(Throwable error) {}

                            private void onShareContent(@Nullable ResponsePersonShareContent response) {
                                if (isActivityDestoryed()) {
                                    return;
                                }
                                if (null != response && response.isSuccess() && null != response.getData()) {
                                    DataPersonShareContent content = response.getData();
                                    if(null != content) {
                                        getUI().showShareContent(content);
                                    }
                                }
                            }
                        });
    }

    /**
     * loginUser is set only from novelDetail, so once it is non-null novelDetail is non-null too;
     * before the info loads this method does nothing.
     */
    public void showRewardDialog(FragmentManager fragmentManager) {
        if (loginUser == null) {
            return;
        }

        GiftManager.showGiftPanel(
                fragmentManager,
                loginUser.getUid(),
                novelDetail.getNovelId(), new GiftSendCallback() {
                    @Override
                    public void onBigCardRequested(long goodsId) {
                        // getContext is cast to FragmentActivity, so the presenter must be
                        // attached to one.
                        GiftBigCardShower.showGiftBigCard((FragmentActivity) getContext(), goodsId);
                    }

                    @Override
                    public void onGiftSent(DataGoods dataGoods, String messageContent) {
                        // A sent gift plays its animation through onGiftSent and then reloads the
                        // feed.
                        if (getUI() != null) {
                            NovelDetailPresenter.this.onGiftSent(dataGoods);
                            loadFeed();
                        }
                    }
                });

        // The event is sent as soon as the panel opens, whether or not a gift is sent, with the
        // signed-in uid and the novel id.
        Map params = new HashMap<>();
        params.put("user", ServiceHub.getInstance().getAccountService().getUid());
        params.put("novel", novelDetail.getNovelId());
        trackEvent(
                "default",
                novelDetail.getNovelType() == 3 ? "click_avg_detail_reward" : "click_novel_detail_reward",
                "1",
                novelDetail,
                params);
    }

    /**
     * Shares from the server templates in model when it is given, or else from content built
     * locally from novelDetail and loginUser. In the template path both templates must be present,
     * otherwise nothing is shared. isAvgShare is false when novelDetail is null.
     */
    public void share(@Nullable DataPersonShareContent model) {
        final boolean isAvgShare = novelDetail != null && novelDetail.isAvgType();
        if (null != model) {
            DataShareContent weiboContent = model.getWeiboTemplate();
            DataShareContent otherContent = model.getOtherTemplate();
            if (weiboContent != null && otherContent != null) {

                // Thumbnails without OSS processing get resized and cropped to 210x375
                String shareImageUrl = weiboContent.getThumbImgPicUrl();
                if (shareImageUrl != null && !shareImageUrl.contains("oss-process")) {
                    shareImageUrl = shareImageUrl.split("\\?")[0]
                            + "?x-oss-process=image/resize,m_mfit,h_375,w_210,limit_0/crop,w_210,h_375,g_center";
                    weiboContent.setThumbImgPicUrl(shareImageUrl);
                }

                String thumb = otherContent.getThumbImgPicUrl();
                if (thumb != null && !thumb.contains("oss-process")) {
                    thumb = thumb.split("\\?")[0]
                            + "?x-oss-process=image/resize,m_mfit,h_375,w_210,limit_0/crop,w_210,h_375,g_center";
                    otherContent.setThumbImgPicUrl(thumb);
                }
                // With no novelDetail the thumbnails are still rewritten, but nothing is shared.
                if (null != novelDetail){
                    ServiceHub.getInstance().getShareService().shareChapter(
                            getContext(),
                            "Android_NovelDetailsActivity",
                            novelDetail.getNovelId(),
                            novelDetail,
                            weiboContent,
                            otherContent,
                            isAvgShare,
                            false);
                }
            }
        } else {
            // The local fallback needs both the detail and its user, because the other template is
            // built from loginUser.
            if (
                    this.novelDetail != null
                    && this.loginUser != null
            ) {
                DataShareContent weiboContent = ShareContentHelper.buildWeiboChapterShareContent(
                        getContext(),
                        novelDetail.getNovelId(),
                        novelDetail);
                DataShareContent otherContent = ShareContentHelper.buildOtherChapterShareContent(
                        getContext(),
                        this.novelDetail.getNovelId(),
                        this.novelDetail,
                        this.loginUser);
                ServiceHub.getInstance().getShareService().shareChapter(
                        getContext(),
                        "Android_NovelDetailsActivity",
                        novelDetail.getNovelId(),
                        novelDetail,
                        weiboContent,
                        otherContent,
                        isAvgShare,
                        false);
            }
        }
    }

    public void openAuthorPage(long authorId) {
        // Passes the author id together with the fixed value 13003L to the live module's page
        // opener.
        ServiceHub.getInstance().getLiveModuleService().openPage(getContext(), "Android_NovelDetailsActivity", authorId, 13003L);
    }

    /**
     * A null gift is ignored; the first non-null one creates the panel before showing it.
     */
    public void onGiftSent(@Nullable DataGoods dataGoods) {
        if (dataGoods == null) {
            return;
        }

        ensureGiftPanel();
        giftPanel.showGift(dataGoods);
    }

    /**
     * Builds the panel from the view's fragment manager and gift layouts, so the view must be
     * attached the first time a gift is shown. Later calls reuse the panel, and its shown and
     * hidden callbacks do nothing.
     */
    private void ensureGiftPanel() {
        if (giftPanel == null) {
            giftPanel = new GiftShowView(getUI().getHostFragmentManager(), R.id.fl_gift_content);
            giftPanel.setContentLayout(getUI().getGiftContentLayout());
            giftPanel.setContainer(getUI().getGiftPanelContainer());
            giftPanel.setCallback(
                    new GiftShowView.Callback() {
                        @Override
                        public void onShown() {}

                        @Override
                        public void onHidden() {}
                    });
        }
    }

    /**
     * dataNovelDetail must be non-null because its type picks the page name; a null params map
     * sends the event without a relation map.
     */
    protected void trackEvent(String eventName, String eventKey, String eventLabel, DataNovelDetailWithUserInfo dataNovelDetail, Map params) {
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance()
                .builder(eventName, eventKey)
                .setEventLabel(eventLabel)
                .setNowPageName(dataNovelDetail.getNovelType() == 3 ? "avg_read" : "novel_detail");
        if (params != null) {
            builder.setRelationMap(params);
        }
        builder.send();
    }

    /**
     * These getters only expose the presenter's state; loginUser and novelDetail return null until
     * the info response succeeds.
     */
    public long getNovelId() {
        return novelId;
    }

    public DataLogin getLoginUser() {
        return loginUser;
    }

    public DataNovelDetailWithUserInfo getNovelDetail() {
        return novelDetail;
    }
}
