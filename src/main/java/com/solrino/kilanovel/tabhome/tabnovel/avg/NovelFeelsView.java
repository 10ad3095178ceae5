/*
 * A small bold text badge on a heart background that shows a view count, and stays hidden until
 * setNumber makes it visible. setNumber chooses one of three states: hidden, an empty preview
 * heart, or a formatted count. In the count state the text size shrinks as the number grows.
 */
package com.solrino.kilanovel.tabhome.tabnovel.avg;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;

public class NovelFeelsView extends AppCompatTextView {

    public NovelFeelsView(Context context) {
        this(context, null);
    }

    public NovelFeelsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The view starts GONE, centred and bold, with a 1dp shadow in
     * color_80C12039. The bottom padding equals the shadow's 1dp drop, which lifts the text by the
     * same amount.
     */
    public NovelFeelsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.drawable.novel_bg_feelings_heart);
        // Layout params are normally not yet assigned while the view is being constructed. The
        // fixed 43×34dp size therefore applies only when params already exist; otherwise the
        // parent layout decides the size.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if(lp != null) {
            lp.height = DensityUtil.dip2px(getContext(),34);
            lp.width = DensityUtil.dip2px(getContext(),43);
        }
        setVisibility(GONE);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
        int shadowRadius = DensityUtil.dip2px(getContext(),1);
        setShadowLayer(shadowRadius,shadowRadius,shadowRadius,getContext().getResources().getColor(R.color.color_80C12039));
        setPadding(0,0,0,shadowRadius);

    }

    /**
     * -2 hides the badge, and -1 shows the preview heart with no text at 15sp. Any other value
     * shows the normal heart and the NumberFormatUtils text, with size stepping 15, 14, 12, 10 at
     * the 100, 1000 and 10000 bounds. For example, 150 gives 14sp and 2500 gives 12sp. Other
     * negative values land in the 15sp branch.
     */
    public void setNumber(int number){
        if (number == -2){
            setVisibility(GONE);
            return;
        }
        if (number == -1){
            setVisibility(VISIBLE);
            setText("");
            setBackgroundResource(R.drawable.novel_bg_feelings_heart_preview);
            setTextSize(15f);
            return;
        }
        setVisibility(VISIBLE);
        setBackgroundResource(R.drawable.novel_bg_feelings_heart);
        int size = 15;
        if (number < 100){
            size = 15;
        }else if(number < 1000){
            size = 14;
        }else if(number < 10000){
            size = 12;
        }else {
            size = 10;
        }
        setTextSize(size);

        setText(NumberFormatUtils.formatNumber(number));
    }

}
