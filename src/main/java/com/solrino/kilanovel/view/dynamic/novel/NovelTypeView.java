/*
 * Renders a feed card for a novel from either a chapter record or a novel record, filling a title,
 * an introduction prefixed with 简介：, a cover with a placeholder fallback, a type label and a row
 * of counts. The chapter overload picks the counts helper by isAvgType: bindNovelType shows
 * whole-novel reads and hides the chapter count, while bindChapterStats shows the chapter number
 * and that chapter's reads. The novel overload always uses bindNovelType. Child views are looked
 * up once in the constructor from the layout given by getLayoutRes, so setData only works after
 * construction. Each bind registers a new card click handler that runs the optional ActionCallback
 * first and then the current NovelTypeClickListener.
 */
package com.solrino.kilanovel.view.dynamic.novel;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.view.dynamic.ActionCallback;

/**
 * 动态中小说类型卡片
 */
public class NovelTypeView extends FrameLayout {

    /**
     * Scheme path from the latest setData call; every overload overwrites it.
     */
    private String extraTag;

    /**
     * Chapter from the latest chapter-based bind; the click handler reads this field at tap time,
     * so a tap reports the most recently bound chapter.
     */
    private ChaptersBean chapterBean;
    /**
     * Gets card taps after any ActionCallback. The constructor installs a default and
     * setOnNovelTypeClickListener replaces it; a null listener just skips the tap callback.
     */
    private NovelTypeClickListener clickListener;
    /**
     * Voice sign badge, shown only when the novel's dub count is above zero.
     */
    private CVIconViewGroup voiceSignView;
    private Context context;

    /**
     * Click target for the whole card; each bind replaces its listener rather than adding one.
     */
    View cardView;
    /**
     * Row that holds all the count views; setData hides the whole row when there is nothing to
     * count.
     */
    View novelMsgView;
    protected TextView titleView;

    protected TextView introView;

    protected TextView readTimesView;

    protected TextView chapterTimesView;

    protected TextView typeSymbolView;

    protected ImageView readTimesIcon;

    protected ImageView chapterTimesIcon;

    protected ImageView coverView;

    protected ImageView typeSymbolIcon;

