/*
 * Shows a user's live rooms as fixed-size grid cells. onCreateViewHolder sizes each inflated cell
 * from the screen width, and onBindViewHolder fills the cover, title, status badge, time, price
 * and an optional more button from one DataLiveRoomInfo. Taps on the cell and on the more button
 * go to a WorksListener with type code 1. The listener is read when a tap happens. placeholderUrl
 * is read during binding, so it affects only rows bound after it is set, and only rooms without a
 * background picture.
 */
package com.solrino.kilanovel.tabme.works;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.TimeFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.CustomSizeImageView;
import com.solrino.novel.reading.ScreenUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class LiveWorksAdapter extends BaseRecyclerAdapter<DataLiveRoomInfo> {
    private Context context;
    private WorksListener listener;
    /**
     * Fixed at construction; decides whether each bound row shows the more button and gets its
     * click handler.
     */
    private boolean showActions;
    /**
     * Fallback cover for rooms whose background picture is empty; while it is null or empty, such
     * rooms show the vacancy icon instead.
     */
    private String placeholderUrl;

    public LiveWorksAdapter(Context context, boolean showActions) {
        super();
        this.context = context;
        this.showActions = showActions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; the layout params are replaced below
        // anyway.
        View v = LayoutInflater.from(context).inflate(R.layout.item_works_list_live, parent, false);
        // 列表的宽
        int imgWidth = (DensityUtils.getScreenWidth(context)
                - DensityUtils.dp2px(context, 35f)) / 2;
        // 由封面的宽度算出高度
        int imgHeight = (imgWidth / 10) * 9 + ScreenUtils.dp2px(context, 5f);
        // Worked example: on a 1080px screen where 35dp is 105px and 5dp is 15px, width is (1080 -
        // 105) / 2 = 487 and height is (487 / 10) * 9 + 15 = 48 * 9 + 15 = 447. The early integer
        // division drops the 0.7, so the height sits a little under nine tenths of the width plus
        // the margin.
        v.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgHeight));
        return new LiveViewHolder(v);
    }

    /**
     * Looks up each child view once per inflated cell so binding only has to set values; as an
     * inner class it can reach the adapter's fields.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {
        CustomSizeImageView coverView;
        TextView titleView;
        TextView timeView;
        LinearLayout watchLayout;
        ImageView moreButton;
        ImageView statusView;
        TextView watchNumberView;
        RelativeLayout containerLayout;
        TextView priceView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            coverView = (CustomSizeImageView) itemView.findViewById(R.id.works_list_live_bg);
            titleView = itemView.findViewById(R.id.works_list_live_title);
            timeView = itemView.findViewById(R.id.works_list_live_time);
            watchLayout = itemView.findViewById(R.id.ll_works_list_live_watch);
            watchNumberView = itemView.findViewById(R.id.works_list_live_number);
            moreButton = itemView.findViewById(R.id.works_list_live_more);
            statusView = itemView.findViewById(R.id.works_list_live_status);
            containerLayout = itemView.findViewById(R.id.rl_live_container);
            priceView = itemView.findViewById(R.id.works_list_live_price);
        }
    }

    /**
     * Picks the badge and counter text from the room status. Status 4 gets the animated badge and
     * the watch count, 1 gets the trailer icon and a fixed trailer string, and every other value
     * gets the playback icon and the watch count. The counter row is made visible in all three
     * branches.
     */
    private void bindLiveStatus(DataLiveRoomInfo live, LinearLayout watchLayout, ImageView statusView,
                                TextView watchNumberView) {
        int status = live.getStatus();
        int watchCount = live.getWatchNumber();
        if (status == 4) {
            watchLayout.setVisibility(View.VISIBLE);
            statusView.setBackgroundResource(R.drawable.find_live_anim);
            // The cast works only while find_live_anim is an animation-list drawable; the
            // animation is restarted on every bind of a status-4 room.
            final AnimationDrawable animationDrawable = (AnimationDrawable) statusView.getBackground();
            watchNumberView.setText(NumberFormatUtils.formatCount(watchCount));
            animationDrawable.start();
        } else if (status == 1) {
            watchLayout.setVisibility(View.VISIBLE);
            statusView.setBackgroundResource(R.drawable.icon_cover_live_trailer);
            watchNumberView.setText(context.getString(R.string.me_works_list_live_status_before));
        } else {
            watchLayout.setVisibility(View.VISIBLE);
            statusView.setBackgroundResource(R.drawable.icon_cover_live_playback);
            watchNumberView.setText(NumberFormatUtils.formatCount(watchCount));
        }
        // Paid rooms override whatever the branch above wrote, trailer text included: a gold price
        // of 50 with 1200 purchases shows the formatted 1200 followed by the buy label instead of
        // the watch count.
        if (live.getGoldPrice() > 0) {
            watchNumberView.setText(NumberFormatUtils.formatCount(
                    live.getPayNumber()) + context.getResources().getString(R.string.live_playback_num_buy_label));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LiveViewHolder liveHolder = (LiveViewHolder) holder;
        final DataLiveRoomInfo info = getItem(position);
        // A null item skips every setter below, so the recycled views keep what they last showed;
        // the base call at the end still runs.
        if (info != null) {
            // The listener is read when the tap happens, so one set after binding still receives
            // it; the position reported is the one captured at bind time.
            liveHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onItemClick(position, info, 1);
                    }
                }
            });

            // Passes the field in explicitly; inside loadCover the parameter of the same name
            // shadows it.
            loadCover(info.getBackPic(), placeholderUrl, liveHolder.coverView);

            // An empty title leaves the text from the previous bind in place.
            if (!TextUtils.isEmpty(info.getTitle())) {
                liveHolder.titleView.setText(info.getTitle());
            }
            bindLiveStatus(info, liveHolder.watchLayout, liveHolder.statusView, liveHolder.watchNumberView);
            bindTime(info, liveHolder.timeView);
            long price = info.getGoldPrice();
            // Only a positive gold price is shown; zero or negative removes the label from the
            // layout with GONE.
            if (price > 0) {
                liveHolder.priceView.setVisibility(View.VISIBLE);
                liveHolder.priceView.setText(NumberFormatUtils.formatCount(price));
            } else {
                liveHolder.priceView.setVisibility(View.GONE);
            }
            if (showActions) {
                liveHolder.moreButton.setVisibility(View.VISIBLE);
                liveHolder.moreButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // Reports the room id, type code 1, the position and the room, so the
                            // listener can act on both the server record and the list row.
                            listener.onItemEvent(info.getRoomId(), 1, position, info);
                        }
                    }
                });
            } else {
                liveHolder.moreButton.setVisibility(View.GONE);
            }

        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Picks the cover source in order. A GIF background is downloaded as a file and played through
     * GifDrawable. Any other non-empty background goes through displayImage with the small
     * placeholder. An empty background falls back to placeholderUrl and then to the vacancy icon.
     */
    private void loadCover(String backPic, String placeholderUrl, final ImageView imageView) {
        if (!TextUtils.isEmpty(backPic)) {
            if (DensityUtils.isGif(backPic)) {
                // GIFs are fetched as a File because the GifDrawable is built from that file here
                // rather than by the loader.
                ImageLoader.loadFile(context, backPic, new ImageLoadCallback<File>() {
                    @Override
                    public boolean onLoadFailed(Exception ex) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource) {
                        try {
                            GifDrawable drawable = new GifDrawable(resource);
                            // Repeats the animation for a fixed 65530 loops instead of using the
                            // count stored in the file.
                            drawable.setLoopCount(65530);
                            imageView.setImageDrawable(drawable);
                        } catch (IOException e) {
                            // A decode failure is only logged; the view keeps its previous image
                            // and the callback still returns true.
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            } else {
                ImageLoader.displayImage(backPic, imageView, R.drawable.bg_small_placeholder);
            }
        } else {
            if (!TextUtils.isEmpty(placeholderUrl)) {
                ImageLoader.displayImage(placeholderUrl, imageView, R.drawable.bg_small_placeholder);
            } else {
                imageView.setImageResource(R.drawable.icon_homecover_vacancy);
            }

        }
    }


    /**
     * Prefers the actual time when it is positive and otherwise shows the scheduled start; with
     * actual time 0 and start time T, T is formatted.
     */
    private void bindTime(DataLiveRoomInfo live, TextView timeView) {
        long startTime = live.getLiveStartTime();
        long endTime = live.getActualTime();
        if (endTime > 0) {
            timeView.setText(TimeFormatUtils.formatTime(endTime));
        } else {
            timeView.setText(TimeFormatUtils.formatTime(startTime));
        }
    }

    public void setListener(WorksListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect for rows bound afterwards; it does not trigger a rebind itself.
     */
    public void setPlaceholderUrl(String placeholderUrl) {
        this.placeholderUrl = placeholderUrl;
    }
}
