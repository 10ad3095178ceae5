/*
 * Gives BaseResponse the type argument DataPhotoTemplate in an otherwise empty class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPhotoTemplate;

public class ResponsePhotoTemplate extends BaseResponse<DataPhotoTemplate> {
}
