/*
 * Its data is one boolean, show, which reads false when not filled.
 */
package com.solrino.base.bean.response;

public class CheckNewbieGuideResp extends BaseResponse<CheckNewbieGuideResp.DataNewbieGuide> {

    public static class DataNewbieGuide {
        private boolean show;

        public boolean isShow() {
            return show;
        }
    }
}
