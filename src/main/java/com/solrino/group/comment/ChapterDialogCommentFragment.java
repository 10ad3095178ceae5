/*
 * Supplies a comment-only fragment for the chapter-list dialog: comments are enabled, the header
 * is turned off, and no dynamic model, header layout or header view is provided.
 */
package com.solrino.group.comment;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.unitydata.DynamicModel;

/**
 * 在章节列表弹起来的动态详情里，隐藏内容区域，只显示评论
 */
public class ChapterDialogCommentFragment extends BaseMVPCommentFragment<CommentPresenter> {

    /**
     * The bundle goes to the fragment through setData before the instance is returned to the
     * caller.
     */
    public static ChapterDialogCommentFragment newInstance(Bundle bundle) {
        ChapterDialogCommentFragment fragment = new ChapterDialogCommentFragment();
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    protected boolean isCommentEnabled() {
        return true;
    }

    @Override
    protected boolean isShowHeader() {
        // Because the header is off, the zero layout id and null view returned below are never
        // needed to build a header.
        return false;
    }

    @Override
    public DynamicModel getDynamicModel() {
        return null;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return 0;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

}
