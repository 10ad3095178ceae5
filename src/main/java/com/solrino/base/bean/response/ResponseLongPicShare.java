/*
 * Names the BaseResponse variant typed to DataLongPicShare, with no added members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLongPicShare;

public class ResponseLongPicShare extends BaseResponse<DataLongPicShare> {
}
