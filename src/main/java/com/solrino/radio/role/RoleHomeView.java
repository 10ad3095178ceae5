/*
 * View contract for the role home page. The presenter pushes page data and comment updates through
 * it, and pulls a fragment manager and two containers to build gift animations.
 */
package com.solrino.radio.role;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataDramaRoleHomePageResp;
import com.solrino.comment.CommentView;

/**
 * 角色主页 view 接口
 */
public interface RoleHomeView extends CommentView {

        // 更新主页音角色主页
        void showRoleHomePage(DataDramaRoleHomePageResp resp);

        // 更新评论点赞状态
        void updateLikeState(boolean isLike, int roleCommentId);

        //更新评论
        void updateComment(DataComment dataComment, int roleCommentId);

        //获取fragment管理器
        FragmentManager getHostFragmentManager();

        /**
         * Holds the regular gift animations. The big gift container comes from the next method,
         * and both are handed to GiftAnimationManager.
         */
        LinearLayout getGiftContainer();

        RelativeLayout getBigGiftContainer();
}
