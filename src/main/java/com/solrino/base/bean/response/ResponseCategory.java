/*
 * Names the BaseResponse variant whose type argument is DataCategory, adding no fields.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCategory;

public class ResponseCategory extends BaseResponse<DataCategory> {
}
