/*
 * Lays out one row per sound quality entry, with the selected type outlined and coloured from a
 * ThemeColors provider. setData copies and reverses the list, stores the selection, the VIP tag
 * flag, the colours and the listener, and rebuilds every row. setSelectType later rebinds only the
 * rows of the old and new types. A click on a row passes its entry to the listener but does not
 * change the selection; the caller has to call setSelectType for that.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.round.RCLinearLayout;
import com.solrino.radio.R;
import com.solrino.radio.down.layer.ThemeColors;
import com.solrino.radio.down.listener.SoundQualityListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadioQualityView extends LinearLayout {

    /**
     * 是否隐藏vip标志
     */
    private boolean hideVipTag;
    /**
     * 选中的音质类型
     */
    private int selectedType;

    /**
     * 选中监听
     */
    private SoundQualityListener selectListener;
    /**
     * 列表信息
     */
    private List<DataRadioSoundQuality> qualityList;

    /**
     * 选中颜色
     */
    private ThemeColors colorProvider;
    /**
     * 列表选中线宽
     */
    private int strokeWidth;


    public RadioQualityView(Context context) {
        this(context, null);
    }

    public RadioQualityView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RadioQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 1 dp outline is converted to pixels once and reused for every selected row.
        initStrokeWidth();
    }

    private void initStrokeWidth() {
        strokeWidth = DensityUtils.dip2px(getContext(), 1);
    }

    /**
     * 选择播放类型
     */
    public void setSelectType(int selectType) {
        int tempLastType = selectedType;
        // Passing the current type does nothing, so no row is rebound.
        if (tempLastType == selectType) {
            return;
        }
        this.selectedType = selectType;
        refreshSelectColors(tempLastType);
    }

    public void setData(List<DataRadioSoundQuality> qualityList,
                        int selectType, boolean hideVipTag,
                        ThemeColors provider,
                        SoundQualityListener listener) {
        this.qualityList = qualityList == null ? null : new ArrayList<>(qualityList);
        // setData sets the selection directly and rebuilds every row, so the old type needs no
        // separate refresh.
        this.selectedType = selectType;
        this.hideVipTag = hideVipTag;
        this.colorProvider = provider;
        this.selectListener = listener;

        if (this.qualityList != null) {
            // Reverses a private copy, so the caller's list keeps its order and passing the same
            // list again gives the same display order.
            Collections.reverse(this.qualityList);
        }

        rebuildItemView();
    }


    private void bindItemView(View itemView, DataRadioSoundQuality info) {
        // A null entry leaves its inflated row with the layout's default look and no click
        // handler.
        if (info == null) {
            return;
        }

        RCLinearLayout container = itemView.findViewById(R.id.ll_item_view);
        LinearLayout itemLayout = itemView.findViewById(R.id.ll_item_quality_layout);
        TextView nameText = itemView.findViewById(R.id.tv_item_quality);
        ImageView vipImage = itemView.findViewById(R.id.iv_item_vip);

        nameText.setText(info.getName());
        // The VIP badge shows only for entries that need membership, and never when hideVipTag is
        // set.
        vipImage.setVisibility(!hideVipTag && info.isMemberNeed() ? VISIBLE : GONE);
        // colorProvider must be set through setData before any row is bound; each of its values is
        // a colour resource id resolved here.
        container.setStrokeColor(getResources().getColor(colorProvider.getAccentColor()));
        // Example: with selectedType 2, the row whose type is 2 gets the 1 dp accent outline and
        // the selected colours, and every other row gets a zero-width outline.
        if (selectedType == info.getType()) {
            container.setStrokeWidth(strokeWidth);
            itemLayout.setBackgroundColor(getResources().getColor(colorProvider.getBackgroundSecondary()));
            nameText.setTextColor(getResources().getColor(colorProvider.getSelectedButtonColor()));
        } else {
            container.setStrokeWidth(0);
            itemLayout.setBackgroundColor(getResources().getColor(colorProvider.getUnselectedBackground()));
            nameText.setTextColor(getResources().getColor(colorProvider.getButtonTextColor()));
        }


        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (selectListener != null) {
                    // Passes true and the entry; the click does not change the selection
                    // highlight.
                    selectListener.onQualitySelected(true, info);
                }

            }
        });

    }

    private void rebuildItemView() {
        // Old rows are removed first, so a null or empty list leaves the view empty.
        removeAllViews();
        if (qualityList == null || qualityList.size() == 0) {
            return;
        }

        for (int i = 0, len = qualityList.size(); i < len; i++) {
            // Inflating with a null root drops the item root's layout_* attributes, so addView
            // gives each row this LinearLayout's default layout params.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.radio_item_quality_layout, null);

            bindItemView(itemView, qualityList.get(i));
            addView(itemView);
        }
    }

    /**
     * 刷新选择状态
     *
     * @param lastType 上次选中类型
     */
    private void refreshSelectColors(int lastType) {
        if (qualityList == null || qualityList.size() == 0) {
            return;
        }

        int childCount = getChildCount();
        int listSize = qualityList.size();

        // Rows match list entries by index only when rebuildItemView produced them; if the counts
        // differ, the repaint is skipped.
        if (childCount != listSize) {
            return;
        }

        for (int i = 0; i < listSize; i++) {
            DataRadioSoundQuality info = qualityList.get(i);
            int infoType = info.getType();

            // Only the previously and newly selected rows are rebound; going from type 1 to type
            // 3, for example, rebinds just those two rows and their click handlers.
            if (lastType == infoType || selectedType == infoType) {
                bindItemView(getChildAt(i), info);
            }
        }
    }
}
