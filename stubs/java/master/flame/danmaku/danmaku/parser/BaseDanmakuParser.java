// Stand-in for DanmakuFlameMaster: turns a source into the danmakus a view starts with.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        // Parses again on every call; DanmakuFlameMaster's parser keeps its first result.
        return parse();
    }
}
