/*
 * A mutable box around a DataNovelDetail, so every holder of the same reference sees a detail
 * swapped in by setNovelDetail. Neither the constructor nor the setter rejects null.
 */
package com.solrino.novel.read.holder;

import com.solrino.base.bean.data.DataNovelDetail;

public class NovelDetailHolder {

    DataNovelDetail novelDetail;

    public NovelDetailHolder(DataNovelDetail novelDetail) {
        this.novelDetail = novelDetail;
    }

    public DataNovelDetail getNovelDetail() {
        return novelDetail;
    }

    public void setNovelDetail(DataNovelDetail novelDetail) {
        this.novelDetail = novelDetail;
    }
}
