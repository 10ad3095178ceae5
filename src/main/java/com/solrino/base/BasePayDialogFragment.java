package com.solrino.base;

public class BasePayDialogFragment<T> {
}
