/*
 * Reserves a strip above the first item of each letter group in a vertical list of area codes,
 * paints that group's initial in the strip, and keeps the current group's initial pinned at the
 * top of the list. getItemOffsets and onDraw use the same rule, which puts a header at position 0
 * and wherever an entry's initial differs from the previous entry's, so each gap and its label
 * line up. onDrawOver then draws the pinned header for the first visible position and pushes it up
 * as the next group's header arrives. All three read the list given to the constructor or
 * setAreaCodes, and they need entries with the same initial to sit next to each other.
 */
package com.solrino.kilanovel.user.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAreaCode;
import com.solrino.kilanovel.R;

import java.util.List;

public class AreaCodeDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height in pixels of both the reserved gap and the pinned header, read once from a dimension
     * resource.
     */
    private int headerHeight;
    private Paint backgroundPaint;
    private Paint headerPaint;
    private TextPaint titlePaint;
    private Rect textBounds;

    /**
     * Pixels added to the label baseline of in-list headers only; the pinned header drawn in
     * onDrawOver does not add it.
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    private int offsetY;
    private int textStartX;
    private int titleSize;
    private int titleColor;
    private int backgroundColor;
    private int headerColor;

    /**
     * Left inset of every header label, added to the child's own left padding when the text is
     * drawn.
     */
    public void setTextStartX(int textStartX) {
        this.textStartX = textStartX;
    }

    private List<DataAreaCode> areaCodes;

    /**
     * Replaces the list reference without invalidating the view, so the new entries take effect on
     * the next layout and draw pass.
     */
    public void setAreaCodes(List<DataAreaCode> areaCodes) {
        this.areaCodes = areaCodes;
    }

    /**
     * Colors and sizes are resolved from resources once here; offsetY and textStartX stay 0 until
     * their setters are called.
     */
    public AreaCodeDecoration(Context context, List<DataAreaCode> areaCodes) {
        this.areaCodes = areaCodes;
        backgroundColor = context.getResources().getColor(R.color.color_transparent);
        headerColor = context.getResources().getColor(R.color.color_EFF0FC);
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_height);
        titleSize = context.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_size);
        titleColor = context.getResources().getColor(R.color.color_2b2727);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(headerColor);

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(titleColor);

        // One reused rect for text measurement, so neither draw method allocates per frame.
        textBounds = new Rect();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // getViewAdapterPosition gives -1 when the adapter position is unknown; the range
            // check skips that case and any position past the end of the list.
            int adapterPosition = params.getViewAdapterPosition();
            if (areaCodes != null && !areaCodes.isEmpty() && adapterPosition > -1 && adapterPosition <= (areaCodes.size() - 1)) {
                if (adapterPosition == 0) {
                    drawSectionHeader(c, left, right, view, params, adapterPosition);
                } else {
                    // An entry with a null initial never gets a header; with initials A, A, B,
                    // headers go above positions 0 and 2.
                    if (areaCodes.get(adapterPosition).getInitial() != null && !(areaCodes.get(adapterPosition).getInitial()).equals(areaCodes.get(adapterPosition - 1).getInitial())) {
                        drawSectionHeader(c, left, right, view, params, adapterPosition);
                    }
                }
            }
        }
    }

    private void drawSectionHeader(Canvas c, int left, int right, View view, RecyclerView.LayoutParams params, int adapterPosition) {
        // The rect runs from headerHeight above the item's top-margin edge down to that edge,
        // which is exactly the gap that getItemOffsets reserved.
        c.drawRect(left, view.getTop() - params.topMargin - headerHeight, right, view.getTop() - params.topMargin, backgroundPaint);
        titlePaint.getTextBounds(areaCodes.get(adapterPosition).getInitial(), 0, areaCodes.get(adapterPosition).getInitial().length(), textBounds);
        // The baseline sits (headerHeight/2 - textHeight/2) above the gap's bottom: with a header
        // of 40 and text 20 high it is 10 px above the item, then shifted down by offsetY.
        c.drawText(areaCodes.get(adapterPosition).getInitial(),
                textStartX + view.getPaddingLeft(),
                view.getTop() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2) + offsetY,
                titlePaint);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager; the position is negative when nothing is
        // visible, and then nothing is pinned.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (pos < 0) return;

        if (areaCodes != null && !areaCodes.isEmpty()) {
            String tag = areaCodes.get(pos).getInitial();
            View child = parent.findViewHolderForLayoutPosition(pos).itemView;
            boolean flag = false;

            if ((pos + 1) < areaCodes.size()) {
                // This runs only when the next entry starts a new group and the first child's
                // bottom has moved above headerHeight: a child 100 high at top -70 ends at 30, so
                // with a header of 40 the canvas shifts by -10 and the pinned header slides up 10
                // px.
                if (tag != null && !tag.equals(areaCodes.get(pos + 1).getInitial()) && (child.getHeight() + child.getTop() < headerHeight)) {
                    c.save();
                    flag = true;
                    c.translate(0, child.getHeight() + child.getTop() - headerHeight);
                }
            }

            // The pinned header fills the width inside the padding at the top padding edge, using
            // headerPaint rather than the background paint of in-list headers.
            c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, headerPaint);

            titlePaint.getTextBounds(tag, 0, tag.length(), textBounds);
            // With a header of 40 and text 20 high, the baseline is paddingTop + 30, which is 10
            // px above the header's bottom.
            c.drawText(tag, textStartX + child.getPaddingLeft(), parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2), titlePaint);

            // The canvas is restored only when it was saved, which keeps save and restore calls
            // paired.
            if (flag) {
                c.restore();
            }

        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Items that don't start a group keep the zero offsets left by super, so only group starts
        // get the extra headerHeight on top.
        if (areaCodes != null && !areaCodes.isEmpty() && adapterPosition > -1 && adapterPosition <= (areaCodes.size() - 1)) {
            if (adapterPosition == 0) {
                outRect.set(0, headerHeight, 0, 0);
            } else {
                if (areaCodes.get(adapterPosition).getInitial() != null && !(areaCodes.get(adapterPosition).getInitial()).equals(areaCodes.get(adapterPosition - 1).getInitial())) {
                    outRect.set(0, headerHeight, 0, 0);
                }
            }
        }
    }
}
