/*
 * Fills the header area of a novel detail screen from one DataNovelDetailWithUserInfo object: the
 * cover, title, edit icon, tags, view and collect counts, introduction and category. The
 * constructors inflate the layout and look up the child views once. bindData then sets each part
 * from the detail object and stores that object, so the introduction click callback can hand its
 * text to the listener. Taps on the edit icon and on the folded introduction go to an optional
 * NovelInfoEditListener set through setNovelInfoEditClickListener. bindTags creates one
 * NovelTagAdapter on first use and reuses it afterwards.
 */
package com.solrino.novel.write.story.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.NovelTagAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.FolderTextView;
import com.solrino.novel.R;

import java.util.List;

/**
 * 小说详情界面，标题区域的信息布局.
 *
 * <p>小说封面、简介、标题、编辑按钮
 */
public class NovelSimpleInfoLayout extends LinearLayout {

    /**
     * Kept for the image loader and for the resource lookups in initViews and bindData.
     */
    private Context context;
    private ImageView coverImage;
    private TextView titleText;
    private LinearLayout avgSymbolContainer;
    private ImageView editIcon;
    private FolderTextView introduceText;
    private TextView viewCountText;
    private TextView collectCountText;
    private TextView categoryText;
    private FlowTagLayout tagLayout;
    private TextView classifyText;

    /**
     * May be null; both click handlers check it before calling.
     */
    private NovelInfoEditListener editListener;

    /**
     * Created the first time a non-empty tag list is bound, then reused, so the source given on
     * that first bind stays with it for later binds.
     */
    private NovelTagAdapter tagAdapter;
    /**
     * The last non-null detail given to bindData; it stays null until then, so an introduction tap
     * before the first bind does nothing.
     */
    private DataNovelDetailWithUserInfo novelDetail;

    public NovelSimpleInfoLayout(Context context) {
        this(context, null);
    }

