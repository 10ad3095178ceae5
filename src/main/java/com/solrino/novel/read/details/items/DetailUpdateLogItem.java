/*
 * Shows the latest chapter update entry in the novel detail list, with a link to the full update
 * log. setData stores the novel and the chapter list. Each holder builds a one-row list whose
 * provider reads that list when binding, formats the first chapter's publish time as a date plus a
 * time, and shows its publish log. Tapping the more view opens NovelUpdateLogFragment inside a
 * ContainerActivity, passing the novel id.
 */
package com.solrino.novel.read.details.items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.log.Logger;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.novel.R;
import com.solrino.novel.read.view.NovelShowListLayout;
import com.solrino.novel.write.story.storyinfo.updatelog.NovelUpdateLogFragment;

import java.util.List;

/**
 * 章节更新日志
 */
public class DetailUpdateLogItem implements DetailItem {

    private DataNovelDetailWithUserInfo detail;
    /**
     * Held by reference and read by the provider at bind time, so setData has to run before the
     * list binds.
     */
    private List<ChaptersBean> chapters;

    private static final String logTag = "NovelDetailUpdateLogInfo";

    @Override
    public Integer getViewType() {
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_novel_detail_chapter_update_log, parent, false);
        return new UpdateLogViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UpdateLogViewHolder) {

        }
    }

    /**
     * Both values may be null: a null list gives the provider a count of 0, and a null detail
     * makes the more link do nothing.
     */
    public void setData(DataNovelDetailWithUserInfo detail, List<ChaptersBean> list) {
        this.detail = detail;
        this.chapters = list;
    }

    @Override
    public void onEvent(Object event) {

    }

    private class UpdateLogViewHolder extends RecyclerView.ViewHolder {
        private NovelShowListLayout logList;
        private final View moreView;
        private final Context context;

        private UpdateLogViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            logList = itemView.findViewById(R.id.rv_updatelog_list);
            moreView = itemView.findViewById(R.id.tv_more);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUpdateLog();
                }
            });

            logList.setLayoutAndProvider(new LinearLayoutManager(itemView.getContext()), createLogAdapter());
        }

        /**
         * Passes the novel id under the key novel_id; it does nothing until setData has provided a
         * detail.
         */
        public void openUpdateLog() {
            if (null != detail) {
                long novelId = detail.getNovelId();
                Bundle bundle = new Bundle();
                bundle.putLong("novel_id", novelId);
                ContainerActivity.startFragment(context, NovelUpdateLogFragment.class, bundle);

            }
        }

        private NovelShowListLayout.ItemProvider createLogAdapter() {
            return new NovelShowListLayout.ItemProvider() {
                @Override
                public int getLayoutId() {
                    return R.layout.item_novel_update_log;
                }

                @Override
                public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    if (holder instanceof UpdateLogEntryViewHolder) {
                        // getCount never exceeds 1, so the bound position is 0 and the first
                        // chapter in the list is shown.
                        ChaptersBean updateLog = chapters.get(position);
                        // A null entry is logged and the row's texts are left unchanged.
                        if (updateLog == null) {
                            Logger.error(logTag, "onBindViewHolder ChaptersBean null");
                            return;
                        }
                        long publishTime = updateLog.getPublishTime();
                        // Date and time both come from the same publish timestamp and are joined
                        // with one space.
                        String time = DateFormatUtils.formatDate(publishTime) + " " + DateFormatUtils.formatTime(publishTime);
                        ((UpdateLogEntryViewHolder) holder).updateTimeView.setText(time);
                        ((UpdateLogEntryViewHolder) holder).updateDescView.setText(updateLog.getPublishLog());
                    }
                }

                @Override
                public int getCount() {
                    // Three chapters still give a count of 1, and an empty or null list gives 0,
                    // so no entry row is shown.
                    return chapters == null || chapters.size() <= 0 ? 0 : 1;
                }

                @Override
                public Object getItem(int position) {
                    return chapters.get(position);
                }

                @Override
                public NovelShowListLayout.ItemViewHolder createViewHolder(View itemView) {
                    return new UpdateLogEntryViewHolder(itemView);
                }

                // Holds the time and description views of the single update entry, looked up once
                // when the row is created.
                class UpdateLogEntryViewHolder extends NovelShowListLayout.ItemViewHolder {

                    private TextView updateTimeView;
                    private TextView updateDescView;

                    public UpdateLogEntryViewHolder(View itemView) {
                        super(itemView);
                        updateTimeView = itemView.findViewById(R.id.tv_update_time);
                        updateDescView = itemView.findViewById(R.id.tv_update_desc);
                    }
                }
            };
        }
    }
}
