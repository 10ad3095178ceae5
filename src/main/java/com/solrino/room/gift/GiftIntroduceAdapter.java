/*
 * RecyclerView adapter that lists gift property entries, each shown in one TextView as the
 * property name, styled with color_ff9f55 and bold, followed by its description.
 * onCreateViewHolder and onBindViewHolder only delegate to the public inflateViewHolder and
 * bindItem, so callers can also use those two directly. The list is held as passed in, and a null
 * list counts as empty.
 */
package com.solrino.room.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGoodsGuidanceInfo;
import com.solrino.room.R;
import com.solrino.base.utils.SpanUtils;

import java.util.List;

public class GiftIntroduceAdapter extends RecyclerView.Adapter<GiftIntroduceAdapter.IntroduceViewHolder> {

    private Context context;
    private List<DataGoodsGuidanceInfo.GoodsPropertiesBean> items;

    public GiftIntroduceAdapter(Context context, List<DataGoodsGuidanceInfo.GoodsPropertiesBean> items){
        this.context = context;
        this.items = items;
    }

    public void bindItem(@NonNull IntroduceViewHolder holder, int position){
        DataGoodsGuidanceInfo.GoodsPropertiesBean item = items.get(position);
        // The colon is appended to the name, and the color and bold are set right after that
        // append, before the description is added.
        SpanUtils.with(holder.introduceView).append((CharSequence) (item.getPropertyName()+"：")).setForegroundColor(context.getResources().getColor(R.color.color_ff9f55)).setBold()
                .append((CharSequence) item.getPropertyDesc()).create();
        // The spacer is hidden only under the last row. For example, with 3 items only position 2
        // has no gap after it.
        holder.spaceView.setVisibility(position == items.size()-1?View.GONE:View.VISIBLE);
    }

    @NonNull
    @Override
    public IntroduceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public IntroduceViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_story_introduce, parent, false);
        return new IntroduceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so bindItem is never reached for it; bindItem itself does
        // not check for null.
        return items == null?0:items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull IntroduceViewHolder holder, int position) {
        bindItem(holder,position);
    }

    /**
     * The holder looks up the text view and spacer once per inflated row.
     */
    public class IntroduceViewHolder extends RecyclerView.ViewHolder {
        private TextView introduceView;
        private View spaceView;
        private View rootView;
        public IntroduceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.introduceView = (TextView) this.rootView.findViewById(R.id.tv_gift_introduce);
            this.spaceView = (View) this.rootView.findViewById(R.id.view_space);
        }
    }
}
