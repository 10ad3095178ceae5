/*
 * Binds BaseResponse to DataYouth. Its toString simply returns the parent's output.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataYouth;

public class ResponseYouth extends BaseResponse<DataYouth>{

    @Override
    public String toString() {
        return super.toString();
    }

}
