/*
 * Shows a single-choice list of text options in which the row at selectedIndex gets a check icon
 * and accent text colour. Tapping a row makes it the selection, which redraws every row, and then
 * reports the position to the listener. The initial selection comes from the constructor.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.radio.R;

public class TimedSelectAdapter extends BaseRecyclerAdapter<String> {
    private Context context;
    /**
     * Position of the checked row; it is compared directly with adapter positions.
     */
    private int selectedIndex = 0;
    private OnItemSelectListener listener;

    public TimedSelectAdapter(Context context, int defSelectIndex) {
        this.context = context;
        this.selectedIndex = defSelectIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_item_timed_select, parent, false);
        return new OptionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof OptionViewHolder) {
            OptionViewHolder viewHolder = (OptionViewHolder) holder;
            String option = getData().get(position);
            // An empty or null option skips all binding, so a recycled row keeps the text, colours
            // and click handler from its previous bind.
            if (!TextUtils.isEmpty(option)) {
                viewHolder.contentText.setText(option);
                if (selectedIndex == position) {
                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setTextColor(ContextCompat.getColor(context,
                            R.color.color_FF8383));
                } else {
                    viewHolder.contentText.setTextColor(ContextCompat.getColor(context,
                            R.color.white_87alpha));
                    viewHolder.selectIcon.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is updated and the list refresh is requested before the
                        // listener is told, so the listener already sees the new selection.
                        setSelectedIndex(position);
                        if (null != listener) {
                            listener.onItemSelected(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Each call redraws every row; there is no range check, so an index outside the list simply
     * leaves no row checked.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectIcon;
        private TextView contentText;

        public OptionViewHolder(View v) {
            super(v);
            contentText = v.findViewById(R.id.tv_content);
            selectIcon = v.findViewById(R.id.img_select);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
