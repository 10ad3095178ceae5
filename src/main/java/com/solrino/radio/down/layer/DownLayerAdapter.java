/*
 * Renders a drama's episode list in a download sheet and tracks which episodes are finished,
 * queued or still available to fetch. setSets, setDownloadTasks, setDownloadedMap and
 * setDownloadMode fill the maps and flags that bindSetView reads to pick each row's title color,
 * lock icon, download icons and background. addPendingSetAt marks a row as queued as soon as a
 * download is requested. markSetDownloaded later moves it into downloadedMap and downloadTasks
 * with a status of 200. setColorTheme and setDownloadedMap must be called before rows are bound or
 * setSets runs, because binding dereferences colorTheme and refreshPendingSetIds reads
 * downloadedMap.
 */
package com.solrino.radio.down.layer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.network.download.DownloadRecord;
import com.solrino.radio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLayerAdapter extends RecyclerView.Adapter {

    private List<DataRadioDramaSet> dramaSets = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private long currentSetId;
    private ThemeColors colorTheme;
    /**
     * Download records keyed by set id. A record with status 200 shows the row as downloaded, and
     * any other status shows it as in progress. setDownloadTasks replaces the whole map.
     */
    private Map<Long, DownloadRecord> downloadTasks = new HashMap<>();
    /**
     * Sets whose download has been requested, keyed by set id. Values can be null after
     * setDownloadTasks rebuilds the map from task ids.
     */
    private Map<Long, DataRadioDramaSet> pendingSets = new HashMap<>();
    /**
     * Ids of sets that could still be downloaded, added in dramaSets order by
     * refreshPendingSetIds. getPendingSetIds strips queued ids from this same list before
     * returning it.
     */
    private List<Long> pendingSetIds = new ArrayList<>();
    /**
     * Mode flag from setDownloadMode; bindSetView checks it only for -1 and -3.
     */
    private int downloadMode;
    /**
     * Finished downloads keyed by set id, null until setDownloadedMap is called. markSetDownloaded
     * writes into the caller's map.
     */
    private Map<Long, DownloadRecord> downloadedMap;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSetViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSetView((SetViewHolder) holder, position);
    }

    public SetViewHolder createSetViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_item_down_layer, parent, false);

        return new SetViewHolder(inflate);
    }

    /**
     * Binding runs in three stages. The title color depends on whether the set is the current one,
     * the lock icon on its pay state, and the download icons and background on the first match
     * among downloadTasks, pendingSets and downloadMode. A null entry leaves the recycled views as
     * they were.
     */
    public void bindSetView(SetViewHolder holder, int position) {
        DataRadioDramaSet set = dramaSets.get(position);
        if (set != null) {
            holder.nameText.setText(set.getSetTitle());
            // The current set gets the visible sign marker and the selected text color; other rows
            // hide the marker.
            if (set.getSetId() == currentSetId) {
                holder.signView.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(colorTheme.getSelectedTextColor()));
            } else {
                holder.signView.setVisibility(View.GONE);
                holder.nameText.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(colorTheme.getNormalTextColor()));
            }

            // 锁定状态
            if (set.isVipFree()) {
                // A VIP-free set takes precedence over a paid one: the small icon is shown even if
                // the set also needs buying.
                holder.lockIcon.setImageResource(R.drawable.icon_k_small);
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else if (set.isSetNeedBuy() && set.getRadioDramaResp() != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                if (set.getRadioDramaResp().isBuy()) {
                    // A bought set shows the red unlock icon on the current row and the theme's
                    // unlock icon on other rows; an unbought set shows the pay icon.
                    holder.lockIcon.setImageResource(set.getSetId() == currentSetId ? R.drawable.radio_kl_icon_radio_catalogue_unlock_red : colorTheme.getUnlockIcon());
                } else {
                    holder.lockIcon.setImageResource(R.drawable.radio_kl_icon_radio_catalogue_pay);
                }
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }

            // A record in downloadTasks takes priority over the queued and mode branches below.
            DownloadRecord downloadRecord = downloadTasks.get(set.getSetId());
            if (downloadRecord != null) {
                // 下载状态
                if (downloadRecord.getStatus() == 200) {
                    // Status 200 marks a finished download; markSetDownloaded creates records with
                    // this status. progressText is restyled only in this branch.
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.downloadedIcon.setVisibility(View.VISIBLE);
                    holder.progressText.setBackgroundResource(colorTheme.getProgressBackground());
                    holder.progressText.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(colorTheme.getProgressTextColor()));
                } else {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(colorTheme.getDownloadRedIcon());
                    holder.downloadedIcon.setVisibility(View.GONE);
                }
                if (set.getSetId() == currentSetId) {
                    holder.bgView.setBackgroundResource(colorTheme.getSelectedItemBackground());
                } else {
                    holder.bgView.setBackgroundResource(colorTheme.getDownloadedBackground());
                }
            } else if (pendingSets.containsKey(set.getSetId())) {
                // 已开始添加下载任务界面图标
                holder.statusIcon.setVisibility(View.VISIBLE);
                // Queued but with no record yet, the row is drawn like an in-progress download.
                holder.statusIcon.setImageResource(colorTheme.getDownloadRedIcon());
                holder.downloadedIcon.setVisibility(View.GONE);
                holder.bgView.setBackgroundResource(colorTheme.getDownloadedBackground());
            } else {
                holder.downloadedIcon.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                // With no record and not queued, mode -1 gives accessible sets the locked
                // background. Mode -3 and every other mode make the same choice between the
                // selected and downloaded backgrounds.
                if (downloadMode == -1 &&
                        isSetAccessible(set)) {
                    holder.bgView.setBackgroundResource(colorTheme.getLockedBackground());
                } else if (downloadMode == -3) {
                    if (set.getSetId() == currentSetId) {
                        holder.bgView.setBackgroundResource(colorTheme.getSelectedItemBackground());
                    } else {
                        holder.bgView.setBackgroundResource(colorTheme.getDownloadedBackground());
                    }
                } else {
                    if (set.getSetId() == currentSetId) {
                        holder.bgView.setBackgroundResource(colorTheme.getSelectedItemBackground());
                    } else {
                        holder.bgView.setBackgroundResource(colorTheme.getDownloadedBackground());
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dramaSets.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null list is ignored and the old rows stay. Pending ids are refreshed before notifying so
     * that ids from the new sets are included; ids from the old sets are not removed.
     */
    public void setSets(List<DataRadioDramaSet> sets) {
        if (sets != null) {
            dramaSets.clear();
            dramaSets.addAll(sets);
            refreshPendingSetIds();
            notifyDataSetChanged();
        }
    }

    /**
     * Does not refresh the list, so the caller must notify the adapter before the new highlight
     * appears.
     */
    public void setCurrentSetId(long currentSetId) {
        this.currentSetId = currentSetId;
    }

    public DataRadioDramaSet getSet(int index) {
        // Returns null at or past the end of the list. Only the upper bound is checked, so index
        // must not be negative.
        if (dramaSets != null && dramaSets.size() > index) {
            return dramaSets.get(index);
        }

        return null;
    }

    /**
     * Redraws only the given row, and only when the set was not already queued.
     */
    public boolean addPendingSetAt(DataRadioDramaSet set, int position) {
        boolean addSuccess = addPendingSet(set);
        if (addSuccess) {
            notifyItemChanged(position);
        }
        return addSuccess;
    }

    /**
     * Returns false for a set id already in pendingSets and keeps the set stored first. The set
     * must be non-null.
     */
    public boolean addPendingSet(DataRadioDramaSet set) {
        boolean addSuccess = true;
        if (!pendingSets.containsKey(set.getSetId())) {
            pendingSets.put(set.getSetId(), set);
        } else {
            addSuccess = false;
        }

        return addSuccess;
    }

    /**
     * Removes every queued id from pendingSetIds in place and returns that same list, so callers
     * share later changes to it. Example: pendingSetIds [1,2,3] with 2 queued returns [1,3].
     */
    public List<Long> getPendingSetIds() {
        for (Map.Entry<Long, DataRadioDramaSet> entry : pendingSets.entrySet()) {
            if (pendingSetIds.contains(entry.getKey())) {
                pendingSetIds.remove(entry.getKey());
            }
        }
        return pendingSetIds;
    }

    public void setColorTheme(ThemeColors colorTheme) {
        this.colorTheme = colorTheme;
    }

    /**
     * Keeps pendingSets in step with the task map. Only ids that have a task stay, each keeping
     * its previously queued set, or null if it was never queued. Example: pendingSets {5:A, 7:B}
     * with tasks {7, 9} gives {7:B, 9:null}. The map must be non-null, is held by reference and is
     * written to by markSetDownloaded. This method does not redraw.
     */
    public void setDownloadTasks(Map<Long, DownloadRecord> downloadTasks) {
        this.downloadTasks = downloadTasks;
        refreshPendingSetIds();
        Map<Long, DataRadioDramaSet> tempSets = new HashMap<>();
        tempSets.putAll(pendingSets);
        if (downloadTasks.size() > 0) {
            pendingSets.clear();
            for (Map.Entry<Long, DownloadRecord> entry : downloadTasks.entrySet()) {
                pendingSets.put(entry.getKey(), tempSets.get(entry.getKey()));
            }
        } else {
            pendingSets.clear();
        }
    }

    /*过滤已下载和无权限的剧集，剩余全部为可下载剧集*/
    private void refreshPendingSetIds() {
        // Adds each set that is not finished, is accessible and is not already listed. It never
        // removes ids, so a listed set stays until markSetDownloaded removes it.
        if (dramaSets != null && dramaSets.size() > 0) {
            for (DataRadioDramaSet set : dramaSets) {
                if (!downloadedMap.containsKey(set.getSetId())
                        && isSetAccessible(set)
                        && !pendingSetIds.contains(set.getSetId())) {
                    pendingSetIds.add(set.getSetId());
                }
            }
        }
    }

    public void setDownloadMode(int mode) {
        downloadMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Acts only on sets currently in pendingSets; an id that was never queued, or that maps to
     * null after setDownloadTasks, is ignored. The status-200 record goes into both maps so the
     * row renders as downloaded and refreshPendingSetIds does not list it again.
     */
    public void markSetDownloaded(long setId) {
        DataRadioDramaSet set = pendingSets.remove(setId);
        if (set != null) {
            //已下载，待下载页面剔除掉
            pendingSetIds.remove(set.getSetId());

            //标记已下载
            DownloadRecord record = new DownloadRecord(200, setId, 0, null);
            downloadedMap.put(set.getSetId(), record);
            downloadTasks.put(set.getSetId(), record);
            notifyDataSetChanged();
        }
    }

    public void setDownloadedMap(Map<Long, DownloadRecord> downloadedMap) {
        this.downloadedMap = downloadedMap;
        notifyDataSetChanged();
    }

    /**
     * Pay type 0 is open unless the set is VIP-free, in which case it needs a VIP account. Pay
     * type 1 needs the drama to be bought, and any other pay type is not accessible.
     */
    public boolean isSetAccessible(DataRadioDramaSet set) {
        if (set.getPayType() == 0) {
            if (set.isVipFree()) {
                if (ServiceHub.getInstance().getAccountService().isVip()) {
                    return true;
                }
            } else {
                return true;
            }
        } else if (set.getPayType() == 1) {
            DataRadioDrama drama = set.getRadioDramaResp();
            if (drama != null && drama.isBuy()) {
                return true;
            }
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the row's views once per holder and routes clicks to the adapter's listener.
     */
    protected class SetViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final ImageView lockIcon;
        private final ImageView statusIcon;
        private final View bgView;
        private final View signView;
        private final View downloadedIcon;
        private final TextView progressText;

        public SetViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click during a layout change or removal has no position and is dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DataRadioDramaSet set = getSet(position);
                    if (set != null) {
                        // Rows that already have a download record ignore clicks.
                        // setOnItemClickListener must have been called before any other row is
                        // clicked.
                        if (downloadTasks.containsKey(set.getSetId())) {
                            return;
                        }
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

            signView = itemView.findViewById(R.id.fl_bg_sign);
            bgView = itemView.findViewById(R.id.rl_item_bg);
            downloadedIcon = itemView.findViewById(R.id.icon_has_down);

            lockIcon = itemView.findViewById(R.id.iv_lock_icon);
            nameText = itemView.findViewById(R.id.tv_series_name);
            statusIcon = itemView.findViewById(R.id.tv_series_icon);
            progressText = itemView.findViewById(R.id.tv_chapter_progress);
        }
    }
}
