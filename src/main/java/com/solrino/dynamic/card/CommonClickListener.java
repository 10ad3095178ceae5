/*
 * Default card reactions: a follow change writes 1 or 0 into the item's dynamic model, and an
 * author tap opens the author's home through the framework service. DynamicCardView creates one by
 * default and calls it from its follow listener and avatar click. Both methods do nothing when the
 * item or its model is null.
 */
package com.solrino.dynamic.card;

import android.view.View;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * What a dynamic card does on a follow or a tap on its author; pages extend it to add their own.
 */
public class CommonClickListener {

    /**
     * The author was followed or unfollowed; fromFollowClick tells a tap on the button from a
     * change made elsewhere. The card's item keeps the new state.
     */
    public void onFollowStateChanged(boolean followed, boolean fromFollowClick, TimelineItemResp item) {
        DynamicModel model = item == null ? null : item.getDynamicModel();
        if (model != null) {
            // Stored as 1 for followed and 0 otherwise, the form
            // ShareLikeCommentView.showAttention compares against.
            model.setIsFollowed(followed ? 1 : 0);
        }
    }

    /**
     * A tap on the author's avatar or name opens the author's page.
     */
    public void onUserClick(View view, TimelineItemResp item, long sourceSubtype, long roomId) {
        DynamicModel model = item == null ? null : item.getDynamicModel();
        DataLogin user = model == null ? null : model.getUserResp();
        // Both the user and the view are required, the view for the context the home page is
        // opened with.
        if (user != null && view != null) {
            ServiceHub.getInstance().getFrameworkService().openUserHome(view.getContext(), user.getUid());
        }
    }
}
