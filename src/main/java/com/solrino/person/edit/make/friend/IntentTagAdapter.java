/*
 * Binds candidate emotional tags into tag views that each show the tag name. A tap on a tag is
 * forwarded, with its position, to a listener set by the owning dialog.
 */
package com.solrino.person.edit.make.friend;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.person.R;

/**
 * 我想…标签适配器，用于选择情感标签页
 *
 */
public class IntentTagAdapter extends BaseTagAdapter<DataTag> {

    private int bottomPadding;
    private OnTagClickListener listener;

    IntentTagAdapter() {
        // Converts 14 dp to pixels with rounding: at density 2.0, 14 * 2.0 + 0.5 = 28.5, which the
        // cast turns into 28.
        this.bottomPadding = (int) (14 * AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(final int position, int type, final View convertView, final DataTag data) {
        convertView.setPadding(0, 0, 0, bottomPadding);
        TextView tagText = convertView.findViewById(R.id.tv_content);
        tagText.setText(data.getName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps;
                // with none set, taps do nothing.
                if (listener != null) {
                    listener.onTagClick(position, data);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_make_friend_intention_tag;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the plain positions.
        return position;
    }

    interface OnTagClickListener {
        void onTagClick(int position, DataTag data);
    }

}
