/*
 * Binds an image-and-text timeline entry into the video item layout inherited from VideoHolder,
 * reusing its cover width and adapter-position lookup. A click opens the post through the group
 * module and records the timeline click. Binding fills the comment, author and title fields, uses
 * the first image as the cover and shows the image count with the video icon hidden.
 */
package com.solrino.group.main;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 图文
 */
class ImageTextHolder extends VideoHolder {
    public ImageTextHolder(LayoutInflater inflater, ViewGroup parent, BaseRecyclerAdapter adapter) {
        super(inflater, parent, adapter);
    }

    @Override
    protected void setupClickListener() {
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TimelineItemResp item = getClickedItem();
                if (item == null) {
                    return;
                }

                // The cast needs the item view's context to be an Activity; the group id comes
                // from GroupFindTracker for the clicked item.
                ServiceHub.getInstance().getGroupModule().openPost((Activity) v.getContext(), item, 17014L,
                        GroupFindTracker.getGroupId(item), false);
                GroupFindTracker.trackTimelineClick(item);
            }
        });
    }

    @Override
    public void bindData(Object o) {
        DataImgTxtResp resp = extractImgTxtResp(o);
        if (resp == null) {
            return;
        }

        // 评论数显示
        ImageLoader.getInstance().display((ImageView) getView(R.id.iv_comment), resp.getCommentPic(),
                R.drawable.group_icon_find_comment_default);
        setText(R.id.tv_comment_number, GroupColorHelper.formatCount(resp.getCommentCount()));

        DataLogin userInfo = resp.getUserResp();
        // 用户头像
        ((AvatarImageView) getView(R.id.iv_avatar)).setData(userInfo);
        // 用户昵称
        setText(R.id.tv_nickname, userInfo != null ? userInfo.getNickname() : "");

        // 标题
        setText(R.id.tv_title, resp.getTitle());
        // 图片
        int imgCount = 0;
        // Stays null unless the list has a non-null first entry, which hides the cover below.
        String converUrl = null;
        List<ImgInfo> imgList = resp.getImgList();
        if (imgList != null) {
            // Counts every entry, null ones included: a list of three whose first entry is null
            // shows 3 with no cover.
            imgCount = imgList.size();
            // 封面
            if (imgCount > 0 && imgList.get(0) != null) {
                converUrl = imgList.get(0).getUrl();
            }
        }

        if (!TextUtils.isEmpty(converUrl)) {
            // Visibility is set in both branches so a reused view does not keep the previous
            // item's cover state.
            setVisibility2(R.id.view_cover, true);
            ImageLoader.getInstance().display((ImageView) getView(R.id.view_cover),
                    converUrl, R.color.color_f4f4f4, coverWidth, coverWidth);
        } else {
            setVisibility2(R.id.view_cover, false);
        }

        // 图片数量显示
        setText(R.id.tv_view_number, String.valueOf(imgCount));
        // 隐藏视频图标
        setVisibility2(R.id.iv_icon_video, false);
        // 多图
        setVisibility2(R.id.view_cover_iv, true);
    }

    private DataImgTxtResp extractImgTxtResp(Object o) {
        if (!(o instanceof TimelineItemResp)) {
            return null;
        }

        TimelineItemResp timelineItem = (TimelineItemResp) o;
        return timelineItem.getImgTxtResp();
    }
}
