/*
 * Binds BaseResponse to its nested DataGrabSeat holder, which carries a single String key.
 */
package com.solrino.base.bean.response;

public class ResponseMEGrabSeat extends BaseResponse<ResponseMEGrabSeat.DataGrabSeat> {

    /**
     * Exposes applyKey through a getter only, since the class has no setter or constructor.
     */
    public static class DataGrabSeat {
        /**
         * No shown code assigns this String, so getApplyKey returns null until something outside
         * fills it.
         */
        private String applyKey;

        public String getApplyKey() {
            return applyKey;
        }
    }
}
