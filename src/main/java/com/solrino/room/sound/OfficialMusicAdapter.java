/*
 * Lists official tracks with their download state. A full bind draws each row from hasDownloaded
 * with its progress views reset. Live download changes are sent as Integer payloads: the mark
 * methods find the row by resource id and call notifyItemChanged, and the partial bind switches
 * the views to downloading, finished or not downloaded. A tap on the progress area passes the
 * bound DataMediaRes to OfficialMusicListener.
 */
package com.solrino.room.sound;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.view.DownloadProgress;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.room.R;

import java.util.List;

public class OfficialMusicAdapter extends BaseRecyclerAdapter<DataMediaRes> {

    private OfficialMusicListener listener;
    /**
     * These flags travel as the notifyItemChanged payloads that the partial bind reads.
     */
    private final int STATE_DOWNLOADING = 0x01;
    private final int STATE_FINISHED = 0x02;
    private final int STATE_NONE = -1;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OfficialMusicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_offical_music_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (!(holder instanceof OfficialMusicViewHolder)) {
            return;
        }
        OfficialMusicViewHolder musicViewHolder = (OfficialMusicViewHolder) holder;
        final DataMediaRes media = this.items.get(position);
        if (media == null) {
            return;
        }
        musicViewHolder.nameView.setText(media.getName());

        // A full bind sets the icon from hasDownloaded and resets the progress views; later
        // download state comes from payload updates.
        musicViewHolder.progressBar.setProgress(0);
        musicViewHolder.progressBar.stop();
        musicViewHolder.downloadIcon.setVisibility(View.VISIBLE);
        musicViewHolder.downloadMark.setVisibility(View.GONE);
        musicViewHolder.progressBar.setVisibility(View.GONE);
        if (media.hasDownloaded()) {
            musicViewHolder.downloadIcon.setImageResource(R.drawable.icon_background_music_finish);
        } else {
            musicViewHolder.downloadIcon.setImageResource(R.drawable.icon_background_music_download);
        }
        // The listener receives the media object captured at bind time, not a position.
        musicViewHolder.progressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(media);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An update with no payloads falls back to the full two-argument bind through the
        // superclass.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read; anything other than an Integer changes nothing.
            Object data = payloads.get(0);
            if (data instanceof Integer) {
                OfficialMusicViewHolder musicHolder = (OfficialMusicViewHolder) holder;
                int stateFlag = (int) data;
                if (stateFlag == STATE_DOWNLOADING) {
                    musicHolder.progressBar.start();
                    musicHolder.downloadIcon.setVisibility(View.GONE);
                    musicHolder.downloadMark.setVisibility(View.VISIBLE);
                    musicHolder.progressBar.setVisibility(View.VISIBLE);
                } else if (stateFlag == STATE_FINISHED) {
                    musicHolder.progressBar.setProgress(100);
                    musicHolder.progressBar.stop();
                    musicHolder.downloadIcon.setImageResource(R.drawable.icon_background_music_finish);
                    musicHolder.downloadIcon.setVisibility(View.VISIBLE);
                    musicHolder.downloadMark.setVisibility(View.GONE);
                    musicHolder.progressBar.setVisibility(View.GONE);
                } else {
                    musicHolder.progressBar.setProgress(0);
                    musicHolder.progressBar.stop();
                    musicHolder.downloadIcon.setImageResource(R.drawable.icon_background_music_download);
                    musicHolder.downloadIcon.setVisibility(View.VISIBLE);
                    musicHolder.downloadMark.setVisibility(View.GONE);
                    musicHolder.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setMusicList(List<DataMediaRes> list) {
        // Keeps the caller's list by reference.
        this.items = list;
        this.notifyDataSetChanged();
    }

    public void setListener(OfficialMusicListener listener) {
        this.listener = listener;
    }


    public interface OfficialMusicListener {
        void onItemClick(DataMediaRes res);
    }


    protected static class OfficialMusicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View progressContainer;
        DownloadProgress progressBar;
        View downloadMark;
        ImageView downloadIcon;

        public OfficialMusicViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_offical_music_name);
            progressContainer = itemView.findViewById(R.id.rl_bar_progress);
            progressBar = itemView.findViewById(R.id.bar_progress);
            progressBar.setMax(100);
            downloadMark = itemView.findViewById(R.id.download_mark);
            downloadIcon = itemView.findViewById(R.id.iv_remote_music);
        }
    }

    public void markDownloading(String id) {
        updateDownloadState(id, STATE_DOWNLOADING);
    }

    public void markDownloaded(String id) {
        updateDownloadState(id, STATE_FINISHED);
    }

    public void markDownloadFailed(String id) {
        updateDownloadState(id, STATE_NONE);
    }

    /**
     * Ignores a null list or an empty id. Otherwise it updates the first row whose resource id, as
     * a string, equals id; for example "42" matches resourceId 42. No match means no update.
     */
    private void updateDownloadState(String id, int state) {
        if (this.items == null || StringUtils.isEmpty(id)) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < this.items.size(); i++) {
            if (id.equals(String.valueOf(this.items.get(i).getResourceId()))) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            notifyItemChanged(pos, state);
        }
    }
}
