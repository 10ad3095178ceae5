/*
 * Subclasses BaseResponse with DataPhotoTemplateList, the list form of DataPhotoTemplate.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPhotoTemplateList;

public class ResponsePhotoTemplateList extends BaseResponse<DataPhotoTemplateList> {
}
