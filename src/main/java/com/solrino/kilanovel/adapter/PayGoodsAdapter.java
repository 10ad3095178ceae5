/*
 * Builds a recharge grid with the gold balance at position 0, one cell per goods item, and a
 * notice footer at the last position. Adapter positions are shifted by one from the data list:
 * getItemCount adds two rows, and both onBindViewHolder and selectGoods subtract one. The selected
 * goods item is the one with its recharge-checked flag set. selectGoods moves that flag, and
 * binding the checked item reports it to the RechargeView. The footer's PayChannelView is kept
 * when the footer is bound, so notifyPayChannel can later report the chosen channel.
 */
package com.solrino.kilanovel.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.common.WxInstallChecker;
import com.solrino.kilanovel.user.profile.RechargeView;
import com.solrino.kilanovel.view.PayChannelView;

/**
 * Description: 买东西页面item商品
 */

public class PayGoodsAdapter extends BaseRecyclerAdapter<DataGoods> {

    /**
     * Layout resource ids also serve as view types, so getItemViewType, onCreateViewHolder and the
     * span lookup all compare against these values.
     */
    public static int goldsLayoutId = R.layout.activity_user_account_golds;
    public static int footerLayoutId = R.layout.activity_pay_list_footer;
    public static int goodsLayoutId = R.layout.activity_user_account_pay_item;

    private boolean showRemark;
    private long gold;
    private RechargeView listener;
    private PayChannelView payChannelView;

    /**
     * Data-list index of the item marked before the latest selection, so selectGoods can clear its
     * flag. It is -1 until an item is bound or selected.
     */
    private int previousCheckedPos = -1;
    /**
     * Data-list index of the checked goods item, set both by binding a checked item and by
     * selectGoods. It is -1 until then.
     */
    private int checkedPos = -1;

    private Context context;

    public PayGoodsAdapter(Context context, RechargeView listener, boolean showRemark, long gold) {
        this.context = context;
        this.listener = listener;
        this.showRemark = showRemark;
        this.gold = gold;
    }

    @Override
    public int getItemViewType(int position) {
        // For 4 goods, count is 6: position 0 is the balance row, position 5 is the footer, and
        // positions 1 to 4 are goods.
        if (position == 0) {
            return goldsLayoutId;
        }
        if (position == (getData().size() + 1)) {
            return footerLayoutId;
        }
        return goodsLayoutId;
    }

