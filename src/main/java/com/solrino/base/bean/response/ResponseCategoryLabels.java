/*
 * Binds BaseResponse to DataCategoryLabels, which has no import and so resolves from this package.
 */
package com.solrino.base.bean.response;

public class ResponseCategoryLabels extends BaseResponse<DataCategoryLabels> {
}
