/*
 * Recycler adapter for replay highlight items. Each row inflates one layout, hides its divider
 * only on the last position, and loads the item's video cover image when one is present. Binding
 * first runs the base class step, then sets the divider, and only then reads the item, so divider
 * state is right even for null items.
 */
package com.solrino.room.playback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

public class SplendidMomentAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;

    public SplendidMomentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_live_playback_splendidmoment, parent, false);
        return new SplendidMomentViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof SplendidMomentViewHolder) {
            SplendidMomentViewHolder viewHolder = (SplendidMomentViewHolder) holder;
            TimelineItemResp timelineItemResp = getItem(position);
            // With 5 items only position 4 is set INVISIBLE; INVISIBLE keeps the row height,
            // unlike GONE.
            if (position == getItemCount() - 1) {//最后一条去除分割线
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                // Set back to VISIBLE explicitly because a recycled holder may still carry
                // INVISIBLE from an earlier last row.
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            if (timelineItemResp == null) {
                return;
            }
            DataHomeVideoContent videoResp = timelineItemResp.getVideoResp();
            if (videoResp != null) {
                String cover = videoResp.getCoverPic();
                // A null or empty cover URL skips the load and leaves the image view untouched.
                if (!TextUtils.isEmpty(cover)) {
                    ImageLoader.load(cover, viewHolder.coverImage);
                }
            }
        }
    }


    class SplendidMomentViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private View divider;

        public SplendidMomentViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every bind.
            coverImage = (ImageView) itemView.findViewById(R.id.live_playback_splendidMoment_img);
            divider=itemView.findViewById(R.id.divider);
        }

    }
}
