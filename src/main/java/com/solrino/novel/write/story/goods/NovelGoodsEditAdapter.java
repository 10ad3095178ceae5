/*
 * Binds each goods item into an editable row showing cover, name, description and a price line,
 * plus edit, delete and shelf-status controls. Each control uses a debounced click handler that
 * forwards to the EditListener, passing either the item or its id together with the position at
 * bind time. Status 1 shows a dimmed, unclickable on-shelf label, and any other status shows a
 * clickable off-shelf label. The context is captured in onCreateItemViewHolder and reused during
 * binding, so a row can only be bound after at least one holder has been created.
 */
package com.solrino.novel.write.story.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.round.RCImageView;
import com.solrino.novel.R;

class NovelGoodsEditAdapter extends BaseRecyclerAdapter<DataNovelGoods> {

    private static int layoutId = R.layout.item_novel_goods_edit;
    /**
     * Captured from the parent in onCreateItemViewHolder, then used by image loading and string
     * formatting in bindClickListeners.
     */
    private Context context;
    /**
     * May stay null, and every click handler checks for that, so taps do nothing until setListener
     * is called.
     */
    private EditListener listener;

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches item views itself.
     */
    @Override protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new EditViewHolder(itemView);
    }

    /**
     * All row binding happens here, driven by the base adapter with the current position; a null
     * item skips every step, including the listeners.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int size, int position) {
        super.bindClickListeners(viewHolder, size, position);
        if (viewHolder instanceof EditViewHolder) {
            EditViewHolder editViewHolder = (EditViewHolder) viewHolder;
            DataNovelGoods goods = getItem(position);
            if (goods != null) {
                ImageLoader.load(context, goods.getGoodsPic(), editViewHolder.coverImage);
                setText(editViewHolder.nameText, goods.getGoodsName());
                setText(editViewHolder.descText, goods.getDesc());
                // When the bought count is positive, the price and the count are both formatted
                // and filled into the string resource as its first and second arguments. For
                // example, price 100 and count 3 become format(template, formatted "100",
                // formatted "3"). With a count of 0 or less, only the formatted price is shown.
                String priceString = NumberFormatUtils.formatNumber(goods.getPrice());
                if (goods.getBoughtCount() > 0) {
                    String boughtCount = NumberFormatUtils.formatNumber(goods.getBoughtCount());
                    String text = String.format(context.getString(R.string.novel_goods_edit_price), priceString, boughtCount);
                    setText(editViewHolder.priceText, text);
                } else {
                    setText(editViewHolder.priceText, priceString);
                }

                // A new listener is built on each bind and captures this bind's goods and
                // position, so a recycled row never reports a previous item.
                editViewHolder.editButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (listener != null) {
                            listener.onEditClick(goods, position);
                        }
                    }
                });

                editViewHolder.deleteButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (listener != null) {
                            listener.onDeleteClick(goods.getId(), position);
                        }
                    }
                });

                // The repeat-buy row is collapsed to zero height rather than hidden; see
                // setRepeatBuyVisible.
                editViewHolder.setRepeatBuyVisible(goods.canRepeatBuyGoods());
                bindActions(editViewHolder, goods, position);
            }
        }
    }

    /**
     * Sets the status label's text, icon, opacity and click behaviour from the goods status; every
     * branch sets all four so recycled rows carry nothing over.
     */
    private void bindActions(EditViewHolder actionsViewHolder, DataNovelGoods goods, int position) {
        // status 1: the goods are already on the shelf
        if (goods.getStatus() == 1) {
            actionsViewHolder.statusText.setText(R.string.has_been_on);
            actionsViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.novel_icon_goods_in, 0, 0, 0);
            actionsViewHolder.statusText.setAlpha(0.4f);
            // Clearing the listener matters because holders are reused; without it an on-shelf row
            // could keep an off-shelf row's click.
            actionsViewHolder.statusText.setOnClickListener(null);
        } else {
            actionsViewHolder.statusText.setText(R.string.has_been_off);
            actionsViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.novel_icon_goods_out, 0, 0, 0);
            actionsViewHolder.statusText.setAlpha(1.0f);
            actionsViewHolder.statusText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        // The current status is reported, not a target status; the listener
                        // decides what to change it to.
                        listener.onStatusClick(goods.getId(), goods.getStatus(), position);
                    }
                }
            });
        }
    }

    /**
     * Holds the row's view references, looked up once per inflated row.
     */
    static class EditViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView nameText;
        TextView descText;
        TextView priceText;

        TextView editButton;
        TextView statusText;
        ImageView deleteButton;

        View supportBuyLayout;
        TextView repeatBuyText;

        public EditViewHolder(View itemView) {
            super(itemView);
            coverImage = (RCImageView) itemView.findViewById(R.id.iv_goods_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_goods_name);
            descText = (TextView) itemView.findViewById(R.id.tv_goods_function_des);
            priceText = (TextView) itemView.findViewById(R.id.tv_goods_price);

            editButton = (TextView) itemView.findViewById(R.id.tv_edit);
            statusText = (TextView) itemView.findViewById(R.id.tv_out_in);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);

            supportBuyLayout = itemView.findViewById(R.id.ll_support_buy);
            repeatBuyText = (TextView) itemView.findViewById(R.id.tv_support_repeat_buy);
        }

        /**
         * The existing layout params are edited in place and set back on the view so a new layout
         * pass picks up the height change: WRAP_CONTENT when visible, 0 when not.
         */
        public void setRepeatBuyVisible(boolean visible) {
            ViewGroup.LayoutParams lp = repeatBuyText.getLayoutParams();
            lp.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            repeatBuyText.setLayoutParams(lp);
        }
    }

    /**
     * Positions passed to these callbacks are the adapter positions captured when the row was last
     * bound.
     */
    public interface EditListener {
        void onEditClick(DataNovelGoods goods, int position);
        void onStatusClick(long goodsId, int status, int position);
        void onDeleteClick(long goodsId, int position);
    }
}
