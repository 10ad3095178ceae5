/*
 * Shows a list of novel records in a RecyclerView as cover cards, with an extra footer row that
 * appears only on the favorite tab. On that tab getItemCount keeps the list even, either by adding
 * a placeholder record whose novel id is -1 or by removing one that is already there, and then
 * reports one more slot than the list size. getItemViewType uses that placeholder and the last
 * slot to choose between the card, the odd-number footer and the jump footer, and layout resource
 * ids serve as the view types. onBindViewHolder sizes the cover and lays out the badges, whose
 * pixel widths add up to an indent for the intro text. It then fills the tab-specific intro and
 * update label and the author. Call setTabType before the list is shown, because counting, view
 * types and binding all read it.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.adapter.TagAdapter;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataHonerTagResp;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.tracking.ExposureSource;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.NovelTagAdapter;
import com.solrino.group.analytics.GroupAnalyticsUtil;
import com.solrino.group.provider.GroupContextProvider;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.view.FavoriteHonorView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.reading.ScreenUtils;
import com.solrino.person.history.HistoryActivity;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 小说adapter
 */
public class HomeNovelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExposureSource<DataNovelDetailWithUserInfo> {

    /**
     * Each layout id also serves as the view type that getItemViewType returns and
     * onCreateViewHolder compares against.
     */
    private final int headerLayoutRes = R.layout.video_item_home_header_view;
    private final int novelLayoutRes = R.layout.item_home_novel_layout;
    public final int footerLayoutRes = R.layout.item_no_more_jump_footer;
    private final int oddFooterLayoutRes = R.layout.item_odd_number_nomore_layout;
    /**
     * The adapter owns this list and keeps the same instance throughout; on the favorite tab
     * getItemCount adds or removes a placeholder entry in it.
     */
    private List<DataNovelDetailWithUserInfo> novelList;
    private Context context;
    private Fragment fragment;
    private boolean showTags = true;
    private boolean showUserInfo = true;
    private int backgroundColorRes;
    private boolean twoColumn;
    /**
     * Only decides the card background in onBindViewHolder; it is separate from getHeaderCount(),
     * which counts XRecyclerView headers.
     */
    private int headerCount;
    private RecyclerView recyclerView;
    private String source;
    private int screenWidth = 0;
    private OnNovelClickListener itemClickListener;
    private OnNovelLongClickListener itemLongClickListener;
    private TagAdapter tagAdapter;
    private NovelTabType tabType;
    /**
     * Badge and layout sizes in pixels, converted once in the constructor; badge widths are added
     * to the intro's first-line indent.
     */
    private int overTenThousandWidth;
    private int overThousandWidth;
    private int npcRecommendWidth;
    private int narrowCoverOffset;
    private int wideCoverOffset;
    private int recommendWidth;
    private int tagWidthLimit;

    public HomeNovelAdapter(Context context, Fragment fragment, String source) {
        this.context = context;
        this.fragment = fragment;
        this.source = source;
        this.novelList = new ArrayList<>();
        // Screen width in pixels, used to derive the cover width for each card.
        screenWidth = DensityUtils.getScreenWidth(context);
        // The dp values are converted to pixels for the current density, e.g. 61dp becomes 183px
        // at density 3.
        overTenThousandWidth = DensityUtils.dip2px(context, 61);
        overThousandWidth = DensityUtils.dip2px(context, 58);
        npcRecommendWidth = DensityUtils.dip2px(context, 67);
        narrowCoverOffset = DensityUtils.dip2px(context, 37);
        wideCoverOffset = DensityUtils.dip2px(context, 47);
        recommendWidth = DensityUtils.dip2px(context, 38);
        tagWidthLimit = DensityUtils.dip2px(context, 187);
    }

    public boolean isShowTags() {
        return showTags;
    }

    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    public void setShowUserInfo(boolean showUserInfo) {
        this.showUserInfo = showUserInfo;
    }

    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    /**
     * Same as setItemClickListener.
     */
    public void setCallback(OnNovelClickListener callback) {
        setItemClickListener(callback);
    }

