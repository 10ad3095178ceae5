/*
 * Binds BaseResponse to DataNovelRemind. Its toString only defers to the parent.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelRemind;

public class ResponseNovelChapterRemind extends BaseResponse<DataNovelRemind> {

    @Override
    public String toString() {
        return super.toString();
    }
}
