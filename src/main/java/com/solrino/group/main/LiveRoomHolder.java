/*
 * Binds a live-room timeline entry into its own item layout and opens the room when tapped. The
 * adapter item is found from the holder's position minus two, and clicks act only when that item
 * carries room data. Binding shows the host, comment count, title, a running live animation and
 * the watch count. The cover tries the room background, then the host avatar, then a local
 * placeholder.
 */
package com.solrino.group.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 直播
 */
public class LiveRoomHolder extends BaseRecyclerViewHolder {
    /**
     * Adapter positions run two ahead of the adapter's item index: position 5 reads item 3.
     */
    private static final int positionOffset = 2;
    /**
     * Passed to openLiveRoom on each click.
     */
    private final String fromPage;
    private Context context;
    protected final int coverWidth;
    protected final int coverHeight;

    public LiveRoomHolder(LayoutInflater inflater, ViewGroup parent, BaseRecyclerAdapter adapter,
                          String fromPage) {
        super(inflater.inflate(R.layout.group_item_f_live, parent, false), adapter);
        this.fromPage = fromPage;
        context = parent.getContext();
        // Cover size is 95 by 52 dp; at density 2 that is 190 by 104 pixels, used as the load size
        // for the room background.
        this.coverWidth = DensityUtils.dip2px(context, 95f);
        this.coverHeight = DensityUtils.dip2px(context, 52f);
        setupClickListener();
    }

    private void setupClickListener() {
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TimelineItemResp item = getClickedItem();
                if (item == null) {
                    return;
                }
                if (item.getRoomResp() != null) {
                    long roomId = item.getRoomResp().getRoomId();
                    // Tracking runs only after a room was opened, so items without room data are
                    // neither opened nor tracked.
                    ServiceHub.getInstance().getLiveModuleService().openLiveRoom(v.getContext(), fromPage, roomId, 17014L);
                    GroupFindTracker.trackTimelineClick(item);
                }
            }
        });
    }

    private TimelineItemResp getClickedItem() {
        // With no adapter there is nothing to look up and the click is ignored.
        if (adapter == null) {
            return null;
        }

        int position = getAdapterPosition() - positionOffset;
        Object item = adapter.getItem(position);
        if (!(item instanceof TimelineItemResp)) {
            return null;
        }

        return (TimelineItemResp) item;
    }

    @Override
    public void bindData(Object o) {
        if (!(o instanceof TimelineItemResp)) {
            return;
        }
        TimelineItemResp timelineItem = (TimelineItemResp) o;
        DataLiveRoomInfo resp = timelineItem.getRoomResp();
        if (resp == null) {
            return;
        }
        DataLogin userInfo = resp.getUserInfo();
        // 用户头像
        ((AvatarImageView) getView(R.id.iv_avatar)).setData(userInfo);
        // 用户昵称
        setText(R.id.tv_nickname, userInfo != null ? userInfo.getNickname() : "");

        //评论图标
        ImageLoader.getInstance().display((ImageView) getView(R.id.iv_comment), resp.getCommentPic(), R.drawable.group_icon_find_comment_default);
        //评论个数
        setText(R.id.tv_comment_number, GroupColorHelper.formatCount(resp.getCommentCount()));

        //标题
        setText(R.id.tv_title, resp.getTitle());

        // 观看数
        View livingView = getView(R.id.view_cover_iv);
        // The background is reset on every bind, so the cast requires find_live_anim to be an
        // animation drawable, and the fresh drawable is started again.
        livingView.setBackgroundResource(R.drawable.find_live_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) livingView.getBackground();
        animationDrawable.start();
        // The raw watch number goes through NumberFormatUtils before being inserted into the
        // group_watch_number format string.
        setText(R.id.tv_view_number, String.format(context.getResources().getString(R.string.group_watch_number),
                NumberFormatUtils.format(resp.getWatchNumber())));

        String backPic = resp.getBackPic();
        String headPortraitUrl = null;
        if (userInfo != null) {
            headPortraitUrl = userInfo.getHeadPortraitUrl();
        }
        // The avatar URL stays null without user info, which skips straight from the background to
        // the placeholder branch.
        loadCover(backPic, headPortraitUrl);

    }

    /**
     * 封面为 直播封面--用户头像----默认封面
     *
     * @param backPic           直播封面
     * @param headPortraitUrl      用户头像
     */
    private void loadCover(String backPic, String headPortraitUrl) {
        if (!TextUtils.isEmpty(backPic)) {
            ImageLoader.getInstance().display((ImageView) getView(R.id.view_cover), backPic,
                    R.drawable.bg_small_placeholder, coverWidth, coverHeight);
        } else if (!TextUtils.isEmpty(headPortraitUrl)) {
            ImageLoader.getInstance().display((ImageView) getView(R.id.view_cover),
                    headPortraitUrl, R.drawable.bg_small_placeholder);
        } else {
            ((ImageView) getView(R.id.view_cover)).setImageResource(R.drawable.bg_small_placeholder);
        }
    }

}
