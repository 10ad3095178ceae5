/*
 * Reads an SRT file line by line into LrcInfo entries, taking the start and end times from each
 * block's timing line. A timing line opens a block, and the text lines after it are joined with
 * single spaces. A blank line or the end of the file closes the block, and LrcInfo.markCountDowns
 * then runs on the result.
 */
package com.solrino.kilanovel.utils;

import com.solrino.base.log.Logger;
import com.solrino.kilanovel.user.model.LrcInfo;
import com.solrino.kilanovel.view.LrcView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an SRT subtitle file (blocks of a number, "hh:mm:ss,mmm --> hh:mm:ss,mmm" and text lines)
 * into timed lines for the lyric view.
 */
public final class SrtParser {

    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private SrtParser() {
    }

    /** The file's lines; none when it can't be read. The view is where they will show. */
    public static List<LrcInfo> parse(String path, LrcView view) {
        List<LrcInfo> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            long start = -1;
            long end = -1;
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Strips the UTF-8 byte order mark that some files start with, so the first line
                // still matches.
                line = line.replace("\uFEFF", "").trim();
                Matcher matcher = TIMES.matcher(line);
                if (matcher.find()) {
                    start = millis(matcher, 1);
                    end = millis(matcher, 5);
                    text.setLength(0);
                } else if (line.isEmpty()) {
                    // Blank lines outside a block, such as extra ones between blocks, add nothing.
                    // The block number line before a timing line is skipped too, because start is
                    // -1 at that point.
                    if (start >= 0) {
                        lines.add(new LrcInfo(text.toString(), start, end));
                    }
                    start = -1;
                } else if (start >= 0) {
                    if (text.length() > 0) {
                        text.append(' ');
                    }
                    text.append(line);
                }
            }
            if (start >= 0) {
                lines.add(new LrcInfo(text.toString(), start, end));
            }
        } catch (IOException e) {
            Logger.log("SrtParser", "can't read " + path + ": " + e.getMessage());
        }
        LrcInfo.markCountDowns(lines);
        return lines;
    }

    /**
     * Reads four groups from the given one on as hours, minutes, seconds and milliseconds:
     * "00:01:02,345" gives 62345. The last group counts as plain milliseconds, so ",5" is 5 ms.
     */
    private static long millis(Matcher matcher, int group) {
        return Long.parseLong(matcher.group(group)) * 3600000L + Long.parseLong(matcher.group(group + 1)) * 60000L
                + Long.parseLong(matcher.group(group + 2)) * 1000L + Long.parseLong(matcher.group(group + 3));
    }
}
