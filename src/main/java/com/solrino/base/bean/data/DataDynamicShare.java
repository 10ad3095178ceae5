package com.solrino.base.bean.data;

/** A dynamic's share: the same title, copywriters, thumbnail and link as a video's. */
public class DataDynamicShare extends DataVideoShare {
}
