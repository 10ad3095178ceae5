/*
 * Builds fresh lists for the expression panel on each call. One list has an entry per code point
 * in a fixed Unicode range and the other an entry per text emoticon in a fixed table, both kept in
 * order.
 */
package com.solrino.base.chat.core.emoji;

import com.solrino.base.chat.core.emoji.model.EmojiEntry;
import com.solrino.base.chat.core.emoji.model.EmojiGlyphEntry;
import com.solrino.base.chat.core.emoji.model.EmoticonEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the expression panel: the Unicode face emoji, and common text emoticons.
 */
public final class EmojiData {

    /**
     * Both bounds are inclusive, so the range yields 0x1F64F - 0x1F600 + 1 = 80 entries.
     */
    private static final int FACES_FIRST = 0x1F600;
    private static final int FACES_LAST = 0x1F64F;
    private static final String[] EMOTICONS = {
            ":)", ":(", ":D", ";)", ":P", ":O", "XD", "^_^", "T_T", "-_-", "o(^▽^)o", "(╯°□°）╯",
            "(*^_^*)", "(￣▽￣)", "(>_<)", "(=^･ω･^=)", "orz", "(ง •̀_•́)ง", "ヽ(✿ﾟ▽ﾟ)ノ", "(｡•́︿•̀｡)"
    };

    private EmojiData() {
    }

    public static List<EmojiEntry> getEmojiList() {
        List<EmojiEntry> list = new ArrayList<>();
        for (int codePoint = FACES_FIRST; codePoint <= FACES_LAST; codePoint++) {
            // These code points lie above U+FFFF, so Character.toChars gives a surrogate pair and
            // each string is two chars long.
            list.add(new EmojiGlyphEntry(new String(Character.toChars(codePoint))));
        }
        return list;
    }

    public static List<EmojiEntry> getEmoticonList() {
        List<EmojiEntry> list = new ArrayList<>();
        for (String emoticon : EMOTICONS) {
            list.add(new EmoticonEntry(emoticon));
        }
        return list;
    }
}
