/*
 * Builds three children in code: an icon and a hidden word, both centred, and a small red oval
 * text at the top end corner. Callers swap the icon for a word with setControlContent. They drive
 * the badge either as a bare point through setRedPointVisibility or as a number through
 * setRedPointCount. setEnabled also fades the icon so the disabled state can be seen.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.room.R;

/**
 * A button of the room's bottom bar: an icon, or a word, with a red point or a red count at its
 * top right corner.
 */
public class BottomControlView extends FrameLayout {

    private final ImageView iconView;
    private final TextView contentView;
    private final TextView redPointView;

    public BottomControlView(Context context) {
        this(context, null);
    }

    public BottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        contentView.setVisibility(GONE);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        redPointView = new TextView(context);
        redPointView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        redPointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        redPointView.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(getResources().getColor(R.color.color_common_red));
        redPointView.setBackground(dot);
        // With no text the badge shrinks to this 8 dp minimum and shows as a plain dot. A count
        // widens it as far as the digits need.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        redPointView.setMinWidth(size);
        redPointView.setMinHeight(size);
        redPointView.setVisibility(GONE);
        // The badge is added last, so it is drawn over both the icon and the word.
        addView(redPointView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
    }

    /** Shows a word in place of the icon. */
    public void setControlContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(VISIBLE);
        // Nothing in this class hides the word again, so a later setIconVisibility(VISIBLE) shows
        // both the icon and the word.
        iconView.setVisibility(GONE);
    }

    public void setTextSize(float sp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setRedPointVisibility(boolean visible) {
        // Clearing the text makes a point shown after a count come back as the bare 8 dp dot
        // rather than the old number.
        redPointView.setText("");
        redPointView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows count in the red point; 0 or less hides it. */
    public void setRedPointCount(int count) {
        // A count of 0 hides the badge but keeps the old number as its text. A later
        // setRedPointVisibility(true) clears that text.
        if (count <= 0) {
            redPointView.setVisibility(GONE);
            return;
        }
        // Counts above 99 are capped so the badge stays small: 5 shows "5" and 120 shows "99+".
        redPointView.setText(count > 99 ? "99+" : String.valueOf(count));
        redPointView.setVisibility(VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the icon fades, to 40 percent; the word and the badge keep full opacity.
        iconView.setAlpha(enabled ? 1f : 0.4f);
    }

    public View getIconView() {
        return iconView;
    }
}
