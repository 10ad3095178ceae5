/*
 * Lists DataPiaMusic rows and hands play-status drawing, payload updates and progress tracking to
 * PiaMusicHelper. The adapter registers itself as the helper's event listener, so onDataChanged
 * from the helper triggers a full refresh. A row tap sends the position to PiaMusicListener, and
 * the download button sends the track URL.
 */
package com.solrino.room.sound;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataPiaMusic;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

import java.util.List;

public class PiaMusicAdapter extends BaseRecyclerAdapter<DataPiaMusic> implements PiaMusicHelper.PiaMusicEventListener {

    private PiaMusicListener listener;
    /**
     * This one helper instance is used for play-status binding and progress updates.
     */
    private PiaMusicHelper helper = new PiaMusicHelper();

    public PiaMusicAdapter() {
        // Registered in the constructor so helper events arrive before any binding happens.
        helper.setEventListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pia_music_layout, viewGroup, false);
        return new PiaMusicHelper.PiaMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final DataPiaMusic music = getItem(position);
        if (music == null) {
            return;
        }
        if (holder instanceof PiaMusicHelper.PiaMusicViewHolder) {
            final PiaMusicHelper.PiaMusicViewHolder viewHolder = (PiaMusicHelper.PiaMusicViewHolder) holder;
            viewHolder.nameView.setText(music.getName());
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //下载
                    if (listener != null) {
                        listener.onDownloadClick(music.getUrl());
                    }
                }
            });
            // The download mark is shown only while the track is not downloaded.
            viewHolder.downloadMark.setVisibility(music.isDownload() ? View.GONE : View.VISIBLE);
            if (helper != null) {
                helper.bindPlayStatus(music, position, viewHolder.statusIcon, viewHolder.nameView);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            //设置最大宽度
            int maxWidth = DensityUtils.getScreenWidth(AppContextHolder.getInstance().getContext()) - DensityUtils.dip2px(AppContextHolder.getInstance().getContext(), 50);
            viewHolder.nameView.setMaxWidth(maxWidth);
            // The last row hides its divider.
            viewHolder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            // Payload updates use a new helper each time rather than the field, so this instance
            // has no event listener set.
            PiaMusicHelper piaMusicHelper = new PiaMusicHelper();
            piaMusicHelper.bindPayloads(holder, position, payloads);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void setListener(PiaMusicListener listener) {
        this.listener = listener;
    }

    public interface PiaMusicListener {
        void onItemClick(int position);

        void onDownloadClick(String url);
    }

    public void updateProgress(int position, int progress) {
        if (helper != null) {
            // Passes the adapter's current items so the helper can locate the row.
            helper.updateProgress(position, progress, items);
        }
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }
}
