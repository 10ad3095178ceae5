/*
 * Handles the author taps on a feed card. A follow change is first written into the card's model
 * and then passed to onFollowClick, an empty hook that subclasses override. Nickname and avatar
 * taps both open the author's home page through the framework service.
 */
package com.solrino.kilanovel.view.dynamic.card;

import android.view.View;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 动态卡片上作者相关的点击：关注变化、点昵称和头像；页面继承它加上自己的处理
 */
public class AudioPlayerManager {

    /**
     * 作者被关注或取消关注，卡片的数据记下新状态，再交给 {@link #onFollowClick}
     *
     * @param isClick 是否由点击关注按钮引起
     */
    public void onFollowChanged(boolean followed, boolean isClick, TimelineItemResp item) {
        // A null item or model skips the write, but onFollowClick is still called.
        DynamicModel model = item == null ? null : item.getDynamicModel();
        if (model != null) {
            // The model keeps the state as 1 for followed and 0 for not.
            model.setIsFollowed(followed ? 1 : 0);
        }
        // isClick arrives in the hook as its isSelf parameter.
        onFollowClick(followed, isClick, item);
    }

    /**
     * 关注状态变化后页面自己的处理，默认不做事
     */
    public void onFollowClick(boolean followed, boolean isSelf, TimelineItemResp item) {
    }

    public void onNicknameClick(View view, TimelineItemResp item) {
        openAuthor(view, item);
    }

    public void onAvatarClick(View view, TimelineItemResp item, long sourceId, long sourceExtra) {
        openAuthor(view, item);
    }

    /**
     * 打开作者主页
     */
    private void openAuthor(View view, TimelineItemResp item) {
        DynamicModel model = item == null ? null : item.getDynamicModel();
        DataLogin user = model == null ? null : model.getUserResp();
        // Without a user, or a view to take the Context from, the tap does nothing.
        if (user != null && view != null) {
            ServiceHub.getInstance().getFrameworkService().openUserHome(view.getContext(), user.getUid());
        }
    }
}
