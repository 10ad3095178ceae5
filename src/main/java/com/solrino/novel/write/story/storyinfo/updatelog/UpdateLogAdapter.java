/*
 * Renders update-log rows: each ChaptersBean becomes one row whose first text shows its publish
 * time as a date and time, and whose second shows its publish log. The row's views are looked up
 * once in UpdateLogViewHolder and reused on every bind.
 */
package com.solrino.novel.write.story.storyinfo.updatelog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.novel.R;

import java.util.List;

public class UpdateLogAdapter extends BaseRecyclerAdapter<ChaptersBean> {

    private static final String TAG = "UpdateLogAdapter";

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_novel_update_log, parent, false);
        return new UpdateLogViewHolder(v);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int adapterPosition, final int position,
                            List<Object> payloads) {
        // The base class binding runs first; the row is then filled from dataList at this
        // position.
        super.bindItem(viewHolder, adapterPosition, position, payloads);
        UpdateLogViewHolder vh = (UpdateLogViewHolder) viewHolder;
        // Empty data or a null entry leaves the row unchanged and only writes a log line.
        if (dataList == null || dataList.isEmpty()) {
            Logger.log(TAG, "onBindViewHolder mDatas empty");
            return;
        }

        ChaptersBean chaptersBean = dataList.get(position);
        if (chaptersBean == null) {
            Logger.log(TAG, "onBindViewHolder ChaptersBean null");
            return;
        }
        long publishTime = chaptersBean.getPublishTime();
        // Date and time come from the same timestamp, are formatted separately and are joined with
        // one space.
        String date = DateFormatUtils.formatDate(publishTime) + " " + DateFormatUtils.formatTime(publishTime);
        vh.timeView.setText(date);
        vh.descView.setText(chaptersBean.getPublishLog());
    }

    static class UpdateLogViewHolder extends RecyclerView.ViewHolder {

        // 更新时间
        private TextView timeView;

        // 更新说明
        private TextView descView;

        public UpdateLogViewHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.tv_update_time);
            descView = itemView.findViewById(R.id.tv_update_desc);
        }
    }
}
