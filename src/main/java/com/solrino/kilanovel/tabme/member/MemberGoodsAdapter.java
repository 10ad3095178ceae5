/*
 * Shows purchasable membership goods as list rows and tracks which one is selected.
 * onBindViewHolder fills each row with its discount, name, price, original price and remark, hides
 * the optional views when they are empty, and marks the row selected from the item's
 * recharge-checked flag. selectItem moves that flag from the stored index to the new position and
 * redraws the list. getSelectedGoods reads the item at the stored index, which starts at 0.
 */
package com.solrino.kilanovel.tabme.member;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;

public class MemberGoodsAdapter extends BaseRecyclerAdapter<DataGoods> {

    /**
     * Index into dataList of the item whose checked flag selectItem set last. selectItem keeps it
     * in step with the flags, but resetSelection changes only the index.
     */
    private int selectedIndex = 0;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the layout's own params apply.
        View contentView = inflater.inflate(R.layout.item_member_goods_layout, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        DataGoods goods = null;
        // A null item leaves every view of the holder untouched.
        goods = dataList.get(position);

        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        if (goods != null) {
            String discountDesc = goods.getDiscountDesc();
            // Visibility is set in both branches because holders are recycled and may still show
            // another row's discount.
            if (TextUtils.isEmpty(discountDesc)) {
                goodsViewHolder.discountView.setVisibility(View.GONE);
            } else {
                goodsViewHolder.discountView.setVisibility(View.VISIBLE);
                goodsViewHolder.discountView.setText(discountDesc);
            }

            String title = goods.getBuyMemberType();
            goodsViewHolder.nameView.setText(title);

            String rmbPrice = NumberFormatUtils.formatPrice(goods.getPrice());
            goodsViewHolder.priceView.setText(rmbPrice);

            if (!TextUtils.isEmpty(goods.getOriginalPrice())) {
                goodsViewHolder.originPriceView.setVisibility(View.VISIBLE);
                // Renewal items show the original price with a per-month suffix and no
                // strike-through; the strike flag is cleared here, since a recycled holder may
                // have shown a one-off item.
                if (goods.isRenewal()) {
                    goodsViewHolder.originPriceView.setPaintFlags(
                            goodsViewHolder.originPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    goodsViewHolder.originPriceView.setText(
                            AppManager.getInstance().getString(R.string.live_live_price_price) + goods.getOriginalPrice() + "/月");
                } else {
                    // 中划线
                    goodsViewHolder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // getPaint().setFlags replaces the paint's whole flag set with only the strike
                    // flag, while the renewal branch clears just that one bit.
                    goodsViewHolder.originPriceView.setText(
                            AppManager.getInstance().getString(R.string.live_live_price_price) + goods.getOriginalPrice());
                }

            } else {
                goodsViewHolder.originPriceView.setVisibility(View.GONE);
            }

            goodsViewHolder.descView.setText(goods.getRemark());

            // Both branches set the state so that a recycled view does not keep the selection of a
            // row it showed earlier.
            if (goods.isRechargeChecked()) {
                goodsViewHolder.itemView.setSelected(true);

            } else {
                goodsViewHolder.itemView.setSelected(false);
            }
        }

    }

    /**
     * Does nothing for the current index or an out-of-range position. Otherwise it clears the old
     * item's flag, sets the new one, stores the index and rebinds every visible row. For example,
     * with index 0, selectItem(2) unchecks item 0, checks item 2 and leaves the index at 2.
     */
    public void selectItem(int position) {
        if (position == selectedIndex) {
            return;
        }
        if (position < 0 || position >= dataList.size()) {
            return;
        }

        dataList.get(selectedIndex).setRechargeChecked(false);
        dataList.get(position).setRechargeChecked(true);
        selectedIndex = position;
        notifyDataSetChanged();

    }

    /**
     * Only the index goes back to 0; the checked flags on the items stay as they are.
     */
    public void resetSelection() {
        selectedIndex = 0;
    }

    public DataGoods getSelectedGoods() {
        // Returns null for a null or empty list, or for an index outside the list, such as index 3
        // after the list shrinks to 2 items.
        if (dataList == null || dataList.size() <= 0 || selectedIndex < 0 || selectedIndex >= dataList.size()) {
            return null;
        }
        DataGoods goods = null;
        goods = dataList.get(selectedIndex);
        return goods;
    }

    /**
     * Holds the five text views of a row, looked up once when the row is created.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {

        TextView discountView;

        TextView nameView;

        TextView priceView;

        TextView originPriceView;

        TextView descView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            discountView = itemView.findViewById(R.id.tv_discount);
            nameView = itemView.findViewById(R.id.tv_goods_name);
            priceView = itemView.findViewById(R.id.tv_goods_price);
            originPriceView = itemView.findViewById(R.id.tv_origin_price);
            descView = itemView.findViewById(R.id.tv_goods_des);
        }
    }
}
