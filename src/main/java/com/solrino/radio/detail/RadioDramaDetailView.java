/*
 * Declares what the radio drama detail screen must offer its presenter on top of the comment view:
 * showing drama info, sound quality, roles and pay dialogs, updating follow state and comments,
 * switching tabs, and toggling the loading and empty states.
 */
package com.solrino.radio.detail;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.comment.CommentView;

import java.util.List;

/**
 * 电台详情页的总视图
 *
 */
interface RadioDramaDetailView extends CommentView {

    /**
     * 展示详情页信息
     */
    void showDramaInfo(DataRadioDrama drama);

    /**
     * 显示声音音质
     *
     * @param soundQuality 音质
     */
    void showSoundQuality(DataRadioSoundQuality soundQuality);

    /**
     * 显示支付弹窗
     */
    void showPayDialog(LiveRoomPriceData data, boolean follow);

    /**
     * 更新单条评论
     */
    void updateComment(DataComment response, int id, boolean follow);

    /**
     * 显示演员列表
     */
    void showRoles(List<DataDramaRoleResp> roles);

    /**
     * 是否显示加载中
     */
    void setLoadingVisible(boolean show);

    /**
     * 设置关注主播状态
     */
    void setFollowState(long userId, boolean followed);

    /**
     * 设置关注主播状态
     */
    void setFollowStateWithId(long userId, boolean followed, long commentId);

    /**
     * 将指定位置切换到评论Tab
     */
    void setTabState(int position, boolean smooth);

    /**
     * Hands out the page's root layout and its bottom bar so callers can work on those views
     * directly.
     */
    RelativeLayout getRootLayout();

    LinearLayout getBottomBar();

    /**
     * 展示空页面
     */
    void showEmptyView();

    /**
     * 隐藏空页面
     */
    void hideEmptyView();

    /**
     * 获取页面FragmentManager
     */
    androidx.fragment.app.FragmentManager getPageFragmentManager();

    void setPageIndex(int pageIndex);

    void refreshDetail();

    /**
     * 显示更多角色
     */
    void showRoleList(List<DataDramaRoleResp> roleResultList);
}
