/*
 * A search bar built from an inflated layout holding a text label and an icon. A styleable integer
 * picks the transparent theme when it is 1 and the solid theme for any other value, including when
 * it is absent. Tapping anywhere on the bar reports an analytics click and opens the search screen
 * with the label's current text as the keyword. Both happen only after setNowPageId has supplied a
 * non-empty page id. setSearchContent replaces the label with the first entry of a list.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.person.search.SearchActivity;
import com.solrino.base.R;

import java.util.List;

public class CommonSearchView extends FrameLayout{

    private TextView searchText;
    private ImageView iconView;
    private String pageId;

    public CommonSearchView(@NonNull Context context) {
        this(context, null);
    }

    public CommonSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommonSearchView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout as a child of this FrameLayout and
        // returns this view, so the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_search, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonSearchView);
        // Index 0 of the styleable is read with default 0, so leaving the attribute out selects
        // the solid theme.
        int type = a.getInteger(0, 0);
        a.recycle();

        searchText = view.findViewById(R.id.tv_search);
        iconView = view.findViewById(R.id.icon_iv);

        if (type == 1) {
            setTransparentTheme();
        } else {
            setSolidTheme();
        }

        // The listener is set on the whole bar rather than on the label, so a tap anywhere inside
        // it counts.
        setClickListener(context);

    }

    private void setClickListener(final Context context) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // pageId stays null until setNowPageId is called; with a null or empty id the tap
                // neither reports nor navigates.
                if (!TextUtils.isEmpty(pageId)) {
                    AnalyticsBuilder.getInstance().event("default", "click_index_search").pageId(pageId).type("1").report();
                    SearchActivity.startWithKeyword(context, searchText.getText().toString().trim(), pageId);
                }
            }
        });
    }

    public void setSearchContent(List<String> content) {
        // A null list, an empty list or an empty first entry leaves the current label unchanged;
        // entries after the first are ignored.
        if (null != content && content.size() > 0) {
            String temp = content.get(0);
            if (!TextUtils.isEmpty(temp)) {
                searchText.setText(temp);
            }

        }
    }

    public void setNowPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Public so callers can switch themes after construction; unlike setTransparentTheme it leaves
     * the hint colour as it is.
     */
    public void setSolidTheme() {
        iconView.setImageResource(R.drawable.icon_search_gray_36);
        setBackgroundResource(R.drawable.rect_f2f2f3_c8);
        searchText.setTextColor(getResources().getColor(R.color.black_989A9B));
    }

    public void setTransparentTheme() {
        iconView.setImageResource(R.drawable.icon_search_white_36);
        setBackgroundResource(R.drawable.rect_fff_a45_c8);
        searchText.setTextColor(Color.WHITE);
        searchText.setHintTextColor(Color.WHITE);
    }
}
