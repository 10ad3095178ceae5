package com.solrino.im.session.list;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMessage;

import java.util.List;

/**
 * What the session list presenter asks of its screen.
 */
public interface SessionListView extends BaseView {

    /**
     * Shows a page of sessions; isRefresh replaces the list, else the page is appended.
     */
    void setMessages(List<DataMessage> data, boolean isRefresh);

    /**
     * Shows the empty view (or the net error view when offline) instead of the list.
     */
    void setLoading(boolean isShow);

    /**
     * Puts an updated or new session at the given row, in place of the session's old row, on the
     * main thread.
     */
    void bindItem(int position, DataMessage message);

    /**
     * Offers to delete the long-pressed session.
     */
    void showItemMenu(DataMessage message, int position);

    void removeItem(int position);
}
