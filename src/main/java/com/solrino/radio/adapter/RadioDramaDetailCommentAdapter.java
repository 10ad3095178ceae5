package com.solrino.radio.adapter;

import android.content.Context;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.log.Logger;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集详情页评论 Adapter
 *
 */
public class RadioDramaDetailCommentAdapter extends CommentAdapter {
    private static final String TAG = "RadioDramaDetailCommentAdapter";


    public RadioDramaDetailCommentAdapter(Context context, CommentActionListener listener, int commentType) {
        super(context, listener, commentType);
    }

    public RadioDramaDetailCommentAdapter(Context context, CommentActionListener listener, int commentType, boolean showEmpty) {
        super(context, listener, commentType, showEmpty);
    }


    @Override
    public void updateLike(boolean isLiked, int position) {
        // Toggles the like state locally and moves the count by one; unliking at zero leaves a
        // count of -1.
        DataComment commentInfo = getComment(position);
        if (null != commentInfo) {
            int count = commentInfo.getLikeCount();
            if (isLiked) {
                commentInfo.setIsLiked(1);
                commentInfo.setLikeCount(count + 1);
            } else {

                commentInfo.setIsLiked(0);
                commentInfo.setLikeCount(count - 1);
            }
            // Payload 1 limits the rebind to the like part of the item.
            notifyItemChanged(position, 1);
        }
    }

    @Override
    protected void refreshHeader() {
        // Row 0 (the count header) with payload 4 rebinds the total count without redrawing the
        // list.
        notifyItemChanged(0, 4);
    }

    /**
     * 添加回复
     */
    @Override
    public void addResponse(DataComment dataComment, int position) {
        DataComment commentInfo = getComment(position);
        if (null != commentInfo) {
            if (null != commentInfo.getChildCommentRespList()) {
                // Appends to the existing reply list so replies keep their order; a list is
                // created only on the first reply.
                commentInfo.getChildCommentRespList().add(dataComment);
            } else {
                List<DataComment> commentInfos = new ArrayList<>();
                commentInfos.add(dataComment);
                commentInfo.setChildCommentRespList(commentInfos);
            }
            notifyItemChanged(position, 2);
            // The reply counts toward both the adapter total and this comment's own reply count.
            totalCount++;
            commentInfo.setCommentCount(commentInfo.getCommentCount() + 1);

            refreshHeader();
        }
    }

    /**
     * 移除评论
     */
    @Override
    public void removeComment(int pos) {
        // pos is an adapter position; subtracting the header count gives the index into
        // items, and out-of-range values do nothing.
        int position = pos - getHeaderCount();
        if (position < 0 || position >= items.size()) {
            return;
        }
        int childCount = items.remove(position).getCommentCount();

        totalCount--;
        // Removing a top-level comment also drops its replies from the total, which is clamped at
        // 0.
        totalCount = totalCount - childCount;
        if (totalCount < 0) {
            totalCount = 0;
        }
        int positionStart = pos;
        if (showEmpty && items.size() == 0) {
            // The empty row takes the last comment's place, so the count stays and the row changes.
            notifyItemChanged(positionStart);
        } else {
            notifyItemRemoved(positionStart);
        }
        refreshHeader();

        // Rebinds the rows after the removed one so their bound positions stay current.
        notifyItemRangeChanged(positionStart, items.size() - position);
    }

    /**
     * 多刷新了引导位置
     */
    @Override
    public void addComment(DataComment commentInfo) {
        // New comments go to the top of the list, right below the header row.
        int position = getHeaderCount();
        items.add(0, commentInfo);
        totalCount++;


        try {
            if (showEmpty) {
                // With the empty view shown, the first comment replaces the placeholder row, so
                // that row is changed rather than inserted.
                if (items.size() == 1) {
                    //插入引导
                    notifyItemRangeChanged(position, 1);
                } else {
                    //新的评论
                    notifyItemInserted(position);
                }
                refreshHeader();
                // Later rows are rebound because each of them moved down by one position.
                if (items.size() >= 2) {
                    //排除header
                    notifyItemRangeChanged(position + 1, items.size());
                }
            } else {
                //新的评论
                notifyItemInserted(position);
                refreshHeader();
                if (items.size() >= 2) {
                    //排除header
                    notifyItemRangeChanged(position + 1, items.size());
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "RadioDramaDetailCommentAdapter notify err :" + e.getMessage());
            e.printStackTrace();
        }

    }
}
