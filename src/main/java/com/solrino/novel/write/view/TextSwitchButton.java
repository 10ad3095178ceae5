/*
 * Two-label toggle that inflates left and right text views and shows the active side by swapping
 * this layout's background drawable and the two text colors. XML attributes supply the labels,
 * both backgrounds and both colors, and the button starts on the left side. selectLeft and
 * selectRight update the state, background and colors together, and isLeftSelected reads only the
 * state.
 */
package com.solrino.novel.write.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.novel.R;

/**
 * 左右文字切换按钮.
 */
public class TextSwitchButton extends LinearLayout {

    /**
     * These values are only compared with each other inside this class.
     */
    private final int STATE_LEFT = 10;
    private final int STATE_RIGHT = 20;

    private Context context;
    private int leftIconRes;
    private int rightIconRes;
    private String leftLabel;
    private String rightLabel;
    private int lightTextColor;
    private int normalTextColor;
    private TextView leftText;
    private TextView rightText;
    private View switchView;
    /**
     * Starts on the left, matching the background and colors that readAttributes applies.
     */
    private int state = STATE_LEFT;

    /**
     * All setup happens here; the shorter constructors delegate to this one, so the views exist
     * whichever constructor is used.
     */
    public TextSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    public TextSwitchButton(Context context) {
        this(context, null);
    }

    public TextSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextSwitchButton);
        // A label missing from XML comes back null, and setText(null) then shows empty text.
        leftLabel = array.getString(R.styleable.TextSwitchButton_left_text);
        rightLabel = array.getString(R.styleable.TextSwitchButton_right_text);

        leftIconRes =
                array.getResourceId(R.styleable.TextSwitchButton_icon_left_light, R.drawable.icon_switch_btn_left);
        rightIconRes =
                array.getResourceId(R.styleable.TextSwitchButton_icon_right_light, R.drawable.icon_switch_btn_right);

        lightTextColor =
                array.getColor(
                        R.styleable.TextSwitchButton_light_text_color,
                        context.getResources().getColor(R.color.color_white));

        normalTextColor =
                array.getColor(
                        R.styleable.TextSwitchButton_normal_text_color,
                        context.getResources().getColor(R.color.color_989A9B));

        array.recycle();

        // Inflation happens after the attributes are read and recycled, because the text views are
        // filled from those values right away.
        switchView = LayoutInflater.from(context).inflate(R.layout.layout_switch_button, this, true);
        leftText = switchView.findViewById(R.id.tv_left);
        leftText.setText(leftLabel);
        leftText.setTextColor(lightTextColor);

        rightText = switchView.findViewById(R.id.tv_right);
        rightText.setText(rightLabel);
        rightText.setTextColor(normalTextColor);

        // Applies the left-side look to match the initial state.
        setBackgroundResource(leftIconRes);
    }

    public void selectLeft() {
        state = STATE_LEFT;

        setBackgroundResource(leftIconRes);
        leftText.setTextColor(lightTextColor);
        rightText.setTextColor(normalTextColor);
    }

    /**
     * No check of the current state is made, so calling this again simply re-applies the
     * right-side background and colors.
     */
    public void selectRight() {
        state = STATE_RIGHT;

        setBackgroundResource(rightIconRes);
        leftText.setTextColor(normalTextColor);
        rightText.setTextColor(lightTextColor);
    }

    public boolean isLeftSelected() {
        return state == STATE_LEFT;
    }
}
