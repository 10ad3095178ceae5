/*
 * Configures the shared comment fragment with a CommentPresenter, no header view, a hidden like
 * control, a cache size of 0, no dynamic model, and analytics enabled.
 */
package com.solrino.kilanovel.comment;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.group.comment.CommentPresenter;

/**
 * 显示在对话框中评论的fragment
 */


public class ChapterDialogCommentFragment extends BaseMVPCommentFragment<CommentPresenter> {

    /**
     * Passes the bundle to the base class through setData instead of setArguments.
     */
    public static ChapterDialogCommentFragment newInstance(Bundle data) {
        ChapterDialogCommentFragment fragment = new ChapterDialogCommentFragment();
        fragment.setData(data);
        return fragment;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    protected boolean isLikeVisible() {
        return false;
    }

    @Override
    protected int getCacheSize() {
        return 0;
    }

    @Override
    protected boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    public DynamicModel getDynamicModel() {
        return null;
    }
}
