package com.solrino.kilanovel.tabme.message;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataOfficalMessageDetail;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * The official messages page, as OfficialMessagePresenter drives it.
 */
public interface OfficialMessageView extends BaseView {
    void finishRefreshAndLoad();

    void setLoadMoreEnabled(boolean enabled);

    void setRefreshEnabled(boolean enabled);

    void setEmptyVisible(boolean isVisible);

    /**
     * Shows all messages loaded so far, oldest first; addedCount older ones were put on top.
     */
    void showMessages(DataLogin userLogin, List<DataOfficalMessageDetail> messages, int addedCount);

    void clearMessages();

    void removeMessage(int position);
}
