/*
 * setData rebuilds the column from the gift's combo list, with one tappable TextView per entry
 * showing its number. A custom row is added after them when setShowCustomNum is on. Each row keeps
 * its own DataComboInfo and hands it to whichever listener is set when it is tapped. Call
 * setShowCustomNum before setData, because the flag is read only while the rows are built.
 */
package com.solrino.room.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.room.R;

import java.util.List;

/**
 * The list of send counts a gift offers (its combo numbers), shown in a popup over the count
 * button; "custom" is passed on as number 0.
 */
public class GiftNumSelectView extends LinearLayout {

    public interface OnChooseNumListener {
        void onChooseNum(DataComboInfo dataComboInfo);
    }

    private OnChooseNumListener chooseNumListener;
    private boolean showCustomNum;

    public GiftNumSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.black_alpha50p));
    }

    public void setChooseNumListener(OnChooseNumListener listener) {
        this.chooseNumListener = listener;
    }

    public void setShowCustomNum(boolean showCustomNum) {
        this.showCustomNum = showCustomNum;
    }

    public void setData(DataGoods goods) {
        // Clearing first lets setData run again for another gift without stacking rows.
        removeAllViews();
        // A null gift or a null list gives no number rows, only the custom row when that is on.
        List<DataComboInfo> comboInfos = goods == null ? null : goods.getComboInfoList();
        if (comboInfos != null) {
            for (DataComboInfo info : comboInfos) {
                addItem(String.valueOf(info.getNumber()), info);
            }
        }
        if (showCustomNum) {
            // The custom row carries a new DataComboInfo with number 0, which is how the listener
            // tells it apart from real counts.
            DataComboInfo custom = new DataComboInfo();
            custom.setNumber(0);
            addItem(getContext().getString(R.string.gift_num_custom), custom);
        }
    }

    private void addItem(String text, final DataComboInfo info) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        item.setGravity(Gravity.CENTER);
        // Rows are padded 8 dp top and bottom and 16 dp at the sides, scaled by the screen
        // density.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set before or after setData.
                if (chooseNumListener != null) {
                    chooseNumListener.onChooseNum(info);
                }
            }
        });
        addView(item);
    }
}
