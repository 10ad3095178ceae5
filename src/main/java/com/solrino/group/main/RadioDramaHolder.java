/*
 * Binds a radio-drama timeline entry into a layout shared with NovelHolder and handles liking its
 * top comment. The constructor wires the like controls and the item click, which reads the adapter
 * item two positions back and hands it to the overridable onItemClick. During binding,
 * bindCommentList picks the first comment, stores it as the like button's tag and returns its
 * text. A non-empty text is drawn by bindQuoteText with a trailing quote icon; otherwise the
 * description and owner are shown. The like listener later reads that tag to know which comment to
 * like.
 */
package com.solrino.group.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRoomCoverIcon;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.OnSparkEventListener;
import com.solrino.base.view.SparkButton;
import com.solrino.dynamic.LikeActions;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 电台剧
 */
class RadioDramaHolder extends BaseRecyclerViewHolder {

    /**
     * Placeholder appended to the quote and covered by the quote image; its five characters must
     * match the span length in bindQuoteText.
     */
    private static final String COMMA_TAG = "COMMA";
    private static final int positionOffset = 2;
    /**
     * Pixel budget for a quote: three lines of screen width minus 181 dp, less 25 dp. On a
     * 1080-pixel screen at density 3 that is (1080 - 543) * 3 - 75 = 1536.
     */
    private final int textWidth;
    final protected int coverWidth;
    /**
     * Passed to LikeActions and, in NovelHolder, to openNovel.
     */
    protected final String sourceTag;

