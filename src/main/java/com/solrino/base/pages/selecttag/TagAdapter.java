/*
 * Shows DataGroup names as flow tags, all in one layout, and reports a tap as the view and its
 * adapter position to an OnTagClickListener.
 */
package com.solrino.base.pages.selecttag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.view.tag.BaseTagAdapter;

/**
 * Words shown as tags (each word rides in a DataGroup's name); a tap reports its position.
 */
public class TagAdapter extends BaseTagAdapter<DataGroup> {

    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }

    private OnTagClickListener listener;

    public TagAdapter(Context context) {
        // Sets the context field held by BaseTagAdapter.
        this.context = context;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void clearData() {
        clearTags();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_flow_text_tag;
    }

    @Override
    public void bindView(final int position, int viewType, View convertView, DataGroup data) {
        ((TextView) convertView).setText(data != null ? data.getName() : null);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the one captured when this view was bound; rebinding a reused
                    // view installs a new listener with the new position.
                    listener.onTagClick(v, position);
                }
            }
        });
    }
}