    /**
     * Inflates getLayoutRes() into this frame and resolves the child views. Both are overridable
     * calls made from the constructor, so a subclass override runs before that subclass's own
     * field initializers.
     */
    public NovelTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // A default listener is set here so taps still report even if setOnNovelTypeClickListener
        // is never called.
        clickListener = new DefaultNovelTypeClickListener(extraTag);
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        bindViews();
    }

    public NovelTypeView(@NonNull Context context) {
        this(context, null);
    }

    public NovelTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A subclass may return another layout, but it must contain every ID that bindViews looks up,
     * because the bind code uses those views directly.
     */
    protected int getLayoutRes(){
        return R.layout.item_dynamic_card_novel_type;
    }

    public void setOnNovelTypeClickListener(NovelTypeClickListener novelTypeClickListener) {
        this.clickListener = novelTypeClickListener;
    }

    protected void bindViews(){

        cardView = findViewById(R.id.fl_novel_card);
        titleView = findViewById(R.id.tv_novel_title);
        introView = findViewById(R.id.tv_novel_intro);
        chapterTimesView = findViewById(R.id.tv_chapter_times);
        readTimesView = findViewById(R.id.tv_read_times);
        coverView = findViewById(R.id.iv_cover);
        chapterTimesIcon = findViewById(R.id.iv_chapter_times);
        readTimesIcon = findViewById(R.id.iv_read_times);
        novelMsgView = findViewById(R.id.ll_novel_msg);
        typeSymbolView = findViewById(R.id.tv_card_type_symbol);
        typeSymbolIcon = findViewById(R.id.iv_card_type_symbol);
        voiceSignView = (CVIconViewGroup) findViewById(R.id.icon_voice_sign);
    }

    /**
     * Chapter bind with no extra action callback.
     */
    public void setData(ChaptersBean dataChapter, String schemePath){
        setData(dataChapter,schemePath,null);
    }


    /**
     * dataChapter must be non-null. If its novel is null, the title, intro, cover and counts keep
     * whatever an earlier bind set, and only the click handler is replaced.
     */
    public void setData(ChaptersBean dataChapter, String schemePath, ActionCallback listener) {
        chapterBean = dataChapter;
        extraTag = schemePath;
        DataNovelDetailWithUserInfo novelResp = dataChapter.getNovelResp();
        if (novelResp != null) {
            if (!TextUtils.isEmpty(novelResp.getTitle())){
                titleView.setVisibility(VISIBLE);
                titleView.setText(novelResp.getTitle());
            }else {
                titleView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(novelResp.getIntroduce())){
                introView.setVisibility(VISIBLE);
                // For example, an introduction of abc is shown as 简介：abc.
                introView.setText(String.format("简介：%s",novelResp.getIntroduce()));
            }else {
                introView.setVisibility(GONE);
            }

            // Only a null URL falls back to the placeholder here; any other string, including an
            // empty one, goes to ImageLoader with the placeholder.
            if (novelResp.getCoverPicUrl() != null) {
                ImageLoader.load(context, novelResp.getCoverPicUrl(), coverView, R.drawable.fictions_cover_empty);
            } else {
                coverView.setImageResource(R.drawable.fictions_cover_empty);
            }


            // The row hides only when both the chapter rank and the novel's total views are zero.
            // For example, rank 0 with 12 views keeps it visible, and bindChapter then decides
            // which counts inside it show.
            if (dataChapter.getChapterRank() == 0 && novelResp.getTotalViewCount() == 0) {
                novelMsgView.setVisibility(GONE);
            } else {
                novelMsgView.setVisibility(VISIBLE);
            }

        }
        // Runs even when novelResp is null; bindChapter then changes nothing.
        bindChapter(dataChapter);
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters to callers: the per-bind callback fires first, then the listener
                // gets the value of the chapterBean field.
                if (listener != null ){
                    listener.onAction();
                }
                if (clickListener != null) {
                    clickListener.onNovelClick(view, chapterBean);
                }
            }
        });
    }

    public void setData(DataNovelDetailWithUserInfo novelResp, String schemePath){
        setData(novelResp, schemePath,null);
    }

    /**
     * Unlike the chapter overload, a null novelInfo leaves every view untouched, including the
     * previous click handler.
     */
    public void setData(DataNovelDetailWithUserInfo novelInfo, String schemePath,ActionCallback callback){
        extraTag = schemePath;
        if (novelInfo != null) {
            if (!TextUtils.isEmpty(novelInfo.getTitle())) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(novelInfo.getTitle());
            } else {
                titleView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(novelInfo.getIntroduce())) {
                introView.setVisibility(VISIBLE);
                introView.setText(String.format("简介：%s", novelInfo.getIntroduce()));
            } else {
                introView.setVisibility(GONE);
            }

            if (novelInfo.getCoverPicUrl() != null) {
                ImageLoader.load(context, novelInfo.getCoverPicUrl(), coverView, R.drawable.fictions_cover_empty);
            } else {
                coverView.setImageResource(R.drawable.fictions_cover_empty);
            }
            // There is no chapter rank on this path, so total views alone decide whether the count
            // row shows.
            if (novelInfo.getTotalViewCount() == 0) {
                novelMsgView.setVisibility(GONE);
            } else {
                novelMsgView.setVisibility(VISIBLE);
            }

            bindNovelType(novelInfo);
            cardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null ){
                        callback.onAction();
                    }
                    if (clickListener != null){
                        // This handler captures novelInfo, so the tap reports the object bound in
                        // this call, not a field.
                        clickListener.onNovelClick(view,novelInfo);
                    }
                }
            });
        }
    }

    /**
     * Avg-type novels show whole-novel totals; any other type shows this chapter's number and its
     * own reads.
     */
    private void bindChapter(ChaptersBean dataChapter){
        DataNovelDetailWithUserInfo userInfo = dataChapter.getNovelResp();
        if (userInfo != null){
            if(userInfo.isAvgType()){
                bindNovelType(userInfo);
            }else {
                bindChapterStats(userInfo,dataChapter);
            }
        }
    }

    /**
     * Always hides the chapter count. It sets the label and icon from isAvgType, and shows total
     * reads only when they are above zero, formatted by CountFormatUtils.
     */
    private void bindNovelType(DataNovelDetailWithUserInfo novelInfo) {

        if (novelInfo.isAvgType()) {
            typeSymbolIcon.setImageResource(R.drawable.icon_novel_symbol_avg);
            typeSymbolView.setText(AppContext.getInstance().getContext().getString(R.string.avg_novel));
        } else {
            typeSymbolIcon.setImageResource(R.drawable.icon_index_add_recommend_novel);
            typeSymbolView.setText(AppContext.getInstance().getContext().getString(R.string.chat_novel));
        }

        if (novelInfo.getNovelDubCount() > 0) {
            voiceSignView.setVisibility(VISIBLE);
        } else {
            voiceSignView.setVisibility(GONE);
        }

        chapterTimesIcon.setVisibility(GONE);
        chapterTimesView.setVisibility(GONE);
        long totalView = novelInfo.getTotalViewCount();
        if (totalView > 0) {
            readTimesIcon.setVisibility(VISIBLE);
            readTimesView.setVisibility(VISIBLE);
            readTimesView.setText(CountFormatUtils.format(totalView));
        } else {
            readTimesIcon.setVisibility(GONE);
            readTimesView.setVisibility(GONE);
        }
    }

    /**
     * Always labels the card as a chat novel, whatever the novel's type, since only non-avg novels
     * reach here.
     */
    private void bindChapterStats(DataNovelDetailWithUserInfo novel,ChaptersBean chaptersBean){
        typeSymbolIcon.setImageResource(R.drawable.icon_index_add_recommend_novel);
        typeSymbolView.setText(AppContext.getInstance().getContext().getString(R.string.chat_novel));
        // getPrice() can be null. A null, zero or negative price counts as free: a price of 5
        // gives the pay icon, while 0 or null gives the chapter icon.
        boolean isPay = chaptersBean.getPrice() != null && chaptersBean.getPrice() > 0 ;

        if (novel.getNovelDubCount() > 0) {
            voiceSignView.setVisibility(VISIBLE);
        } else {
            voiceSignView.setVisibility(GONE);
        }

        // The icon is set even when the branch below hides it, so it is already right if a later
        // bind shows it.
        chapterTimesIcon.setImageResource(isPay ? R.drawable.card_novel_pay_lable : R.drawable.card_novel_chapter);
        // Rank 0 hides the chapter and read counts together. For example, rank 3 with viewCount 0
        // shows the chapter text but hides the read count.
        if (chaptersBean.getChapterRank() != 0) {
            chapterTimesIcon.setVisibility(VISIBLE);
            chapterTimesView.setVisibility(VISIBLE);
            // The novel_chapter_num resource is used as a format string, with the rank as its
            // argument.
            chapterTimesView.setText(String.format(context.getString(R.string.novel_chapter_num), chaptersBean.getChapterRank()));
            int view = chaptersBean.getViewCount();
            if (view > 0) {
                readTimesView.setText(CountFormatUtils.format(view));
                readTimesIcon.setVisibility(VISIBLE);
                readTimesView.setVisibility(VISIBLE);
            } else {
                readTimesIcon.setVisibility(GONE);
                readTimesView.setVisibility(GONE);
            }
        } else {
            chapterTimesIcon.setVisibility(GONE);
            chapterTimesView.setVisibility(GONE);
            readTimesIcon.setVisibility(GONE);
            readTimesView.setVisibility(GONE);
        }
    }
}
