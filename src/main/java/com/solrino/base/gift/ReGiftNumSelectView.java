/*
 * Vertical list of tappable text rows built from a gift's combo tiers; setData rebuilds the rows
 * on every call, and a tapped row reports its own DataComboInfo to whichever listener is set at
 * that moment.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGoods;

/**
 * 选择送礼数量的列表：每个连击档位一行，数字 0 表示自定义数量
 */
public class ReGiftNumSelectView extends LinearLayout {

    /**
     * 选中的档位；覆盖其中一个方法即可
     */
    public interface ChooseNumListener {
        /**
         * Rows call onChooseNum, which falls through to onComboNumberChosen, so overriding either
         * is enough.
         */
        default void onChooseNum(DataComboInfo comboInfo) {
            onComboNumberChosen(comboInfo);
        }

        default void onComboNumberChosen(DataComboInfo comboInfo) {
        }
    }

    private ChooseNumListener chooseNumListener;

    public ReGiftNumSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_common_dialog);
    }

    public void setChooseNumListener(ChooseNumListener listener) {
        chooseNumListener = listener;
    }

    public void setData(DataGoods goods) {
        // Clearing first makes repeated calls replace the rows; a null gift or tier list leaves
        // the view empty.
        removeAllViews();
        if (goods == null || goods.getComboInfoList() == null) {
            return;
        }
        // 40 dp in pixels, truncated: at density 2.0 that is 80 px per row and a minimum width of
        // 160 px.
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        for (final DataComboInfo info : goods.getComboInfoList()) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setMinWidth(height * 2);
            row.setTextColor(getResources().getColor(R.color.views_text_primary));
            row.setText(info.getNumber() == 0 ? getResources().getString(R.string.regift_custom_num)
                    : String.valueOf(info.getNumber()));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseNumListener != null) {
                        // Read at tap time, so the listener can be set after setData.
                        chooseNumListener.onChooseNum(info);
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
    }
}
