/*
 * A bold, centred text badge on a heart background that shows a count, a blank preview heart, or
 * nothing. It starts hidden, and setNumber chooses the state.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

public class NovelFeelsView extends AppCompatTextView {

    public NovelFeelsView(Context context) {
        this(context, null);
    }

    public NovelFeelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelFeelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.drawable.novel_bg_feelings_heart);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = DensityUtils.dpToPx(getContext(), 34);
            layoutParams.width = DensityUtils.dpToPx(getContext(), 43);
        }
        setVisibility(GONE);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
        // 1 dp in pixels, used as the shadow radius, both shadow offsets and the bottom padding.
        int shadow = DensityUtils.dpToPx(getContext(), 1);
        setShadowLayer(shadow, shadow, shadow, getContext().getResources().getColor(R.color.color_80C12039));
        setPadding(0, 0, 0, shadow);
    }

    /**
     * -2 hides the badge, -1 shows the empty preview heart, and any other value shows the
     * formatted count. The text size in sp shrinks as the count grows: 99 gets 15, 250 gets 14,
     * 5000 gets 12, 12000 gets 10. Other negative values take the count branch.
     */
    public void setNumber(int number){
        if(number == -2){
            setVisibility(GONE);
        }else if(number == -1){
            setVisibility(VISIBLE);
            setText("");
            setBackgroundResource(R.drawable.novel_bg_feelings_heart_preview);
            setTextSize(15);
        }else{
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.novel_bg_feelings_heart);
            int textSize = number < 100 ? 15 : number < 1000 ? 14 : number < 10000 ? 12 : 10;
            setTextSize(textSize);
            setText(NumberFormatUtils.formatCount(number));
        }
    }

}
