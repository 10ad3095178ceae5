// Stand-in for DanmakuFlameMaster: the play time that danmakus are shown against.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
