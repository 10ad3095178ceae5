/*
 * Turns LRC text into a list of timed lines sorted by start time. Each input line yields one entry
 * per leading time tag, and all of them share the text after the tags. Entries are sorted, and
 * each one's end is set to the next one's start. The last keeps Long.MAX_VALUE as its end, and
 * then LrcInfo.markCountDowns runs on the list.
 */
package com.solrino.kilanovel.util;

import android.text.TextUtils;

import com.solrino.kilanovel.user.model.LrcInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads LRC lyrics ("[mm:ss.xx]text", a line may carry several time tags); each line lasts until
 * the next one starts, the last one to the end.
 */
public final class LrcParser {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    private LrcParser() {
    }

    public static List<LrcInfo> parse(String lrc) {
        List<LrcInfo> lines = new ArrayList<>();
        // Null or empty text gives an empty list.
        if (TextUtils.isEmpty(lrc)) {
            return lines;
        }
        for (String raw : lrc.split("\\r?\\n")) {
            Matcher matcher = TIME_TAG.matcher(raw);
            List<Long> times = new ArrayList<>();
            int textStart = 0;
            // Only tags packed at the start of the line count. A tag later in the text ends the
            // loop and stays in the text, and a line with no leading tag adds nothing. For
            // "[00:12.50][01:05]Hi" the times are 12500 and 65000.
            while (matcher.find() && matcher.start() == textStart) {
                long millis = Long.parseLong(matcher.group(1)) * 60000L + Long.parseLong(matcher.group(2)) * 1000L;
                String fraction = matcher.group(3);
                if (fraction != null) {
                    // ".5" is half a second, ".05" and ".050" fifty milliseconds.
                    millis += Math.round(Long.parseLong(fraction) * Math.pow(10, 3 - fraction.length()));
                }
                times.add(millis);
                textStart = matcher.end();
            }
            String text = raw.substring(textStart).trim();
            for (long time : times) {
                lines.add(new LrcInfo(text, time, Long.MAX_VALUE));
            }
        }
        // Collections.sort is stable, so entries with equal times keep their file order.
        Collections.sort(lines, new Comparator<LrcInfo>() {
            @Override
            public int compare(LrcInfo a, LrcInfo b) {
                return Long.compare(a.getStartTime(), b.getStartTime());
            }
        });
        for (int i = 0; i < lines.size() - 1; i++) {
            lines.get(i).setEndTime(lines.get(i + 1).getStartTime());
        }
        LrcInfo.markCountDowns(lines);
        return lines;
    }
}
