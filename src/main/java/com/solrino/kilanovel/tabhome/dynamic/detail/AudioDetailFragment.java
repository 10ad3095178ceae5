/*
 * Shows an audio item's detail page: updateCachedComments builds the AudioPlayerCardView that
 * bindHeader later fills with the item's audio URL and duration. The same code 37 is given to the
 * presenter and stored as parentType in the argument bundle. Pressing play reports a consume click
 * for the bound item, and the player is paused whenever the fragment pauses.
 */
package com.solrino.kilanovel.tabhome.dynamic.detail;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.kilanovel.analytics.ContentStatistics;
import com.solrino.kilanovel.tabhome.dynamic.DynamicDetailFragment;
import com.solrino.kilanovel.tabhome.dynamic.DynamicPresenter;
import com.solrino.kilanovel.view.AudioPlayerCardView;

public class AudioDetailFragment extends DynamicDetailFragment {
    AudioPlayerCardView playerView;

    @Override
    protected BasePresenter createPresenter() {
        return new DynamicPresenter(37);
    }

    /**
     * Adds parentType to the caller's own bundle before passing it to setData, so the caller's
     * bundle is changed too.
     */
    public static AudioDetailFragment newInstance(Bundle bundle) {
        AudioDetailFragment audioDetailFragment = new AudioDetailFragment();
        bundle.putInt("parentType", 37);
        audioDetailFragment.setData(bundle);
        return audioDetailFragment;
    }


    @Override
    protected boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    protected boolean initCommentEvent() {
        return false;
    }

    @Override
    protected View updateCachedComments() {
        // The player is only created here, and bindHeader and onPause both depend on this field.
        playerView = new AudioPlayerCardView(getContext());
        return playerView;
    }

    @Override
    protected void bindHeader(final TimelineItemResp resp) {
        // Items without audio data leave the player unset and without a click listener.
        if (resp == null || resp.getAudioResp() == null) {
            return;
        }
        DataAudioResp audioResp = resp.getAudioResp();
        playerView.setData(audioResp.getUrl(), audioResp.getDuration());
        playerView.setClickListener(new AudioPlayerCardView.PlayerClickListener() {
            @Override
            public void onPlayClick(AudioPlayerCardView playerView) {
                // Uses the resp captured when the header was bound, so the report always names the
                // item shown when play was pressed.
                ContentStatistics.report("contentconsume_click", getRequestPage(), resp);
            }

            @Override
            public void onPlayEnd(AudioPlayerCardView playerView) {

            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // playerView is only set once updateCachedComments has run, so it can still be null here.
        if (playerView != null) {
            playerView.pause();
        }
    }
}
