/*
 * Shows a balance header followed by a grid of purchasable goods in a RecyclerView. Position 0 is
 * always the header and data item i sits at position i + 1, so getItemCount adds one and binding
 * reads getItem(position - 1). Layout resource ids double as view types, and under a
 * GridLayoutManager the header spans 3 while each goods cell spans 1. setGold, setRedBean and
 * setRemark store header values and rebind only position 0. The rule icon forwards clicks to the
 * listener from setOnRuleClickListener.
 */
package com.solrino.kilanovel.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;

public class GoldToRedBeanAdapter extends BaseRecyclerAdapter<DataGoods> {

    /**
     * These layout ids are also the view type values, so getItemViewType, onCreateViewHolder and
     * the span lookup all compare against the same numbers.
     */
    public static int HEADER_LAYOUT = R.layout.item_gold_to_redbean_header;
    public static int ITEM_LAYOUT = R.layout.activity_user_account_pay_item;

    /**
     * Header figures shown through NumberFormatUtils.formatCount; they stay zero until setGold or
     * setRedBean runs.
     */
    private long gold = 0;
    private long redBean = 0;
    /**
     * Decides whether the header's rule icon is visible; set once in the constructor.
     */
    private boolean showRedBeanRule = false;
    private ClickListener clickListener;
    private Context context;
    private String remark;

    public GoldToRedBeanAdapter(Context ctx, boolean showRedBeanRule){
        this.showRedBeanRule = showRedBeanRule;
        context = ctx;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty goods list still shows it: 0 goods give a
        // count of 1.
        return getItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_LAYOUT;
        }
        return ITEM_LAYOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == HEADER_LAYOUT) {
            view = LayoutInflater.from(context).inflate(HEADER_LAYOUT, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else{
            view = LayoutInflater.from(context).inflate(ITEM_LAYOUT, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only when a GridLayoutManager is already set at attach
        // time; other layout managers are left alone.
        if (layoutManager instanceof GridLayoutManager){
            ((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes 3 spans and goods take 1 each. With a three-column grid,
                    // the header fills its own row and positions 1 to 3 share the next row.
                    return GoldToRedBeanAdapter.this.getItemViewType(position) == HEADER_LAYOUT ? 3 : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == HEADER_LAYOUT){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            headerViewHolder.diamondNumber.setText(NumberFormatUtils.formatCount(gold));
            headerViewHolder.goldLeftNum.setText(NumberFormatUtils.formatCount(redBean));
            headerViewHolder.content.setText(remark);
            headerViewHolder.itemsDes.setVisibility(View.VISIBLE);
            DataLogin dataLogin = LoginInfoManager.getInstance().getLoginData();
            // With no login data the member button's visibility is left untouched. A user type of
            // 0 shows the button, which opens MemberRightsFragment with the current uid; any other
            // type hides it.
            if (dataLogin != null) {
                if (dataLogin.getUserType() == 0) {
                    headerViewHolder.openMember.setVisibility(View.VISIBLE);
                    headerViewHolder.openMember.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("uid", LoginInfoManager.getInstance().getUid());
                            ContainerActivity.startFragment(context, MemberRightsFragment.class, bundle);
                        }
                    });
                } else {
                    headerViewHolder.openMember.setVisibility(View.GONE);
                }
            }
            headerViewHolder.ruleIcon.setVisibility(showRedBeanRule ? View.VISIBLE : View.GONE);
            // The listener is replaced on every header bind even when the icon is hidden. The
            // debounced click does nothing until setOnRuleClickListener supplies a listener.
            headerViewHolder.ruleIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (clickListener != null){
                        clickListener.onClick(headerViewHolder.ruleIcon);
                    }
                }
            });

        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // Shifts back past the header: adapter position 1 maps to goods index 0.
            DataGoods data = getItem(position - 1);
            itemViewHolder.titleView.setText(NumberFormatUtils.formatCount(data.getGolds()));
            itemViewHolder.priceView.setText(NumberFormatUtils.formatNumber(data.getPrice()));
            itemViewHolder.iconView.setImageResource(R.drawable.icon_diamond_small_red);
            itemViewHolder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.color_C7C7C7));
            // The remark is the localized prefix with the extra amount from getMemberExtraAddGlods
            // appended directly.
            itemViewHolder.remarkView.setText(context.getString(R.string.member_red_bean_add) + data.getMemberExtraAddGlods());
            itemViewHolder.remarkView.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }
    }

    public void setGold(long gold){
        this.gold = gold;
        // Only the header row is refreshed; goods rows are not rebound.
        notifyItemChanged(0);
    }

    public void setRedBean(long redBean){
        this.redBean = redBean;
        notifyItemChanged(0);
    }

    public void setRemark(String remark){
        this.remark = remark;
        notifyItemChanged(0);
    }

    public void setOnRuleClickListener(ClickListener listener){
        clickListener = listener;
    }

    public interface ClickListener{
        void onClick(View view);
    }

    /**
     * Caches the header's views; it is created only for the HEADER_LAYOUT view type.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder{
        private TextView diamondNumber;
        private TextView goldLeftNum;
        private TextView itemsDes;
        private TextView content;
        private TextView openMember;
        private ImageView ruleIcon;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            diamondNumber = itemView.findViewById(R.id.tv_diamond_number);
            goldLeftNum = itemView.findViewById(R.id.tv_gold_left_num);
            itemsDes = itemView.findViewById(R.id.items_des);
            content = itemView.findViewById(R.id.tv_content);
            openMember = itemView.findViewById(R.id.tv_open_member);
            ruleIcon = itemView.findViewById(R.id.iv_gold_to_bean_rule);
        }
    }

    /**
     * Caches one goods cell's views; bound with the red diamond icon and fixed colours for every
     * item.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView priceView;
        RelativeLayout backgroundView;
        ImageView iconView;
        TextView remarkView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            priceView = (TextView) itemView.findViewById(R.id.tv_item_price);
            backgroundView = (RelativeLayout) itemView.findViewById(R.id.rl_goods_bg);
            iconView = (ImageView)itemView.findViewById(R.id.iv_item_price);
            remarkView = (TextView)itemView.findViewById(R.id.tv_item_remark_charge_des);
        }
    }
}
