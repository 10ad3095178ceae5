package com.solrino.base.danmaku.style;

import master.flame.danmaku.b.b.a.b_2;
import master.flame.danmaku.b.b.d_2;

/**
 * A no-op style whose two callbacks ignore the danmaku they receive.
 */
public class DanmakuEmptyStyle extends b_2.a_2 {

    @Override
    public void a(d_2 danmaku) {
        // 不做处理
    }

    @Override
    public void a(d_2 danmaku, boolean fromWorkerThread) {
        // 不做处理
    }
}
