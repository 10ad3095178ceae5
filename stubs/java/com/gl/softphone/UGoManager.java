// Stand-in for the UGo call SDK: no call engine is present, so every call does nothing.
package com.gl.softphone;

public class UGoManager {
    private static final UGoManager INSTANCE = new UGoManager();

    public static UGoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gives a fixed text in this stub; the SDK returns its call engine's version.
     */
    public String pub_UGoGetVersion() {
        return "none";
    }

    public void pub_UgoChangeAudioFxType(int type) {
    }

    public void pub_voeSetVideoPlayable(int playable) {
    }

    public void pub_UGoLiveEnterRoom(UGoAPIParam.LiveEnterroomPara para, int mode) {
    }
}
