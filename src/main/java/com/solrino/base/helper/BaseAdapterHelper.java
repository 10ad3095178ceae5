package com.solrino.base.helper;

public class BaseAdapterHelper {
}
