/*
 * Fixes BaseResponse's type parameter to DataChoiceList in an otherwise empty class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataChoiceList;

public class ResponseChoiceList extends BaseResponse<DataChoiceList> {
}
