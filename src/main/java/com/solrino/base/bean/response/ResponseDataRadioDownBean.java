/*
 * Names the BaseResponse variant typed to DataRadioDownBeanList, with an empty body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDownBeanList;

public class ResponseDataRadioDownBean extends BaseResponse<DataRadioDownBeanList> {
}
