/*
 * Shows a horizontal strip of chapter cards for one novel and pages in more chapters as the user
 * reaches either end. The view inflates a NovelShowListLayout and gives it an anonymous
 * EdgeLoadingProvider. That provider binds cards from the shared chapters list. When the layout
 * reports an edge, it also asks the injected ChapterPageLoader for the neighbouring page. Loaded
 * chapters are inserted in place into that same list, at the front or the back, and the adapter is
 * then notified. Cards appear only after setData supplies a list, and paging happens only once
 * setRefreshCallback has supplied a loader.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.log.Logger;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;
import com.solrino.novel.network.data.ChaptersPageBean;
import com.solrino.novel.network.data.DataNovelChapterPageList;
import com.solrino.novel.network.response.ResponseNovelChapterPageList;
import com.solrino.novel.read.details.items.ChapterInfoItemDelegate;

import java.util.List;

public class NovelChapterView extends FrameLayout {

    /**
     * Number of cards, counted from the current one to the end, below which scrollToCurrentChapter
     * widens the leading offset.
     */
    private final int minVisibleCount = 3;
    /**
     * Card step in dp, used to turn a card count into a scroll offset; it is converted to pixels
     * with DensityUtils before use.
     */
    private final int itemWidth = 60;
    private Context context;
    private NovelShowListLayout listLayout;
    /**
     * Fetches a chapter page by number; while it is null, onEdgeReached returns without requesting
     * anything.
     */
    private ChapterInfoItemDelegate.ChapterPageLoader refreshCallback;
    private long currentChapterId;
    /**
     * Reading progress of the current chapter; it is shown with a string resource appended, and
     * the combined text is compared with "100%" to choose the grey label.
     */
    private String progressPercent;
    /**
     * Shared with the page loader, which inserts new pages into this list with addAll, so callers
     * must pass a list that supports insertion; setData keeps the reference rather than copying
     * it.
     */
    private List<ChaptersPageBean> chapters;

    public NovelChapterView(Context context) {
        this(context, null);
    }

    public NovelChapterView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NovelChapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this frame itself, so the lookup below searches
        // the freshly inflated layout.
        View chapterView = LayoutInflater.from(context).inflate(R.layout.layout_novel_detail_item_chapter, this, true);
        listLayout = chapterView.findViewById(R.id.rv_chapter_list);

        // Adds a gap of 15 raw pixels, not converted from dp, on the right of each card whose
        // adapter position differs from the item count.
        listLayout.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != listLayout.getAdapterItemCount()) {
                    outRect.right = 15;
                }
            }
        });

        // Installs the horizontal layout manager, starting at position 0, and the one provider
        // that serves both binding and edge paging.
        listLayout.setupWithPosition(0, createListCallback());
    }

    public void setOnItemClickListener(NovelShowListLayout.ItemClickListener itemClickListener) {
        listLayout.setOnItemClickListner(itemClickListener);
    }

    public void setRefreshCallback(ChapterInfoItemDelegate.ChapterPageLoader refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Stores the list, the current chapter id and its progress text, then either requests more
     * chapters or scrolls to the current one; it does not notify the adapter itself.
     */
    public void setData(List<ChaptersPageBean> list, long chapterId, String position) {
        chapters = list;
        currentChapterId = chapterId;
        progressPercent = position;
        // With six or fewer chapters, this asks for the previous page (edge -1 at position 0)
        // instead of scrolling. A null list does neither.
        if (chapters != null && chapters.size() <= 6) {
            listLayout.resetScrollState();
        } else if (chapters != null) {
            scrollToCurrentChapter();
        }
    }

    /**
     * Linear search for the index of the card whose id equals currentChapterId; null entries are
     * skipped, and the result is -1 when the list is null or has no match.
     */
    private int getDefaultChapterPos() {
        int defaultPos = -1;
        if (chapters != null) {
            for (int i = 0; i < chapters.size(); i++) {
                ChaptersPageBean chapter = chapters.get(i);
                if (chapter != null
                        && currentChapterId == chapter.getChapterId()) {
                    defaultPos = i;
                    break;
                }
            }
        }
        return defaultPos;
    }

    /**
     * Brings the current card into view with a pixel offset from the list's start. Index 0 gets no
     * offset. Otherwise the offset is one card (60 dp), or more when fewer than minVisibleCount
     * cards remain from it to the end. With 10 cards and the current one at index 9: 10 - 9 = 1,
     * so the offset is 3 - 1 = 2 cards, 120 dp. At index 8 it is 1 card, 60 dp. Each
     * getDefaultChapterPos call rescans the list.
     */
    private void scrollToCurrentChapter() {
        if (getDefaultChapterPos() == 0) {
            listLayout.scrollToPositionWithOffset(getDefaultChapterPos(), 0);
        } else {
            if (chapters.size() - getDefaultChapterPos() < minVisibleCount) {
                int offset = minVisibleCount - (chapters.size() - getDefaultChapterPos());
                listLayout.scrollToPositionWithOffset(getDefaultChapterPos(), DensityUtils.dpToPx(context, (float) (offset * itemWidth)));
            } else {
                listLayout.scrollToPositionWithOffset(getDefaultChapterPos(), DensityUtils.dpToPx(context, (float) itemWidth));
            }
        }
    }

    /**
     * Builds the provider that the list layout calls for layout id, count, item lookup, binding
     * and edge events; its two flags record which ends have returned an empty page.
     */
    private NovelShowListLayout.EdgeLoadingProvider createListCallback() {
        return new NovelShowListLayout.EdgeLoadingProvider() {

            // Set to 1 once a page requested in that direction comes back empty; tail is the
            // forward direction, head the backward one.
            private int noMoreTail = 0;
            private int noMoreHead = 0;
            // Matched against the displayed progress text to pick the grey label background
            // instead of the highlight mask.
            private final String percentText = "100%";

            @Override
            public int getLayoutId() {
                return R.layout.subitem_novel_detail_chapter_info;
            }

            @Override
            public void onEdgeReached(final int direct, int position) {
                if (chapters == null || refreshCallback == null || position < 0 || position >= chapters.size()) {
                    return;
                }
                ChaptersPageBean chaptersPageBean = chapters.get(position);
                if (chaptersPageBean == null) {
                    return;
                }
                int tempPage = chaptersPageBean.getBelongPageNo();
                int pageNum = 0;
                if (direct > 0) {
                    pageNum = tempPage + 1;
                } else {
                    pageNum = tempPage - 1;
                }

                Logger.log("prefetchFromNet", "-pageNum---" + pageNum);
                // A computed page of 0 is never requested, so stepping back from page 1 ends here.
                // The bitwise AND is 1 only when both flags are 1, so requests continue in both
                // directions until both ends have returned an empty page.
                if (pageNum != 0 && (noMoreTail & noMoreHead) != 1) {
                    refreshCallback.loadChapterPage(pageNum, new ResponseCallback() {
                        @Override
                        public void completed(Object object) {
                            // The loader's result is cast to the chapter page response; any other
                            // type throws here.
                            ResponseNovelChapterPageList responseDirectoryInfo = (ResponseNovelChapterPageList) object;
                            onPageLoaded(responseDirectoryInfo);
                        }

                        // Failures set no flag, so the next edge event simply asks for the same
                        // page again.
                        @Override
                        public void failure(Throwable throwable) {

                        }

                        // Merges a loaded page into chapters. A page is inserted only when at
                        // least one of its chapters is missing, and containsAll relies on the
                        // beans' equals. Forward pages go to the end, backward pages to index 0.
                        public void onPageLoaded(ResponseNovelChapterPageList responseDirectoryInfo) {
                            if (context == null || responseDirectoryInfo == null || !responseDirectoryInfo.isSuccess()) {
                                return;
                            }

                            DataNovelChapterPageList pageData = responseDirectoryInfo.getData();
                            if (pageData == null || pageData.getChapters() == null) {
                                return;
                            }
                            // An empty page always passes containsAll, so it falls through to the
                            // else branch, which marks that end as exhausted.
                            if (!chapters.containsAll(pageData.getChapters())) {
                                int size = 0;
                                if (direct > 0) {
                                    size = chapters.size();
                                } else {
                                    size = 0;
                                }
                                //界面不足6个章节时，选择界面将显示所有分页章节

                                if (chapters.size() <= 6) {
                                    // The size tested above is the count before this page is
                                    // added. A short list is redrawn in full and scrolled back to
                                    // the current card, because its index moves when a page lands
                                    // at the front.
                                    chapters.addAll(size, pageData.getChapters());
                                    listLayout.notifyDataChanged();
                                    scrollToCurrentChapter();
                                } else {
                                    chapters.addAll(size, pageData.getChapters());
                                    // Longer lists report only the new range; size is the
                                    // insertion start, either the old length or 0.
                                    listLayout.notifyItemRangeChanged(size, pageData.getChapters().size());
                                }
                            } else {
                                if (pageData.getChapters().size() == 0) {
                                    if (direct > 0) {
                                        noMoreTail = 1;
                                    } else {
                                        noMoreHead = 1;
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (chapters == null) {
                    return;
                }
                if (holder instanceof ChapterViewHolder) {

                    ChaptersPageBean chapter = chapters.get(position);
                    if (chapter == null) {
                        return;
                    }
                    // The chapter rank is placed into a format string resource.
                    String num = String.format(context.getString(R.string.novel_chapter_num), chapter.getChapterRank());
                    ((ChapterViewHolder) holder).numberView.setText(num);
                    ((ChapterViewHolder) holder).titleView.setText(chapter.getTitle());

                    if (currentChapterId == chapter.getChapterId()) {
                        ((ChapterViewHolder) holder).signContainer.setVisibility(View.VISIBLE);
                        ((ChapterViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                        ((ChapterViewHolder) holder).progressView.setText(progressPercent + context.getString(R.string.cur_chapter_pos_percent));
                        if (percentText.equals(progressPercent + context.getString(R.string.cur_chapter_pos_percent))) {
                            ((ChapterViewHolder) holder).progressView.setBackgroundResource(R.drawable.du_icon_label_grey_cover);
                        } else {
                            ((ChapterViewHolder) holder).progressView.setBackgroundResource(R.drawable.novel_current_chapter_mask);
                        }

                        ((ChapterViewHolder) holder).numberView.setTextColor(context.getResources().getColor(R.color.color_CCFF8383));
                        ((ChapterViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.color_FF8383));
                    } else if (chapter.getUserChapterProgress() == null) {
                        ((ChapterViewHolder) holder).signContainer.setVisibility(View.GONE);
                        ((ChapterViewHolder) holder).progressView.setVisibility(View.GONE);
                        ((ChapterViewHolder) holder).numberView.setTextColor(context.getResources().getColor(R.color.color_2B2727));
                        ((ChapterViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.color_2B2727));
                    } else {
                        // A finished chapter always gets the grey label; an unfinished one gets it
                        // only when its progress text reads "100%".
                        if (chapter.getUserChapterProgress().isHasFinish()) {
                            ((ChapterViewHolder) holder).signContainer.setVisibility(View.GONE);
                            ((ChapterViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                            ((ChapterViewHolder) holder).progressView.setText(String.valueOf(chapter.getUserChapterProgress().getProgress()));
                            ((ChapterViewHolder) holder).progressView.setBackgroundResource(R.drawable.du_icon_label_grey_cover);
                            ((ChapterViewHolder) holder).numberView.setTextColor(context.getResources().getColor(R.color.color_2B2727));
                            ((ChapterViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.color_2B2727));
                        } else {
                            ((ChapterViewHolder) holder).signContainer.setVisibility(View.GONE);
                            ((ChapterViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                            ((ChapterViewHolder) holder).progressView.setText(String.valueOf(chapter.getUserChapterProgress().getProgress()));
                            if (percentText.equals(String.valueOf(chapter.getUserChapterProgress().getProgress()))) {
                                ((ChapterViewHolder) holder).progressView.setBackgroundResource(R.drawable.du_icon_label_grey_cover);
                            } else {
                                ((ChapterViewHolder) holder).progressView.setBackgroundResource(R.drawable.novel_current_chapter_mask);
                            }

                            ((ChapterViewHolder) holder).numberView.setTextColor(context.getResources().getColor(R.color.color_2B2727));
                            ((ChapterViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.color_2B2727));
                        }
                    }

                    // Chapters priced above 0 show a lock icon whose image follows isPaid;
                    // chapters with a null or zero price hide it.
                    if (chapter.getPrice() != null && chapter.getPrice() > 0) {
                        ((ChapterViewHolder) holder).lockIcon.setVisibility(View.VISIBLE);

                        if (!chapter.getIsPaid()) {
                            ((ChapterViewHolder) holder).lockIcon.setImageResource(R.drawable.icon_novel_pay_locking);
                        } else {
                            ((ChapterViewHolder) holder).lockIcon.setImageResource(R.drawable.icon_novel_pay_unlocking);
                        }
                    } else {
                        ((ChapterViewHolder) holder).lockIcon.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public int getCount() {
                // Zero until setData supplies a list, so an unset view lays out no cards.
                return chapters != null ? chapters.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                // Returns the item handed to click listeners; it is reached only with positions
                // the adapter has counted.
                return chapters.get(position);
            }

            @Override
            public NovelShowListLayout.ItemViewHolder createViewHolder(View itemView) {
                return new ChapterViewHolder(itemView);
            }

            // Caches the card's sub-views once per holder, so binding does no view lookups.
            class ChapterViewHolder extends NovelShowListLayout.ItemViewHolder {

                private ViewGroup signContainer;
                private TextView progressView;
                private TextView titleView;
                private TextView numberView;
                private ImageView lockIcon;


                public ChapterViewHolder(View itemView) {
                    super(itemView);
                    signContainer = itemView.findViewById(R.id.fl_bg_sign);
                    progressView = itemView.findViewById(R.id.tv_chapter_progress);
                    titleView = itemView.findViewById(R.id.tv_chapter_txt);
                    numberView = itemView.findViewById(R.id.tv_chapter_num);
                    lockIcon = itemView.findViewById(R.id.iv_chapter_lock);
                }
            }
        };
    }
}
