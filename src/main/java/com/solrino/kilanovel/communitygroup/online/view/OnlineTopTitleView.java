/*
 * Title bar with back and close buttons and a title and subtitle. The texts come from XML
 * attributes at inflation time or from the setters later. Button clicks are forwarded to the
 * hosting OnlineActivity, if the view's context is one.
 */
package com.solrino.kilanovel.communitygroup.online.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.online.OnlineActivity;

public class OnlineTopTitleView extends FrameLayout implements View.OnClickListener {

    private TextView titleTv;
    private TextView subtitleTv;


    public OnlineTopTitleView(Context context) {
        this(context, null);
    }

    public OnlineTopTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineTopTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.online_level_two_top_layout, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OnlineTopTitleView, defStyleAttr, 0);
        // Attribute index 1 is the title and index 0 is the subtitle.
        String title = typedArray.getString(1);
        String subtitle = typedArray.getString(0);
        typedArray.recycle();

        final View backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);

        final View closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.title_tv);
        subtitleTv = (TextView) findViewById(R.id.subtitle_tv);

        // An empty title attribute keeps whatever text the inflated layout already has.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        setSubtitle(subtitle);
    }

    public void setTitle(int resId) {
        titleTv.setText(resId);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setSubtitle(String subtitle) {
        // GONE, not INVISIBLE, so an empty or null subtitle takes no space in the bar.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleTv.setVisibility(GONE);
        } else {
            subtitleTv.setVisibility(VISIBLE);
            subtitleTv.setText(subtitle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Only a context that is itself an OnlineActivity is handled; under a wrapped
                // context such as a ContextThemeWrapper, the clicks do nothing.
                if (getContext() instanceof OnlineActivity) {
                    ((OnlineActivity) getContext()).goBack();
                }
                break;
            case R.id.close_iv:
                if (getContext() instanceof OnlineActivity) {
                    ((OnlineActivity) getContext()).closeActivity();
                }
                break;
            default:
                break;
        }
    }
}
