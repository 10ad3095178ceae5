/*
 * Adapter that turns DataTag items into text tags of one layout for the generic tag adapter it
 * extends. bindView resets the view and sets the name, then applyTagStyle sets size, color, a
 * stroked background and, when clickable, a click handler. A registered OnTagClickListener gets
 * the tap; with none, a tag with a link opens it through SchemeJumpUtil. The text setters notify
 * observers, so a FlowTagLayout showing this adapter rebuilds its tags.
 */
package com.solrino.base.view.tag.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.SchemeJumpUtil;

/**
 * 通用文字标签：显示 {@link DataTag} 的名称，点击时回调监听，没有监听时打开标签的链接
 */
public class BaseTagAdapter extends com.solrino.base.view.tag.BaseTagAdapter<DataTag> {

    /**
     * Each default forwards to the next, from onTagClick with a view to onTagClick without it to
     * onItemClick, so an implementer overrides the one level it needs; only the first is called
     * here.
     */
    public interface OnTagClickListener {
        default void onTagClick(View v, DataTag dataTag) {
            onTagClick(dataTag);
        }

        default void onTagClick(DataTag dataTag) {
            onItemClick(dataTag);
        }

        default void onItemClick(DataTag dataTag) {
        }

        default void onAddClick(View view) {
        }
    }

    protected final String sourceKey;
    protected final TimelineItemResp timelineItemResp;
    protected boolean clickable = true;
    private OnTagClickListener onTagClickListener;
    private int textColorRes = R.color.views_text_secondary;
    private float textSize = 12f;

    public BaseTagAdapter() {
        this(null);
    }

    public BaseTagAdapter(String sourceKey) {
        this(sourceKey, null);
    }

    public BaseTagAdapter(String sourceKey, TimelineItemResp timelineItemResp) {
        this.sourceKey = sourceKey;
        this.timelineItemResp = timelineItemResp;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * Unlike the text setters this doesn't notify observers, so it affects only views bound after
     * it.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setTextColorRes(int colorRes) {
        textColorRes = colorRes;
        notifyDataSetChanged();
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
    public void bindView(int position, int viewType, View convertView, DataTag data) {
        TextView textView = (TextView) convertView;
        // The view may be one bound before, so its icons and listener are cleared first; with null
        // data it keeps that cleared state and its earlier text.
        textView.setCompoundDrawables(null, null, null, null);
        textView.setOnClickListener(null);
        if (data != null) {
            textView.setText(data.getName());
            applyTagStyle(textView, data);
        }
    }

    protected int getStrokeWidth() {
        // 0.5dp in pixels, at least 1: at density 1 it is 0 after the cast and becomes 1; at
        // density 3 it is 1.5, cast to 1.
        return Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * 默认样式：灰色描边，点击回调监听或打开链接
     */
    protected void applyTagStyle(final TextView textView, final DataTag dataTag) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textView.getResources().getColor(textColorRes));
        Drawable background = textView.getBackground();
        if (background instanceof GradientDrawable) {
            // mutate gives this view its own drawable state, so the stroke and color set next
            // don't change other views sharing the background from the layout.
            background.mutate();
            ((GradientDrawable) background).setStroke(getStrokeWidth(), textView.getResources().getColor(R.color.views_divider));
            ((GradientDrawable) background).setColor(textView.getResources().getColor(R.color.views_dialog_bg));
        }
        // Non-clickable tags keep the null listener bindView set.
        if (!clickable) {
            return;
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, dataTag);
                } else if (!TextUtils.isEmpty(dataTag.getLink())) {
                    SchemeJumpUtil.openUrl(v.getContext(), dataTag.getLink());
                }
            }
        });
    }
}
