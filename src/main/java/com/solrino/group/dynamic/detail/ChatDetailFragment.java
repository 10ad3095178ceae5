/*
 * Detail page for a chat room dynamic: createTypeView builds an OnlineChatView, and
 * bindDynamicCard passes it the chat room data along with this page's name.
 */
package com.solrino.group.dynamic.detail;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.view.onlinechat.OnlineChatView;
import com.solrino.group.dynamic.DynamicDetailFragment;
import com.solrino.group.dynamic.DynamicDetailPresenter;

public class ChatDetailFragment extends DynamicDetailFragment {

    private OnlineChatView chatView;

    public static ChatDetailFragment newInstance(Bundle bundle) {
        ChatDetailFragment fragment = new ChatDetailFragment();
        // Adds parentType 54 to the caller's bundle, the same value that createPresenter passes to
        // the presenter.
        bundle.putInt("parentType", 54);
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected View createTypeView() {
        chatView = new OnlineChatView(getContext());
        return chatView;
    }

    @Override
    protected void bindDynamicCard(TimelineItemResp resp) {
        // chatView is assigned in createTypeView, which has to run before this.
        chatView.setData(resp.getChatRoomResp(), getPageName());
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DynamicDetailPresenter(54);
    }

    protected boolean isPreviewEnabled() {
        return true;
    }
}
