/*
 * Types BaseResponse with the nested DataPrivacySwitch, which wraps one
 * DataUserPrivacySetting.SwitchDataBean that can only be read, through getData, since no setter
 * exists.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataUserPrivacySetting;

public class ResponseUserPrivacySettingSingle extends BaseResponse<ResponseUserPrivacySettingSingle.DataPrivacySwitch> {

    public static class DataPrivacySwitch {
        private DataUserPrivacySetting.SwitchDataBean data;

        public DataUserPrivacySetting.SwitchDataBean getData() {
            return data;
        }
    }
}
