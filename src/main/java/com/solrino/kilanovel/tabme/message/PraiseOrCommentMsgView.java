package com.solrino.kilanovel.tabme.message;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessage;

import java.util.List;

/**
 * The praise or comment message list, as MessageListPresenter drives it.
 */
public interface PraiseOrCommentMsgView extends BaseView {
    void finishRefreshAndLoad();

    void setLoadMoreEnabled(boolean enabled);

    void setEmptyVisible(boolean isVisible);

    void showMessages(List<DataPiaPraiseOrCommentMessage> result);

    void showNoMoreMessage();
}
