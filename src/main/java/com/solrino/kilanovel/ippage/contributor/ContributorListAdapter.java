/*
 * Builds each ranking row in bindClickListeners: the rank and experience, the user's avatar and
 * name, and one inflated text view per work. Each work row's tap goes through onWorkClick, which
 * picks the listener method by which response of the work is set. workTitle picks the title in the
 * same order. Pages come in through addData. The listener is optional; without it taps do nothing.
 */
package com.solrino.kilanovel.ippage.contributor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.ContributorRespDetailInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;

import java.util.List;

/**
 * Rows of the contributor ranking: rank, user and experience, then the user's works; a tap on
 * the user or on a work goes to the item click listener by the kind of work.
 */
public class ContributorListAdapter extends BaseRecyclerAdapter<ContributorRespDetailInfo> {

    /**
     * Null until set; every tap checks it, so rows bind the same with or without it.
     */
    private ContributorListActvity.ContributorItemClickListener itemClickListener;

    public void setItemClickListener(ContributorListActvity.ContributorItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Appends after the rows already held; it does not clear them.
     */
    public void addData(List<ContributorRespDetailInfo> data) {
        addAll(data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_contributor_list, parent, false));
    }

    /**
     * Fills the whole row here rather than only attaching listeners, so each bind both shows the
     * data and wires the taps.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, final int position, final int realPosition) {
        super.bindClickListeners(viewHolder, position, realPosition);
        final ContributorRespDetailInfo info = getItem(position);
        if (info == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        // The rank comes from realPosition, the row's place in the data, so realPosition 0 shows
        // "1" and realPosition 9 shows "10".
        holder.rankText.setText(String.valueOf(realPosition + 1));
        holder.expText.setText(CountFormatUtils.formatCount(info.getExp()));
        if (info.getUserResp() != null) {
            holder.avatar.setData(info.getUserResp());
            holder.nameText.setText(info.getUserResp().getNickname());
        }
        // Set even when the user response is null; the listener then receives null.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onUserClick(v, info.getUserResp());
                }
            }
        });
        // Cleared before the works are added, so a recycled row never keeps the previous user's
        // works; with no dynamic list the row shows none.
        holder.dynamicLayout.removeAllViews();
        if (info.getDynamic() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (final TimelineItemResp item : info.getDynamic()) {
            // Null works are skipped, so a list [a, null, b] gives two work rows.
            if (item == null) {
                continue;
            }
            TextView workView = (TextView) inflater.inflate(R.layout.item_contributor_work, holder.dynamicLayout, false);
            workView.setText(workTitle(workView, item));
            workView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's realPosition, not the work's index inside the row, so every
                    // work of one user reports the same position.
                    onWorkClick(v, realPosition, item);
                }
            });
            holder.dynamicLayout.addView(workView);
        }
    }

    /**
     * Checks room, video, novel, chapter and image-text in that order and takes the first that is
     * set. An audio-only work, or one whose title is null or empty, shows the contributor_work
     * string.
     */
    private String workTitle(View view, TimelineItemResp item) {
        String title = null;
        if (item.getRoomResp() != null) {
            title = item.getRoomResp().getTitle();
        } else if (item.getVideoResp() != null) {
            title = item.getVideoResp().getTitle();
        } else if (item.getNovelResp() != null) {
            title = item.getNovelResp().getTitle();
        } else if (item.getChapterResp() != null) {
            title = item.getChapterResp().getTitle();
        } else if (item.getImgTxtResp() != null) {
            title = item.getImgTxtResp().getTitle();
        }
        return TextUtils.isEmpty(title) ? view.getResources().getString(R.string.contributor_work) : title;
    }

    /**
     * Uses the same order as workTitle, with audio checked last. Novel and chapter works both go
     * to onNovelItemClick. A work with none of these set is ignored.
     */
    private void onWorkClick(View view, int position, TimelineItemResp item) {
        if (itemClickListener == null) {
            return;
        }
        if (item.getRoomResp() != null) {
            itemClickListener.onLiveItemClick(view, position, item);
        } else if (item.getVideoResp() != null) {
            itemClickListener.onVideoItemClick(view, position, item);
        } else if (item.getNovelResp() != null || item.getChapterResp() != null) {
            itemClickListener.onNovelItemClick(view, position, item);
        } else if (item.getImgTxtResp() != null) {
            itemClickListener.onImageTextItemClick(view, position, item);
        } else if (item.getAudioResp() != null) {
            itemClickListener.onAudioItemClick(view, position, item);
        }
    }

    /**
     * Holds the row's views, looked up once when the row is created, so rebinding a recycled row
     * needs no findViewById.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView rankText;
        AvatarImageView avatar;
        TextView nameText;
        TextView expText;
        LinearLayout dynamicLayout;

        ViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.tv_contributor_rank_num);
            avatar = itemView.findViewById(R.id.iv_contributor_head_icon);
            nameText = itemView.findViewById(R.id.tv_contributor_name);
            expText = itemView.findViewById(R.id.tv_contributor_exp);
            dynamicLayout = itemView.findViewById(R.id.ll_contributor_dynamic);
        }
    }
}
