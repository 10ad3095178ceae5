/*
 * Its data holds one boolean, named type, that is false when not filled.
 */
package com.solrino.base.bean.response;

public class PushSwitchStateResponse extends BaseResponse<PushSwitchStateResponse.DataPushSwitchState> {

    public static class DataPushSwitchState {
        private boolean type;

        public boolean isType() {
            return type;
        }
    }
}
