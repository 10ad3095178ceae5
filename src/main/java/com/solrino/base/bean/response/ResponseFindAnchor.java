/*
 * Binds BaseResponse to its nested holder, which wraps a list of DataFindAnchor instead of a bare
 * list.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataFindAnchor;
import java.util.List;

public class ResponseFindAnchor extends BaseResponse<ResponseFindAnchor.DataFindAnchorList> {

    /**
     * Wraps one list and exposes it only through getData, since the class has no setter.
     */
    public static class DataFindAnchorList {
        /**
         * No shown code assigns this list, so getData returns null until something outside fills
         * it.
         */
        private List<DataFindAnchor> data;

        public List<DataFindAnchor> getData() {
            return data;
        }
    }
}
