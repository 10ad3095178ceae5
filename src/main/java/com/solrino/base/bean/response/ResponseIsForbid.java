/*
 * Binds BaseResponse to its nested DataIsForbid holder, which carries a single boolean flag.
 */
package com.solrino.base.bean.response;

public class ResponseIsForbid extends BaseResponse<ResponseIsForbid.DataIsForbid> {

    /**
     * Exposes forbid through isForbid only, since the class has no setter or constructor.
     */
    public static class DataIsForbid {
        /**
         * As an unassigned primitive boolean, this field reads false when no value has been
         * written into it.
         */
        private boolean forbid;

        public boolean isForbid() {
            return forbid;
        }
    }
}
