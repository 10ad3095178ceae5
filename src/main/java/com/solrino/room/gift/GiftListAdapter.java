/*
 * Grid adapter for gifts that shows each gift's name, icon, optional corner tag image and a price
 * or fixed label, and tracks one selected row. selectedPosition is the shared state, with -1
 * meaning none. Background clicks toggle it, setSelectedPosition moves it and setData clears it.
 * Each change is followed by notifyItemChanged so that bindItem redraws the old and new rows. The
 * selected row gets a scale animation on its icon and a highlight background, plus a notice image
 * on the right label when the gift has a gift card id. Clicks are reported to the GiftCallback
 * passed to the constructor.
 */
package com.solrino.room.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.room.R;

import java.util.ArrayList;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> {
    private Context context;
    private ArrayList<DataGoods> goodsList;
    private GiftCallback listener;
    /**
     * Loaded once and shared by every row. Only the selected row's icon runs it; every other row
     * calls clearAnimation on bind.
     */
    private Animation scaleAnimation;
    /**
     * Adapter position of the highlighted gift, or -1 when nothing is selected.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private DisplayOptions displayOptions;

    /**
     * Holds the views of one gift cell, looked up once when the row is inflated.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private ImageView itemBgView;
        private ImageView leftLabelView;
        private TextView nameView;
        private TextView priceView;
        private View rootView;
        private ImageView rightLabelView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameView = (TextView) itemView.findViewById(R.id.tv_gift_name);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_gift);
            this.priceView = (TextView) itemView.findViewById(R.id.tv_gift_cost_coins);
            this.leftLabelView = (ImageView) itemView.findViewById(R.id.iv_gift_lable_left);
            this.rightLabelView = (ImageView) itemView.findViewById(R.id.iv_gift_lable_right);
            this.itemBgView = (ImageView) itemView.findViewById(R.id.iv_gift_item_bg);
        }

        public TextView getNameView() {
            return this.nameView;
        }

        public View getRootView() {
            return this.rootView;
        }

        public ImageView getIconView() {
            return this.iconView;
        }

        public TextView getPriceView() {
            return this.priceView;
        }

        public ImageView getLeftLabelView() {
            return this.leftLabelView;
        }

        public ImageView getRightLabelView() {
            return this.rightLabelView;
        }

        public ImageView getItemBgView() {
            return this.itemBgView;
        }
    }

    public GiftListAdapter(Context context, ArrayList<DataGoods> goodsList, GiftCallback listener) {
        this.context = context;
        this.goodsList = goodsList;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.scaleAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_gift_list_item_scale);
        this.displayOptions = DisplayOptions.create().setOption(true);
    }

    /**
     * Setting the same position again is a no-op; otherwise both the old and the new positions are
     * passed to notifyItemChanged so each row re-renders.
     */
    public void setSelectedPosition(int position) {
        int oldPosition = this.selectedPosition;
        if (oldPosition == position) {
            return;
        }
        this.selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }

    /**
     * Fills one cell from goodsList and installs its click handlers. This is also the only place
     * the selection visuals are applied, so every selection change needs notifyItemChanged on the
     * rows it affects.
     */
    public void bindItem(@NonNull final GiftViewHolder holder, final int position) {
        final DataGoods goods = this.goodsList.get(position);

        holder.getNameView().setText(goods.getName());
        ImageLoaderUtils.loadImage(goods.getPic(), holder.getIconView(), R.drawable.li_icon_gift_n);

        // Tag position 1 shows the tag image on the left label and 2 on the right. Any other
        // value, or an empty tag URL, hides both labels.
        String tagPic = goods.getTagPic();
        if (!TextUtils.isEmpty(tagPic)) {
            if (goods.getTagPosition() == 1) {
                holder.getLeftLabelView().setVisibility(View.VISIBLE);
                holder.getRightLabelView().setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(holder.getLeftLabelView(), tagPic, displayOptions);
            } else if (goods.getTagPosition() == 2) {
                holder.getLeftLabelView().setVisibility(View.GONE);
                holder.getRightLabelView().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(holder.getRightLabelView(), tagPic, displayOptions);
            }else {
                holder.getLeftLabelView().setVisibility(View.GONE);
                holder.getRightLabelView().setVisibility(View.GONE);
            }
        } else {
            holder.getLeftLabelView().setVisibility(View.GONE);
            holder.getRightLabelView().setVisibility(View.GONE);
        }

        // Types 20 and 28 show a fixed label string instead of a price, in color_adv_gift. Every
        // other type shows the numeric price in color_gift_white. Colors are set in every branch
        // because a recycled holder keeps the previous row's colors.
        if (goods.getTypeId() == 20) {
            holder.getPriceView().setTextColor(this.context.getResources().getColor(R.color.color_adv_gift));
            holder.getNameView().setTextColor(this.context.getResources().getColor(R.color.color_adv_gift));
            holder.getPriceView().setText(ResourceUtils.getString(R.string.adv_gift));
        } else if (goods.getTypeId() == 28) {
            holder.getPriceView().setTextColor(this.context.getResources().getColor(R.color.color_adv_gift));
            holder.getNameView().setTextColor(this.context.getResources().getColor(R.color.color_adv_gift));
            holder.getPriceView().setText(ResourceUtils.getString(R.string.red_packet_gift));
        } else {
            holder.getPriceView().setTextColor(this.context.getResources().getColor(R.color.color_gift_white));
            holder.getNameView().setTextColor(this.context.getResources().getColor(R.color.color_gift_white));
            // Keeps only the digits before the first dot. If getPrice renders as 1500.0, the
            // string is cut to 1500, parsed as a long and formatted by NumberFormatUtils, and the
            // gold coin string is appended.
            String price = String.valueOf(goods.getPrice());
            String strPrice = price.substring(0, price.indexOf("."));
            holder.getPriceView().setText(NumberFormatUtils.format(Long.parseLong(strPrice)) + ResourceUtils.getString(R.string.gold_coin));

        }

        // With no listener, no click handlers are attached and the position tag is not stored.
        if (this.listener != null) {
            holder.getItemBgView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position comes from the tag written at bind time, and a view with no tag
                    // is ignored.
                    if (v.getTag(R.id.data) == null) {
                        return;
                    }
                    int tag = (int) v.getTag(R.id.data);

                    // Tapping the already selected cell deselects it: the old row is redrawn and
                    // the callback receives selected=false.
                    if (selectedPosition == tag) {
                        int iOldPosition = selectedPosition;
                        selectedPosition = -1;
                        notifyItemChanged(iOldPosition);
                        listener.onComboSelected(holder.getItemBgView(), holder.getAdapterPosition(), false);
                        return;
                    }

                    // Any other tap reports selected=true. The highlight moves only when
                    // isNotAdvGift passes, so a type 20 gift is reported without becoming the
                    // selected row.
                    listener.onComboSelected(holder.getItemBgView(), holder.getAdapterPosition(), true);
                    if (isNotAdvGift(goods)) {
                        int iOldPosition = selectedPosition;
                        selectedPosition = tag;
                        notifyItemChanged(iOldPosition);
                        notifyItemChanged(selectedPosition);
                    }
                }
            });

            // A tap on the right label reports the bound gift's card id through onGiftSelected.
            holder.getRightLabelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onGiftSelected(goods.getGiftCardId());
                }
            });

            // Stores the bound position on the view so that the click handler reads the latest
            // binding at click time.
            holder.getItemBgView().setTag(R.id.data, position);
        }

        // When selected, the right label shows the notice icon if the gift card id is above zero,
        // replacing any tag image set above; otherwise it is hidden.
        if (position == this.selectedPosition) {
            if (goods.getGiftCardId() > 0) {
                holder.getRightLabelView().setVisibility(View.VISIBLE);
                holder.getRightLabelView().setImageResource(R.drawable.icon_backpack_gashapon_notice);
            } else {
                holder.getRightLabelView().setVisibility(View.GONE);
            }
            holder.getIconView().startAnimation(this.scaleAnimation);
            holder.getItemBgView().setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.rect_11ffffff_c9));
        } else {
            // When not selected, the right label stays visible only if it holds a right-side tag
            // image. This hides a notice icon left over from an earlier selection.
            if (TextUtils.isEmpty(tagPic) || goods.getTagPosition() != 2) {
                holder.getRightLabelView().setVisibility(View.GONE);
            }
            holder.getIconView().clearAnimation();
            holder.getItemBgView().setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * True for every type except 20, which keeps type 20 gifts from taking the highlight.
     */
    private boolean isNotAdvGift(DataGoods goods) {
        return goods.getTypeId() != 20;
    }

    @NonNull
    @Override
    public GiftListAdapter.GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public GiftViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.gift_item, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.goodsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        bindItem(holder,position);
    }

    /**
     * Replaces the whole list and clears the selection first, since an old index could point at a
     * different gift in the new list.
     */
    public void setData(ArrayList<DataGoods> dataList) {
        this.selectedPosition = -1;
        this.goodsList = dataList;
        notifyDataSetChanged();
    }
}
