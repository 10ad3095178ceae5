/*
 * Builds share pictures: createShareFooter paints a logo and a line of text over a copy of a
 * background, and mergeVertically stacks two bitmaps into one new bitmap, so a footer can be
 * joined under a screenshot. Neither method changes the bitmaps it is given.
 */
package com.solrino.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.solrino.library.utils.ScreenshotUtils;

/** Makes share pictures: a view drawn into a bitmap, a footer strip, two bitmaps stacked. */
public final class BitmapUtils extends ScreenshotUtils {

    private BitmapUtils() {
    }

    /**
     * A footer strip with background's size: background stretched to it, the logo on the left
     * and the text beside it.
     *
     * @param textSizeSp size of the text
     * @param paddingDp  space from the strip's edges
     * @param spacingDp  space between logo and text
     */
    public static Bitmap createShareFooter(Context context, Bitmap background, Bitmap logo, String text,
                                           int textSizeSp, int paddingDp, int spacingDp) {
        if (background == null) {
            return null;
        }
        int width = background.getWidth();
        int height = background.getHeight();
        // Drawing goes onto a new bitmap of the background's size, so the background itself stays
        // untouched.
        Bitmap footer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(footer);
        canvas.drawBitmap(background, 0, 0, null);

        float padding = dp(context, paddingDp);
        float left = padding;
        if (logo != null) {
            // The logo is a square as tall as the strip less the padding above and below: height
            // 120 with padding 16 gives an 88 px square at (16,16); the floor of 1 keeps it from
            // going empty.
            int logoSize = (int) Math.max(1, height - 2 * padding);
            Rect dst = new Rect((int) padding, (int) padding, (int) padding + logoSize, (int) padding + logoSize);
            canvas.drawBitmap(logo, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
            left = dst.right + dp(context, spacingDp);
        }
        if (text != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics()));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Centres the text vertically: ascent is negative, so with ascent -30, descent 8 and
            // height 120 the baseline is 60 + 11 = 71. Text that runs past the right edge is cut
            // off.
            float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, left, baseline, paint);
        }
        return footer;
    }

    /** top above bottom, bottom scaled to top's width; either alone when the other is null. */
    public static Bitmap mergeVertically(Bitmap top, Bitmap bottom) {
        if (top == null || bottom == null) {
            return top != null ? top : bottom;
        }
        int width = top.getWidth();
        // Keeps bottom's aspect ratio at top's width: a 720 x 200 bottom under a 1080-wide top
        // becomes 1080 x 300.
        int bottomHeight = Math.round(bottom.getHeight() * (float) width / bottom.getWidth());
        Bitmap merged = Bitmap.createBitmap(width, top.getHeight() + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, null, new Rect(0, top.getHeight(), width, top.getHeight() + bottomHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return merged;
    }

    private static float dp(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
