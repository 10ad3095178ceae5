/*
 * Shows area-code search results in the same row layout as the index list. The code is formatted
 * through the search_area_code string resource, and a debounced tap sends the chosen code to an
 * IntValueCallback. Every row uses a single view type, the layout resource id returned by
 * getItemType. Taps do nothing until setListener is called.
 */
package com.solrino.kilanovel.user.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAreaCode;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.IntValueCallback;
import com.solrino.library.view.DebouncedClickListener;

/**
 * @Descition: 区号搜索结果列表适配器
 */
public class AreaCodeSearchAdapter extends BaseRecyclerAdapter<DataAreaCode> {

    /**
     * This layout id serves both as the layout to inflate and as the view type for every row.
     */
    private final int RC_ITEM = R.layout.item_area_code_layout;
    private IntValueCallback listener;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater,
                                                     ViewGroup parent, int viewType) {
        return new SearchAreaCodeHolder(layoutInflater.inflate(RC_ITEM, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        // Arguments are passed to super in the same order this override receives them.
        super.bindClickListeners(viewHolder, position, viewType);
        if (!(viewHolder instanceof SearchAreaCodeHolder)) {
            return;
        }
        // A null item leaves the row's old text and listener in place.
        final DataAreaCode areaCode = getItem(position);
        SearchAreaCodeHolder searchAreaCodeHolder = (SearchAreaCodeHolder) viewHolder;
        if (areaCode != null) {
            searchAreaCodeHolder.countryView.setText(areaCode.getName());
            // The resource string is a format pattern, and the area code is its single argument.
            searchAreaCodeHolder.areaCodeView.setText(String.format(searchAreaCodeHolder.areaCodeView.getContext().getString(R.string.search_area_code),areaCode.getCode()));
            searchAreaCodeHolder.itemView.setOnClickListener(
                    new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            if (listener != null) {
                                // Sends the code of the entry bound to this row, captured when the
                                // row was bound.
                                listener.onValueChanged(areaCode.getCode());
                            }
                        }
                    });
        }
    }

    public void setListener(IntValueCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position) {
        // Every position returns the same type, so all rows share one ViewHolder kind.
        return RC_ITEM;
    }

    /**
     * 搜索结果列表布局样式
     */
    private static class SearchAreaCodeHolder extends RecyclerView.ViewHolder {
        private TextView countryView;
        private TextView areaCodeView;

        public SearchAreaCodeHolder(View item) {
            super(item);
            countryView = item.findViewById(R.id.tv_country);
            areaCodeView = item.findViewById(R.id.tv_area_code);

        }
    }
}
