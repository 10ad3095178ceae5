package com.solrino.kilanovel.video;

import com.solrino.base.BaseView;

/**
 * The comment list of a video shown as a screen of its own (a dialog fragment).
 */
public interface CommentsView extends BaseView, CommentListView {
}
