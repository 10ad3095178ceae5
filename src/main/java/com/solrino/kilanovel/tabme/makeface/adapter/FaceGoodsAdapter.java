/*
 * Draws goods rows with picture, name and price, and marks one selected position through the
 * picture's selected state. A tap reads the row's current adapter position, marks it and then
 * passes the goods to the subclass's onGoodsClick, so the mark has already moved when the subclass
 * acts. The price text is blank for goods already bought or priced at zero.
 */
package com.solrino.kilanovel.tabme.makeface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;

/**
 * A grid of face parts or clothes, each its picture, name and, while not owned, its price; the
 * one picked is marked. Subclasses say what a tap does.
 */
public abstract class FaceGoodsAdapter extends BaseRecyclerAdapter<DataMakeFaceGoods> {

    private final LayoutInflater inflater;
    /**
     * -1 means nothing is marked.
     */
    private int selectedPosition = -1;

    protected FaceGoodsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Redraws only the old and the new row, skipping either when negative, so passing -1 clears
     * the mark.
     */
    public void setSelectedPosition(int position) {
        int last = selectedPosition;
        selectedPosition = position;
        if (last >= 0) {
            notifyItemChanged(last);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected abstract void onGoodsClick(View itemView, DataMakeFaceGoods goods, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_make_face_goods, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DataMakeFaceGoods goods = getItem(position);
        if (goods == null) {
            return;
        }
        ImageView picture = holder.itemView.findViewById(R.id.iv_goods);
        ImageLoader.displayImage(goods.getIcon(), picture, -1);
        // The mark is redrawn from selectedPosition on every bind, so recycled rows never keep a
        // stale mark.
        picture.setSelected(position == selectedPosition);
        ((TextView) holder.itemView.findViewById(R.id.tv_goods_name)).setText(goods.getName());
        TextView price = holder.itemView.findViewById(R.id.tv_goods_price);
        price.setText(goods.isBought() || goods.getCurrentPrice() == 0 ? "" : String.valueOf(goods.getCurrentPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bind time, since rows can move
                // after binding; a tap with no item at that position is ignored.
                int clicked = holder.getAdapterPosition();
                DataMakeFaceGoods item = getItem(clicked);
                if (item != null) {
                    setSelectedPosition(clicked);
                    onGoodsClick(v, item, clicked);
                }
            }
        });
    }
}
