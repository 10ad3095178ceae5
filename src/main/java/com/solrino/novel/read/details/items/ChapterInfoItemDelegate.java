/*
 * List item that shows the chapter summary for a novel: an update-count title, a serialized or
 * finished status line, the chapter page list, and a link to the full catalog. setData supplies
 * the detail, the chapter list and the current page of chapters. The click listener and page
 * loader must be set before createViewHolder, because each holder copies them into its chapter
 * view only when it is built. NovelDetailPresenter.loadChapterPage matches the ChapterPageLoader
 * signature.
 */
package com.solrino.novel.read.details.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.R;
import com.solrino.novel.network.data.ChaptersPageBean;
import com.solrino.novel.network.data.DataNovelChapterPageList;
import com.solrino.novel.read.page.catelog.NovelCatalogActivity;
import com.solrino.novel.read.view.NovelChapterView;
import com.solrino.novel.read.view.NovelShowListLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterInfoItemDelegate implements DetailItem {
    /**
     * Taken from the parent in createViewHolder and used during binding to look up string
     * resources.
     */
    private Context context;

    private DataNovelChapterList chapterList;
    private DataNovelDetailWithUserInfo novelDetail;
    private DataNovelChapterPageList chapterPageList;
    /**
     * Copied into the chapter view when a holder is built; setting it afterwards does not reach
     * holders that already exist.
     */
    private NovelShowListLayout.ItemClickListener chapterItemListener;
    private ChapterPageLoader refreshCallback;
    /**
     * novelId and novelName are read when a holder is bound, so setNovelInfo only has to run
     * before binding.
     */
    private long novelId;
    private String novelName;

    @Override
    public Integer getViewType() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        context = parent.getContext();
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_novel_detail_chapter_info, parent, false);
        return new ChapterInfoViewHolder(layout);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChapterInfoViewHolder) {
            ChapterInfoViewHolder chapterInfoHolder = (ChapterInfoViewHolder) holder;
            // chapterPageList and novelDetail must have been set through setData before the first
            // bind.
            chapterInfoHolder.setChapters(chapterPageList.getChapters());

            String titleFormat1 = context.getString(R.string.tv_novel_catalog_update_info);
            // isSerialized 1 selects the update format and any other value the total format. For
            // example, 12 published chapters on a serialized novel fill 12 into
            // tv_novel_catalog_update_info.
            String titleInfo1 = novelDetail.getIsSerialized() == 1
                    ? String.format(titleFormat1, novelDetail.getPublishedChapterCount())
                    : String.format(context.getString(R.string.tv_novel_catalog_update_info_total), novelDetail.getPublishedChapterCount());
            // The same isSerialized test chooses which status word goes into the status format.
            String titleInfo2 = String.format(
                    context.getString(R.string.tv_novel_catalog_update_status),
                    novelDetail.getIsSerialized()
                            == 1
                            ? context.getString(R.string.novel_serial)
                            : context.getString(R.string.tv_novel_info_is_finished));
            chapterInfoHolder.titleView.setText(titleInfo1);
            chapterInfoHolder.statusView.setText(titleInfo2);
        }
    }

    @Override
    public void onEvent(Object event) {
        // no-op
    }

    public void setData(
            DataNovelDetailWithUserInfo novelDetail,
            DataNovelChapterList chapterList,
            DataNovelChapterPageList chapterPageList
    ) {
        this.chapterList = chapterList;
        this.novelDetail = novelDetail;
        this.chapterPageList = chapterPageList;
    }

    public void setRefreshCallback(ChapterPageLoader callback) {
        this.refreshCallback = callback;
    }

    public void setNovelInfo(long novelId, String novelName) {
        this.novelId = novelId;
        this.novelName = novelName;
    }

    public void setOnItemClickListener(NovelShowListLayout.ItemClickListener chapterItemListener) {
        this.chapterItemListener = chapterItemListener;
    }

    private class ChapterInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView statusView;
        private TextView countView;
        private NovelChapterView chapterView;

        private ChapterInfoViewHolder(View layout) {
            super(layout);

            titleView = layout.findViewById(R.id.tv_item_title);
            statusView = layout.findViewById(R.id.tv_item_title_status);
            countView = layout.findViewById(R.id.tv_item_count);
            // Fields are read when the count view is clicked, so it opens the catalog with
            // whatever data setData supplied last; before setData the click does nothing. The
            // catalog opens before the analytics event is sent.
            countView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (novelDetail != null) {
                        NovelCatalogActivity.start(
                                layout.getContext(),
                                novelDetail.getUserResp(),
                                novelDetail.getDataNovelDetail(),
                                chapterList);

                        Map params = new HashMap<>();
                        params.put("user", ServiceHub.getInstance().getAccountService().getUid());
                        params.put("novel", novelDetail.getNovelId());
                        AnalyticsManager.getInstance()
                                .builder("default", "click_novel_detail_contents")
                                .setEventLabel("1")
                                .setNowPageName("novel_detail")
                                .setRelationMap(params)
                                .send();
                    }
                }
            });

            chapterView = layout.findViewById(R.id.rv_chapter_view);
            chapterView.setOnItemClickListener(chapterItemListener);
            chapterView.setRefreshCallback(refreshCallback);
        }

        public void setChapters(List<ChaptersPageBean> chaptersPageList) {
            // Passes the current page of chapters along with the name and id that setNovelInfo
            // stored.
            chapterView.setData(chaptersPageList, novelId, novelName);
        }
    }

    /**
     * Lets the chapter view request more pages: the page number and callback are handed to whoever
     * implements it.
     */
    public interface ChapterPageLoader {
        void loadChapterPage(int page, ResponseCallback callback);
    }
}
