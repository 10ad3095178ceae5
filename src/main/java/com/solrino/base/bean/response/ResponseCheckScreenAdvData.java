/*
 * Binds BaseResponse to its own nested holder class, which wraps a list of DataCheckAdvResult
 * rather than exposing a bare list.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCheckAdvResult;
import java.util.List;

public class ResponseCheckScreenAdvData extends BaseResponse<ResponseCheckScreenAdvData.DataCheckScreenAdv> {

    /**
     * Exposes its single list field read-only through getData, since the class has no setter.
     */
    public static class DataCheckScreenAdv {
        /**
         * No shown code assigns this field, so getData returns null until something outside this
         * class fills it.
         */
        private List<DataCheckAdvResult> data;

        public List<DataCheckAdvResult> getData() {
            return data;
        }
    }
}
