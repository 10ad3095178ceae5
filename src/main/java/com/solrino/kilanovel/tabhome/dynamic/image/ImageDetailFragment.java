/*
 * Shows an image-post detail page. The images are rendered as header rows of an ImageDetailAdapter
 * instead of a separate header view, so updateCachedComments returns null. bindHeader sets an
 * images-loaded flag and scrollToCommentIfNeeded sets a comments-loaded flag, and each then calls
 * enableLoadMore. Only when both flags are set does enableLoadMore reset them and then either
 * scroll to the first comment after a comment-icon tap or call readArguments. The presenter and
 * parentType use code 38.
 */
package com.solrino.kilanovel.tabhome.dynamic.image;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.comment.CommentAdapter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.dynamic.DynamicDetailFragment;
import com.solrino.kilanovel.tabhome.dynamic.DynamicPresenter;

import java.util.List;

public class ImageDetailFragment extends DynamicDetailFragment {
    /**
     * Kept as a typed reference so that bindHeader can hand the item to the adapter as header
     * data.
     */
    private ImageDetailAdapter adapter;
    /**
     * This flag and the next are the two halves of a join. Each is set by a different callback and
     * cleared together in enableLoadMore.
     */
    private boolean imagesLoaded;
    private boolean commentLoaded;

    @Override
    protected BasePresenter createPresenter() {
        return new DynamicPresenter(38);
    }

    public static ImageDetailFragment newInstance(Bundle bundle) {
        ImageDetailFragment imageDetailFragment = new ImageDetailFragment();
        bundle.putInt("parentType", 38);
        imageDetailFragment.setData(bundle);
        return imageDetailFragment;
    }

    @Override
    protected boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    protected boolean initCommentEvent() {
        return false;
    }

    @Override
    protected CommentAdapter createAdapter() {
        // The same instance is stored here and returned, so adapter and the base commentAdapter
        // are expected to be one object.
        adapter = new ImageDetailAdapter(this, this, commentSourceType);
        return adapter;
    }

    @Override
    protected View updateCachedComments() {
        return null;
    }

    @Override
    protected void bindHeader(final TimelineItemResp resp) {
        if (resp == null || resp.getImgTxtResp() == null) {
            return;
        }
        List<ImgInfo> images = resp.getImgTxtResp().getImgList();
        // When the image list is null or empty, imagesLoaded stays false, and the join in
        // enableLoadMore cannot complete from this bind.
        if (images != null && images.size() > 0) {
            adapter.setHeaderData(resp);
            imagesLoaded = true;
            // The image path always passes true, so only scrollToCommentIfNeeded's argument can
            // block the scroll.
            enableLoadMore(true);
        }
    }

    @Override
    protected void scrollToCommentIfNeeded(boolean requestComment, boolean isAutoScrollEnabled) {
        commentLoaded = true;
        enableLoadMore(isAutoScrollEnabled);
        // The total line is only updated when there is at least one comment, so a count of zero
        // leaves the previous text.
        if (commentAdapter != null && commentAdapter.getCommentTotal() > 0) {
            commentsRemindText.setText(
                    CountFormatUtils.formatCount(commentAdapter.getCommentTotal()) +
                            ResourceUtils.getString(R.string.comment_total));
        }
    }

    // Runs once both the images and the comments have loaded
    private void enableLoadMore(boolean isAutoScrollEnabled) {
        // If comments arrive first, commentLoaded is true but imagesLoaded is false, so nothing
        // happens. The later bindHeader call then completes the pair. Resetting both flags means
        // the next run needs a fresh pair.
        if (commentLoaded && imagesLoaded) {
            imagesLoaded = false;
            commentLoaded = false;
            // Scrolling needs a prior comment-icon tap, auto-scroll allowed by the caller and the
            // image adapter in use.
            if (isCommentIconClick && isAutoScrollEnabled
                    && commentAdapter instanceof ImageDetailAdapter) {

                // The header count equals the number of image rows. For example, with 3 headers,
                // position 3 is the first comment, placed scrollOffset from the top.
                int imageSize = commentAdapter.getHeaderCount();
                if (((ImageDetailAdapter) commentAdapter).getCommentItemCount() > 0 &&
                        commentAdapter.getItemCount() > imageSize) {

                    layoutManager.scrollToPositionWithOffset(imageSize, scrollOffset);
                    // Both flags are cleared so that later loads do not scroll again before
                    // listeners are bound.
                    isCommentIconClick = false;
                    autoScrollEnabled = false;
                    bindListeners();
                }

            } else if (!isCommentIconClick) {
                // Runs only when the comment icon was not tapped. If it was tapped but auto-scroll
                // was off, neither branch runs.
                readArguments();
            }
        }
    }
}
