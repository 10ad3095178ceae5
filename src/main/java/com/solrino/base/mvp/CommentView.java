package com.solrino.base.mvp;

public interface CommentView {
}
