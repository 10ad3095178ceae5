/*
 * Binds BaseResponse to DataAllPhotoTemplate, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAllPhotoTemplate;

public class ResponseAllPhotoTemplate extends BaseResponse<DataAllPhotoTemplate> {
}
