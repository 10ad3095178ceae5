/*
 * Shows a two-label toggle drawn as one view, whose background switches between a left and a right
 * drawable. Labels, backgrounds and text colours come from the TextSwitchButton attributes, and
 * the view starts in the left state. selectLeft and selectRight swap the background and colours,
 * while currentState records the active side for isLeftSelected.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.kilanovel.R;

public class TextSwitchButton extends LinearLayout {

    private View rootView;
    private TextView leftText;
    private TextView rightText;
    private Context context;
    private String leftLabel;
    private String rightLabel;
    private int leftBackground;
    private int rightBackground;
    private int leftTextColor;
    private int rightTextColor;

    /**
     * Markers for the two states; only equality with currentState matters.
     */
    private final int leftState = 10;
    private final int rightState = 20;

    /**
     * Starts equal to leftState, which matches the left background applied during construction.
     */
    private int currentState = 10;

    public TextSwitchButton(Context context) {
        this(context, null);
    }

    public TextSwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        parseAttributes(attrs);
    }

    /**
     * 解析属性值
     */
    private void parseAttributes(AttributeSet attrs) {
        // Reads attributes by index within the styleable array: 2 and 5 give the labels, 0 and 1
        // the backgrounds, and 3 and 4 the colours. Each falls back to a built-in default when
        // unset.
        TypedArray attrArray = this.context.obtainStyledAttributes(attrs, R.styleable.TextSwitchButton);
        this.leftLabel = attrArray.getString(2);
        this.rightLabel = attrArray.getString(5);

        this.leftBackground = attrArray.getResourceId(
                0, R.drawable.icon_switch_btn_left);
        this.rightBackground = attrArray.getResourceId(
                1, R.drawable.icon_switch_btn_right);

        this.leftTextColor = attrArray.getColor(3,
                this.context.getResources().getColor(R.color.color_white));
        this.rightTextColor = attrArray.getColor(4,
                this.context.getResources().getColor(R.color.color_989A9B));

        // All values are copied out before recycle, because the TypedArray must not be used after
        // it.
        attrArray.recycle();

        // Inflates attached to this view, so the returned root is this view.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_switch_button, this, true);
        leftText = (TextView) rootView.findViewById(R.id.tv_left);
        leftText.setText(this.leftLabel);
        leftText.setTextColor(this.leftTextColor);

        rightText = (TextView) rootView.findViewById(R.id.tv_right);
        rightText.setText(this.rightLabel);
        rightText.setTextColor(this.rightTextColor);

        this.setBackgroundResource(this.leftBackground);
    }

    public void selectLeft() {
        currentState = leftState;
        this.setBackgroundResource(this.leftBackground);
        this.leftText.setTextColor(this.leftTextColor);
        this.rightText.setTextColor(this.rightTextColor);
    }

    /**
     * The colours swap between the labels, so the selected side always shows leftTextColor and the
     * other side rightTextColor.
     */
    public void selectRight() {
        currentState = rightState;
        this.setBackgroundResource(this.rightBackground);
        this.leftText.setTextColor(this.rightTextColor);
        this.rightText.setTextColor(this.leftTextColor);
    }

    public boolean isLeftSelected() {
        return currentState == leftState;
    }

}
