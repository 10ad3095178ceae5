/*
 * Backs an image-post detail list in which position 0 is a top header, positions 1 to N show the
 * post's N images, position N+1 is a comment-count row, and later positions are comment rows
 * handled by CommentAdapter. setData stores the post and its image list, and the item count, view
 * types and header count are all derived from that list. Each image row is a fixed width, and its
 * height comes from the image's aspect ratio. A GIF row is filled by decoding a downloaded file,
 * and any other row goes through the shared image loader. refreshHeader and the payload-aware bind
 * work together so that a comment-count change rebinds only the count text.
 */
package com.solrino.group.dynamic.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentAdapter;
import com.solrino.dynamic.GenericViewHolder;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 图文详情adapter
 */
public class ImageDetailAdapter extends CommentAdapter {
    /**
     * Negative view types for image rows. GIF rows get their own type, but both inflate the same
     * layout and bind through the same branch.
     */
    private static final int VIEW_TYPE_IMAGE = -10;
    private static final int VIEW_TYPE_GIF = -20;
    /**
     * A layout resource ID doubles as the view type of the comment-count row, so
     * onCreateViewHolder can inflate it straight from viewType.
     */
    private static final int COUNT_LAYOUT_ID = R.layout.group_item_comment_count_detail;
    private int imageWidth;
    private int topMargin;
    private int sideMargin;
    private List<ImgInfo> imgList;
    /**
     * Package-private; the image click listener reads it for the author's nickname.
     */
    TimelineItemResp timelineItem;
    private Fragment fragment;

