/*
 * Recent search keywords are shown as flow-layout tags, one TextView per keyword, and each keyword
 * is read from a DataGroup's name. Taps are passed to the single OnHistoryClickListener with the
 * tag's position, and the listener decides what to search. clearData empties the tags through the
 * base tag adapter.
 */
package com.solrino.person.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

/**
 * The keywords searched before, as tags; each keyword rides in a DataGroup's name.
 */
public class SearchHistoryAdapter extends BaseTagAdapter<DataGroup> {

    public interface OnHistoryClickListener {
        void onHistoryClick(View v, int position);
    }

    /**
     * This may be null; taps are then dropped.
     */
    private OnHistoryClickListener historyClickListener;

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        historyClickListener = listener;
    }

    public void clearData() {
        clearTags();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; any other view is replaced with a
        // new one.
        TextView tagView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // The margins are set only on a view that has no layout params yet. A reused tag keeps its
        // earlier params, so they are not rebuilt on every bind.
        if (tagView.getLayoutParams() == null) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dp2px(parent.getContext(), 5);
            // With margin at 5 dp this gives a 10 dp gap to the right of and below each tag, and
            // none to the left or above, so tags in a row sit 10 dp apart.
            params.setMargins(0, 0, margin * 2, margin * 2);
            tagView.setLayoutParams(params);
        }
        int padding = DensityUtils.dp2px(parent.getContext(), 10);
        // With padding at 10 dp, the horizontal padding is 10 dp and the vertical padding is half
        // of that, 5 dp.
        tagView.setPadding(padding, padding / 2, padding, padding / 2);
        tagView.setBackgroundResource(R.drawable.bg_flow_tag);
        tagView.setSingleLine(true);
        DataGroup item = getItem(position);
        tagView.setText(item != null ? item.getName() : null);
        // The position is captured when the view is built. A rebinding of this view installs a new
        // listener with the new position.
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyClickListener != null) {
                    historyClickListener.onHistoryClick(v, position);
                }
            }
        });
        return tagView;
    }
}
