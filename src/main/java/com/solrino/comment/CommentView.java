package com.solrino.comment;

public interface CommentView {
}
