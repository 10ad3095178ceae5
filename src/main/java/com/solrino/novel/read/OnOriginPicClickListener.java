/*
 * Callback passing a chapter dialog item and its position on click.
 */
package com.solrino.novel.read;

import com.solrino.base.bean.data.DataChapterDetail;

public interface OnOriginPicClickListener {

    void onCheckOriginPicClick(DataChapterDetail.DialogRespsBean data, int position);
}
