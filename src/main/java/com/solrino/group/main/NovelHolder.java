/*
 * Reuses the radio-drama layout, like binding and click wiring for novel entries. When a top
 * comment is present, it replaces the introduction and its author replaces the novel's user. A
 * click opens the novel through the framework service with the inherited sourceTag before tracking
 * the click.
 */
package com.solrino.group.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.group.R;

/**
 * 小说
 */
class NovelHolder extends RadioDramaHolder {
    public NovelHolder(LayoutInflater inflater, ViewGroup parent, BaseRecyclerAdapter adapter, String fromPage) {
        super(inflater, parent, adapter, fromPage);
    }

    @Override
    public void bindData(Object o) {
        DataNovelDetailWithUserInfo resp = extractNovel(o);
        if (resp == null) {
            return;
        }

        boolean hasQuotes;
        String quotes;
        TextView contentView = (TextView) getView(R.id.tv_content);
        // Also shows or hides the like group and left quote mark and binds the commenter, so it
        // must run before the branch below.
        quotes = bindCommentList(resp.getCommentRespList());
        hasQuotes = !TextUtils.isEmpty(quotes);
        if (hasQuotes) {
            bindQuoteText(quotes, contentView);
        } else {
            // 简介
            contentView.setText(resp.getIntroduce());
            // Only reached without a quote, so the avatar shows the novel's user rather than the
            // commenter.
            bindUser(resp.getUserResp());
        }

        // 标题
        setText(R.id.tv_title, resp.getTitle());

        // 封面
        ImageLoader.getInstance().display((ImageView) getView(R.id.view_cover), resp.getCoverPicUrl(),
                R.drawable.bg_small_placeholder, coverWidth, coverWidth);
        bindComments(resp.getCommentCount(), resp.getCommentPic());
        bindIcons(resp.getIconUrlList());
    }

    private DataNovelDetailWithUserInfo extractNovel(Object o) {
        if (!(o instanceof TimelineItemResp)) {
            return null;
        }

        TimelineItemResp timelineItem = (TimelineItemResp) o;
        return timelineItem.getNovelResp();
    }

    @Override
    protected void onItemClick(View v, Object data) {
        // Overrides the radio-drama click; items that are not TimelineItemResp are ignored and
        // nothing is tracked.
        if (data instanceof TimelineItemResp) {
            TimelineItemResp item = (TimelineItemResp) data;
            ServiceHub.getInstance().getFrameworkService().openNovel(v.getContext(), sourceTag, item.getNovelResp());
            GroupFindTracker.trackTimelineClick(item);
        }
    }
}
