/*
 * Gives shared code a video's URL, author uid and resource id.
 */
package com.solrino.base.bean.data;

public interface BaseVideoData extends BaseData {

    String getVideoUrl();

    long getAuthorUid();

    long getVideoResId();
}
