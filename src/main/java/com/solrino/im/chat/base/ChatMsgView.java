/*
 * Declares what a chat message screen exposes to the code driving it: showing messages or an
 * error, the refresh indicator, the input panel, the message list and its empty view, hiding the
 * keyboard and starting image selection.
 */
package com.solrino.im.chat.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;

import java.util.List;

public interface ChatMsgView extends BaseView {
    public void showMessages(List<DataChatMsgContent> responseMessage);

    public void showError(String msg);

    public void setRefreshing(boolean refreshing);

    public ChatInputPanel getInputPanel();

    public boolean hasMoreMessages();

    public RecyclerView getRecyclerView();

    public ChatMessageAdapter getInputState();

    public View getEmptyView();

    public void hideKeyboard();

    public void selectImages();
}
