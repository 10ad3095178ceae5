package com.solrino.comment;

public interface CommentCallback {
}
