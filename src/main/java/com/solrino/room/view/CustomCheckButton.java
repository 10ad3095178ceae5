/*
 * Turns a TextView into a toggle. The constructor installs a click handler through super that
 * updates checked and then forwards the tap to the listener given to setmOnClickListener. refresh
 * keeps the selected state, text colour and background in step with checked and must follow every
 * change to it, which setChecked does. Unchecking the other buttons of a group is left to the
 * caller.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solrino.room.R;

/**
 * A choice button of the PK settings: a tap checks it; a checked one is unchecked by a tap only
 * when allowed (a lone option), otherwise it stays checked until another one of its group is.
 */
public class CustomCheckButton extends TextView {

    private boolean checked;
    private boolean canClickUncheck;
    private View.OnClickListener onClickListener;

    public CustomCheckButton(Context context) {
        this(context, null);
    }

    public CustomCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Applies the unchecked look at once, since checked starts as false.
        refresh();
        // Callers should register through setmOnClickListener, because calling setOnClickListener
        // would replace this toggle handler.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checked) {
                    setChecked(true);
                } else if (canClickUncheck) {
                    setChecked(false);
                }
                // The outer listener runs after the state has changed, so it reads the new
                // isChecked(). It also runs on a tap that changed nothing, such as on a checked
                // button that can't uncheck.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    public void setButtonText(String text) {
        setText(text);
    }

    /**
     * Changing the state in code only redraws the button; it doesn't call the outer listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCanClickUncheck(boolean canClickUncheck) {
        this.canClickUncheck = canClickUncheck;
    }

    public void setmOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    private void refresh() {
        setSelected(checked);
        setTextColor(getResources().getColor(checked ? R.color.color_FF8383 : R.color.color_989A9B));
        setBackgroundResource(checked ? R.drawable.rect_a6_ff8383_c9_stff8383 : R.drawable.rect_st1_9b9898_c100);
    }
}
