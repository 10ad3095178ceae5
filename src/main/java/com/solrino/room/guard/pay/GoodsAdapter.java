/*
 * Lists purchasable goods and tracks a single selection. The selection is held twice: as
 * selectedIndex here, and as each item's rechargeChecked flag, which binding maps to the row's
 * selected state; selectItem updates both and redraws. discountMode decides the prices: either the
 * large text shows the discounted price with the original struck through, or it shows the full
 * price with the discount on the line below. That second price line is hidden when the member
 * feature flag is off.
 */
package com.solrino.room.guard.pay;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.config.FeatureFlags;
import com.solrino.room.R;

/**
 * 可选商品列表
 */
public class GoodsAdapter extends BaseRecyclerAdapter<DataGoods> {

    /**
     * Starts at 0, matching callers that mark item 0 as checked when they load a list.
     */
    private int selectedIndex = 0;
    /**
     * Takes effect only for rows bound after it is changed.
     */
    private boolean discountMode;

    public void setDiscountMode(boolean discountMode) {
        this.discountMode = discountMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_guardiant_goods_layout, parent, false);
        GoodsViewHolder viewHolder = new GoodsViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        DataGoods dataGoods = getItem(position);
        if (dataGoods != null) {
            goodsViewHolder.nameText.setText(dataGoods.getName());
            // A goods item without a discount falls back to its price. Example: price 99.6 with no
            // discount gives "100" for both strings.
            String discountStr = String.valueOf(Math.round(dataGoods.getDiscount() != null ? dataGoods.getDiscount() : dataGoods.getPrice()));
            String priceStr = String.valueOf(Math.round(dataGoods.getPrice()));
            if (discountMode){
                goodsViewHolder.discountText.setText(discountStr);
                goodsViewHolder.priceText.setText(ResourceUtils.getFormatString(R.string.original_price_hongdou, new Object[]{priceStr}));
                // Strikes through the original price in discount mode.
                goodsViewHolder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                goodsViewHolder.discountText.setText(priceStr);
                goodsViewHolder.priceText.setText(ResourceUtils.getFormatString(R.string.discount_price_hongdou, new Object[]{discountStr}));
            }
            // The price line's visibility is set on every bind, so recycled rows follow the
            // current flag.
            if (!FeatureFlags.isMemberEnabled) {
                goodsViewHolder.priceText.setVisibility(View.GONE);
            }else {
                goodsViewHolder.priceText.setVisibility(View.VISIBLE);
            }
            // Highlighting comes from the item's own flag, not from selectedIndex.
            goodsViewHolder.itemView.setSelected(dataGoods.isRechargeChecked());
        }
    }

    /**
     * Example: with selectedIndex 0, selectItem(2) unchecks item 0, checks item 2, stores 2 and
     * redraws every row. Selecting the current index again, or an out-of-range index, changes
     * nothing.
     */
    public void selectItem(int index) {
        if (index == selectedIndex) {
            return;
        }
        if (index >= 0 && index < items.size()) {
            items.get(selectedIndex).setRechargeChecked(false);
            items.get(index).setRechargeChecked(true);
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    /**
     * Only the index is reset. The caller must set the item flags to match, as updateData does by
     * checking item 0, and must trigger any redraw.
     */
    public void resetSelection() {
        selectedIndex = 0;
    }

    /**
     * Returns null for a null or empty list, or when the index is out of range.
     */
    public DataGoods getSelectedGoods() {
        if (items != null && items.size() > 0 && selectedIndex >= 0 && selectedIndex < items.size()) {
            return items.get(selectedIndex);
        }
        return null;
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {

        TextView discountText;
        TextView nameText;
        TextView priceText;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            discountText = (TextView) itemView.findViewById(R.id.tv_center);
            nameText = (TextView) itemView.findViewById(R.id.goods_name_tv);
            priceText = (TextView) itemView.findViewById(R.id.tv_bottom);
        }

    }

}
