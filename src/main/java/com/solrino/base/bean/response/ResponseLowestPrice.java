/*
 * Binds BaseResponse to its nested DataLowestPrice holder, which carries one long price value.
 */
package com.solrino.base.bean.response;

public class ResponseLowestPrice extends BaseResponse<ResponseLowestPrice.DataLowestPrice> {

    /**
     * Exposes questionFloorGoldPrice through a getter only, with no setter or constructor.
     */
    public static class DataLowestPrice {
        /**
         * As an unassigned primitive long, this field reads 0 when no value has been written into
         * it.
         */
        private long questionFloorGoldPrice;

        public long getQuestionFloorGoldPrice() {
            return questionFloorGoldPrice;
        }
    }
}
