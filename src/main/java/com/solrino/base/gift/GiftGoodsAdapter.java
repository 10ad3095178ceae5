/*
 * Shows DataGoods entries as regift_item rows in a RecyclerView and tracks at most one selected
 * row, with -1 meaning none. bindGoodsItem fills each row's name, picture, corner tag image and
 * price text, attaches click handlers that report to GiftItemListener, and then styles the row as
 * selected or unselected. A change of selection, made either by setSelectedPosition or by a tap,
 * rebinds only the old row and the new row through notifyItemChanged. setGoods swaps the list,
 * clears the selection and rebinds every row.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;

import java.util.ArrayList;

public class GiftGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<DataGoods> goodsList;
    private GiftItemListener listener;
    /**
     * Index into goodsList of the highlighted row. Each bound position is compared with it to
     * choose between selected and unselected styling.
     */
    private int selectedPosition = -1;
    /**
     * Loaded once in the constructor and shared by all rows. It is started on the selected row's
     * image and cleared on any other row when that row is bound.
     */
    private Animation animation;
    /**
     * Options with the flag set. They are used only for the tag picture loads in bindGoodsItem.
     */
    private DisplayOptions displayOptions;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a GoodsViewHolder.
        bindGoodsItem((GoodsViewHolder) holder, position);
    }

    public GiftGoodsAdapter(Context context, ArrayList<DataGoods> goodsList, GiftItemListener listener) {
        this.context = context;
        // Only the reference is stored. The adapter reads whatever this list holds at bind time.
        this.goodsList = goodsList;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.listener = listener;
        animation = AnimationUtils.loadAnimation(this.context, R.anim.anim_regift_list_item_scale);
        displayOptions = DisplayOptions.create().setFlag(true);
    }

    /**
     * An unchanged index does nothing. Otherwise both rows are rebound so each picks up its new
     * styling. For example, moving the selection from 3 to 5 calls notifyItemChanged(3) and then
     * notifyItemChanged(5).
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            int oldSelectedPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            notifyItemChanged(oldSelectedPosition);
            notifyItemChanged(this.selectedPosition);
        }
    }

    /**
     * Every branch below sets both label visibilities, both text colours and the background. A
     * recycled holder therefore carries none of these from the item it showed before.
     */
    public void bindGoodsItem(final GoodsViewHolder holder, int position) {
        final DataGoods goods = goodsList.get(position);
        holder.nameView.setText(goods.getName());
        ImageLoader.displayWithPlaceholder(goods.getPic(), holder.giftImageView, R.drawable.li_icon_regift_n);
        String tagPic = goods.getTagPic();
        // Tag position 1 puts the tag picture in the left label and 2 puts it in the right label.
        // Any other value, or an empty tag, hides both labels.
        if (!TextUtils.isEmpty(tagPic)) {
            if (goods.getTagPosition() == 1) {
                holder.getLeftLabelView().setVisibility(View.VISIBLE);
                holder.getRightLabelView().setVisibility(View.GONE);

                com.solrino.base.imageloader.ImageLoader.getInstance().displayImage(holder.getLeftLabelView(), tagPic,
                        displayOptions);
            } else if (goods.getTagPosition() == 2) {
                holder.getLeftLabelView().setVisibility(View.GONE);
                holder.getRightLabelView().setVisibility(View.VISIBLE);

                com.solrino.base.imageloader.ImageLoader.getInstance().displayImage(holder.getRightLabelView(), tagPic,
                        displayOptions);
            } else {
                holder.getLeftLabelView().setVisibility(View.GONE);
                holder.getRightLabelView().setVisibility(View.GONE);
            }
        } else {
            holder.getLeftLabelView().setVisibility(View.GONE);
            holder.getRightLabelView().setVisibility(View.GONE);
        }
        // Type ids 20 and 28 replace the price with a fixed label string and colour the name and
        // price with color_adv_gift. Every other type shows the price in white.
        if (goods.getTypeId() == 20) {
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_adv_gift));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_adv_gift));
            holder.priceView.setText(ResourceUtils.getString(R.string.adv_gift));
        } else if (goods.getTypeId() == 28) {
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_adv_gift));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_adv_gift));
            holder.priceView.setText(ResourceUtils.getString(R.string.red_packet_gift));
        } else {
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_gift_white));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_gift_white));
            // Joins the formatted price and the gold_coin string with no separator between them.
            holder.priceView.setText(String.format("%s%s", NumberFormatUtils.format(goods.getPrice()),
                    ResourceUtils.getString(R.string.gold_coin)));
        }
        // Click handlers and the position tag are set only when a listener was given. Without one,
        // taps on the background are not handled here.
        if (listener != null) {
            holder.backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A background view that has never been tagged ignores the tap.
                    if (null == v.getTag(R.id.regift_data)) {
                        return;
                    }
                    int position = (int) v.getTag(R.id.regift_data);
                    // Tapping the selected row deselects it: the selection becomes -1, only that
                    // row is rebound, and the listener receives false.
                    if (selectedPosition == position) {
                        int oldPos = selectedPosition;
                        selectedPosition = -1;
                        notifyItemChanged(oldPos);
                        listener.onItemClick(holder.backgroundView, holder.getAdapterPosition(), false);

                    } else {
                        // A tap on any other row always reports true to the listener first. The
                        // selection moves only for types other than 20, so tapping a type 20 row
                        // leaves the previous highlight in place.
                        listener.onItemClick(holder.backgroundView, holder.getAdapterPosition(), true);
                        if(isNotAdvGift(goods)){
                            int oldPos = selectedPosition;
                            selectedPosition = position;
                            notifyItemChanged(oldPos);
                            notifyItemChanged(selectedPosition);

                        }
                    }
                }
            });
            holder.rightLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the goods' gift card id, whichever item this holder was bound to
                    // last.
                    listener.onGiftCardClick(goods.getGiftCardId());
                }
            });
            // The click handler reads this bind-time position rather than the captured parameter.
            holder.backgroundView.setTag(R.id.regift_data, position);
        }

        // Selection styling runs after the tag code. It overrides the right label either way: a
        // notice icon when the gift card id is positive, otherwise hidden. Unselected items hide
        // the right label unless it holds a position 2 tag, so a position 2 tag only stays visible
        // while its item is not selected and has no card.
        if (position == selectedPosition) {
            if (goods.getGiftCardId() > 0) {
                holder.rightLabelView.setVisibility(View.VISIBLE);
                holder.rightLabelView.setImageResource(R.drawable.icon_backpack_gashapon_notice);
            } else {
                holder.rightLabelView.setVisibility(View.GONE);
            }
            // Only the selected row runs the shared scale animation and gets the rect_11ffffff_c9
            // background.
            holder.giftImageView.startAnimation(animation);
            holder.backgroundView.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.rect_11ffffff_c9));
        } else {
            if (TextUtils.isEmpty(tagPic) || goods.getTagPosition() != 2) {
                holder.rightLabelView.setVisibility(View.GONE);
            }
            // Holders are recycled, so a holder that last showed the selected row would otherwise
            // keep animating.
            holder.giftImageView.clearAnimation();
            holder.backgroundView.setBackgroundColor(
                    context.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Compares the type id as a string against "20", which is the same as getTypeId() != 20. Type
     * 28 still passes, so it can become selected.
     */
    private boolean isNotAdvGift(DataGoods goodsInfo) {
        String giftTypeId = String.valueOf(goodsInfo.getTypeId());
        String advGiftTypeId = "20";
        return !TextUtils.equals(giftTypeId,advGiftTypeId);
    }

    public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, and the RecyclerView attaches the row. viewType
        // is ignored because every row uses regift_item.
        View view = layoutInflater.inflate(R.layout.regift_item, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * The selection is cleared before the full rebind so that no old index points into the new
     * list.
     */
    public void setGoods(ArrayList<DataGoods> goods) {
        this.selectedPosition = -1;
        this.goodsList = goods;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the six subviews once for each inflated row. bindGoodsItem reads the fields
     * directly, and the getters return the same views.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private TextView nameView;
        private ImageView giftImageView;
        private TextView priceView;
        private ImageView leftLabelView;
        private ImageView rightLabelView;
        /**
         * The background image is what receives the selection taps.
         */
        private ImageView backgroundView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameView = (TextView) itemView.findViewById(R.id.tv_gift_name);
            this.giftImageView = (ImageView) itemView.findViewById(R.id.iv_gift);
            this.priceView = (TextView) itemView.findViewById(R.id.tv_gift_cost_coins);
            this.leftLabelView = (ImageView) itemView.findViewById(R.id.iv_gift_lable_left);
            this.rightLabelView = (ImageView) itemView.findViewById(R.id.iv_gift_lable_right);
            this.backgroundView = (ImageView) itemView.findViewById(R.id.iv_gift_item_bg);
        }

        public TextView getNameView() {
            return nameView;
        }

        public View getRootView() {
            return rootView;
        }

        public ImageView getGiftImageView() {
            return giftImageView;
        }

        public TextView getPriceView() {
            return priceView;
        }

        public ImageView getLeftLabelView() {
            return leftLabelView;
        }

        public ImageView getRightLabelView() {
            return rightLabelView;
        }

        public ImageView getBackgroundView() {
            return backgroundView;
        }
    }
}
