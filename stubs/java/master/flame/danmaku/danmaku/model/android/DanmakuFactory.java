// Stand-in for DanmakuFlameMaster: makes danmakus with the context's on-screen duration.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** On-screen time of a danmaku at scroll speed factor 1, in milliseconds. */
    public static final long DEFAULT_DURATION = 3800;

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        float factor = context.scrollSpeedFactor > 0 ? context.scrollSpeedFactor : 1;
        return new BaseDanmaku(type, (long) (DEFAULT_DURATION * factor));
    }
}
