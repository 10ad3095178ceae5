/*
 * Response wrapper carrying a DataWork payload, with toString left to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataWork;

public class ResponseWork extends BaseResponse<DataWork> {

    @Override
    public String toString() {
        return super.toString();
    }
}
