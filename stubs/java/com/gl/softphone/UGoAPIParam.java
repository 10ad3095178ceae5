// Stand-in for the UGo call SDK: parameter holders of its API.
package com.gl.softphone;

public class UGoAPIParam {

    public static class LiveEnterroomPara {
        public int dsid;
        public String rid;
        public int netmode;
        public int create_flag;
        public String live_cfg;
    }
}
