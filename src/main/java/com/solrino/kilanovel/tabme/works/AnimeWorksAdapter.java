/*
 * Renders anime works as fixed-size cards and forwards taps to a WorksListener. onCreateViewHolder
 * sizes each card from the screen width. onBindViewHolder fills the cover, title, video count and
 * play count from the DataAnimeInfo at that position in the base adapter's items. Card taps go to
 * onItemClick and more-button taps go to onItemEvent, both tagged with type 36.
 */
package com.solrino.kilanovel.tabme.works;

import android.content.Context;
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
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

public class AnimeWorksAdapter extends BaseRecyclerAdapter<DataAnimeInfo> {
    private final int layoutId;

    private Context context;
    private boolean showEditEntry;
    private WorksListener listener;

    /**
     * showEditEntry is fixed for the adapter's lifetime and decides, on every bind, whether the
     * more button is shown.
     */
    public AnimeWorksAdapter(Context context, boolean showEditEntry) {
        layoutId = R.layout.item_works_list_anime;
        this.context = context;
        this.showEditEntry = showEditEntry;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_works_list_anime, parent, false);

        // Width is half of what remains after 35dp is taken from the screen width, using integer
        // division: on a 1080px screen at density 3, 35dp is 105px and (1080 - 105) / 2 gives
        // 487px. Height is a fixed 332dp.
        int viewWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 35.0F)) / 2;
        int viewHeight = DensityUtils.dp2px(context, 332.0F);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        root.setLayoutParams(rootLayoutParams);
        return new AnimeViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AnimeViewHolder viewHolder = (AnimeViewHolder) holder;

        final DataAnimeInfo info = items.get(position);
        if (info != null) {
            // Both click listeners capture the position and item of this bind and are set again on
            // every bind. The listener field is read at click time, so setListener may be called
            // after binding.
            viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, info, 36);
                    }
                }
            });
            String coverUrl = info.getCoverPic();
            if (!TextUtils.isEmpty(coverUrl)) {
                // The cover view's current size is passed as the load target, with a default
                // background as placeholder. An empty URL leaves the image as it was.
                int imageWidth = viewHolder.coverImage.getWidth();
                int imageHeight = viewHolder.coverImage.getHeight();
                ImageLoader.loadImage(coverUrl, viewHolder.coverImage, R.drawable.ip_role_cover_bg_default, imageWidth,
                        imageHeight);
            }
            if (!TextUtils.isEmpty(info.getTitle())) {
                viewHolder.titleText.setText(info.getTitle());
            }
            viewHolder.videoCountText.setText(String.format(context.getString(R.string.me_works_list_video_count),
                    info.getVideoCount()));

            // INVISIBLE rather than GONE keeps the label's space, so cards with and without
            // updates keep the same layout. The count is shortened by formatNumberCompact before
            // it goes into the string.
            if (info.getVideoCount() > 0) {
                viewHolder.updateCountText.setVisibility(View.VISIBLE);
                String number = NumberFormatUtils.formatNumberCompact(info.getVideoCount());
                Context context = viewHolder.updateCountText.getContext();
                String update = context.getString(R.string.update_video_count, number);
                viewHolder.updateCountText.setText(update);
            } else {
                viewHolder.updateCountText.setVisibility(View.INVISIBLE);
            }
            if (showEditEntry) {
                viewHolder.moreButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moreButton.setVisibility(View.GONE);
            }
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Sends the item id, type 36, position and item so the listener can offer
                        // the anime edit and delete menu.
                        listener.onItemEvent(info.getId(), 36, position, info);
                    }
                }
            });
            viewHolder.playCountText.setText(NumberFormatUtils.formatNumber(info.getPlayCount()));
        }
        super.onBindViewHolder(holder, position);
    }

    public void setListener(WorksListener listener) {
        this.listener = listener;
    }

    /**
     * Each child view is looked up once per holder. rootView and containerLayout are found by the
     * same id, so they refer to the same view.
     */
    private static class AnimeViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView coverImage;

        private TextView titleText;
        private TextView videoCountText;
        public TextView updateCountText;

        private ImageView moreButton;

        private TextView playCountText;

        private LinearLayout watchLayout;

        private RelativeLayout containerLayout;

        private AnimeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_anime_container);
            coverImage = itemView.findViewById(R.id.works_list_anime_cover);
            titleText = itemView.findViewById(R.id.works_list_anime_title);
            videoCountText = itemView.findViewById(R.id.works_list_anime_video_count);
            moreButton = itemView.findViewById(R.id.works_list_anime_more);
            watchLayout = itemView.findViewById(R.id.ll_works_list_anime_watch);
            playCountText = itemView.findViewById(R.id.works_list_anime_number);
            containerLayout = itemView.findViewById(R.id.ll_anime_container);
            updateCountText = itemView.findViewById(R.id.tv_update_count);
        }
    }

    /**
     * Returns the layout that onCreateViewHolder inflates, for every view type.
     */
    public int getLayoutResId(int viewType) {
        return R.layout.item_works_list_anime;
    }
}
