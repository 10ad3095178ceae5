/*
 * Binds each edit-button tag to a text view, sizing its font by button type, and sends clicks to
 * one registered listener as that type. The types come from the data objects, so the codes that
 * the menu provider assigns (4 for scene, 7 for delete) reach the listener unchanged.
 */
package com.solrino.novel.write.story.edit;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelEditButton;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;

/**
 * 剧情编辑相关操作按钮
 */
public class EditButtonAdapter extends BaseTagAdapter<DataNovelEditButton> {

    /**
     * Read when a click happens rather than at bind time, so a listener set after the tags are
     * bound still gets clicks; while it is null, clicks do nothing.
     */
    private OnEditButtonClickListener listener;

    @Override
    public void bindView(int position, int tagNumber, View convertView, DataNovelEditButton data) {
        TextView textView = convertView.findViewById(R.id.tv_story_edit_button);
        // "场景"和"删除"按钮字体为14，其他按钮字体均为11
        if (data.getType() == 4 || data.getType() == 7) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        textView.setText(data.getName());
        
        textView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(data.getType());
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.layout_story_edit_button;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the button type, so ids stay distinct only while each type appears at
        // most once in the list.
        return dataList.get(position).getType();
    }

    public void setOnButtonClickListener(OnEditButtonClickListener listener) {
        this.listener = listener;
    }

    interface OnEditButtonClickListener {
        void onButtonClick(int type);
    }
}
