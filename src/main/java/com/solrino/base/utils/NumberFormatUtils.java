/*
 * Every public method funnels into one of three paths: formatCount for shortened counts,
 * formatDecimal for prices with up to two decimals, or plain String.valueOf for ranks, integers
 * and whole prices. The many count-named wrappers only choose the keepDecimal flag, or turn null,
 * double, int and String inputs into a long first. Changing the shortening rule in formatCount
 * therefore changes every count, amount, heat, diamond, gold and exp display at once. strip and
 * parse are the shared helpers for dropping trailing zeros and reading numeric text.
 */
package com.solrino.base.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats counts, amounts and prices for display. Counts below 10000 show in full; larger ones
 * are shortened to one decimal with the unit 万 (ten thousand) or 亿 (hundred million), cut
 * rather than rounded so a count never shows as more than it is: 12345 gives "1.2万", 100000
 * gives "10万" and 123456789 gives "1.2亿".
 */
public class NumberFormatUtils {

    static final long TEN_THOUSAND = 10000L;
    static final long HUNDRED_MILLION = 100000000L;

    protected NumberFormatUtils() {
    }

    public static String formatCount(long count) {
        return formatCount(count, true);
    }

    /** With keepDecimal false the shortened form drops the decimal: 12345 gives "1万". */
    public static String formatCount(long count, boolean keepDecimal) {
        // The unit is chosen from the size alone, so -12345 is shortened like 12345 and gives
        // "-1.2万" once the signed value is divided.
        long abs = Math.abs(count);
        if (abs < TEN_THOUSAND) {
            return String.valueOf(count);
        }
        // Anything from 10000 up to 99999999 uses 万, so 99999999 gives "9999.9万"; 100000000 and
        // above switch to 亿.
        long unit = abs < HUNDRED_MILLION ? TEN_THOUSAND : HUNDRED_MILLION;
        String suffix = unit == TEN_THOUSAND ? "万" : "亿";
        // The signed count is divided with RoundingMode.DOWN, which cuts toward zero: 19999 /
        // 10000 is 1.9999 and keeps one decimal as 1.9, never 2.0.
        BigDecimal value = BigDecimal.valueOf(count)
                .divide(BigDecimal.valueOf(unit), keepDecimal ? 1 : 0, RoundingMode.DOWN);
        // strip drops a lone trailing zero, so 100000 divides to 10.0 and shows as "10万".
        return strip(value) + suffix;
    }

    public static String formatCount(int count) {
        return formatCount((long) count);
    }

    public static String formatCount(double count) {
        // The cast cuts the fraction toward zero, so 12345.9 counts as 12345 and gives "1.2万".
        return formatCount((long) count);
    }

    public static String formatCount(String count) {
        Long value = parse(count);
        // Text that is not a number comes back unchanged, and null comes back as an empty string.
        // Numeric text such as "12345.6" loses its fraction before shortening.
        return value == null ? (count == null ? "" : count) : formatCount(value.longValue());
    }

    public static String format(long count) {
        return formatCount(count);
    }

    /** A price such as 1200.0 shows as "1200", 12.5 as "12.5". */
    public static String format(double value) {
        return formatDecimal(value);
    }

    public static String formatNumber(long count) {
        return formatCount(count);
    }

    public static String formatNumber(long count, boolean keepDecimal) {
        return formatCount(count, keepDecimal);
    }

    public static String formatNumber(Long count) {
        // A null count shows as "0".
        return formatCount(count == null ? 0L : count);
    }

    public static String formatNumber(Integer count) {
        return formatCount(count == null ? 0L : count);
    }

    public static String formatNumber(double count) {
        return formatCount((long) count);
    }

    public static String formatNumber(String count) {
        return formatCount(count);
    }

    public static String formatAmount(long amount) {
        return formatCount(amount);
    }

    public static String formatAmount(long amount, boolean keepDecimal) {
        return formatCount(amount, keepDecimal);
    }

    public static String formatAmount(String amount) {
        return formatCount(amount);
    }

    public static String formatLargeNumber(long count) {
        return formatCount(count);
    }

    public static String formatSmallNumber(long count) {
        return formatCount(count);
    }

    public static String formatCountWithUnit(long count) {
        return formatCount(count);
    }

    public static String formatNumberCompact(long count) {
        // The compact form never keeps a decimal, so 15000 gives "1万".
        return formatCount(count, false);
    }

    public static String formatMemberCount(long count) {
        return formatCount(count);
    }

    public static String formatCommentCount(long count) {
        return formatCount(count);
    }

    public static String formatQuestionCount(long count) {
        return formatCount(count);
    }

    public static String formatWorksCount(long count) {
        return formatCount(count);
    }

    public static String formatHeat(long heat) {
        return formatCount(heat);
    }

    public static String formatHotScore(long score) {
        return formatCount(score);
    }

    public static String formatDiamond(long diamonds) {
        return formatCount(diamonds);
    }

    public static String formatGold(long gold) {
        return formatCount(gold);
    }

    public static String formatExp(long exp) {
        return formatCount(exp);
    }

    public static String formatExp(String exp) {
        return formatCount(exp);
    }

    /** A rank as a plain number; ranks above 999 show as "999+". */
    public static String formatRank(int rank) {
        // Only values above 999 are capped: 999 shows as "999" and 1000 as "999+". Zero and
        // negative ranks print as they are.
        return rank > 999 ? "999+" : String.valueOf(rank);
    }

    /** The whole number in full, without shortening. */
    public static String formatInteger(long value) {
        return String.valueOf(value);
    }

    public static String formatPrice(long price) {
        return String.valueOf(price);
    }

    public static String formatPrice(double price) {
        return formatDecimal(price);
    }

    /** At most two decimals, trailing zeros dropped: 9.90 gives "9.9", 12.0 gives "12". */
    public static String formatDecimal(double value) {
        // Going through String.valueOf keeps the short decimal form of the double, so 0.1 is
        // rounded as 0.1 and not as its longer binary value. HALF_UP then turns 2.345 into 2.35
        // and 2.344 into 2.34.
        return strip(new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * The intimacy that count gifts of fansIntimacy each add, as "+N"; empty when they add none.
     */
    public static String getIntimacyValue(int count, int fansIntimacy) {
        // Multiplying as long keeps large products from wrapping: 100000 gifts of 100000 give
        // "+10000000000". A zero or negative product gives the empty string.
        long total = (long) count * fansIntimacy;
        return total > 0 ? "+" + total : "";
    }

    private static String strip(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        // A negative scale, as when 10.0 strips to 1E+1, is set back to 0 so the text is the whole
        // number "10".
        return stripped.scale() < 0 ? stripped.setScale(0).toPlainString() : stripped.toPlainString();
    }

    private static Long parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Leading and trailing spaces are trimmed, and longValue drops any fraction, so " 42.9
            // " reads as 42; text that is not a number gives null.
            return new BigDecimal(text.trim()).longValue();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
