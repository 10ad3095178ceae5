/*
 * Binds BaseResponse to DataNovelCategoryLabelList. Its toString simply returns the parent's
 * output.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelCategoryLabelList;

public class ResponseNovelCategoryLabelList extends BaseResponse<DataNovelCategoryLabelList> {

    @Override
    public String toString() {
        return super.toString();
    }

}
