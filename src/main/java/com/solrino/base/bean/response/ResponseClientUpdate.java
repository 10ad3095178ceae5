/*
 * Names the BaseResponse variant typed to DataClientUpdate; it adds no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataClientUpdate;

public class ResponseClientUpdate extends BaseResponse<DataClientUpdate> {
}
