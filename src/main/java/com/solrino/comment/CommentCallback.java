package com.solrino.comment;

/** The page a CommentPresenter drives, under the name the novel pages use. */
public interface CommentCallback extends CommentView {
}
