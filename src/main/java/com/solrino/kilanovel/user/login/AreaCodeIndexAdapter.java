/*
 * Shows area-code entries as rows with the country name and a " +code" label, and sends the tapped
 * entry's code to an IntValueCallback. It can also jump the list to the first entry for a given
 * letter. Row text and the tap handler are both set in bindClickListeners. Taps do nothing until
 * setListener is called, and scrollToInitial does nothing until setLayoutManager is given the
 * list's LinearLayoutManager.
 */
package com.solrino.kilanovel.user.login;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAreaCode;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.IntValueCallback;
import com.solrino.library.view.DebouncedClickListener;

/**
 * @Descition: 国家区号列表适配器
 */
public class AreaCodeIndexAdapter extends BaseRecyclerAdapter<DataAreaCode> {

    /**
     * Receives the numeric area code of a tapped row. While null, taps are ignored.
     */
    private IntValueCallback listener;
    /**
     * Used only by scrollToInitial. It must be the manager attached to this list's RecyclerView.
     */
    private LinearLayoutManager layoutManager;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater,
                                                     ViewGroup parent, int viewType) {
        return new AreaCodeHolder(layoutInflater.inflate(R.layout.item_area_code_layout, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
        super.bindClickListeners(viewHolder, viewType, position);
        if (!(viewHolder instanceof AreaCodeHolder)) {
            return;
        }
        AreaCodeHolder areaCodeHolder = (AreaCodeHolder) viewHolder;
        final DataAreaCode areaCode = getItem(position);
        if (areaCode != null) {
            areaCodeHolder.countryView.setText(areaCode.getName());
            // The label starts with a space before the plus sign, so code 86 shows as " +86".
            areaCodeHolder.areaCodeView.setText(" +" + areaCode.getCode());
            // The listener is set again on every bind, so a recycled row always reports the entry
            // it currently shows.
            areaCodeHolder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        // The callback gets the entry's code, not its row position.
                        listener.onValueChanged(areaCode.getCode());
                    }
                }
            });
        }
    }

    public void setListener(IntValueCallback listener) {
        this.listener = listener;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 根据字母查询
     */
    public void scrollToInitial(String initial) {
        // Returns quietly if there is no data or no letter to look for.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(initial)) {
            return;
        }
        int size = dataList.size();
        for (int position = 0; position < size; position++) {
            // Only the first character of each string is compared, and the match is
            // case-sensitive. For "Canada", "C" matches the first entry whose initial starts with
            // "C", but "c" does not.
            if (TextUtils.equals(initial.substring(0, 1),
                    dataList.get(position).getInitial().substring(0, 1))) {
                if (layoutManager != null) {
                    // Offset 0 puts the matching row at the top of the list. The return stops at
                    // the first match, so later entries with the same letter are never used.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                    return;
                }
            }
        }
    }

    static class AreaCodeHolder extends RecyclerView.ViewHolder {

        private TextView countryView;
        private TextView areaCodeView;

        public AreaCodeHolder(View item) {
            super(item);
            countryView = item.findViewById(R.id.tv_country);
            areaCodeView = item.findViewById(R.id.tv_area_code);
        }
    }
}