    /**
     * 创建数据适配
     */
    public ImageDetailAdapter(Fragment fragment, CommentActionListener clickListener,
            int needCommentLayoutId) {
        super(fragment.getContext(), clickListener, needCommentLayoutId);
        Context context = fragment.getContext();
        this.fragment = fragment;
        // Image rows are the screen width minus 36dp, of which the two 12dp side margins take
        // 24dp. For example, a 1080px screen at density 3 gives 1080 - 108 = 972px.
        imageWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 36.0F);
        topMargin = DensityUtils.dip2px(context, 10.0F);
        sideMargin = DensityUtils.dip2px(context, 12.0F);
    }

    /**
     * 设置数据
     */
    public void setData(TimelineItemResp timelineItem) {
        // The post is stored even when it is null or has no image-text part. In that case the
        // image list keeps its previous value and no refresh is posted.
        this.timelineItem = timelineItem;
        if (timelineItem != null && timelineItem.getImgTxtResp() != null) {
            imgList = timelineItem.getImgTxtResp().getImgList();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Superclass rows, plus one row per image, plus the count row. For example, 3 images and a
        // superclass count of 6 give 10.
        return super.getItemCount() + getImgCount() + getExtraCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Images sit at positions 1..N, shifted by one because position 0 is the top header. When
        // imgList is null this branch is skipped and position 1 becomes the count row.
        if (imgList != null && position > 0 && position <= imgList.size()) {
            ImgInfo imgInfo = getImgInfo(position);
            if (imgInfo != null && DensityUtils.isGif(imgInfo.getUrl())) {
                return VIEW_TYPE_GIF;
            }
            return VIEW_TYPE_IMAGE;
        } else if (position == getImgCount() + 1) {
            return COUNT_LAYOUT_ID;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == VIEW_TYPE_IMAGE) {
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.group_item_img_detail, parent, false));
        } else if (viewType == VIEW_TYPE_GIF) {
            return new GenericViewHolder(LayoutInflater.from(context).inflate(R.layout.group_item_img_detail, parent, false));
        } else if (viewType == COUNT_LAYOUT_ID) {
            // The view type is the layout ID itself, so it is inflated as-is.
            return new CommentCountViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Image and GIF rows share one branch. Whether to decode a GIF file or use the image
        // loader is decided again further down, from the URL.
        final int type = getItemViewType(position);
        if (type == VIEW_TYPE_IMAGE || type == VIEW_TYPE_GIF) {
            ImgInfo imgInfo = getImgInfo(position);
            if (imgInfo != null) {
                int targetHeight;
                int iHeight = imgInfo.getHeight();
                int iWidth = imgInfo.getWidth();
                // Height follows the image's aspect ratio at the fixed row width, and missing or
                // zero dimensions fall back to a square. For example, width 972 and an 800x600
                // image give 972*600/800 = 729.
                if (iWidth > 0 && iHeight > 0) {
                    targetHeight = imageWidth * iHeight / iWidth;
                } else {
                    targetHeight = imageWidth;
                }
                // Heights outside 30..8000 px are clamped, and the image is then center-cropped
                // into the clamped box. Inside that range, FIT_XY fills exactly the box the ratio
                // produced.
                if (targetHeight > 8000) {
                    targetHeight = 8000;
                    ((ImageView) holder.itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((ImageView) holder.itemView).setAdjustViewBounds(false);
                } else if (targetHeight < 30) {
                    targetHeight = 30;
                    ((ImageView) holder.itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((ImageView) holder.itemView).setAdjustViewBounds(false);
                } else {
                    ((ImageView) holder.itemView).setScaleType(ImageView.ScaleType.FIT_XY);
                    ((ImageView) holder.itemView).setAdjustViewBounds(true);
                }
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // Size and margins are applied only when the parent supplied RecyclerView layout
                // params. The first image (position 1) sits flush under the header with no top
                // margin.
                if (layoutParams instanceof RecyclerView.LayoutParams) {
                    layoutParams.width = imageWidth;
                    layoutParams.height = targetHeight;
                    if (position == 1) {
                        ((RecyclerView.LayoutParams) layoutParams).topMargin = 0;
                    } else {
                        ((RecyclerView.LayoutParams) layoutParams).topMargin = topMargin;
                    }
                    ((RecyclerView.LayoutParams) layoutParams).leftMargin = sideMargin;
                    ((RecyclerView.LayoutParams) layoutParams).rightMargin = sideMargin;
                    holder.itemView.setLayoutParams(layoutParams);
                }

                final String url = imgInfo.getUrl();
                // The GIF path downloads the raw file and decodes it with GifDrawable so it
                // animates, and a grey placeholder shows meanwhile. Other URLs go through the
                // image loader with the same placeholder colour.
                if (UrlUtils.isGif(url)) {
                    ((ImageView) holder.itemView).setImageResource(R.color.color_f4f4f4);
                    ImageLoadCallback<File> consumer = new ImageLoadCallback<File>() {
                        @Override
                        public boolean onLoadFailed(Exception e) {
                            // The holder may be rebound to another row before the download
                            // finishes, so results are ignored once the position or URL no longer
                            // matches.
                            if (isStaleBinding(holder, position, url)) {
                                return true;
                            }
                            // On failure only the background is tinted, and the placeholder image
                            // set above stays.
                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(File resource) {
                            if (isStaleBinding(holder, position, url)) {
                                return false;
                            }
                            try {
                                // A file that cannot be decoded leaves the placeholder in place
                                // and only logs the exception.
                                GifDrawable gifFromStream = new GifDrawable(resource);
                                gifFromStream.setLoopCount(65530);
                                ((ImageView) holder.itemView).setImageDrawable(gifFromStream);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    };
                    ImageLoader.downloadFile(fragment, url, consumer);
                } else {
                    ImageLoader.loadImage(fragment, url, ((ImageView) holder.itemView), R.color.color_f4f4f4, 400);
                }
                holder.itemView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The preview gets every image in list order and the tapped image's
                        // zero-based index (position - 1). It also gets the author's nickname, or
                        // an empty string when the post or its login data is missing.
                        ServiceHub.getInstance().getFrameworkService()
                                .openImagePreview(ImageDetailAdapter.this.context, buildImageList(), position - 1,
                                        timelineItem != null && timelineItem.getDataLogin() != null ? timelineItem.getDataLogin().getNickname() : "");
                    }
                });
            }
        } else if (holder instanceof CommentCountViewHolder) {
            ((CommentCountViewHolder) holder).commentCountView.setText(String.format("%s%s", context.getString(R.string.common_comment_txt), NumberFormatUtils.formatNumber(totalCount)));
        } else {
            super.onBindViewHolder(holder, position);
        }
        // Runs after every bind path. When the superclass binds its header holder, the header's
        // count text and divider are hidden, because the count is shown in this adapter's own row
        // at N+1.
        if (holder instanceof CommentAdapter.HeaderViewHolder) {
            CommentAdapter.HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.countText.setVisibility(View.GONE);
            headerViewHolder.dividerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Partial bind applies only to the count row: an Integer payload of 4 (sent by
        // refreshHeader) updates just the text, and any other payload on that row changes nothing.
        // All other rows defer to the superclass.
        if (!payloads.isEmpty() && holder instanceof CommentCountViewHolder) {
            Object payload = payloads.get(0);
            if (payload instanceof Integer && ((Integer) payload).intValue() == 4) {
                ((CommentCountViewHolder) holder).commentCountView.setText(String.format("%s%s", context.getString(R.string.common_comment_txt), NumberFormatUtils.formatNumber(totalCount)));
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    private ArrayList<Image> buildImageList() {
        // Returns null when there are no images. Otherwise it returns one Image per ImgInfo in the
        // same order, so the index passed to the preview lines up.
        if (imgList == null) {
            return null;
        }
        ArrayList<Image> imageArrayList = new ArrayList<>();
        int size = imgList.size();
        for (int i = 0; i < size; i++) {
            ImgInfo imgInfo = imgList.get(i);
            Image image = new Image(imgInfo.getUrl(), imgInfo.getWidth(), imgInfo.getHeight());
            imageArrayList.add(image);
        }
        return imageArrayList;
    }

    private boolean isStaleBinding(RecyclerView.ViewHolder holder, int position, String url) {
        // getAdapterPosition differs from the bound position when the holder was rebound, moved or
        // has no position. A cleared list, or a different URL now at that position, also counts as
        // stale.
        if (holder.getAdapterPosition() != position || imgList == null) {
            return true;
        }
        ImgInfo current = getImgInfo(position);
        return current == null || url == null || !url.equals(current.getUrl());
    }

    private ImgInfo getImgInfo(int position) {
        // Maps an adapter position to an image index and returns null when out of range. It
        // dereferences imgList, so callers check it for null first.
        int index = position - 1;
        if (index >= 0 && index < imgList.size()) {
            return imgList.get(index);
        }
        return null;
    }

    /**
     * 获取图片的数量
     */
    public int getImgCount() {
        // A null list counts as zero, so the counts stay valid before setData has supplied images.
        if (imgList == null) {
            return 0;
        }
        return imgList.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CommentCountViewHolder extends RecyclerView.ViewHolder {
        TextView commentCountView;

        public CommentCountViewHolder(View itemView) {
            super(itemView);
            commentCountView = itemView.findViewById(R.id.tv_total_comment_count);
        }
    }

    @Override
    public int getHeaderCount() {
        // Counts every row before the first comment: the top header, the images and the count row.
        // For example, 3 images give 5, which the fragment uses as the scroll target for the first
        // comment.
        return getTopHeaderCount() + getImgCount() + getExtraCount();
    }

    @Override
    protected void refreshHeader() {
        // Position 1 + N is the count row. The payload 4 is the value the payload-aware
        // onBindViewHolder checks for.
        notifyItemChanged(getTopHeaderCount() + getImgCount(), Integer.valueOf(4));
    }

    private int getExtraCount() {
        return 1;
    }

    private int getTopHeaderCount() {
        return 1;
    }
}
