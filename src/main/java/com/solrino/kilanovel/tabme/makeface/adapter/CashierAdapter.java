/*
 * Lists the goods in the cashier with picture, name and price, and keeps a set of the ids the user
 * has ticked off, so every item starts ticked and a tap flips it. Each flip is reported to the
 * listener. getGoodsEntry walks the list and skips those ids to build the ids to pay for and their
 * total. setData clears the set, so a new list always starts fully ticked.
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

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The goods in the store's cashier, all ticked to start with; a tap ticks one off or on, and the
 * ticked ones are what is paid for.
 */
public class CashierAdapter extends BaseRecyclerAdapter<DataMakeFaceGoods> {

    /** Hears a goods ticked on (added to the bill) or off (removed). */
    public interface CashierGoodsListener {
        void onGoodsAdded(DataMakeFaceGoods goods);

        void onGoodsRemoved(DataMakeFaceGoods goods);
    }

    private final LayoutInflater inflater;
    private final CashierGoodsListener listener;
    /**
     * Keyed by goods id, so two goods with the same id tick and untick together; ids no longer in
     * the list have no effect on the entry.
     */
    private final Set<Long> unticked = new HashSet<>();

    public CashierAdapter(Context context, CashierGoodsListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void setData(List<DataMakeFaceGoods> data) {
        unticked.clear();
        super.setData(data);
    }

    /** The ticked goods: their ids joined by commas, with what they cost together. */
    public Map.Entry<String, Integer> getGoodsEntry() {
        // Example: goods 5, 7 and 9 priced 10, 20 and 30, with 9 ticked off, give the entry "5,7"
        // with 30.
        StringBuilder ids = new StringBuilder();
        int total = 0;
        for (DataMakeFaceGoods goods : getItems()) {
            if (!unticked.contains(goods.getId())) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(goods.getId());
                total += goods.getCurrentPrice();
            }
        }
        // Returns null rather than an empty entry when nothing is ticked, so callers must check
        // before paying.
        return ids.length() == 0 ? null : new AbstractMap.SimpleEntry<>(ids.toString(), total);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_make_face_cashier, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DataMakeFaceGoods goods = getItem(position);
        if (goods == null) {
            return;
        }
        ImageLoader.displayImage(goods.getIcon(), (ImageView) holder.itemView.findViewById(R.id.iv_goods), -1);
        ((TextView) holder.itemView.findViewById(R.id.tv_goods_name)).setText(goods.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_goods_price)).setText(String.valueOf(goods.getCurrentPrice()));
        final View check = holder.itemView.findViewById(R.id.iv_check);
        // The tick is drawn from the set on every bind, so a recycled row shows the state of the
        // goods now bound to it.
        check.setSelected(!unticked.contains(goods.getId()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns true only when the id was ticked off, so the same call both tests
                // the state and ticks the goods back on.
                if (unticked.remove(goods.getId())) {
                    check.setSelected(true);
                    if (listener != null) {
                        listener.onGoodsAdded(goods);
                    }
                } else {
                    unticked.add(goods.getId());
                    check.setSelected(false);
                    if (listener != null) {
                        listener.onGoodsRemoved(goods);
                    }
                }
            }
        });
    }
}
