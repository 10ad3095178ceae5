/*
 * Binds BaseResponse to its nested DataHaveNewGift holder, which wraps a single boolean named
 * data.
 */
package com.solrino.base.bean.response;

public class ResponseQueryHaveNewGift extends BaseResponse<ResponseQueryHaveNewGift.DataHaveNewGift> {

    /**
     * Exposes its flag through isData only, since the class has no setter or constructor.
     */
    public static class DataHaveNewGift {
        /**
         * As an unassigned primitive boolean, this field reads false when no value has been
         * written into it.
         */
        private boolean data;

        public boolean isData() {
            return data;
        }
    }
}
