package com.solrino.comment;

public interface CommentActionListener {
}
