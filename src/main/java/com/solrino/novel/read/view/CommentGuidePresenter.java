/*
 * Provides a page whose view is inflated from a layout resource with no parent, so the root's
 * layout params are not resolved against a container; releasing it does nothing.
 */
package com.solrino.novel.read.view;

import android.view.LayoutInflater;
import android.view.View;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.novel.R;

public class CommentGuidePresenter extends BaseMvpPage {


    public CommentGuidePresenter(BaseActivity activity) {
        super(activity);
    }




    @Override
    protected View createView() {
        LayoutInflater from = LayoutInflater.from(activity);
        return from.inflate(R.layout.novel_widget_read_novel_comment_guide, null);
    }

    @Override
    protected void onRelease() {

    }


}
