/*
 * Drives a radio drama role home page. loadFromIntent reads the role id, requests the home page
 * and gift messages, and points the inherited comment logic at this role. Comments load only once,
 * after the first successful home page response, through pendingLoad. roleResp keeps the latest
 * page data, which supplies the drama id for the gift panel and gates follow handling. Gift
 * animations use a GiftAnimationManager built on first use from the view's containers, paused on
 * stop and released on destroy. Sending a gift animates it, sends the message and reloads the
 * page.
 */
package com.solrino.radio.role;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataDramaRoleHomePageResp;
import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.bean.data.DataGiftMessage;
import com.solrino.base.bean.data.DataGiftTimeMessage;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.response.ResponseDramaRoleResp;
import com.solrino.base.bean.response.ResponseGiftMessage;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.gift.GiftPanelCallback;
import com.solrino.base.gift.GiftPanelUtils;
import com.solrino.base.gift.panel.GiftBigCardShower;
import com.solrino.base.gift.show.GiftAnimationManager;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentPresenter;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.config.DeepLinkBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播剧 角色主页 presenter
 */
public class RoleHomePresenter extends CommentPresenter<RoleHomeView> implements CommentActionListener {

    /**
     * Stays 0 until loadFromIntent receives a positive id.
     */
    private long roleId;
    /**
     * Latest home page data, null until the first successful response.
     */
    private DataDramaRoleHomePageResp roleResp;
    private GiftAnimationManager giftAnimation;

    /**
     * True from loadFromIntent until a home page response is handled, so later reloads after a
     * follow toggle or gift do not reload the comment list. A failed request leaves it true.
     */
    private boolean pendingLoad;

    public boolean isPendingLoad() {
        return pendingLoad;
    }

    public void loadFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra yields 0, which is rejected below, so no request is made and no state
        // changes.
        long roleId = intent.getLongExtra("data_role_id", 0);
        if (roleId <= 0) {
            return;
        }

        this.roleId = roleId;
        pendingLoad = true;

        loadRoleDetail();

        loadGiftMessages();

