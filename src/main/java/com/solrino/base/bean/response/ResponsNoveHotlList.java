/*
 * Binds BaseResponse to DataNovelHotList, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelHotList;

public class ResponsNoveHotlList extends BaseResponse<DataNovelHotList> {
}
