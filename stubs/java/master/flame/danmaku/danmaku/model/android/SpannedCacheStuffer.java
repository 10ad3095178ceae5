// Stand-in for DanmakuFlameMaster: the text drawer that styles are made from.
package master.flame.danmaku.danmaku.model.android;

/**
 * Adds nothing here, so spans are dropped when text is drawn through toString();
 * DanmakuFlameMaster lays out the styled text.
 */
public class SpannedCacheStuffer extends SimpleTextCacheStuffer {
}