        // Inherited fields that tell CommentPresenter which target the comment list belongs to.
        commentTargetId = roleId;
        commentTargetType = 1;
    }

    @Override
    public void onReplyClick(DataComment data, int position) {

    }

    @Override
    public void refreshComment(DataComment data, int position) {
        // Reached when a comment row's more icon is clicked in RoleCommentAdapter, and passed on
        // with that adapter position.
        getRoleView().updateComment(data, position);
    }

    @Override
    public void onCommentMore(DataComment data, int position) {

    }

    /**
     * 加载主页数据
     */
    public void loadRoleDetail() {
        NetworkManager.getInstance().getRoleHomePage(getUI().getPageName(), roleId, new ResponseCallback() {
            @Override
            public void completed(Object ret) {

                ResponseDramaRoleResp resp = (ResponseDramaRoleResp) ret;
                handleRoleDetail(resp);
            }

            @Override
            public void failure(Throwable e) {

            }

            private void handleRoleDetail(ResponseDramaRoleResp resp) {
                // Responses that arrive after the activity is gone, or that are null or have no
                // data, are dropped. Failures are ignored the same way.
                if (!isActivityExist() || resp == null) {
                    return;
                }

                DataDramaRoleHomePageResp data = resp.getData();
                if (data == null) {
                    return;
                }

                getRoleView().showRoleHomePage(data);

                roleResp = data;

                // Runs only on the first handled response, so the comment list is not refetched
                // each time the page reloads.
                if (pendingLoad) {
                    //加载评论列表
                    loadCommentList();
                    pendingLoad = false;
                }
            }
        });
    }

    /**
     * 关注/取消 关注
     */
    public void toggleRoleFollow() {
        NetworkManager.getInstance().toggleRoleFollow(getUI().getPageName(), roleId, new ResponseCallback() {
            @Override
            public void completed(Object ret) {

                ResponseNoData resp = (ResponseNoData) ret;
                handleFollowResult(resp);
            }

            @Override
            public void failure(Throwable e) {

            }

            private void handleFollowResult(ResponseNoData resp) {
                // A successful toggle reloads the page to show the new follow state. It is ignored
                // until a page has loaded at least once.
                if (resp == null || !resp.isSuccess() || !isActivityExist() || roleResp == null) {
                    return;
                }

                //刷新页面
                loadRoleDetail();
            }
        });

    }

    public long getRoleId() {
        return roleId;
    }

    /**
     * 打开用户主页
     */
    @Override
    public void onUserClick(DataLogin data) {
        if (data == null) {
            return;
        }
        // Opens the user page through a deep link built from the user's uid.
        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(data.getUid()));
    }

    public DataDramaRoleResp getRoleResp() {
        return roleResp == null ? null : roleResp.getDramaRoleResp();
    }

    /**
     * 加载礼物消息列表
     */
    public void loadGiftMessages() {
        NetworkManager.getInstance().getGiftMessages(getUI().getPageName(), 3, 0L, roleId, new ResponseCallback() {
            @Override
            public void completed(Object ret) {

                ResponseGiftMessage resp = (ResponseGiftMessage) ret;
                handleGiftMessages(resp);
            }

            @Override
            public void failure(Throwable e) {

            }

            private void handleGiftMessages(ResponseGiftMessage resp) {
                if (isActivityDestoryed()) {
                    return;
                }

                if (resp == null || !resp.isSuccess()) {
                    return;
                }
                DataGiftMessage data = resp.getData();
                if (data == null) {
                    return;
                }
                showGiftMessages(data);
            }
        });
    }

    private void showGiftMessages(DataGiftMessage message) {
        if (message == null) {
            return;
        }
        List<DataGiftTimeMessage> messageList = message.getMessageList();
        if (messageList != null && messageList.size() > 0) {

            ensureGiftAnimation();

            // Entries that are null or have no goods are skipped. Each goods object's combo list
            // is cleared before it is handed to the animation.
            ArrayList<DataGoods> giftList = new ArrayList<>(messageList.size());
            for (DataGiftTimeMessage giftTimeMessage : messageList) {
                if (giftTimeMessage != null && giftTimeMessage.getGoodsResp() != null) {
                    DataGoods giftInfo = giftTimeMessage.getGoodsResp();
                    giftInfo.setComboList(null);
                    giftList.add(giftInfo);
                }
            }
            giftAnimation.showGiftList(giftList);
        }
    }

    private void ensureGiftAnimation() {
        if (giftAnimation == null) {
            // Built on first use, so the view must already provide the fragment manager and both
            // containers.
            giftAnimation = new GiftAnimationManager(getRoleView().getHostFragmentManager(), R.id.fl_big_gift_container);
            giftAnimation.setGiftContainer(getRoleView().getGiftContainer());
            giftAnimation.setBigGiftContainer(getRoleView().getBigGiftContainer());
        }
    }

    /**
     * 打开礼物面板
     */
    public void showGiftPanel(FragmentManager fm) {
        // getRadioDramaId gives 0 if the home page has not loaded yet.
        GiftPanelUtils.openGiftPanel(fm, roleId, getRadioDramaId(), new GiftPanelCallback() {
            @Override
            public void onBigCardClick(long goodsId) {

                GiftBigCardShower.showGiftBigCard((FragmentActivity) getContext(), goodsId);
            }

            @Override
            public void onGiftSent(DataGoods goods, String message) {

                // A gift sent after the activity is destroyed is ignored. Otherwise the animation,
                // the message and the page refresh happen in that order.
                if (isActivityDestoryed()) {
                    return;
                }
                //显示礼物
                addGift(goods);
                //发消息
                sendRoleMessage(message);
                //刷新角色详情
                loadRoleDetail();
            }
        });
    }

    public long getRadioDramaId() {
        if (roleResp != null) {
            DataRadioDrama drama = roleResp.getRadioDramaResp();
            if (drama != null) {
                return drama.getRadioDramaId();
            }
        }
        // 0 when the page or its drama data is not loaded.
        return 0L;
    }

    /**
     * 显示礼物动画
     */
    public void addGift(DataGoods goodsInfo) {
        if (goodsInfo == null) {
            return;
        }

        ensureGiftAnimation();
        giftAnimation.addGift(goodsInfo);
    }

    public void resumeGiftAnimation() {
        ensureGiftAnimation();
        if (giftAnimation != null) {
            giftAnimation.resume();
        }
    }

    @Override
    public void onUIStop() {
        super.onUIStop();

        // Only paused here. resumeGiftAnimation restarts it, creating a new one if needed.
        if (giftAnimation != null) {
            giftAnimation.pause();
        }
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();

        if (giftAnimation != null) {
            giftAnimation.release();
            // Cleared so that any later ensureGiftAnimation call builds a fresh manager.
            giftAnimation = null;
        }
    }

    /**
     * 发送消息
     */
    public void sendRoleMessage(String msg) {
        if (!isActivityExist()) {
            return;
        }
        // No callback is passed, so the result of the send is not observed.
        NetworkManager.getInstance().sendMessage(getUI().getPageName(), 3, roleId, 0L, msg, null);
    }

    protected RoleHomeView getRoleView() {
        return getUI();
    }
}
