/*
 * Shows a user's novels as two-column cards. The card width is computed once from the screen
 * width, and the cover area keeps a 187:260 ratio. onBindViewHolder fills each card from one
 * DataNovelInfo. It chooses the chapter line, update label, AVG symbol and more button from the
 * novel type, its serialized and AVG flags, and whether the owner is viewing. Taps on the card and
 * on the more button go to a WorksListener with type code 8. isSelfView is fixed at construction,
 * while hideWatch is read on each bind and matters only in self view.
 */
package com.solrino.kilanovel.tabme.works;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCRelativeLayout;

public class NovelWorksAdapter extends BaseRecyclerAdapter<DataNovelInfo> {
    private Context context;
    // 是否是用户自己在看主页
    private boolean isSelfView;
    private WorksListener listener;
    /**
     * Computed once in the constructor and reused for every cell width and card height, so it does
     * not follow later changes in screen width.
     */
    private int itemWidth;
    /**
     * Shared by onCreateViewHolder and getLayoutResId so both report the same layout.
     */
    private final int layoutRes = R.layout.item_works_list_novel;
    /**
     * Hides the more button when isSelfView is true; in other views the button is hidden anyway.
     */
    private boolean hideWatch;


    public NovelWorksAdapter(Context context, boolean isSelfView) {
        this.context = context;
        this.isSelfView = isSelfView;
        // Example: on a 1080px screen where 47dp is 141px, the width is (1080 - 141) / 2 = 469.
        itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 47f)) / 2;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // 列表的宽
        ViewGroup.LayoutParams itemParams = v.getLayoutParams();
        // Inflating against the parent gives the root layout params, so only the width is replaced
        // and the height from XML is kept.
        itemParams.width = itemWidth;
        v.setLayoutParams(itemParams);
        return new NovelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NovelViewHolder novelHolder = (NovelViewHolder) holder;

        final DataNovelInfo novel = items.get(position);
        if (novel != null) {
            ViewGroup.LayoutParams params = novelHolder.cardLayout.getLayoutParams();
            // Multiplies before dividing to keep precision: a width of 469 gives 469 * 260 / 187 =
            // 121940 / 187 = 652.
            params.height = itemWidth * 260 / 187;
            novelHolder.cardLayout.setLayoutParams(params);

            // 设置 Item 点击事件
            novelHolder.containerLayout.setOnClickListener(v -> {
                if (null != listener) {
                    // The position is the one captured at bind time; the listener is read when the
                    // tap happens.
                    listener.onItemClick(position, novel, 8);
                }
            });

            // An empty cover URL shows the empty-cover placeholder.
            if (!TextUtils.isEmpty(novel.getCoverPicUrl())) {

                // GIF covers are detected from the URL and shown unrounded through displayGif,
                // while static covers are drawn rounded with radius 8; both use the empty-cover
                // drawable as placeholder.
                if (UrlUtils.isGifUrl(novel.getCoverPicUrl())) {
                    ImageLoader.displayGif(context, novel.getCoverPicUrl(), novelHolder.coverView,
                            R.drawable.fictions_cover_empty);
                } else {
                    ImageLoader.displayRoundedImage(novel.getCoverPicUrl(), novelHolder.coverView,
                            8, true, R.drawable.fictions_cover_empty);
                }
            } else {
                novelHolder.coverView.setImageResource(R.drawable.fictions_cover_empty);
            }

            // The AVG symbol appears only for type 3 novels and only when someone other than the
            // owner is viewing.
            if (isSelfView || novel.getNovelType() != 3) {
                novelHolder.avgSymbolContainer.setVisibility(View.GONE);
            } else {
                novelHolder.avgSymbolContainer.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(novel.getTitle())) {
                novelHolder.titleView.setText(novel.getTitle());
            }

            // Type 3 novels have no chapter line. The owner sees published and total chapter
            // counts, and others see only the total, matching the two- or one-argument format
            // strings.
            if (novel.getNovelType() == 3) {
                novelHolder.chapterView.setVisibility(View.GONE);
            } else {
                novelHolder.chapterView.setVisibility(View.VISIBLE);

                if (isSelfView) {
                    novelHolder.chapterView.setText(String.format(context.getString(R.string.me_works_list_novel_chapter_me),
                            novel.getPublishedChapterCount(), novel.getChapterCount()));

                } else {
                    novelHolder.chapterView.setText(String.format(context.getString(R.string.me_works_list_novel_chapter_person),
                            novel.getChapterCount()));
                }
            }

            //区分小说和AVG的更新文案
            if (!novel.isAvgType()) {
                novelHolder.updateCountView.setVisibility(View.VISIBLE);
                // For non-AVG novels, a completed novel shows the done label. A serialized one
                // with fewer than two published chapters hides the label with INVISIBLE, so the
                // layout keeps its space. A serialized one with 2 or more shows the count; for
                // example, 5 published chapters formats the serialized string with 5.
                if (!novel.isSerializedNovel() || novel.getPublishedChapterCount() < 2L) {
                    if (!novel.isSerializedNovel()) {
                        novelHolder.updateCountView.setText(R.string.novel_has_done);
                    } else {
                        novelHolder.updateCountView.setVisibility(View.INVISIBLE);
                    }

                } else {

                    String countFormat = novelHolder.updateCountView.getContext().getString(R.string.already_serialized);

                    String format = String.format(countFormat, novel.getPublishedChapterCount());
                    novelHolder.updateCountView.setText(format);
                }
            } else {
                if (novel.isAvgType()) {
                    novelHolder.updateCountView.setVisibility(View.VISIBLE);
                    // AVG novels show the last-published description while serialized, hide the
                    // label with INVISIBLE when that description is empty, and show the done label
                    // once completed.
                    if (novel.isSerializedNovel()) {
                        if (TextUtils.isEmpty(novel.getLastPublishedTimeDesc())) {
                            novelHolder.updateCountView.setVisibility(View.INVISIBLE);
                        } else {
                            novelHolder.updateCountView.setText(novel.getLastPublishedTimeDesc());
                        }
                    } else {
                        novelHolder.updateCountView.setText(R.string.novel_has_done);
                    }
                } else {
                    novelHolder.updateCountView.setVisibility(View.INVISIBLE);
                }


            }

            // The voice sign appears only when the novel has at least one dub.
            novelHolder.voiceSignView.setVisibility(novel.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);

            // 是否是自己看主页则需要显示
            if (isSelfView) {
                // hideWatch takes precedence over self view, so the owner's button can still be
                // hidden.
                if (hideWatch) {
                    novelHolder.moreButton.setVisibility(View.GONE);
                } else {
                    novelHolder.moreButton.setVisibility(View.VISIBLE);
                }

            } else {
                novelHolder.moreButton.setVisibility(View.GONE);
            }

            // 设置 更多 点击事件
            novelHolder.moreButton.setOnClickListener(v -> {
                if (null != listener) {
                    // Reports the novel id with type code 8 so the listener can act on the server
                    // record; the handler is attached even when the button is hidden.
                    listener.onItemEvent(novel.getNovelId(), 8,
                            position, novel);
                }
            });
            // The view count is written on every bind, so a recycled card never shows the previous
            // novel's count.
            novelHolder.watchNumberView.setText(
                    NumberFormatUtils.formatCount(novel.getTotalViewCount()));
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Static holder that caches child lookups per card; its private fields are still reachable
     * from the enclosing adapter.
     */
    private static class NovelViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView chapterView;
        private LinearLayout watchLayout;
        private ImageView moreButton;
        private TextView watchNumberView;
        private RelativeLayout containerLayout;
        public TextView updateCountView;
        private LinearLayout avgSymbolContainer;
        private RCRelativeLayout cardLayout;
        private CVIconViewGroup voiceSignView;

        private NovelViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.works_list_novel_cover);
            titleView = itemView.findViewById(R.id.works_list_novel_title);
            chapterView = itemView.findViewById(R.id.works_list_novel_chapter);
            moreButton = itemView.findViewById(R.id.works_list_novel_more);
            watchLayout = itemView.findViewById(R.id.ll_works_list_novel_watch);
            watchNumberView = itemView.findViewById(R.id.works_list_novel_number);
            containerLayout = itemView.findViewById(R.id.ll_novel_container);
            updateCountView = itemView.findViewById(R.id.tv_update_count);
            avgSymbolContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            cardLayout = itemView.findViewById(R.id.rl_works_list_novel);
            voiceSignView = itemView.findViewById(R.id.icon_voice_sign);
        }
    }

    public void setListener(WorksListener listener) {
        this.listener = listener;
    }

    /**
     * Read on the next bind; it does not refresh rows already on screen.
     */
    public void setHideWatch(boolean hideWatch) {
        this.hideWatch = hideWatch;
    }

    /**
     * Returns the same layout for every view type.
     */
    public int getLayoutResId(int viewType) {
        return layoutRes;
    }
}
