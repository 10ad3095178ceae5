/*
 * Comment UI contract that also supplies the listener for goods picked in the gift panel.
 */
package com.solrino.novel.read.comment;

import com.solrino.comment.CommentCallback;

interface NovelCommentCallback extends CommentCallback {
    NovelDialogCommentFragment.GoodsListener getGoodsListener();

}
