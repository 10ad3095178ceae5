/*
 * Shows a group's feed of picture-and-text and video posts in a RecyclerView list. Each item's
 * payload flag picks a row layout, and that layout's resource id is also the view type. Item types
 * it does not recognise get an empty placeholder view. Binding fills the title, hot time, comment
 * count, essence flag and images for the chosen payload, then the author's avatar and nickname,
 * which opens that user's profile when tapped. Pixel sizes for image loading are computed once
 * from the context in the constructor.
 */
package com.solrino.group.groupdetail.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DynamicFeedAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    /**
     * Kept for resource lookups, image sizing and the profile deep link opened from the nickname.
     */
    private Context context;
    private int spacing;
    private int iconSize;
    private int coverSize;

    /**
     * Both row types are layout ids, so onCreateItemViewHolder can inflate the viewType value
     * directly.
     */
    public static final int TYPE_PICTURE = R.layout.group_item_dynamic_picture;
    public static final int TYPE_VIDEO = R.layout.group_item_dynamic_video;
    /**
     * Negative, so it cannot match a layout resource id. It selects an empty placeholder holder.
     */
    public static final int TYPE_UNKNOWN = -100;

    /**
     * Sizes are converted from dp to pixels once here. For example, 95dp becomes 285px on a 3x
     * screen, and covers are requested at that square size.
     */
    public DynamicFeedAdapter(Context context) {
        this.context = context;
        spacing = DensityUtils.dip2px(context, 3f);
        iconSize = DensityUtils.dip2px(context, 14f);
        coverSize = DensityUtils.dip2px(context, 95f);
    }

    /**
     * An item whose picture-and-text flag is set is treated as a picture row even if its video
     * flag is also set, because that flag is checked first. A null item falls through to
     * TYPE_UNKNOWN.
     */
    @Override
    protected int getItemType(int position) {
        TimelineItemResp item = getItem(position);
        if (item != null) {
            if (item.isItemTypeImgtxt()) {
                return TYPE_PICTURE;
            } else if (item.isItemTypeVideo()) {
                return TYPE_VIDEO;
            }
        }
        return TYPE_UNKNOWN;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The two layouts register different click targets. Only the video row registers its
        // cover, and both register settings, comment icon, comment count and the row parent.
        if (viewType == TYPE_PICTURE) {
            View v = inflater.inflate(TYPE_PICTURE, parent, false);
            BaseRecyclerViewHolder h = new BaseRecyclerViewHolder(v, this);
            h.setOnClickListeners(R.id.iv_setting_dynamic, R.id.iv_comment_num_dynamic, R.id.tv_comment_num_dynamic, R.id.parent_dynamic);
            return h;
        } else if (viewType == TYPE_VIDEO) {
            View v = inflater.inflate(TYPE_VIDEO, parent, false);
            BaseRecyclerViewHolder h = new BaseRecyclerViewHolder(v, this);
            h.setOnClickListeners(R.id.iv_cover_dynamic, R.id.iv_setting_dynamic, R.id.iv_comment_num_dynamic, R.id.tv_comment_num_dynamic, R.id.parent_dynamic);
            return h;
        }
        // A bare View with no content, so an unrecognised item occupies a row with nothing drawn
        // in it.
        return new PlaceholderHolder(new View(parent.getContext()));
    }

    /**
     * Despite its name, this binds all row content. The payload is bound first, then the author. A
     * null item, or a missing payload for its type, returns before the author is bound.
     */
    @Override
    protected void bindClickListeners(final RecyclerView.ViewHolder holder, final int rawPos, final int viewType) {
        final TimelineItemResp item = getItem(rawPos);
        if (item == null) {
            return;
        }
        // The placeholder holder fails this check, so unknown rows are left blank.
        if (holder instanceof BaseRecyclerViewHolder) {
            BaseRecyclerViewHolder h = (BaseRecyclerViewHolder) holder;
            if (item.isItemTypeImgtxt()) {
                DataImgTxtResp imgTxtResp = item.getImgTxtResp();
                if (imgTxtResp == null) {
                    return;
                }
                bindImgTxtContent(h, imgTxtResp, item);
            } else if (item.isItemTypeVideo()) {
                DataHomeVideoContent videoContent = item.getVideoResp();
                if (videoContent == null) {
                    return;
                }
                bindVideoContent(h, videoContent, item);
            }
            // If the item has no user, the name and avatar are not touched. A recycled holder then
            // keeps whatever an earlier binding set.
            AvatarImageView imageView = (AvatarImageView) h.getView(R.id.iv_head_dynamic);
            final DataLogin userInfo = item.getDataLogin();
            if (userInfo != null) {
                TextView tvName = (TextView) h.getView(R.id.tv_name_dynamic);
                tvName.setText(userInfo.getNickname());
                // A new listener is set on every bind and replaces the previous one. This way the
                // tap always opens the uid of the user now shown.
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoUrl(userInfo.getUid()));
                    }
                });
                imageView.setData(userInfo, true);
            }
        }
    }

    /**
     * An empty or null title is replaced by the share-video string. The cover and the comment-heat
     * icon load at their precomputed square sizes, and the comment-heat icon shows a low-heat
     * drawable until its image arrives.
     */
    private void bindVideoContent(BaseRecyclerViewHolder holder, DataHomeVideoContent videoContent, TimelineItemResp timelineItemResp) {
        String title = videoContent.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.group_dynamic_share_video);
        }
        holder.setText2(R.id.tv_title_dynamic, title)
                .setText2(R.id.tv_date_dynamic, timelineItemResp.getHotTime())
                .setText2(R.id.tv_comment_num_dynamic, GroupColorHelper.formatCount(videoContent.getCommentCount()))
                .setText2(R.id.tv_duration_dynamic, TimeUtils.formatDuration(context, videoContent.getDuration()))
                .setVisibility2(R.id.tv_flag_selected_dynamic, videoContent.isEssenceDynamic());
        ImageLoader.getInstance().loadImage(
                (ImageView) holder.getView(R.id.iv_cover_dynamic),
                videoContent.getCoverPic(),
                R.drawable.bg_small_placeholder,
                coverSize,
                coverSize);

        ImageLoader.getInstance().loadImage(
                (ImageView) holder.getView(R.id.iv_comment_num_dynamic),
                videoContent.getCommentPic(),
                R.drawable.group_comment_heat_low,
                iconSize,
                iconSize);
    }

    /**
     * Same text binding as the video row, but with no duration. The fallback title is the
     * share-image string, and the cover comes from the first image in the list.
     */
    private void bindImgTxtContent(BaseRecyclerViewHolder holder, DataImgTxtResp imgTxtResp, TimelineItemResp timelineItemResp) {
        String title = imgTxtResp.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.group_dynamic_share_img);
        }
        holder.setText2(R.id.tv_title_dynamic, title)
                .setText2(R.id.tv_date_dynamic, timelineItemResp.getHotTime())
                .setText2(R.id.tv_comment_num_dynamic, GroupColorHelper.formatCount(imgTxtResp.getCommentCount()))
                .setVisibility2(R.id.tv_flag_selected_dynamic, imgTxtResp.isEssenceDynamic());

        ImageLoader.getInstance().loadImage(
                (ImageView) holder.getView(R.id.iv_comment_num_dynamic),
                imgTxtResp.getCommentPic(),
                R.drawable.group_comment_heat_low,
                iconSize,
                iconSize);
        TextView tvPictureNum = (TextView) holder.getView(R.id.tv_picture_num_dynamic);
        List<ImgInfo> imgInfoList = imgTxtResp.getImgList();
        // With three images the count shows "3" and the first image's URL becomes the cover. With
        // a null or empty list the count is cleared and the cover view is not reloaded.
        if (imgInfoList != null && imgInfoList.size() > 0) {
            tvPictureNum.setText(String.valueOf(imgInfoList.size()));
            ImageLoader.getInstance().loadImage(
                    (ImageView) holder.getView(R.id.iv_cover_dynamic),
                    imgInfoList.get(0).getUrl(),
                    R.drawable.bg_small_placeholder,
                    coverSize,
                    coverSize);
        } else {
            tvPictureNum.setText("");
        }
    }

    /**
     * Redraws the row at this adapter position after its item changed in place.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Returns a constant true to the base adapter's hook.
     */
    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }

    /**
     * Minimal holder for rows whose type is TYPE_UNKNOWN. It binds nothing.
     */
    static class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }
}
