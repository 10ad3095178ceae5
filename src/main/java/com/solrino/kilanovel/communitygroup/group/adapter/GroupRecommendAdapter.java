/*
 * Feeds the recommended posts on a group's middle page into the shared auto-play feed adapter,
 * tagged with the group-centre page scene. One CardActions object receives every card event. It
 * opens the post for taps, passes changed items back into the adapter and records which audio card
 * was last tapped. CardActions and the adapter each point to the other: the constructor builds the
 * listener first, hands it to super, then links it back.
 */
package com.solrino.kilanovel.communitygroup.group.adapter;

import android.app.Activity;
import android.view.View;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.AudioPlayerCardHolder;
import com.solrino.dynamic.AutoPlayAdapter;
import com.solrino.dynamic.PageScene;
import com.solrino.dynamic.TimelineActionListener;
import com.solrino.dynamic.view.AudioPlayerCardView;
import com.solrino.gsylibrarysource.builder.PlayerOptions;

/**
 * The recommended posts on a group's middle page, shown as the feed's cards. A tap on a card, its
 * comment or its forward opens the post; the item manager holds the audio card that plays, so
 * the page can stop it when it closes.
 */
public class GroupRecommendAdapter extends AutoPlayAdapter {

    /**
     * Kept so getItemManager can reach the audio holder that the listener owns.
     */
    private final CardActions actions;

    public GroupRecommendAdapter(Activity activity, String pageId, int groupId, String currentPageId) {
        // The listener is built here, before super, because super needs it and the constructor
        // cannot use this until super has run.
        this(activity, pageId, groupId, currentPageId, new CardActions(activity, groupId));
    }

    private GroupRecommendAdapter(Activity activity, String pageId, int groupId, String currentPageId,
                                  CardActions actions) {
        // Player options tag playback with the current page id and record pageId as the request
        // page.
        super(activity, pageId, new PlayerOptions().setPlayTag(currentPageId).setRequestPage(pageId),
                actions, PageScene.GROUP_CENTER_PAGE, 0, groupId, currentPageId, 0);
        this.actions = actions;
        // The back-link must be set before any card event, since onItemChange calls
        // adapter.updateItem; it is set within construction, so it is never null afterwards.
        actions.adapter = this;
    }

    public AudioPlayerCardHolder getItemManager() {
        return actions.itemManager;
    }

    private static class CardActions implements TimelineActionListener {
        private final Activity activity;
        private final int groupId;
        /**
         * Holds at most one audio card at a time: a tap replaces it and a long click may clear it.
         */
        private final AudioPlayerCardHolder itemManager = new AudioPlayerCardHolder();
        private GroupRecommendAdapter adapter;

        CardActions(Activity activity, int groupId) {
            this.activity = activity;
            this.groupId = groupId;
        }

        private void openPost(TimelineItemResp resp, boolean scrollToComment) {
            // scrollToComment is the only thing that differs between the taps that open a post.
            ServiceHub.getInstance().getGroupModule().openDynamicDetail(activity, resp, 0,
                    PageScene.GROUP_CENTER_PAGE, groupId, 0, -1, scrollToComment);
        }

        @Override
        public void onItemClick(View view, int position, TimelineItemResp resp) {
            openPost(resp, false);
        }

        @Override
        public void onItemChange(View view, int position, TimelineItemResp oldResp, TimelineItemResp newResp) {
            adapter.updateItem(newResp);
        }

        @Override
        public void onAudioCardClick(AudioPlayerCardView audioCardView, int position, TimelineItemResp resp) {
            // The tapped audio card replaces any card held before.
            itemManager.setAudioCardView(audioCardView);
        }

        /** A tap on a card's comment. */
        @Override
        public void onItemLongClick(View view, int position, TimelineItemResp resp) {
            openPost(resp, true);
        }

        @Override
        public void onAudioCardLongClick(AudioPlayerCardView audioCardView, int position, TimelineItemResp resp) {
            // Clears the holder only if the long-clicked card is the one held, so a long click on
            // another card leaves the held card in place.
            if (itemManager.getAudioCardView() == audioCardView) {
                itemManager.setAudioCardView(null);
            }
        }

        /** A tap on a card's forward. */
        @Override
        public void onItemDoubleClick(View view, int position, TimelineItemResp resp) {
            // A forward opens the same detail page as a plain tap, without scrolling to the
            // comments.
            openPost(resp, false);
        }
    }
}