    /**
     * Same as replaceNovelList.
     */
    public void setNovelList(List<DataNovelDetailWithUserInfo> list) {
        replaceNovelList(list);
    }

    public void setTwoColumn(boolean twoColumn) {
        this.twoColumn = twoColumn;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id that getItemViewType returned, so the two footer ids select
        // their holders and any other value inflates a card.
        if (viewType == footerLayoutRes) {
            return new JumpFooterViewHolder(LayoutInflater.from(context).inflate(footerLayoutRes, parent, false));
        } else if (viewType == oddFooterLayoutRes) {
            return new OddNumberFooterViewHolder(LayoutInflater.from(context).inflate(oddFooterLayoutRes, parent, false));
        }
        return new NovelViewHolder(LayoutInflater.from(context).inflate(novelLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Binding runs inside a catch of Throwable, so an exception in any branch ends that row's
        // binding without reaching the caller.
        try {
            if (viewHolder instanceof NovelViewHolder) {
                final NovelViewHolder novelHolder = (NovelViewHolder) viewHolder;
                // A nonzero headerCount forces a transparent card; otherwise backgroundColorRes is
                // applied only when it was set to a positive id.
                if (headerCount > 0) {
                    novelHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                } else if (backgroundColorRes > 0) {
                    novelHolder.itemView.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
                }
                novelHolder.authorName.setVisibility(showUserInfo ? View.VISIBLE : View.GONE);
                // position indexes novelList directly, with no header offset subtracted.
                final DataNovelDetailWithUserInfo novel = novelList.get(position);
                if (novel != null) {
                    //设置封面
                    ViewGroup.LayoutParams layoutParams = novelHolder.container.getLayoutParams();
                    // Two covers share the screen width after an offset, and height keeps a
                    // 187:260 ratio. At 1080px and density 3, two-column gives (1080-141)/2 = 469
                    // and height 652; otherwise (1080-111)/2 = 484 and height 672.
                    int width = twoColumn ? ((screenWidth - wideCoverOffset) / 2) : ((screenWidth - narrowCoverOffset) / 2);
                    int height = width * 260 / 187;
                    layoutParams.height = height;
                    novelHolder.container.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage(novelHolder.homeCover, novel.getCoverPicUrl(), R.drawable.fictions_cover_empty, width, height);
                    //设置音标
                    novelHolder.voiceSign.setVisibility(novel.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);
                    //设置小说名称
                    if (novel.isDisplayTitle() && !TextUtils.isEmpty(novel.getTitle())) {
                        novelHolder.title.setText(novel.getTitle());
                    } else {
                        // The title is cleared explicitly because recycled holders would otherwise
                        // keep the previous novel's text.
                        novelHolder.title.setText("");
                    }
                    // leftMargin collects the widths of badges shown before the intro text.
                    // rightMargin is passed as the second argument of LeadingMarginSpan.Standard,
                    // which indents the lines after the first, so it stays 0.
                    int leftMargin = 0;
                    int rightMargin = 0;
                    //小说置顶
                    if (novel.isRecommend()) {
                        novelHolder.topIcon.setVisibility(View.VISIBLE);
                        leftMargin += recommendWidth;
                    } else {
                        novelHolder.topIcon.setVisibility(View.GONE);
                    }
                    // All three badge views are hidden first so a recycled holder shows only what
                    // bindHonorTag turns back on for this novel.
                    novelHolder.honorView.setVisibility(View.GONE);
                    novelHolder.rankHonorText.setVisibility(View.GONE);
                    novelHolder.npcRecommendText.setVisibility(View.GONE);
                    //设置荣誉
                    if (novel.getHonerTagResp() != null) {
                        List<DataHonerTagResp> honerTagResps = novel.getHonerTagResp();
                        for (int i = 0; i < honerTagResps.size(); i++) {
                            DataHonerTagResp honerTagResp = honerTagResps.get(i);
                            // Each tag may add its badge width; a later tag of the same kind
                            // rewrites the same view but still adds its width again.
                            leftMargin = bindHonorTag(leftMargin, honerTagResp, novelHolder, novel);
                        }
                    }
                    //一排只显示3个
                    if (isTopRecommendVisible(novelHolder) && leftMargin > tagWidthLimit) {
                        novelHolder.npcRecommendText.setVisibility(View.GONE);
                    }
                    // The favorite tab shows reading progress instead of the introduction and does
                    // not apply the badge indent span.
                    if (tabType == NovelTabType.FAVORITE) {
                        novelHolder.introText.setTextSize(13f);
                        novelHolder.introText.setTextColor(novelHolder.introText.getContext().getResources().getColor(R.color.black_989A9B));
                        // Normal novels show the last read chapter rank, plus the published
                        // chapter count once finished. Other types show the collect percentage, or
                        // the no-ending text when it is 0 or below.
                        if (novel.isNormalType()) {
                            if (novel.isSerializedNovel()) {
                                String chapterRank = String.format(novelHolder.introText.getContext().getString(R.string.readed_chapter), novel.getLastReadChapterRank());
                                novelHolder.introText.setText(chapterRank);
                            } else {
                                String chapterRank = String.format(novelHolder.introText.getContext().getString(R.string.nove_end_readed_chapter), novel.getLastReadChapterRank(), novel.getPublishedChapterCount());
                                novelHolder.introText.setText(chapterRank);
                            }
                        } else {
                            if (novel.getCollectPercent() <= 0) {
                                novelHolder.introText.setText(R.string.no_ending);
                            } else {
                                String endPercent = String.format(novelHolder.introText.getContext().getString(R.string.collet_end_percent), novel.getCollectPercent());
                                novelHolder.introText.setText(endPercent);
                            }
                        }
                    } else {
                        novelHolder.introText.setTextColor(novelHolder.introText.getContext().getResources().getColor(R.color.color_27292B));
                        novelHolder.introText.setTextSize(15f);
                        SpannableString spannableString;
                        if (TextUtils.isEmpty(novel.getIntroduce())) {
                            spannableString = new SpannableString(novelHolder.introText.getContext().getResources().getString(R.string.novel_introduce_default));
                        } else {
                            // Removes every space and newline so the introduction reads as one
                            // unbroken run.
                            String introduce = novel.getIntroduce().replaceAll(" ", "").replaceAll("\\n", "");
                            spannableString = new SpannableString(introduce);
                        }
                        // The first line of the intro is indented by the summed badge widths so
                        // text starts after the badges. For example, recommend plus
                        // over-ten-thousand gives 38dp + 61dp = 99dp, or 297px at density 3.
                        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(leftMargin, rightMargin);
                        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        novelHolder.introText.setText(spannableString);
                    }
                    //设置标签,仅收藏页显示
                    if (showTags && tabType == NovelTabType.FAVORITE) {
                        NovelTagAdapter tagAdapter = new NovelTagAdapter("Android_HomeVideosFragment");
                        novelHolder.tagLayout.setTagAdapter(tagAdapter);
                        List<DataCategoryLabel> labelRespList = novel.getAllLabelRespList();
                        if (labelRespList != null && labelRespList.size() > 0) {
                            if (labelRespList.get(0) != null) {
                                tagAdapter.setData(labelRespList);
                            }
                        }
                    }
                    ((NovelViewHolder) viewHolder).watchCountText.setText(NumberFormatUtils.formatCount(novel.getTotalViewCount()));
                    // A favorite with a pending collected-update flag shows the new label.
                    // Otherwise type 1 novels show serialized count, finished, daily update or
                    // nothing; other AVG novels show the last publish description or finished;
                    // anything else is hidden. INVISIBLE keeps the label's space.
                    if (tabType == NovelTabType.FAVORITE && novel.isCollectedUpdate()) {
                        novelHolder.updateCountText.setVisibility(View.VISIBLE);
                        novelHolder.updateCountText.setBackgroundResource(R.drawable.du_bg_label_new);
                        novelHolder.updateCountText.setText(R.string.novel_new);
                    } else {
                        if (novel.getNovelType() == 1) {
                            novelHolder.updateCountText.setVisibility(View.VISIBLE);
                            novelHolder.updateCountText.setBackgroundResource(R.drawable.icon_begin_topic_pink);
                            // The serialized count text is used only on the favorite tab and only
                            // from 2 published chapters upward.
                            if (tabType == NovelTabType.FAVORITE && novel.isSerializedNovel() && novel.getPublishedChapterCount() >= 2) {
                                String serializedText = String.format(novelHolder.updateCountText.getContext().getString(R.string.already_serialized), novel.getPublishedChapterCount());
                                novelHolder.updateCountText.setText(serializedText);
                            } else {
                                if (!novel.isSerializedNovel()) {
                                    novelHolder.updateCountText.setText(R.string.novel_has_done);
                                } else {
                                    // Daily update is shown only on hot, new or group tabs, and
                                    // uses the new-label background instead of the pink one.
                                    if (isHotOrNewTab() && novel.isDailyUpdate()) {
                                        novelHolder.updateCountText.setText(R.string.daily_update);
                                        novelHolder.updateCountText.setBackgroundResource(R.drawable.du_bg_label_new);
                                    } else {
                                        novelHolder.updateCountText.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        } else {
                            if (novel.isAvgType()) {
                                novelHolder.updateCountText.setVisibility(View.VISIBLE);
                                novelHolder.updateCountText.setBackgroundResource(R.drawable.icon_begin_topic_pink);
                                if (novel.isSerializedNovel()) {
                                    if (TextUtils.isEmpty(novel.getLastPublishedTimeDesc())) {
                                        novelHolder.updateCountText.setVisibility(View.INVISIBLE);
                                    } else {
                                        novelHolder.updateCountText.setText(novel.getLastPublishedTimeDesc());
                                    }
                                } else {
                                    novelHolder.updateCountText.setText(R.string.novel_has_done);
                                }
                            } else {
                                novelHolder.updateCountText.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Padding of 10, 1, 7 and 1 dp is set after the background, since changing a
                    // background can replace a view's padding with the drawable's own.
                    novelHolder.updateCountText.setPadding(ScreenUtils.dip2px(novelHolder.updateCountText.getContext(), 10f), ScreenUtils.dip2px(novelHolder.updateCountText.getContext(), 1f),
                            ScreenUtils.dip2px(novelHolder.updateCountText.getContext(), 7f), ScreenUtils.dip2px(novelHolder.updateCountText.getContext(), 1f));
                    if (novel.isAvgType()) {
                        novelHolder.avgSymbolContainer.setVisibility(View.VISIBLE);
                        novelHolder.avgSymbolText.setTextSize(12f);
                    } else {
                        novelHolder.avgSymbolContainer.setVisibility(View.GONE);
                    }
                    final DataLogin login = novel.getUserResp();
                    bindAuthor(novelHolder, novel, login);
                    // The cover overlay is shown when there is a visible title or an author
                    // nickname to draw over it, and is INVISIBLE otherwise.
                    if ((novel.isDisplayTitle() && !TextUtils.isEmpty(novel.getTitle())) ||
                            (login != null && !TextUtils.isEmpty(login.getNickname()))) {
                        novelHolder.cover.setVisibility(View.VISIBLE);
                    } else {
                        novelHolder.cover.setVisibility(View.INVISIBLE);
                    }
                }
                // The click listener runs the item callback and then bindCollectedUpdateLabel,
                // which redraws the label and clears the novel's update flag. Both steps happen
                // only when a listener is registered.
                novelHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         if (itemClickListener != null) {
                                                             itemClickListener.onItemClick(novel);
                                                             bindCollectedUpdateLabel(novel,novelHolder);
                                                         }
                                                     }
                                                 }
                );
                novelHolder.itemView.setOnLongClickListener(
                        new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (itemLongClickListener != null) {
                                    // Converts the adapter position to a list index by subtracting
                                    // the XRecyclerView header count, and ignores positions
                                    // outside the list.
                                    int position = novelHolder.getAdapterPosition() - getHeaderCount();
                                    if (position > -1 && position < novelList.size()) {
                                        itemLongClickListener.onItemLongClick(v, position);
                                    }
                                }
                                // Returning false leaves the long press unconsumed, so the
                                // framework can still deliver a click on release.
                                return false;
                            }
                        }
                );
            } else if (viewHolder instanceof JumpFooterViewHolder) {
                // When the last list entry is the -1 placeholder, its odd-number footer row
                // already offers the history jump, so both texts of this footer are hidden.
                if (novelList.get(novelList.size() - 1) != null && novelList.get(novelList.size() - 1).getNovelId() == -1) {
                    ((JumpFooterViewHolder) viewHolder).jumpFooterText.setVisibility(View.GONE);
                    ((JumpFooterViewHolder) viewHolder).noMoreText.setVisibility(View.GONE);
                } else {
                    ((JumpFooterViewHolder) viewHolder).jumpFooterText.setVisibility(View.VISIBLE);
                    ((JumpFooterViewHolder) viewHolder).noMoreText.setVisibility(View.VISIBLE);
                }
                ((JumpFooterViewHolder) viewHolder).jumpFooterText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both footers open HistoryActivity with the row's own context.
                        HistoryActivity.start(viewHolder.itemView.getContext());
                    }
                });
            } else if (viewHolder instanceof OddNumberFooterViewHolder) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HistoryActivity.start(viewHolder.itemView.getContext());
                    }
                });
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * 收藏并且之前小说有更新的情况下绑定数据
     */
    private void bindCollectedUpdateLabel(DataNovelDetailWithUserInfo novel, NovelViewHolder novelHolder) {
        // Acts only once per update, on the favorite tab with the flag set. Because the tab is
        // FAVORITE, onBindViewHolder's daily-update case can never apply, so this renders exactly
        // the label a later bind would produce once the flag is false.
        if (tabType == NovelTabType.FAVORITE && novel.isCollectedUpdate()) {
            if (novel.getNovelType() == 1) {
                novelHolder.updateCountText.setVisibility(View.VISIBLE);
                novelHolder.updateCountText.setBackgroundResource(R.drawable.icon_begin_topic_pink);
                if (novel.isSerializedNovel() && novel.getPublishedChapterCount() >= 2) {
                    String serializedText = String.format(novelHolder.updateCountText.getContext().getString(R.string.already_serialized), novel.getPublishedChapterCount());
                    novelHolder.updateCountText.setText(serializedText);
                } else {
                    if (!novel.isSerializedNovel()) {
                        novelHolder.updateCountText.setText(R.string.novel_has_done);
                    } else {
                        novelHolder.updateCountText.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (novel.isAvgType()) {
                    novelHolder.updateCountText.setVisibility(View.VISIBLE);
                    novelHolder.updateCountText.setBackgroundResource(R.drawable.icon_begin_topic_pink);
                    if (novel.isSerializedNovel()) {
                        if (TextUtils.isEmpty(novel.getLastPublishedTimeDesc())) {
                            novelHolder.updateCountText.setVisibility(View.INVISIBLE);
                        } else {
                            novelHolder.updateCountText.setText(novel.getLastPublishedTimeDesc());
                        }
                    } else {
                        novelHolder.updateCountText.setText(R.string.novel_has_done);
                    }
                } else {
                    novelHolder.updateCountText.setVisibility(View.INVISIBLE);
                }
            }
            novelHolder.updateCountText.setPadding(ScreenUtils.dip2px(novelHolder.updateCountText.getContext(), 10f), ScreenUtils.dip2px(novelHolder.updateCountText.getContext(), 1f),
                    ScreenUtils.dip2px(novelHolder.updateCountText.getContext(), 7f), ScreenUtils.dip2px(novelHolder.updateCountText.getContext(), 1f));
            // Clears the flag on the model itself, so later binds of this novel no longer show the
            // new label.
            novel.setCollectedUpdate(false);
        }
    }

    /**
     * Fills the author line from login and wires its click. When login is null, only the name is
     * cleared and the intro shadow is left untouched.
     */
    private void bindAuthor(NovelViewHolder novelHolder, final DataNovelDetailWithUserInfo novel, final DataLogin login) {
        if (login != null) {
            if (tabType != NovelTabType.FAVORITE) {
                //设置文字阴影
                novelHolder.introText.setShadowLayer(0f, 0f, 0f, 0xffffffff);
            }
            novelHolder.authorName.setText(login.getNickname());
            // Novels of type 2 get no author click; other types report the click and open the
            // profile by uid, while the report sends login.getId().
            if (novel.getNovelType() == 2) {
                novelHolder.authorName.setOnClickListener(null);
            } else {
                novelHolder.authorName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportAuthorClick(novel, login);
                        UserOtherProfileActivity.launch(context, login.getUid());
                    }
                });
            }
        } else {
            novelHolder.authorName.setText("");
        }
    }

    /**
     * 埋点上报
     * @param novel 小说信息
     * @param login 用户信息
     */
    private void reportAuthorClick(DataNovelDetailWithUserInfo novel, DataLogin login) {
        // The source page id comes from the context when it implements GroupContextProvider, and
        // from AnalyticsHelper.getSourcePageId2 otherwise.
        if (context instanceof GroupContextProvider) {
            GroupAnalyticsUtil.reportNovelAuthorClick(GroupAnalyticsUtil.getPageKey(context), novel.getNovelId(), login.getId(), AnalyticsHelper.getPageId(context), ((GroupContextProvider) context).getSourcePageId());
        } else {
            GroupAnalyticsUtil.reportNovelAuthorClick(GroupAnalyticsUtil.getPageKey(context), novel.getNovelId(), login.getId(), AnalyticsHelper.getPageId(context), AnalyticsHelper.getSourcePageId2(context));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // On the favorite tab only the last two slots are special. For 3 novels, getItemCount pads
        // the list to 4 and returns 5: slot 3 holds the placeholder and gets the odd footer, slot
        // 4 gets the jump footer.
        if (tabType == NovelTabType.FAVORITE && position >= getItemCount() - 2) {
            // Slot count-2 is the last list index, so a real novel there is still bound as a card.
            if (position == getItemCount() - 2 && position < novelList.size()) {
                if (novelList.get(position).getNovelId() == -1) {
                    return oddFooterLayoutRes;
                } else {
                    return novelLayoutRes;
                }
            }
            return footerLayoutRes;
        } else {
            return novelLayoutRes;
        }
    }

    @Override
    public int getItemCount() {
        // Calling this changes novelList on the favorite tab, so the count includes the padding it
        // just applied.
        if (tabType == NovelTabType.FAVORITE) {
            if (novelList != null && novelList.size() > 0) {
                if (novelList.size() % 2 != 0) {
                    int lastIndex = novelList.size() - 1;
                    if (novelList.get(lastIndex) != null && novelList.get(lastIndex).getNovelId() == -1) {
                        // An existing placeholder is dropped instead of adding a second one.
                        novelList.remove(lastIndex);
                    } else {
                        // New records carry a novel id of -1, which getItemViewType, the jump
                        // footer and this method all treat as the placeholder.
                        DataNovelDetailWithUserInfo novel = new DataNovelDetailWithUserInfo();
                        //补一个占位项，使数量为偶数
                        novel.setNovelId(-1);
                        novelList.add(novel);
                    }
                }
                // The extra slot is the jump footer. A list holding only the placeholder becomes
                // empty once it is removed, so the count is then 0 and no footer shows.
                return novelList.isEmpty() ? 0 : novelList.size() + 1;
            }
            return 0;
        }
        // Other tabs show the plain list with no placeholder and no footer.
        return novelList != null ? novelList.size() : 0;
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public List<DataNovelDetailWithUserInfo> getItems() {
        return novelList;
    }

    @Override
    public int getHeaderCount() {
        return getRecyclerHeaderCount();
    }

    private int getRecyclerHeaderCount() {
        return recyclerView != null && recyclerView instanceof XRecyclerView ?
                ((XRecyclerView) recyclerView).getAllHeaderCount() : 0;
    }

    /**
     * Copies the entries into the adapter's own list instance, so a list returned earlier by
     * getItems still refers to the live data. A placeholder added before is dropped here and
     * re-added on the next count if needed.
     */
    public void replaceNovelList(List<DataNovelDetailWithUserInfo> list) {
        if (novelList == null) {
            novelList = new ArrayList<>();
        } else {
            novelList.clear();
        }
        novelList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearNovelList() {
        if (novelList != null) {
            novelList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * position is a novelList index. The flag is stored as 1 or 0, and notifyDataSetChanged
     * rebinds every row so the top icon updates.
     */
    public void setRecommend(int position, boolean recommend) {
        novelList.get(position).setIsRecommend(recommend ? 1 : 0);
        notifyDataSetChanged();
    }

    /**
     * Removing an entry can make the size odd; the next getItemCount then adds or removes the
     * placeholder to restore an even list.
     */
    public void removeNovel(int position) {
        novelList.remove(position);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnNovelClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnNovelLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setTabType(NovelTabType tabType) {
        this.tabType = tabType;
    }

    /**
     * Holds the views of one novel card, all looked up once at creation so binding does no further
     * lookups.
     */
    private static class NovelViewHolder extends RecyclerView.ViewHolder {
        private View container;
        public ImageView homeCover;
        private ImageView cover;
        private TextView title;
        private TextView authorName;
        private TextView introText;
        private TextView watchCountText;
        private TextView updateCountText;
        private FlowTagLayout tagLayout;
        private LinearLayout avgSymbolContainer;
        private TextView avgSymbolText;
        private CVIconViewGroup voiceSign;
        private ImageView topIcon;
        private FavoriteHonorView honorView;
        private TextView rankHonorText;
        private TextView npcRecommendText;

        private NovelViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rl_novel_container);
            homeCover = (ImageView) view.findViewById(R.id.iv_home_novel_cover);
            cover = (ImageView) view.findViewById(R.id.iv_cover);
            title = (TextView) view.findViewById(R.id.tv_home_novel_title);
            authorName = (TextView) view.findViewById(R.id.tv_home_novel_author_nickname);
            introText = (TextView) view.findViewById(R.id.tv_novel_intro);
            updateCountText = (TextView) view.findViewById(R.id.tv_update_count);
            watchCountText = (TextView) view.findViewById(R.id.tv_watch_count);
            tagLayout = (FlowTagLayout) view.findViewById(R.id.fl_home_novel_tag);
            avgSymbolContainer = (LinearLayout) view.findViewById(R.id.fl_avg_novel_symbol_container);
            avgSymbolText = (TextView) view.findViewById(R.id.tv_avg_novel_symbol);
            voiceSign = view.findViewById(R.id.icon_voice_sign);
            topIcon = view.findViewById(R.id.iv_top);
            honorView = view.findViewById(R.id.fhv_favorite_honor);
            rankHonorText = view.findViewById(R.id.tv_novel_rank_honor);
            npcRecommendText = view.findViewById(R.id.tv_npc_recommend);
        }
    }

    /**
     * Holds the footer's jump link and no-more text, which onBindViewHolder shows or hides
     * together.
     */
    protected static class JumpFooterViewHolder extends RecyclerView.ViewHolder {
        TextView jumpFooterText;
        TextView noMoreText;

        public JumpFooterViewHolder(View itemView) {
            super(itemView);
            jumpFooterText = (TextView) itemView.findViewById(R.id.tv_jump_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_no);
        }
    }

    /**
     * Has no views of its own; the whole row acts as the history jump.
     */
    protected static class OddNumberFooterViewHolder extends RecyclerView.ViewHolder {
        public OddNumberFooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnNovelClickListener {
        void onItemClick(DataNovelDetailWithUserInfo novel);
    }

    public interface OnNovelLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Honor badges are allowed on these three tabs, while the NPC recommendation check in
     * bindHonorTag accepts only HOT and NEW_NOVEL.
     */
    private boolean isHotOrNewTab() {
        return tabType == NovelTabType.HOT || tabType == NovelTabType.NEW_NOVEL || tabType == NovelTabType.GROUP_NOVEL;
    }

    /**
     * 设置Honor（荣誉）标签
     */
    private int bindHonorTag(int leftMargin, DataHonerTagResp honorTag, NovelViewHolder novelHolder, final DataNovelDetailWithUserInfo novel) {
        // Returns leftMargin plus the width of whatever badge this tag turned on. Only the first
        // matching honor kind, in order over-ten-thousand, rank, over-thousand, is applied per
        // tag, and each kind clears the other honor view's click listener.
        if (honorTag == null) {
            return leftMargin;
        }
        if (isHotOrNewTab()) {
            if (honorTag.isOverTenThousand()) {
                novelHolder.honorView.setVisibility(View.VISIBLE);
                novelHolder.honorView.setIsOverTenThousand(true);
                leftMargin += overTenThousandWidth;
                novelHolder.honorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(novel);
                        }
                    }
                });
                novelHolder.rankHonorText.setOnClickListener(null);
            } else if (honorTag.isNovelRankHonor()) {
                novelHolder.rankHonorText.setVisibility(View.VISIBLE);
                String rank = String.valueOf(honorTag.getRank());
                String rankContext = String.format(novelHolder.rankHonorText.getContext().getResources().getString(R.string.blank_spacing), honorTag.getName(), rank);
                SpannableString spannableString = new SpannableString(rankContext);
                // The rank digits are taken as the end of the formatted text and made bold, e.g.
                // rank 12 bolds the last 2 characters; the bounds check falls back to plain text.
                int indexStart = rankContext.length() - rank.length();
                if (indexStart > -1 && indexStart < rankContext.length()) {
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(styleSpan, indexStart, rankContext.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    novelHolder.rankHonorText.setText(spannableString);
                } else {
                    novelHolder.rankHonorText.setText(rankContext);
                }
                novelHolder.rankHonorText.setTextColor(novelHolder.rankHonorText.getContext().getResources().getColor(RankTagStyles.getColorRes(honorTag.getType())));
                novelHolder.rankHonorText.setBackgroundResource(RankTagStyles.getBackgroundRes(honorTag.getType()));
                // Estimates the badge width as character count times text size in pixels, e.g. 6
                // characters at 36px add 216px.
                leftMargin += (int) (rankContext.length() * novelHolder.rankHonorText.getTextSize());
                novelHolder.rankHonorText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeJumpUtil.openUrl(novelHolder.rankHonorText.getContext(), honorTag.getJumpUrl());
                    }
                });
                novelHolder.honorView.setOnClickListener(null);
            } else if (honorTag.isOverThousand()) {
                //千粉
                novelHolder.honorView.setVisibility(View.VISIBLE);
                novelHolder.honorView.setOverThousands(honorTag.getName());
                leftMargin += overThousandWidth;
                novelHolder.honorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(novel);
                        }
                    }
                });
                novelHolder.rankHonorText.setOnClickListener(null);
            }
        }
        // Every tag that isn't an NPC recommendation takes the else branch and clears the
        // listener, so with several tags the last one decides whether the NPC text is clickable.
        if ((tabType == NovelTabType.HOT || tabType == NovelTabType.NEW_NOVEL) && honorTag.isNPCRcommend()) {
            novelHolder.npcRecommendText.setVisibility(View.VISIBLE);
            leftMargin += npcRecommendWidth;
            novelHolder.npcRecommendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(novel);
                    }
                }
            });
        } else {
            novelHolder.npcRecommendText.setOnClickListener(null);
        }
        return leftMargin;
    }

    /**
     * 判断置顶、荣誉和NPC推荐标签是否同时显示
     */
    private boolean isTopRecommendVisible(NovelViewHolder novelHolder) {
        // True only when the top icon, at least one honor badge, and the NPC text are all visible
        // at once.
        return (novelHolder.topIcon.getVisibility() == View.VISIBLE && (novelHolder.honorView.getVisibility() == View.VISIBLE || novelHolder.rankHonorText.getVisibility() == View.VISIBLE)) && novelHolder.npcRecommendText.getVisibility() == View.VISIBLE;
    }
}
