/*
 * Shows an audio dynamic's detail page: createTypeView builds the player card, bindDynamicCard
 * feeds it the audio URL and duration and reports play clicks, and onPause stops playback. The
 * card field is shared between these methods, so createTypeView must run before bindDynamicCard.
 */
package com.solrino.group.dynamic.detail;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.view.AudioPlayerCardView;
import com.solrino.group.dynamic.DynamicDetailFragment;
import com.solrino.group.dynamic.DynamicDetailPresenter;
import com.solrino.analytics.AnalyticsEvent2;

/**
 * Detail page for an audio dynamic; the card view is created in createTypeView and filled in
 * bindDynamicCard.
 */
public class AudioDetailFragment extends DynamicDetailFragment{

    /**
     * Set only in createTypeView and null until then, which is why onPause checks it.
     */
    AudioPlayerCardView playerCardView;
    @Override
    protected boolean isShotEnabled() {
        return false;
    }

    @Override
    protected void bindDynamicCard(final TimelineItemResp resp) {
        // A response without audio data leaves the card empty and without a click listener.
        if (resp != null && resp.getAudioResp() != null) {
            DataAudioResp audioResp = resp.getAudioResp();
            playerCardView.setData(audioResp.getUrl(), audioResp.getDuration());
            // resp is final so that this listener reports the same response on every play;
            // stopping reports nothing.
            playerCardView.setClickListener(new AudioPlayerCardView.AudioCardListener() {
                @Override
                public void onAudioCardPlay(AudioPlayerCardView cardView) {
                    AnalyticsEvent2.report("contentconsume_click", AudioDetailFragment.this.getRequestPage(), resp);
                }

                @Override
                public void onAudioCardStop(AudioPlayerCardView cardView) {

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != playerCardView) playerCardView.stopPlayback();
    }

    protected boolean isPreviewEnabled() {
        return true;
    }

    public static AudioDetailFragment newInstance(Bundle bundle) {
        AudioDetailFragment fragment = new AudioDetailFragment();
        // The parentType is written into the caller's bundle itself, so the bundle must be
        // non-null and the caller sees the added key; 37 matches the type given to the presenter.
        bundle.putInt("parentType", 37);
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DynamicDetailPresenter(37);
    }

    @Override
    protected View createTypeView() {
        playerCardView = new AudioPlayerCardView(getContext());
        return playerCardView;
    }
}
