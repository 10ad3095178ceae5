/*
 * Binds BaseResponse to its nested holder class, which wraps a list of DataGroupInfo.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGroupInfo;
import java.util.List;

public class ResponseGuideGroup extends BaseResponse<ResponseGuideGroup.DataGuideGroup> {

    /**
     * Holds a single list and exposes it read-only through getData, as there is no setter.
     */
    public static class DataGuideGroup {
        /**
         * No shown code assigns this field, so getData returns null until something outside fills
         * it.
         */
        private List<DataGroupInfo> data;

        public List<DataGroupInfo> getData() {
            return data;
        }
    }
}
