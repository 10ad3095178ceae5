/*
 * Shows a favorite label next to a badge in one of two styles, thousand and ten-thousand, each
 * with its own badge text, badge background and label colors. The two style flags come from XML
 * attributes or from the setters. updateStyle applies whichever flag is set, and the thousand
 * style wins when both are true.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.kilanovel.R;

/**
 * Description 自定义收藏&荣誉view
 */


public class FavoriteHonorView extends FrameLayout {

    private TextView favoriteView;
    private TextView overTenThousandView;
    /**
     * The setters always make this flag and isOverThousand opposite; only the XML attributes can
     * set both or neither.
     */
    private boolean isOverTenThousand;
    private boolean isOverThousand;

    public FavoriteHonorView(Context context) {
        this(context, null);
    }

    public FavoriteHonorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteHonorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FavoriteHonorView);
        // Attribute index 0 is the ten-thousand flag and index 1 the thousand flag; both default
        // to false.
        isOverTenThousand = typedArray.getBoolean(0, false);
        isOverThousand = typedArray.getBoolean(1, false);
        typedArray.recycle();

        // The views must be inflated before updateStyle, because updateStyle writes into them.
        initViews(context);
        updateStyle();
    }

    /**
     * With neither flag set nothing changes, so the inflated layout keeps its own look.
     */
    private void updateStyle() {
        if (isOverThousand) {
            overTenThousandView.setText(R.string.over_thousand);
            overTenThousandView.setBackgroundResource(R.drawable.bg_ffae70_tl3_bl3);
            favoriteView.setTextColor(getResources().getColor(R.color.color_FFAE70));
            favoriteView.setBackgroundResource(R.drawable.bg_fff4ec_tr3_br3);
        } else if (isOverTenThousand) {
            overTenThousandView.setText(R.string.over_ten_thousand);
            overTenThousandView.setBackgroundResource(R.drawable.bg_ff8383_tl3_bl3);
            favoriteView.setTextColor(getResources().getColor(R.color.color_FF8383));
            favoriteView.setBackgroundResource(R.drawable.bg_fff1f1_tr3_br3);
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_favorite_honor, this, true);
        favoriteView = findViewById(R.id.tv_favorite);
        overTenThousandView = findViewById(R.id.tv_over_ten_thousand);
    }

    /**
     * Passing false switches to the ten-thousand style, because the other flag then becomes true.
     */
    public void setIsOverThousand(boolean isOverThousand) {
        this.isOverThousand = isOverThousand;
        this.isOverTenThousand = !isOverThousand;
        updateStyle();
    }

    public void setIsOverTenThousand(boolean isOverTenThousand) {
        this.isOverTenThousand = isOverTenThousand;
        this.isOverThousand = !isOverTenThousand;
        updateStyle();
    }

    /**
     * Null or empty text falls back to the thousand style with its string resource. Any other text
     * is shown in the thousand style's colors, and the flags keep their old values.
     */
    public void setOverThousands(String thousands) {
        if (TextUtils.isEmpty(thousands)) {
            setIsOverThousand(true);
        } else {
            overTenThousandView.setText(thousands);
            overTenThousandView.setBackgroundResource(R.drawable.bg_ffae70_tl3_bl3);
            favoriteView.setTextColor(getResources().getColor(R.color.color_FFAE70));
            favoriteView.setBackgroundResource(R.drawable.bg_fff4ec_tr3_br3);

        }
    }
}
