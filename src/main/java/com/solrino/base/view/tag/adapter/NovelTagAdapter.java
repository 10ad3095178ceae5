/*
 * Adapter that shows DataCategoryLabel names as text tags in one layout, at 11sp and the secondary
 * text color unless set otherwise. Every bound tag gets a click handler that hands the label to an
 * OnLabelClickListener when one is set. The size and color setters notify observers, so a layout
 * showing this adapter rebuilds its tags.
 */
package com.solrino.base.view.tag.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.view.tag.BaseTagAdapter;

import java.util.List;

/**
 * 作品分类标签
 */
public class NovelTagAdapter extends BaseTagAdapter<DataCategoryLabel> {

    public interface OnLabelClickListener {
        void onLabelClick(View v, DataCategoryLabel label);
    }

    protected final String requestPage;
    private OnLabelClickListener onLabelClickListener;
    private int textColorRes = R.color.views_text_secondary;
    private float textSize = 11f;

    public NovelTagAdapter(String requestPage) {
        this.requestPage = requestPage;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    public void setTagList(List<DataCategoryLabel> tags) {
        setTags(tags);
    }

    public void setTextColorRes(int colorRes) {
        textColorRes = colorRes;
        notifyDataSetChanged();
    }

    /**
     * Takes a color resource id, not a color value, the same as setTextColorRes.
     */
    public void setTextColor(int colorRes) {
        setTextColorRes(colorRes);
    }

    public void setTextSize(float sp) {
        textSize = sp;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_flow_text_tag;
    }

    @Override
    public void bindView(int position, int viewType, View convertView, final DataCategoryLabel data) {
        TextView textView = (TextView) convertView;
        // Null data gives empty text, and a tap then passes a null label to the listener.
        textView.setText(data == null ? null : data.getName());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textView.getResources().getColor(textColorRes));
        // The listener field is read at tap time, so one set after binding still gets taps; with
        // none a tap does nothing.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick(v, data);
                }
            }
        });
    }
}
