/*
 * A horizontal row that grows by one inflated item for each setGroupText call. Each item shows a
 * content text above or beside a description text with a leading icon, all taken from a
 * TextAggregationBean. Items get equal weight, so they share the row's spare width evenly.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.novel.R;

/**
 * 标签聚合
 *
 */
public class TextAggregationView extends LinearLayout {

    /**
     * Kept from the constructor so setGroupText can inflate item layouts and resolve the icon
     * drawable.
     */
    private Context context;

    public TextAggregationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextAggregationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setGroupText(TextAggregationBean textAggregationBean) {
        // A null bean or an empty content text adds nothing and leaves the existing items as they
        // are.
        if (null == textAggregationBean || TextUtils.isEmpty(textAggregationBean.contentText)) return;
        // Inflated with a null parent, so the item's size comes from the params built below and
        // not from its XML root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_aggregation_text_img, null);
        AggregationViewHolder viewHolder = new AggregationViewHolder(rootView);
        viewHolder.contentText.setText(textAggregationBean.contentText);
        Drawable drawable = context.getResources().getDrawable(textAggregationBean.descIcon);
        // setCompoundDrawables draws with the bounds as given, so they must be set first; for a
        // 24x24 icon this gives (-2, 0, 24, 25), which is 26 px wide and one pixel taller than the
        // icon.
        drawable.setBounds(-2, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() + 1);
        viewHolder.descText.setCompoundDrawables(drawable, null, null, null);
        viewHolder.descText.setText(textAggregationBean.descText);

        // Every item is wrap-content with weight 1, so with three items any width left over is
        // split into thirds.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(rootView, params);
    }

    /**
     * Caches the two text views of one inflated item; a new holder is made for each call and is
     * not reused.
     */
    private class AggregationViewHolder {
        private TextView contentText;
        private TextView descText;

        private AggregationViewHolder(View rootView) {
            this.contentText = (TextView) rootView.findViewById(R.id.tv_content);
            this.descText = (TextView) rootView.findViewById(R.id.tv_num_detail);
        }
    }

    /**
     * Its fields are package-private and are read directly by setGroupText; descIcon must be a
     * drawable resource id.
     */
    public static class TextAggregationBean {
        String contentText;
        String descText;
        @DrawableRes
        int descIcon;

        public TextAggregationBean(String contentText, String descText, int descIcon) {
            this.contentText = contentText;
            this.descText = descText;
            this.descIcon = descIcon;
        }

        @Override
        public String toString() {
            return "TextAggregationBean{" +
                    "contentText='" + contentText + '\'' +
                    ", descText='" + descText + '\'' +
                    ", descIcon=" + descIcon +
                    '}';
        }
    }

}
