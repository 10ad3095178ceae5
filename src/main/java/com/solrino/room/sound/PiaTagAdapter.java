/*
 * Tag adapter working in one of two modes fixed at construction. The mode picks only the item
 * layout, and every click is reported to the listener by position, which decides whether that
 * means select or remove. getTags exposes the base adapter's dataList.
 */
package com.solrino.room.sound;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPiaDramaTagInfo;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.room.R;

import java.util.List;

/**
 * 配音标签：SHOW 列出全部标签，点击选中；EDIT 列出已选标签，点击移除
 */
public class PiaTagAdapter extends BaseTagAdapter<DataPiaDramaTagInfo> {

    public enum Mode {
        SHOW, EDIT
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private final Mode mode;
    private OnTagClickListener listener;

    public PiaTagAdapter(Mode mode) {
        this.mode = mode;
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public List<DataPiaDramaTagInfo> getTags() {
        // Returns dataList from BaseTagAdapter, the data the positions passed to onTagClick refer
        // to.
        return dataList;
    }

    @Override
    public int getLayoutId(int position) {
        return mode == Mode.EDIT ? R.layout.item_pia_tag_edit_room : R.layout.item_pia_tag_room;
    }

    /**
     * Both item layouts must have a TextView as the root view for the cast; null data shows empty
     * text.
     */
    @Override
    public void bindView(final int position, int viewType, View convertView, DataPiaDramaTagInfo data) {
        ((TextView) convertView).setText(data == null ? "" : data.getName());
        // The position is fixed at bind time, while the listener is read at click time, so a later
        // setListener still applies to views already bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(position);
                }
            }
        });
    }
}
