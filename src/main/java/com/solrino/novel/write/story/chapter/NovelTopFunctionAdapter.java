/*
 * Binds each top-function item to a TextView that shows the item's icon on its left and its tag
 * name. A debounced click on the TextView forwards the item's tag type to one listener. Item ids
 * are plain positions.
 */
package com.solrino.novel.write.story.chapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelTopFunction;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;

public class NovelTopFunctionAdapter extends BaseTagAdapter<DataNovelTopFunction> {

    private OnTopFunctionClickListener listener;

    @Override
    public void onBindView(int position, int viewType, View view, DataNovelTopFunction item) {
        if (item == null) {
            return;
        }
        TextView tvFunction = view.findViewById(R.id.tv_novel_function);

        // The icon id must name an existing drawable; Resources.getDrawable throws when it does
        // not.
        Drawable drawable = tvFunction.getContext().getResources().getDrawable(item.getLeftIconResId());
        if (drawable != null) {
            tvFunction.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        String tagName = item.getTagName();
        // An empty name leaves whatever text the view already has.
        if (!TextUtils.isEmpty(tagName)) {
            tvFunction.setText(tagName);
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        tvFunction.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onTopFunctionClick(item.getTagType());
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.layout_novel_top_function_item;
    }


    public interface OnTopFunctionClickListener {

        void onTopFunctionClick(int tagType);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnTopFunctionClickListener(OnTopFunctionClickListener listener) {
        this.listener = listener;
    }
}
