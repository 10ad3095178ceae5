package com.solrino.comment;

public class CommentPresenter<T> {
}