    @Override
    public int getItemCount() {
        return getData().size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == goldsLayoutId) {
            View inflate = LayoutInflater.from(context).inflate(goldsLayoutId, parent, false);
            return new GoldsViewHolder(inflate);
        } else if (viewType == footerLayoutId) {
            View inflate = LayoutInflater.from(context).inflate(footerLayoutId, parent, false);
            return new NoticeViewHolder(inflate);
        } else {//普通列表
            View inflate = LayoutInflater.from(context).inflate(goodsLayoutId, parent, false);
            return new GoodsViewHolder(inflate);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        //处理gridLayoutManager
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager tmpManager = (GridLayoutManager) layoutManager;
            // In a grid, the balance row and the footer span 3 columns, while each goods cell
            // takes one column.
            tmpManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == PayGoodsAdapter.goldsLayoutId) {
                        return 3;
                    }
                    if (itemViewType == PayGoodsAdapter.footerLayoutId) {
                        return 3;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first, and the type-specific fields are set after it.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == goldsLayoutId) {
            GoldsViewHolder tmp = (GoldsViewHolder) holder;
            tmp.goldsNumber.setText(NumberFormatUtils.formatAmount(gold));
        } else if (getItemViewType(position) == footerLayoutId) {
            NoticeViewHolder tmp = (NoticeViewHolder) holder;
            // The pay channel label is hidden when the WeChat app is not installed.
            if (!WxInstallChecker.isWxAppInstalled(context)) {
                tmp.chooseChannelView.setVisibility(View.GONE);
            } else {
                tmp.chooseChannelView.setVisibility(View.VISIBLE);
            }
            // Kept so that notifyPayChannel can read the chosen channel. It stays null until the
            // footer has been bound at least once.
            payChannelView = tmp.payChannelView;
            String noticeOne=context.getString(R.string.recharge_notice_one);
            SpannableString sp =new SpannableString(noticeOne);
            //设置颜色
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF8383)), noticeOne.length() - 8, noticeOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tmp.noticeOne.setText(sp);
            tmp.noticeOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the first notice opens the charge rule page in the in-app web view
                    // and reports a statistics event.
                    WebNavigator.open(context,"https://app.example/rule/chargeRule");
                    StatisticsUtils.reportEvent(context,"click_myresume_mygold_chargeRule");

                }
            });

            String noticeTwo=context.getString(R.string.recharge_notice_two);
            tmp.noticeTwo.setText(noticeTwo);

            String noticeThree=context.getString(R.string.recharge_notice_three);
            SpannableString spTwo =new SpannableString(noticeThree);
            // Colors the last 5 characters of the third notice, which opens the help page when
            // tapped.
            spTwo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF8383)), noticeThree.length() - 5, noticeThree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tmp.noticeThree.setText(spTwo);
            tmp.noticeThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebNavigator.open(context,"https://app.example/rule/help");
                    StatisticsUtils.reportEvent(context,"click_myresume_mygold_helpme");

                }
            });
        } else {
            GoodsViewHolder tmp = (GoodsViewHolder) holder;
            // Turns the adapter position into a data index: position 1 is item 0, because the
            // balance row sits before the goods.
            position -= 1;
            DataGoods currentData = getItem(position);
            // The remark appears only when remarks are enabled and the remark is non-empty. The
            // charge description is added in brackets only when it is present too.
            if (showRemark && !TextUtils.isEmpty(currentData.getRemark())) {
                tmp.goodsRemark.setVisibility(View.VISIBLE);
                String subRemark = TextUtils.isEmpty(currentData.getChargeDes()) ? "" : " (" + currentData.getChargeDes() + ")";
                tmp.goodsRemark.setText(currentData.getRemark() + subRemark);
            } else {
                tmp.goodsRemark.setVisibility(View.GONE);
            }
            tmp.goodsTitle.setText(NumberFormatUtils.formatAmount(currentData.getGolds()));
            tmp.goodsPrice.setText(NumberFormatUtils.formatCount(currentData.getPrice()));
            // Binding a checked item records it as both current and previous selection and tells
            // the listener. This happens on each bind, including every refresh that selectGoods
            // starts.
            if (currentData.isRechargeChecked()) {
                tmp.goodsBackground.setBackgroundColor(context.getResources().getColor(R.color.color_FF8383));
                checkedPos = position;
                previousCheckedPos = position;
                if (listener != null) {
                    listener.onGoodsSelected(currentData);
                }
            } else {
                tmp.goodsBackground.setBackgroundColor(context.getResources().getColor(R.color.color_C7C7C7));
            }
        }
    }

    /**
     * Takes an adapter position, not a data index. The balance row (0), the footer (getItemCount()
     * - 1) and the already-checked item are ignored. With 4 goods, position 3 checks item 2.
     */
    public void selectGoods(int position) {

        if (checkedPos != position - 1 && position != 0 && position != getItemCount() - 1) {
            checkedPos = position - 1;
            // The new item is flagged before the previous one is cleared, and the full refresh
            // then redraws both cells.
            getItem(checkedPos).setRechargeChecked(true);
            if (previousCheckedPos != -1) {
                getItem(previousCheckedPos).setRechargeChecked(false);
            }
            previousCheckedPos = checkedPos;
            notifyDataSetChanged();

            if (listener != null) {
                listener.onGoodsSelected(getItem(checkedPos));
            }
        }
    }

    private class GoldsViewHolder extends RecyclerView.ViewHolder {

        private TextView goldsNumber;

        public GoldsViewHolder(View itemView) {
            super(itemView);
            goldsNumber = (TextView) itemView.findViewById(R.id.tv_user_golds_number);
        }
    }

    private class NoticeViewHolder extends RecyclerView.ViewHolder{
        TextView noticeOne;
        TextView noticeTwo;
        TextView noticeThree;
        View chooseChannelView;
        PayChannelView payChannelView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            chooseChannelView = itemView.findViewById(R.id.tv_choose_pay_channel);
            payChannelView = (PayChannelView) itemView.findViewById(R.id.pcv_choose_pay_channels);
            noticeOne = (TextView) itemView.findViewById(R.id.tv_notice_one);
            noticeTwo = (TextView) itemView.findViewById(R.id.tv_notice_two);
            noticeThree = (TextView) itemView.findViewById(R.id.tv_notice_three);
            // Marks the channel view as not being used for a renewal.
            payChannelView.setIsRenewal(false);
        }
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        TextView goodsTitle;
        TextView goodsPrice;
        TextView goodsRemark;
        RelativeLayout goodsBackground;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
            goodsPrice = (TextView) itemView.findViewById(R.id.tv_item_price);
            goodsRemark = (TextView) itemView.findViewById(R.id.tv_item_remark_charge_des);
            goodsBackground = (RelativeLayout) itemView.findViewById(R.id.rl_goods_bg);
        }
    }

    public void setBalance(DataBalance dataBalance) {
        this.gold = dataBalance.getGold();
        // Only the balance row shows gold, so only position 0 is refreshed.
        notifyItemChanged(0);
    }

    public void setShowRemark(boolean showRemark) {
        this.showRemark = showRemark;
        // Remarks appear in every goods cell, so the whole list is rebound.
        notifyDataSetChanged();
    }

    public void notifyPayChannel() {
        // Does nothing until a listener was given and the footer has been bound.
        if (listener != null && payChannelView != null) {
            listener.onPayTypeSelected(payChannelView.getChoosePayChannel());
        }
    }
}
