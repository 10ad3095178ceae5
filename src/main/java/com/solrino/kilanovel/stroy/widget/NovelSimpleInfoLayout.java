/*
 * Shows a novel's summary in a header view: cover, title, tags, view count and description, plus
 * an edit button for the novel's owner. bind copies one DataNovelDetailWithUserInfo into child
 * views inflated at construction. Empty titles, descriptions and tag lists are replaced by
 * resource strings. Edit clicks go to the listener, if one is set.
 */
package com.solrino.kilanovel.stroy.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.tag.TagType;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.view.tag.NovelTagAdapter;
import com.solrino.library.view.ClickListener;

import java.util.List;

public class NovelSimpleInfoLayout extends LinearLayout {
    private ImageView coverImage;

    private LinearLayout avgSymbolContainer;

    private ImageView editButton;

    private TextView titleText;

    private FlowTagLayout tagLayout;

    private TextView classifyText;

    private TextView viewCountText;

    private TextView descText;

    private DataNovelDetailWithUserInfo novelInfo;

    private NovelTagAdapter tagAdapter;

    private Context context;

    /**
     * Clicks are dropped while no listener is set.
     */
    private NovelInfoEditListener editClickListener;

    public NovelSimpleInfoLayout(Context context) {
        this(context, null);
    }

    public NovelSimpleInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelSimpleInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_novel_simple_info_layout, this, true);
        initViews();
    }

    private void initViews() {
        coverImage = (ImageView) findViewById(R.id.iv_novel_cover);
        avgSymbolContainer = (LinearLayout) findViewById(R.id.fl_avg_novel_symbol_container);
        editButton = (ImageView) findViewById(R.id.iv_novel_info_edit);
        titleText = (TextView) findViewById(R.id.tv_novel_title);
        classifyText = (TextView) findViewById(R.id.tv_novel_classify);
        tagLayout = (FlowTagLayout) findViewById(R.id.ftl_novel_tags);
        viewCountText = (TextView) findViewById(R.id.tv_total_view_count);
        descText = (TextView) findViewById(R.id.tv_novel_desc);
        // The listener is read at click time, so setting it after construction still takes effect.
        editButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (editClickListener != null) {
                    editClickListener.onInfoEditClick(v);
                }
            }
        });
    }

    public void setNovelInfoEditClickListener(NovelInfoEditListener listener) {
        this.editClickListener = listener;
    }

    public void bind(DataNovelDetailWithUserInfo novelInfo, String pageName, String eventSource) {
        // A null novel leaves the views and the stored novelInfo as they were.
        if (novelInfo != null) {
            this.novelInfo = novelInfo;
            String url = novelInfo.getCoverPicUrl();
            ImageLoader.loadImage(context, url, coverImage, R.drawable.fictions_cover_empty);
            // The symbol container is shown only for novels that report isAvgType.
            if (novelInfo.isAvgType()) {
                avgSymbolContainer.setVisibility(VISIBLE);
            } else {
                avgSymbolContainer.setVisibility(GONE);
            }

            String title = TextUtils.isEmpty(novelInfo.getTitle()) ? getResources().getString(R.string.story_title_notitile) : novelInfo.getTitle();
            titleText.setText(title);

            // The edit button appears only when the logged-in user's uid equals the novel's uid.
            boolean isMine = LoginManager.getInstance().getCurrentUid() == novelInfo.getUid();
            if (isMine) {
                editButton.setVisibility(VISIBLE);
            } else {
                editButton.setVisibility(GONE);
            }

            bindTags(novelInfo, pageName, eventSource);

            // A negative count is shown as zero. For example, -5 becomes 0 before formatting.
            long viewCount = Math.max(0, novelInfo.getTotalViewCount());
            viewCountText.setText(NumberFormatUtils.formatCount(viewCount));

            String desc = TextUtils.isEmpty(novelInfo.getIntroduce()) ? getResources().getString(R.string.story_chapter_list_nodesc) : novelInfo.getIntroduce();
            descText.setText(desc);
        }
    }

    private void bindTags(DataNovelDetailWithUserInfo novelInfo, String pageName, String eventSource) {
        List<DataTag> tagList = novelInfo.getTagList();
        if (tagList != null && !tagList.isEmpty()) {
            // The tag adapter is created on the first non-empty tag list and reused after that.
            // Its pageName and eventSource are fixed from that first call.
            if (tagAdapter == null) {
                tagAdapter = new NovelTagAdapter(getContext(), pageName, TagType.NOVEL, eventSource);
                tagLayout.setTagAdapter(tagAdapter);
            }
            tagAdapter.setTagList(tagList);
            tagLayout.setVisibility(VISIBLE);
            classifyText.setVisibility(GONE);
        } else {
            // With no tags, the tag layout is hidden and classifyText shows the "no tag" string
            // instead.
            tagLayout.setVisibility(GONE);
            classifyText.setVisibility(VISIBLE);
            String notag = getResources().getString(R.string.story_chapter_list_notag);
            classifyText.setText(notag);
        }
    }

    public interface NovelInfoEditListener {
        void onInfoEditClick(View v);
    }
}
