// Stand-in for DanmakuFlameMaster: holds the callback a danmaku view reports to.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
