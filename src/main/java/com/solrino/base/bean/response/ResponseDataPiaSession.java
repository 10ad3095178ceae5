/*
 * Binds BaseResponse to its nested DataPiaSession holder, which carries one long id.
 */
package com.solrino.base.bean.response;

public class ResponseDataPiaSession extends BaseResponse<ResponseDataPiaSession.DataPiaSession> {

    /**
     * Exposes piaSessionId through a getter only, with no setter or constructor to assign it.
     */
    public static class DataPiaSession {
        /**
         * As an unassigned primitive long, this field reads 0 when no value has been written into
         * it.
         */
        private long piaSessionId;

        public long getPiaSessionId() {
            return piaSessionId;
        }
    }
}
