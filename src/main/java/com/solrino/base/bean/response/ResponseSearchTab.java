/*
 * Binds BaseResponse to DataSearchTab as its data type and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSearchTab;

public class ResponseSearchTab extends BaseResponse<DataSearchTab> {

}
