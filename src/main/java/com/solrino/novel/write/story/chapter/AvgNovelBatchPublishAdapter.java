/*
 * Shows a list of chapters, each with a check button, and lets the user pick up to a configured
 * number of them for batch publishing. Picks are stored in a SparseArray keyed by the adapter
 * position each row was bound at. When a row is bound, its check state is restored from that array
 * and a click handler is attached. The handler toggles the pick, enforces the cap and reports the
 * new count to a listener. getSelectedChapters hands the picks to the caller, or null when there
 * are none.
 */
package com.solrino.novel.write.story.chapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.novel.R;
import com.solrino.novel.write.view.HookStyleCheckButton;

public class AvgNovelBatchPublishAdapter extends BaseRecyclerAdapter<ChaptersBean> {

    public static final String LOG_TAG = "AvgNovelBatchPublishAdapter";

    private SparseArray<ChaptersBean> selectedChapters;
    private OnSelectedCountListener listener;
    /**
     * Cap used when no data configuration is available; the constructor replaces it with the
     * configured value when there is one.
     */
    private int maxPublishNum = 20;

    public AvgNovelBatchPublishAdapter() {
        selectedChapters = new SparseArray<>();
        // Read once at construction, so a later change to the configuration does not affect an
        // adapter that already exists. A configured value of 0 makes every selection attempt show
        // the limit toast.
        DataConfiguration dataConfiguration = ServiceHub.getInstance().getAccountService().getDataConfiguration();
        if (dataConfiguration != null) {
            maxPublishNum = dataConfiguration.getChapterPublishMaxNum();
            Logger.debug(LOG_TAG, "chapterPublishMaxNum : " + maxPublishNum);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_avg_novel_batch_publish_item, viewGroup, false);
        return new ChapterViewHolder(itemView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        if (holder instanceof ChapterViewHolder) {

            ChapterViewHolder chapterHolder = (ChapterViewHolder) holder;
            ChaptersBean item = getItem(position);
            if (item != null) {
                // Label is the string resource filled with the chapter rank, then two spaces, then
                // the title (an empty string when the title is null).
                chapterHolder.contentText.setText(String.format(chapterHolder.contentText.getContext().getString(R.string.tv_avg_batch_chapter_num),
                        item.getChapterRank()) + "  " + (item.getTitle() == null ? "" : item.getTitle()));

                // Holders are recycled, so the check state must be reset from the array on every
                // bind; otherwise a reused row would keep the previous row's mark.
                if (selectedChapters.size() > 0 && selectedChapters.get(position) != null) {
                    chapterHolder.checkButton.setSelectedStatus();
                } else {
                    chapterHolder.checkButton.setNormalStatus();
                }

                chapterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle is driven by the button's visible state, and the array is
                        // updated to match it.
                        if (chapterHolder.checkButton.isSelectedStatus()) {
                            chapterHolder.checkButton.setNormalStatus();
                            if (selectedChapters.size() > 0 && selectedChapters.get(position) != null) {
                                selectedChapters.remove(position);
                            }
                        } else {
                            // With a cap of 20 and 20 rows already picked, a 21st click shows the
                            // toast and changes nothing.
                            if (selectedChapters.size() < maxPublishNum) {
                                selectedChapters.put(position, item);
                                chapterHolder.checkButton.setSelectedStatus();
                            } else {
                                ToastUtils.showToast(String.format(chapterHolder.itemView.getContext().getString(R.string.toast_avg_publish_max_num), maxPublishNum));
                            }
                        }
                        // The listener fires after every click, including a rejected one, where it
                        // receives the unchanged count.
                        if (listener != null) {
                            listener.onSelectedCountChanged(selectedChapters.size());
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the adapter's own array rather than a copy, or null when it is empty, so callers
     * must check for null.
     */
    public SparseArray<ChaptersBean> getSelectedChapters() {
        return selectedChapters != null && selectedChapters.size() > 0 ? selectedChapters : null;
    }

    /**
     * Caches the label and check button of one row.
     */
    static class ChapterViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private HookStyleCheckButton checkButton;

        public ChapterViewHolder(View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.tv_chapter_content);
            checkButton = itemView.findViewById(R.id.hscb_check_single);
        }
    }

    public void setOnSelectedCountListener(OnSelectedCountListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the number of picked chapters after each row click.
     */
    public interface OnSelectedCountListener {

        void onSelectedCountChanged(int selectedCount);

    }

}
