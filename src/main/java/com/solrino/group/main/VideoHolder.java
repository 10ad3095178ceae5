/*
 * Binds a video timeline entry into the shared video-and-image item layout and opens the video
 * when tapped. The click reads the adapter item two positions behind the holder and builds a scene
 * with page 1, scene 37 and the item's group id. It then opens the video and tracks the click.
 * Binding fills comment, author, title and a square cover, and shows the duration with the video
 * icon. ImageTextHolder extends this class and overrides both the click and the binding.
 */
package com.solrino.group.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 视频样式
 */
class VideoHolder extends BaseRecyclerViewHolder {
    /**
     * Adapter position minus two gives the item index: position 4 reads item 2.
     */
    private static final int positionOffset = 2;
    /**
     * Square cover side of 95 dp, for example 285 pixels at density 3, shared with
     * ImageTextHolder.
     */
    protected final int coverWidth;

    public VideoHolder(LayoutInflater inflater, ViewGroup parent, BaseRecyclerAdapter adapter) {
        super(inflater.inflate(R.layout.group_item_f_video_img, parent, false), adapter);

        this.coverWidth = DensityUtils.dip2px(parent.getContext(), 95f);
        // Called from the constructor, so an override in a subclass runs before the subclass
        // constructor body.
        setupClickListener();
    }

    protected void setupClickListener() {
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TimelineItemResp item = getClickedItem();
                if (item == null) {
                    return;
                }

                final DataLocalBlackScene dataLocalBlackScene = DataLocalBlackScene.Builder.with().
                        setPageNo(1).
                        setScene(37).
                        setTagId(GroupFindTracker.getGroupId(item)).
                        build();
                ServiceHub.getInstance().getVideoModule().openVideo(v.getContext(), item, dataLocalBlackScene);

                GroupFindTracker.trackTimelineClick(item);
            }
        });
    }

    @Override
    public void bindData(Object o) {
        DataHomeVideoContent resp = extractVideoResp(o);
        if (resp == null) {
            return;
        }

        ImageLoader.getInstance().display((ImageView) getView(R.id.iv_comment), resp.getCommentPic(),
                R.drawable.group_icon_find_comment_default);
        setText(R.id.tv_comment_number, GroupColorHelper.formatCount(resp.getCommentCount()));
        DataLogin userResp = resp.getUserResp();
        ((AvatarImageView) getView(R.id.iv_avatar)).setData(userResp);

        setText(R.id.tv_nickname, userResp != null ? userResp.getNickname() : "");
        setText(R.id.tv_title, resp.getTitle());

        ImageLoader.getInstance().display((ImageView) getView(R.id.view_cover), resp.getCoverPic(),
                R.color.color_f4f4f4, coverWidth, coverWidth);
        setVisibility2(R.id.iv_icon_video, true);
        // Each bind sets both the video icon and the multi-image marker, so a reused view cannot
        // keep the other state.
        setVisibility2(R.id.view_cover_iv, false);
        // Shows the formatted duration where ImageTextHolder shows the image count.
        setText(R.id.tv_view_number, TimeUtils.format(itemView.getContext(), resp.getDuration()));
    }

    private DataHomeVideoContent extractVideoResp(Object o) {
        if (!(o instanceof TimelineItemResp)) {
            return null;
        }

        TimelineItemResp timelineItem = (TimelineItemResp) o;
        return timelineItem.getVideoResp();
    }

    /**
     * Protected so ImageTextHolder's click can resolve the same item; entries that are not
     * TimelineItemResp give null.
     */
    protected TimelineItemResp getClickedItem() {
        int position = getAdapterPosition() - positionOffset;
        Object item = adapter.getItem(position);
        if (!(item instanceof TimelineItemResp)) {
            return null;
        }

        return (TimelineItemResp) item;
    }
}
