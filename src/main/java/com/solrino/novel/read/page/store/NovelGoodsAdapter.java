/*
 * Recycler adapter for a novel's store goods. Each row shows a picture, a name, a description and
 * a formatted price. Each row also has an action button whose label, enabled state, colour and
 * click handler depend on the goods type, its bought and repeat-buy flags, its remaining use count
 * and the store-wide superPackageBought flag. Row content is filled in bindClickListeners, using
 * the context captured when view holders were created. Clicks are debounced and reported by goods
 * id to the registered GoodsActionListener, as either a buy or a use.
 */
package com.solrino.novel.read.page.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.round.RCImageView;
import com.solrino.novel.R;

public class NovelGoodsAdapter extends BaseRecyclerAdapter<DataNovelGoods> {

    public final static String TAG = "NovelGoodsListAdapter";

    private static int layoutRes = R.layout.item_novel_store;

    /**
     * Taken from the parent in onCreateItemViewHolder and reused while binding for images, strings
     * and format text. RecyclerView creates a holder before binding it, so this is set by the time
     * any row binds.
     */
    private Context context;
    private GoodsActionListener actionListener;
    /**
     * When true, goods of type 2, type 4 or any unlisted type show as bought. Type 3 goods with no
     * uses left and no repeat buying also show as bought. Type 1 goods ignore this flag.
     */
    private boolean superPackageBought;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(itemView);
        return holder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int realPosition) {
        super.bindClickListeners(viewHolder, position, realPosition);
        if (viewHolder instanceof GoodsViewHolder) {
            GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
            final DataNovelGoods goods = getItem(position);
            if (goods != null) {
                ImageLoader.loadImage(context, goods.getGoodsPic(), holder.icon, R.drawable.icon_ip_page_bg);
                setText(holder.nameView, goods.getGoodsName());
                setText(holder.descView, goods.getDesc());
                setText(holder.priceView, NumberFormatUtils.formatNumber(goods.getPrice()));
                bindButtons(goods, holder);
            }
        }
    }

    /**
     * Chooses one of three button states. The use state applies to type 3 goods with uses left.
     * The buy state is an enabled white button with a buy listener. The bought state is a disabled
     * grey button. For example, type 3 goods with leftCount 2 show the remaining-count label and a
     * use button whose text includes 2.
     */
    private void bindButtons(final DataNovelGoods goods, GoodsViewHolder viewHolder) {
        if (goods == null || viewHolder == null) {
            return;
        }
        Logger.error(TAG, goods.toString());
        // Holders are recycled, so both optional labels are hidden first in case an earlier row
        // showed them. Each branch then shows only what it needs.
        viewHolder.remainTimeView.setVisibility(View.GONE);
        viewHolder.repeatBuyTag.setVisibility(View.GONE);
        switch (goods.getType()) {
            // Type 1 goods follow only their own bought flag.
            case 1:
                if (goods.haveBought()) {
                    setHaveBoughtStyle(viewHolder.actionButton);
                } else {
                    setBuyStyle(viewHolder.actionButton);
                    bindBuyListener(goods, viewHolder.actionButton);
                }
                break;
            // With uses left, type 3 goods get a use button. With none left, repeat-buyable goods
            // stay buyable and show the repeat tag. Goods that cannot be bought again fall back to
            // the usual bought check.
            case 3:
                // 剩余次数>0
                if (goods.getLeftCount() > 0) {
                    viewHolder.remainTimeView.setVisibility(View.VISIBLE);
                    viewHolder.remainTimeView.setText(String.format(context.getString(R.string.novel_goods_remain), goods.getLeftCount()));
                    // Applied for its enabled state and white text. The next line replaces its buy
                    // label with the use label.
                    setBuyStyle(viewHolder.actionButton);
                    // 使用逻辑
                    viewHolder.actionButton.setText(String.format(context.getString(R.string.tv_novel_store_use), goods.getLeftCount()));
                    bindUseListener(goods, viewHolder.actionButton);
                } else {
                    viewHolder.remainTimeView.setVisibility(View.GONE);
                    // 可重复购买
                    if (goods.canRepeatBuyGoods()) {
                        viewHolder.repeatBuyTag.setVisibility(View.VISIBLE);
                        setBuyStyle(viewHolder.actionButton);
                        bindBuyListener(goods, viewHolder.actionButton);// 逻辑进入购买
                    } else {
                        viewHolder.repeatBuyTag.setVisibility(View.GONE);
                        if (goods.haveBought() || superPackageBought) {
                            setHaveBoughtStyle(viewHolder.actionButton);
                        } else {
                            setBuyStyle(viewHolder.actionButton);// 逻辑：进入购买
                            bindBuyListener(goods, viewHolder.actionButton);
                        }
                    }
                }
                break;
            // Types 2 and 4 share one rule: the row shows as bought if either the goods or the
            // super package was bought.
            case 4:
            case 2:
                if (goods.haveBought() || superPackageBought) {
                    setHaveBoughtStyle(viewHolder.actionButton);
                } else {
                    setBuyStyle(viewHolder.actionButton);
                    bindBuyListener(goods, viewHolder.actionButton);
                }
                break;
            // Unlisted types follow the same rule as types 2 and 4.
            default:
                if (goods.haveBought() || superPackageBought) {
                    setHaveBoughtStyle(viewHolder.actionButton);
                } else {
                    setBuyStyle(viewHolder.actionButton);
                    bindBuyListener(goods, viewHolder.actionButton);
                }
        }

    }

    /**
     * The goods is captured for this binding, so a click reports the id of the goods bound at that
     * time. Nothing is sent when no listener is registered.
     */
    private void bindUseListener(final DataNovelGoods goods, TextView button) {
        if (button != null) {
            button.setOnClickListener(new DebouncedClickListener() {

                @Override
                public void onDebouncedClick(View v) {
                    if (actionListener != null && goods != null) {
                        actionListener.onUseGoods(goods.getId());
                    }
                }
            });
        }
    }

    /**
     * Same as the use listener, but reports the click through onBuyGoods.
     */
    private void bindBuyListener(final DataNovelGoods goods, TextView button) {
        if (button != null) {
            button.setOnClickListener(new DebouncedClickListener() {

                @Override
                public void onDebouncedClick(View v) {
                    if (actionListener != null && goods != null) {
                        actionListener.onBuyGoods(goods.getId());
                    }
                }
            });
        }
    }

    /**
     * Disables the button rather than removing its click listener. A listener left from an earlier
     * binding stays attached, but a disabled view does not deliver clicks.
     */
    private void setHaveBoughtStyle(TextView actionButton) {
        actionButton.setEnabled(false);
        actionButton.setText(context.getString(R.string.tv_novel_store_have_bought));
        actionButton.setTextColor(actionButton.getResources().getColor(R.color.color_989A9B));
    }

    private void setBuyStyle(TextView actionButton) {
        actionButton.setEnabled(true);
        actionButton.setText(context.getString(R.string.tv_novel_store_buy));
        actionButton.setTextColor(actionButton.getResources().getColor(R.color.color_FFFFFF));
    }

    /**
     * Looks up each row view once by id so that binding does not repeat the lookups.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        RCImageView icon;
        TextView nameView;
        TextView descView;
        TextView priceView;
        TextView repeatBuyTag;// 可重复购买标识
        TextView remainTimeView;// 剩余次数
        TextView actionButton;// 按钮

        public GoodsViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_goods_icon);
            nameView = itemView.findViewById(R.id.tv_goods_name);
            descView = itemView.findViewById(R.id.tv_goods_function_des);
            priceView = itemView.findViewById(R.id.tv_goods_price);
            repeatBuyTag = itemView.findViewById(R.id.tv_support_repeat_buy);
            remainTimeView = itemView.findViewById(R.id.tv_remain_time);
            actionButton = itemView.findViewById(R.id.tv_buy_or_use);
        }

    }

    /**
     * Implemented by the store fragment. Both methods receive the id from the goods' getId.
     */
    public interface GoodsActionListener {

        void onBuyGoods(long goodsId);

        void onUseGoods(long goodsId);
    }

    /**
     * Takes effect only for rows bound afterwards, since nothing is rebound here. The store
     * fragment therefore sets it before setData.
     */
    public void setSuperPackageBought(boolean superPackageBought) {
        this.superPackageBought = superPackageBought;
    }

    public void setActionListener(GoodsActionListener actionListener) {
        this.actionListener = actionListener;
    }

}
