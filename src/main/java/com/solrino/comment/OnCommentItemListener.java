package com.solrino.comment;

public interface OnCommentItemListener {
}
