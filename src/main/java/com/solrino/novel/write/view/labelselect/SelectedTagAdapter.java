/*
 * Tag adapter that lists the currently picked labels as styled, removable chips. setTags copies up
 * to maxCount labels into the adapter's data, and getTags returns that same list. Tapping a chip
 * removes it and reports the removed label through OnTagRemoveListener so the owner can update its
 * own selection. The look comes from an optional TagItemStyle, with built-in defaults when none is
 * set.
 */
package com.solrino.novel.write.view.labelselect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.base.view.tag.TagItemStyle;
import com.solrino.novel.R;

import java.util.List;

public class SelectedTagAdapter extends BaseTagAdapter<DataCategoryLabel> {

    private OnTagRemoveListener removeListener;
    private Context context;
    /**
     * item样式
     */
    private TagItemStyle style;
    /**
     * 标签最大数
     */
    private int maxCount = 5;

    @Override
    public int getLayoutId(int pos) {
        return R.layout.item_label_select_tag;
    }

    @Override
    public void onBindTagView(int position, int viewType, View convertView, DataCategoryLabel item) {
        // A null item leaves the recycled view exactly as it was.
        if (item == null) {
            return;
        }
        // The context is stored here because applyStyle reads it for the text colour, so
        // applyStyle works only after a bind has set it.
        context = convertView.getContext();
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_item_label_tag);
        ImageView labelIcon = (ImageView) convertView.findViewById(R.id.iv_label_cover);
        TextView labelName = (TextView) convertView.findViewById(R.id.tv_label_name);
        if (!TextUtils.isEmpty(item.getName())) {
            labelName.setText(item.getName());
        }
        applyStyle(layout, labelIcon, labelName, item.getDisplayType());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is read before removeItem so that the listener gets the label that was
                // at this position; the position is the one captured when this view was bound.
                DataCategoryLabel removeLabel = getItem(position);
                removeItem(position);
                if (removeListener != null){
                    removeListener.onRemove(removeLabel);
                }
            }
        });
    }



    /**
     * With a style, the text colour, end icon and background come from it; without one, fixed
     * defaults are used. The left icon is the same in both cases.
     */
    protected void applyStyle(LinearLayout layout, ImageView icon, TextView name, int displayType) {

        if (style != null) {
            name.setTextColor(context.getResources().getColorStateList(style.getTextColorRes()));
            // displayType 1 shows no trailing drawable; any other value puts the delete icon at
            // the right end of the name.
            if (displayType == 1) {
                name.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = name.getResources().getDrawable(style.getIconRes());
                drawable.setBounds(0, 1, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                name.setCompoundDrawables(null, null, drawable, null);
            }
            layout.setBackgroundResource(style.getBackgroundRes());
        } else {
            if (displayType == 1) {
                name.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = name.getResources().getDrawable(R.drawable.icon_label_editor_delete);
                drawable.setBounds(0, 1, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                name.setCompoundDrawables(null, null, drawable, null);
            }
            layout.setBackgroundResource(R.drawable.rect_363131_c3);
        }
        icon.setImageResource(R.drawable.icon_label_editor);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the label id, so distinct labels with the same id share one id.
        return dataList.get(position).getId();
    }

    /**
     * A null or empty list clears the chips; otherwise the first maxCount labels are kept.
     * setMaxCount must be called first for the cap to apply.
     */
    public void setTags(List<DataCategoryLabel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            if (list.size() > maxCount) {
                dataList.addAll(list.subList(0, maxCount));
            } else {
                dataList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list, which later setTags and remove calls change in place.
     */
    public List<DataCategoryLabel> getTags(){
        return dataList;
    }

    /**
     * 设置标签item个数上限
     *
     * @param count 标签个数上限
     */
    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    public void setItemStyle(TagItemStyle style){
        this.style = style;
    }

    public void setOnTagRemoveListener(OnTagRemoveListener removeListener){
        this.removeListener = removeListener;
    }

    public interface OnTagRemoveListener{
        void onRemove(DataCategoryLabel removeLabel);
    }
}
