package com.solrino.video.publish;

import com.solrino.base.BaseView;

/**
 * 退出发布
 */
public interface PublishCloseView extends BaseView {

    /**
     * 显示退出发布对话框
     */
    void showCancelDialog();
}
