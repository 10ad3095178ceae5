/*
 * Binds BaseResponse to DataRadioDramaTimeCalendarList and keeps no state of its own; the toString
 * override just returns the superclass result.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDramaTimeCalendarList;

public class ResponseRadioDramaTimeCalendarList extends BaseResponse<DataRadioDramaTimeCalendarList> {


    @Override
    public String toString() {
        return super.toString();
    }
}
