/*
 * Shows an image-post detail screen on top of DynamicDetailFragment, using ImageDetailAdapter for
 * its list and a presenter created with 38, the same value newInstance stores as parentType. Two
 * events can arrive in either order: bindDynamicCard marks the images ready, and
 * onCommentListLoaded marks the comments ready. setCardFollowed acts only once both flags are set
 * and then clears them, so the scroll or remind update happens once per pair.
 */
package com.solrino.group.dynamic.image;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.comment.CommentAdapter;
import com.solrino.group.R;
import com.solrino.group.dynamic.DynamicDetailFragment;
import com.solrino.group.dynamic.DynamicDetailPresenter;

import java.util.List;

/**
 * 图文动态详情fragment
 */
public class ImageDetailFragment extends DynamicDetailFragment {
    private ImageDetailAdapter imageAdapter;
    /**
     * Set when a card with at least one image is bound, and cleared by setCardFollowed once
     * comments have also loaded.
     */
    private boolean hasPendingImages;

    /**
     * fragment的创建函数
     */
    public static ImageDetailFragment newInstance(Bundle bundle) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        // Writes parentType into the caller's bundle itself.
        bundle.putInt("parentType", 38);
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DynamicDetailPresenter(38);
    }

    @Override
    protected CommentAdapter createAdapter() {
        // A typed reference is kept so bindDynamicCard can call setData. The fragment also serves
        // as the comment action listener.
        imageAdapter = new ImageDetailAdapter(this, this, commentStyle);
        return imageAdapter;
    }

    @Override
    protected void bindDynamicCard(TimelineItemResp resp) {
        if (resp != null && resp.getImgTxtResp() != null) {
            List<ImgInfo> imgList = resp.getImgTxtResp().getImgList();
            // A post with no images leaves the adapter and flags untouched.
            if (imgList != null && imgList.size() > 0) {
                imageAdapter.setData(resp);
                hasPendingImages = true;
                setCardFollowed(true);
            }
        }
    }

    private void setCardFollowed(boolean isFollored) {
        if (dataLoaded && hasPendingImages) {
            hasPendingImages = false;
            dataLoaded = false;
            // When comments were opened from the comment icon, the list jumps to the first comment
            // row, right after the adapter's header rows. The early return for an image-less
            // adapter happens after both flags are already cleared.
            if (isCommentIconClick && isFollored && commentAdapter instanceof ImageDetailAdapter) {
                int headerCount = commentAdapter.getHeaderCount();
                if (((ImageDetailAdapter) commentAdapter).getImgCount() <= 0) {
                    return;
                }
                int itemcount = commentAdapter.getItemCount();
                // Scrolls only when at least one comment row exists after the headers; otherwise
                // isCommentIconClick stays set.
                if (itemcount > headerCount) {
                    layoutManager.scrollToPositionWithOffset(headerCount, scrollOffset);
                    isCommentIconClick = false;
                    floatEnabled = false;
                    showFloatView();
                }
            } else {
                if (!isCommentIconClick) {
                    updateRemindVisibility();
                }
            }
        }
    }

    private boolean dataLoaded;

    @Override
    protected void onCommentListLoaded(boolean hasData, boolean isFollored) {
        dataLoaded = true;
        setCardFollowed(isFollored);
        if (commentAdapter != null && commentAdapter.getTotalCount() > 0) {
            commentRemindText.setText(NumberFormatUtils.formatLargeNumber(commentAdapter.getTotalCount()) + ResourceUtils.getString(R.string.group_comment_total));
        }
    }

    @Override
    protected View createTypeView() {
        return null;
    }

    protected boolean isImageDetail() {
        return true;
    }

    protected boolean isVideoDetail() {
        return false;
    }
}
