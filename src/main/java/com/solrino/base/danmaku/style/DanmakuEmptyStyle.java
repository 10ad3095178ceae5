/*
 * A cache-stuffer proxy whose two callbacks do nothing, so preparing and releasing a danmaku adds
 * no extra work or resource handling.
 */
package com.solrino.base.danmaku.style;

import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuEmptyStyle extends BaseCacheStuffer.Proxy {

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        // 不做处理
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        // 不做处理
    }
}