    public RadioDramaHolder(LayoutInflater inflater, ViewGroup parent, BaseRecyclerAdapter adapter,
                            String sourceTag) {
        super(inflater.inflate(R.layout.group_item_f_novel_radio, parent, false), adapter);

        this.sourceTag = sourceTag;
        Context context = parent.getContext();

        textWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 181f)) * 3
                - DensityUtils.dip2px(context, 25f);
        coverWidth = DensityUtils.dip2px(context, 95f);

        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Object item = getItemAt(adapter);
                // Dispatches through onItemClick so NovelHolder can open its own content type.
                onItemClick(v, item);
            }

        });

        setupLikeButton();

    }

    private Object getItemAt(BaseRecyclerAdapter adapter) {
        int position = getAdapterPosition() - positionOffset;
        return adapter.getItem(position);
    }

    protected void onItemClick(View v, Object data) {
        DataRadioDrama resp = extractRadioDrama(data);
        if (resp != null) {
            ServiceHub.getInstance().getFrameworkService().openRadioDrama(v.getContext(), resp.getRadioDramaId());
            // The cast holds because extractRadioDrama returns non-null only for a
            // TimelineItemResp.
            GroupFindTracker.trackTimelineClick((TimelineItemResp) data);
        }
    }

    private void setupLikeButton() {
        final TextView likeText = (TextView) getView(R.id.tv_like);
        final SparkButton likeButton = (SparkButton) getView(R.id.iv_like);
        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count acts like tapping the button itself, so both go through the
                // same spark listener.
                likeButton.performClick();
            }
        });
        likeButton.setEventListener(new OnSparkEventListener() {
            @Override
            public void onSparkEvent(ImageView buttonImage, boolean isChecked) {
                // The tag is the first comment stored by bindCommentList; without one, the button
                // is unchecked again instead of sending a like.
                Object tag = likeButton.getTag();
                if (tag instanceof DataComment) {
                    LikeActions.likeComment(sourceTag, (DataComment) tag, likeButton, likeText);
                } else {
                    likeButton.setChecked(false);
                }
            }

            @Override
            public void onSparkStart(ImageView buttonImage, boolean isChecked) {
            }

            @Override
            public void onSparkEnd(ImageView buttonImage, boolean isChecked) {
            }
        });
    }

    @Override
    public void bindData(Object o) {
        DataRadioDrama resp = extractRadioDrama(o);
        if (resp == null) {
            return;
        }

        boolean hasQuotes;
        String quotes;
        TextView contentView = (TextView) getView(R.id.tv_content);
        quotes = bindCommentList(resp.getCommentRespList());
        hasQuotes = !TextUtils.isEmpty(quotes);
        if (hasQuotes) {
            // On the quote path bindCommentList has already bound the commenter, so the owner is
            // not bound here.
            bindQuoteText(quotes, contentView);
        } else {
            // 简介
            contentView.setText(resp.getDesc());
            bindUser(resp.getOwnerResp());
        }

        // 标题
        setText(R.id.tv_title, resp.getTitle());

        // 封面
        ImageLoader.getInstance().display((ImageView) getView(R.id.view_cover), resp.getCoverPic(),
                R.drawable.bg_small_placeholder, coverWidth, coverWidth);
        bindComments(resp.getCommentCount(), resp.getCommentPic());
        bindIcons(resp.getIconUrlList());

    }

    protected void bindIcons(List<DataRoomCoverIcon> iconUrlList) {
        GroupFindIconsLayout iconLayout = (GroupFindIconsLayout) getView(R.id.icon_layout);
        iconLayout.setData(iconUrlList);
    }

    protected void bindComments(long commentCount, String commentPic) {
        // 评论数显示
        setText(R.id.tv_comment_number, GroupColorHelper.formatCount(commentCount));
        ImageLoader.getInstance().display((ImageView) getView(R.id.iv_comment), commentPic,
                R.drawable.group_icon_find_comment_default);
    }

    /**
     * Only the first comment is used. Returns its content, or null when the list is null or empty
     * or the first entry is null; the caller uses that result to pick between the quote and the
     * description.
     */
    protected String bindCommentList(List<DataComment> comments) {
        DataLogin userInfo = null;

        String quotes = null;
        int likeNumber = 0;
        boolean liked = false;
        SparkButton likeButton = (SparkButton) getView(R.id.iv_like);

        if (comments != null && comments.size() > 0) {
            DataComment dataComment = comments.get(0);
            if (dataComment != null) {
                // Stored so the like listener can find the comment at click time; a null first
                // entry clears it.
                likeButton.setTag(dataComment);
                userInfo = dataComment.getUserInfo();
                quotes = dataComment.getContent();
                likeNumber = dataComment.getLikeCount();
                liked = dataComment.isLiked();
            } else {
                likeButton.setTag(null);
            }
        }

        boolean hasQuotes = !TextUtils.isEmpty(quotes);

        if (hasQuotes) {
            bindUser(userInfo);
            // Shows the count when above zero, else the common_zan string: 12 likes shows "12", 0
            // shows the string.
            setText(R.id.tv_like, likeNumber > 0 ? String.valueOf(likeNumber) :
                    ResourceUtils.getString(likeButton.getContext(), R.string.common_zan));
            likeButton.setChecked(liked);
        }

        // Hidden together when there is no quote, so a reused view shows no stale like controls.
        setVisibility2(R.id.like_group, hasQuotes);
        setVisibility2(R.id.left_comma, hasQuotes);

        return quotes;
    }

    protected void bindUser(DataLogin userInfo) {
        // 头像
        ((AvatarImageView) getView(R.id.iv_avatar)).setData(userInfo);
        // 用户昵称
        setText(R.id.tv_nickname, userInfo != null ? userInfo.getNickname() : "");
    }

    protected void bindQuoteText(String quoteText, TextView contentView) {
        TextPaint paint = contentView.getPaint();
        // Measuring uses the view's own paint at its current size, so the ellipsized width matches
        // how the text is drawn.
        paint.setTextSize(contentView.getTextSize());
        CharSequence ellipsizeText = TextUtils.ellipsize(quoteText, paint, textWidth, TextUtils.TruncateAt.END);

        // For example, "Great" gives "GreatCOMMA" of length 10, and the span below covers indices
        // 5 to 10.
        String quote = ellipsizeText + COMMA_TAG;
        SpannableString spannableString = new SpannableString(quote);
        int end = spannableString.length();

        // 用右引号图标替换末尾的占位文字
        Drawable drawable = contentView.getResources().getDrawable(R.drawable.group_icon_dynamic_quotes_right);
        drawable.setBounds(0, 0, DensityUtils.dip2px(contentView.getContext(), 12),
                DensityUtils.dip2px(contentView.getContext(), 10));
        // Starts five characters from the end, exactly the placeholder, so the icon replaces it
        // rather than quote text.
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), end - 5, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(spannableString);
    }

    private DataRadioDrama extractRadioDrama(Object o) {
        if (!(o instanceof TimelineItemResp)) {
            return null;
        }

        TimelineItemResp timelineItem = (TimelineItemResp) o;
        return timelineItem.getRadioDramaResp();
    }

}
