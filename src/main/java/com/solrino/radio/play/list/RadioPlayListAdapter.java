/*
 * Binds each set of a radio drama into a play-list row that shows a two-digit number, the drama
 * and set title, a VIP or lock badge, and a playing animation. bindClickListeners drives each row:
 * it disables the row, lets updateEnabledState re-enable it and pick a text color, then refreshes
 * the badges and the animation. A row is enabled when the device is online, when its set id is in
 * downloadedSetIds, or when it is the playing set. playingSetId is fixed at construction, while
 * downloadedSetIds arrives later through setDownloadedSetIds and is read only on the offline
 * branch.
 */
package com.solrino.radio.play.list;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.radio.R;

import java.util.List;

/**
 * 播放列表
 */
public class RadioPlayListAdapter extends BaseRecyclerAdapter<DataRadioDramaSet> {

    /**
     * Used for the network check and to resolve color resources.
     */
    private Context context;
    /**
     * Id of the set now playing; the matching row gets the highlight color, stays enabled and runs
     * the animation.
     */
    private long playingSetId;
    /**
     * Ids of locally stored sets, consulted only when there is no network.
     */
    private List<Long> downloadedSetIds;

    public RadioPlayListAdapter(Context context, long playingSetId) {
        this.context = context;
        this.playingSetId = playingSetId;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, so all holders are PlayingViewHolder, which
        // the instanceof check below relies on.
        return new PlayingViewHolder(inflater.inflate(R.layout.radio_item_drama_list_playing, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int dataFilterPosition) {
        super.bindClickListeners(holder, position, dataFilterPosition);
        // The item is fetched by dataFilterPosition, while position is passed on and used only for
        // the displayed number.
        DataRadioDramaSet data = getItem(dataFilterPosition);
        if (holder instanceof PlayingViewHolder) {
            PlayingViewHolder playingViewHolder = (PlayingViewHolder) holder;
            // Each row starts disabled and only updateEnabledState turns it back on, so a row with
            // null data stays disabled.
            holder.itemView.setEnabled(false);
            updateEnabledState(playingViewHolder, data, position);
            updateLockIcons(playingViewHolder, data);
            updatePlayingAnim(playingViewHolder, data);
        }
    }

    /**
     * Color priority: white when online or downloaded, dimmed otherwise, and the playing set
     * always overrides to the highlight color. Example: offline, set 7 not downloaded but playing,
     * so the row ends enabled with R.color.color_FF8383.
     */
    private void updateEnabledState(PlayingViewHolder holder, DataRadioDramaSet data, int position) {
        if (data == null) {
            return;
        }
        DataRadioDrama dramaResp = data.getRadioDramaResp();
        int replyTextColor;
        if (NetworkUtils2.isNetworkConnected(context)) {
            replyTextColor = R.color.color_FFFFFF;
            holder.itemView.setEnabled(true);
        } else {
            if (downloadedSetIds.contains(data.getSetId())) {
                //有网可以播放，无网的话看看有没下载
                replyTextColor = R.color.color_FFFFFF;
                holder.itemView.setEnabled(true);
            } else {
                replyTextColor = R.color.radio_color_66FFFFFF;
            }
        }

        if (playingSetId == data.getSetId()) {
            replyTextColor = R.color.color_FF8383;
            holder.itemView.setEnabled(true);
        }
        // A color resource id, not a resolved color, is passed on and resolved in
        // bindNumberAndTitle.
        bindNumberAndTitle(holder, dramaResp, replyTextColor, position, data);
    }

    private void updateLockIcons(PlayingViewHolder holder, DataRadioDramaSet data) {
        // Both badges are hidden first because holders are recycled; otherwise a badge from a
        // previous row would linger.
        holder.vipView.setVisibility(View.GONE);
        holder.lockView.setVisibility(View.GONE);
        if (data == null) {
            return;
        }
        DataRadioDrama dramaResp = data.getRadioDramaResp();
        if (dramaResp == null) {
            return;
        }
        // VIP-free wins over need-buy; for a set that must be bought, the drama's isBuy picks the
        // unlock or the lock drawable.
        if(data.isVipFree()) {
            holder.vipView.setVisibility(View.VISIBLE);
        } else if(data.isSetNeedBuy()){
            holder.lockView.setVisibility(View.VISIBLE);
            if(dramaResp.isBuy()) {
                holder.lockView.setBackgroundResource(R.drawable.radio_icon_play_list_unlock);
            } else {
                holder.lockView.setBackgroundResource(R.drawable.radio_icon_play_list_lock);
            }
        }
    }

    private void updatePlayingAnim(PlayingViewHolder holder, DataRadioDramaSet data) {
        // Any running animation is stopped first, so a recycled holder that animated for the old
        // playing row goes quiet.
        holder.playingAnimView.setVisibility(View.GONE);
        Drawable drawable = holder.playingAnimView.getBackground();
        // Only an AnimationDrawable background can animate; with any other background the view
        // just stays hidden.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            if (data != null && playingSetId == data.getSetId()) {
                holder.playingAnimView.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }
        }
    }


    private void bindNumberAndTitle(PlayingViewHolder holder, DataRadioDrama radioDrama, int replyTextColor, int position, DataRadioDramaSet data) {
        if (radioDrama == null || data == null) {
            return;
        }
        // Numbers are 1-based and padded to two digits: position 0 gives "01", 9 gives "10", 99
        // gives "100".
        int newPosition = position + 1;
        holder.numberView.setText((newPosition < 10 ? "0" + newPosition : newPosition + ""));
        String title = radioDrama.getTitle();
        // Shown as drama title, a space, then the set title.
        holder.titleView.setText(title + " " + data.getSetTitle());
        // Without a context the colors are left as they were on the recycled view.
        if(context != null) {
            holder.numberView.setTextColor(context.getResources().getColor(replyTextColor));
            holder.titleView.setTextColor(context.getResources().getColor(replyTextColor));
        }
    }

    /**
     * Keeps the list reference as given; the fragment passes the presenter's list.
     */
    public void setDownloadedSetIds(List<Long> downloadedSetIds) {
        this.downloadedSetIds = downloadedSetIds;
    }

    /**
     * Looks up the five child views once per holder so binding does no view searches.
     */
    public static class PlayingViewHolder extends RecyclerView.ViewHolder {

        private TextView numberView;
        private TextView titleView;
        private ImageView playingAnimView;
        private ImageView lockView;
        private ImageView vipView;

        public PlayingViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            numberView = (TextView) view.findViewById(R.id.tv_drama_playing_num);
            titleView = (TextView) view.findViewById(R.id.tv_drama_playing_title);
            playingAnimView = (ImageView) view.findViewById(R.id.iv_drama_playing_anim);
            lockView = (ImageView) view.findViewById(R.id.iv_drama_playing_lock);
            vipView = (ImageView) view.findViewById(R.id.iv_drama_playing_vip);
        }

    }
}
