/*
 * Row holder that turns card and audio-card callbacks into TimelineActionListener calls. Each
 * callback resolves the row's item from the AutoPlayAdapter by the current adapter position rather
 * than trusting the item argument. Comment taps go to onItemLongClick, forward taps to
 * onItemDoubleClick, and like taps to onItemChange with both the looked-up and the passed item. A
 * TimelineClickTracker is built only for contexts that are PageIdProviders.
 */
package com.solrino.dynamic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.TimelineClickTracker;
import com.solrino.dynamic.view.AudioPlayerCardView;

public class TimelineViewHolder extends RecyclerView.ViewHolder implements TimelineItemListener, AudioPlayerCardView.AudioCardListener {
    private AutoPlayAdapter dataSource;

    private TimelineActionListener listener;
    private TimelineClickTracker playbackHelper;

    public TimelineViewHolder(View itemView, AutoPlayAdapter dataSource, TimelineActionListener listener) {
        super(itemView);
        this.dataSource = dataSource;
        this.listener = listener;
        // The tracker exists only when the context is a PageIdProvider, so it stays null
        // otherwise.
        if (itemView.getContext() instanceof PageIdProvider) {
            if (playbackHelper == null) {
                playbackHelper = new TimelineClickTracker(itemView.getContext());
            }
        }
        if (itemView.getContext() instanceof TrackingProvider) {
            // Needed because the context may be a TrackingProvider without being a PageIdProvider,
            // in which case no tracker exists to receive the group id.
            if (playbackHelper != null) {
                playbackHelper.setGroupId(((TrackingProvider) itemView.getContext()).getGroupId());
            }
        }
    }

    @Override
    public void onAudioCardPlay(AudioPlayerCardView card) {
        // Every callback is dropped when either the listener or the data source is null.
        if (null != listener && dataSource != null) {
            // The position is read at click time, so the looked-up item follows the row after
            // items shift.
            listener.onAudioCardClick(card, getAdapterPosition(), dataSource.getItemAt(getAdapterPosition()));
        }
    }

    @Override
    public void onAudioCardStop(AudioPlayerCardView card) {
        if (null != listener && dataSource != null) {
            listener.onAudioCardLongClick(card, getAdapterPosition(), dataSource.getItemAt(getAdapterPosition()));
        }
    }

    @Override
    public void onItemClicked(View view, TimelineItemResp item) {
        if (null != listener && dataSource != null) {
            listener.onItemClick(view, getAdapterPosition(), dataSource.getItemAt(getAdapterPosition()));
        }
    }

    @Override
    public void onCommentClicked(View view, TimelineItemResp item) {
        if (null != listener && dataSource != null) {
            listener.onItemLongClick(view, getAdapterPosition(), dataSource.getItemAt(getAdapterPosition()));
        }
    }

    @Override
    public void onForwardClicked(View view, TimelineItemResp item) {
        if (null != listener && dataSource != null) {
            listener.onItemDoubleClick(view, getAdapterPosition(), dataSource.getItemAt(getAdapterPosition()));
        }
    }

    @Override
    public void onLikeClicked(View view, TimelineItemResp item) {
        if (null != listener && dataSource != null) {
            listener.onItemChange(view, getAdapterPosition(), dataSource.getItemAt(getAdapterPosition()), item);
        }
    }

    public void bindAudioItem(TimelineItemResp item) {
        playbackHelper.setTimelineItem(item);
    }

    /**
     * Returns null when the context was not a PageIdProvider.
     */
    public TimelineClickTracker getPlaybackHelper() {
        return playbackHelper;
    }
}