    public NovelSimpleInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelSimpleInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Attaching to this layout makes the inflated views its children, which is what lets
        // initViews find them; initViews must therefore run after this call.
        LayoutInflater.from(context).inflate(R.layout.widget_novel_simple_info_layout, this, true);
        initViews();
    }

    private void initViews() {
        coverImage = findViewById(R.id.iv_novel_cover);
        avgSymbolContainer = findViewById(R.id.fl_avg_novel_symbol_container);
        editIcon = findViewById(R.id.iv_novel_info_edit);
        titleText = findViewById(R.id.tv_novel_title);
        classifyText = findViewById(R.id.tv_novel_classify);
        tagLayout = findViewById(R.id.ftl_novel_tags);
        viewCountText = findViewById(R.id.tv_total_view_count);
        introduceText = findViewById(R.id.ftv_folder_tv);
        collectCountText = findViewById(R.id.tv_total_collect_count);

        // Forwards the tap only when a listener is set; without one the icon does nothing.
        editIcon.setOnClickListener(
                new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (editListener != null) {
                            editListener.onEditClick(v);
                        }
                    }
                });

        introduceText.setOnFolderClickListener(
                new FolderTextView.OnFolderClickListener() {
                    @Override
                    public void onFolderClick() {
                        // The listener is optional, and novelDetail is null until bindData has
                        // run.
                        if (editListener != null && novelDetail != null) {
                            editListener.onIntroduceClick(novelDetail.getIntroduce());
                        }
                    }
                });
        // A transparent highlight means pressing the clickable fold text paints no colored
        // background behind it.
        introduceText.setHighlightColor(context.getResources().getColor(R.color.transparent));

        categoryText = findViewById(R.id.tv_novel_category);
    }

    public void setNovelInfoEditClickListener(NovelInfoEditListener listener) {
        this.editListener = listener;
    }

    /**
     * A null detail returns at once and leaves every view as the previous bind left it. source is
     * only used if the tag adapter does not exist yet.
     */
    public void bindData(DataNovelDetailWithUserInfo novelDetail, String source) {
        if (novelDetail == null) {
            return;
        }
        this.novelDetail = novelDetail;

        String coverUrl = novelDetail.getCoverPicUrl();
        ImageLoader.displayImage(context, coverUrl, coverImage, R.drawable.fictions_cover_empty);

        if (novelDetail.isAvgType()) {
            avgSymbolContainer.setVisibility(View.VISIBLE);
        } else {
            avgSymbolContainer.setVisibility(View.GONE);
        }

        String title = novelDetail.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.story_title_notitile);
        }
        titleText.setText(title);

        // The edit icon shows only when the signed-in account's uid matches the novel's uid; for
        // any other author it is hidden.
        boolean isMine = ServiceHub.getInstance().getAccountService().getUid() == novelDetail.getUid();
        if (isMine) {
            editIcon.setVisibility(View.VISIBLE);
        } else {
            editIcon.setVisibility(View.GONE);
        }

        // Tags are bound before the counts and introduction, and bindTags switches between the tag
        // layout and the placeholder text.
        bindTags(novelDetail, source);

        // Negative totals are clamped to zero before formatting; for example, -5 is shown as the
        // formatted 0.
        long viewCount = Math.max(0L, novelDetail.getTotalViewCount());
        viewCountText.setText(NumberFormatUtils.formatCount(viewCount));

        int collectCount = novelDetail.getCollectCount();
        // Only exactly zero hides the collect count; any other value, including a negative one, is
        // formatted and shown.
        if (collectCount == 0) {
            collectCountText.setVisibility(GONE);
        } else {
            collectCountText.setVisibility(VISIBLE);
            collectCountText.setText(NumberFormatUtils.formatCount(collectCount));
        }

        String introduce = novelDetail.getIntroduce();

        // 换行问题
        if (!TextUtils.isEmpty(introduce) && introduce.contains("\n")) {
            // The regex "\\n" matches a newline character, so each newline becomes a space: "a\nb"
            // becomes "a b". The contains check skips the regex when there is no newline.
            introduce = introduce.replaceAll("\\n", " ");
        }

        // This empty check runs after the replacement, so an introduction of only "\n" becomes "
        // ", is not empty, and shows a space instead of the placeholder.
        if (TextUtils.isEmpty(introduce)) {
            introduce = getResources().getString(R.string.story_chapter_list_nodesc);
        }
        introduceText.setText(introduce);

        // 2 dp of padding between the category icon and its label, converted to pixels for this
        // screen.
        int spacing = DensityUtils.dip2px(context, 2.0F);
        // 原创、同人、其他
        if (novelDetail.isOriginalNovel()) {
            // The three checks run in order and the first true flag wins. setCompoundDrawables
            // uses the drawable's existing bounds, so they are set first; the top edge is 1 px
            // here and 2 px in the other two branches.
            Drawable original = context.getResources().getDrawable(R.drawable.kl_icon_control_original);
            original.setBounds(0, 1, original.getMinimumWidth(), original.getMinimumHeight());
            categoryText.setCompoundDrawables(original, null, null, null);
            categoryText.setCompoundDrawablePadding(spacing);
            categoryText.setText(context.getString(R.string.original_novel));
            categoryText.setVisibility(View.VISIBLE);
        } else if (novelDetail.isColleaguesNovel()) {
            Drawable colleagues = context.getResources().getDrawable(R.drawable.kl_icon_control_colleagues);
            colleagues.setBounds(0, 2, colleagues.getMinimumWidth(), colleagues.getMinimumHeight());
            categoryText.setCompoundDrawables(colleagues, null, null, null);
            categoryText.setCompoundDrawablePadding(spacing);
            categoryText.setText(context.getString(R.string.colleagues_novel));
            categoryText.setVisibility(View.VISIBLE);
        } else if (novelDetail.isOtherNovel()) {
            Drawable other = context.getResources().getDrawable(R.drawable.kl_icon_control_else);
            other.setBounds(0, 2, other.getMinimumWidth(), other.getMinimumHeight());
            categoryText.setCompoundDrawables(other, null, null, null);
            categoryText.setCompoundDrawablePadding(spacing);
            categoryText.setText(context.getString(R.string.else_novel));
            categoryText.setVisibility(View.VISIBLE);
        } else {
            // None of the three category flags is set, so the category label is hidden.
            categoryText.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty label list hides the tag layout and shows the "no tag" string in
     * classifyText. Otherwise the adapter gets the list, and the tag layout and placeholder swap
     * visibility the other way.
     */
    private void bindTags(DataNovelDetailWithUserInfo novelDetail, String source) {
        List<DataCategoryLabel> tags = novelDetail.getAllLabelRespList();
        if (tags == null || tags.isEmpty()) {
            tagLayout.setVisibility(GONE);
            classifyText.setVisibility(View.VISIBLE);
            String classify = getResources().getString(R.string.story_chapter_list_notag);
            classifyText.setText(classify);
            return;
        }
        if (tagAdapter == null) {
            tagAdapter = new NovelTagAdapter(source);
            tagLayout.setTagAdapter(tagAdapter);
        }
        tagAdapter.setTagList(tags);
        tagLayout.setVisibility(VISIBLE);
        classifyText.setVisibility(GONE);
    }

    /**
     * onIntroduceClick receives the raw introduction from the detail object, with its newlines
     * kept and possibly null or empty, not the text shown on screen.
     */
    public interface NovelInfoEditListener {
        void onEditClick(View v);

        void onIntroduceClick(String introduce);
    }
}
