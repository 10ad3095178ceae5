package com.solrino.kilanovel.tabme.message;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMessage;

import java.util.List;

/**
 * A screen listing the user's message sessions.
 */
public interface MessageView extends BaseView {

    /** The whole list loaded so far. */
    void showMessages(List<DataMessage> messages);

    void finishLoading();

    /** False turns load-more off. */
    void setNoMore(boolean enabled);

    void setRefreshEnabled(boolean enabled);

    void showEmptyView(boolean show);
}
