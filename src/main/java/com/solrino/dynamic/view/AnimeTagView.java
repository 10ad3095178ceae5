/*
 * Shows a one-line label in white text with a leading icon for the anime title attached to a home
 * video item, and hides itself when there is no title.
 */
package com.solrino.dynamic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.R;
import com.solrino.library.utils.display.DensityUtils;

/**
 * 动漫标签
 */
public class AnimeTagView extends TextView {

    public AnimeTagView(Context context) {
        this(context, null);
    }

    public AnimeTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimeTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
        setMaxLines(1);
        // The 5dp of side padding is converted to pixels. Vertical padding stays 0, so the height
        // comes from the layout.
        int horizontalPadding = DensityUtils.dip2px(context, 5f);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(getContext().getResources().getColor(R.color.white));
        setBackgroundResource(R.drawable.bg_anime_tag);
        setCompoundDrawablePadding(DensityUtils.dip2px(context, 2f));
        Drawable drawable = context.getResources()
                .getDrawable(R.drawable.icon_video_issue_pink);
        // setCompoundDrawables draws the icon with the drawable's own bounds, so without these
        // bounds it would not show at a set size; here it is fixed at 13dp by 11dp.
        drawable.setBounds(0, 0, DensityUtils.dip2px(context, 13f),
                DensityUtils.dip2px(context, 11f));
        setCompoundDrawables(drawable, null, null, null);
    }

    public void setData(DataHomeVideoContent data) {
        // The item, its anime response and a non-empty title are all required. Any null, or an
        // empty title, sets GONE so the tag takes no room in its row.
        if (null != data && null != data.getAnimeResp() && !TextUtils.isEmpty(data.getAnimeResp().getTitle())) {
            setVisibility(VISIBLE);
            setText(data.getAnimeResp().getTitle());
        } else {
            setVisibility(GONE);
        }

    }
}
