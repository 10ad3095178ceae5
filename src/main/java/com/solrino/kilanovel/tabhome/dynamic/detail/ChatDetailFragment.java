/*
 * Shows a chat-room item's detail page: updateCachedComments returns an OnlineChatView, and
 * bindHeader fills it with the item's chat-room data and the page name. The presenter and
 * parentType both use code 54.
 */
package com.solrino.kilanovel.tabhome.dynamic.detail;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.kilanovel.communitygroup.online.view.OnlineChatView;
import com.solrino.kilanovel.tabhome.dynamic.DynamicDetailFragment;
import com.solrino.kilanovel.tabhome.dynamic.DynamicPresenter;

public class ChatDetailFragment extends DynamicDetailFragment {
    private OnlineChatView chatView;

    @Override
    protected BasePresenter createPresenter() {
        return new DynamicPresenter(54);
    }

    public static ChatDetailFragment newInstance(Bundle bundle) {
        ChatDetailFragment chatDetailFragment = new ChatDetailFragment();
        // The caller's bundle gets parentType added in place before setData receives it.
        bundle.putInt("parentType",
                54);
        chatDetailFragment.setData(bundle);
        return chatDetailFragment;
    }

    @Override
    protected boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    protected View updateCachedComments() {
        // chatView is assigned only here, and bindHeader uses it without checking it.
        chatView = new OnlineChatView(getContext());
        return chatView;
    }

    @Override
    protected void bindHeader(TimelineItemResp resp) {
        // bindHeader depends on updateCachedComments having run first. The chat-room data is
        // passed as returned, even if it is absent.
        chatView.setData(resp.getChatRoomResp(), getPageName());
    }
}
