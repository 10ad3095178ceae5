/*
 * Compound button that inflates a layout holding an icon ImageView and a description TextView into
 * itself and exposes setters for both. The initial icon and text come from the UgcOperationButton
 * styleable attributes, read once at construction; afterwards the owning layouts change them
 * through the setters. Every setter skips a child view that was not found.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.text.StringUtils;

/**
 * Description:短视频编辑器操作按钮
 */
public class UgcOperationButton extends FrameLayout {

    private ImageView iconView;
    private TextView descriptionView;

    public UgcOperationButton(Context context) {
        this(context, null);
    }

    public UgcOperationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcOperationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after the two reads, before any view work. A missing
        // icon attribute yields resource id 0, and a missing text attribute yields null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UgcOperationButton);
        // 属性下标：1 为图标资源，0 为文字
        int resourceId = a.getResourceId(1, 0);
        String text = a.getString(0);
        a.recycle();

        // Inflated with no root, so the XML root's own layout params are not applied; the addView
        // below supplies MATCH_PARENT in both directions instead.
        View view = LayoutInflater.from(context).inflate(R.layout.operation_button, null);
        iconView = view.findViewById(R.id.iv_operation_icon);
        descriptionView = view.findViewById(R.id.tv_operation_des);
        iconView.setImageResource(resourceId);
        descriptionView.setText(text);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIconAndText(int icon, int text) {
        // The null checks let the setters run even if the inflated layout lacks one of the ids.
        if (null != iconView) {
            iconView.setImageResource(icon);
        }
        if (null != descriptionView) {
            descriptionView.setText(text);
        }
    }

    public void setIcon(int icon) {
        if (null != iconView) {
            iconView.setImageResource(icon);
        }
    }

    public void setIcon(String url) {

        // A null or empty URL leaves the current icon unchanged.
        if (null == iconView || StringUtils.isEmpty(url)) {
            return;
        }

        // URLs containing "AboutLive" go through displayImage; all others go through loadImage.
        if (url.contains("AboutLive")){
            ImageLoader.displayImage(url,iconView);
        }else{
            ImageLoader.loadImage(url,iconView);
        }
    }

    public void setText(String text) {
        if (null != descriptionView) {
            descriptionView.setText(text);
        }
    }

    public void setTextColor(int color) {
        if (null != descriptionView) {
            descriptionView.setTextColor(color);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the enabled state to both children so any enabled-state styling on the icon and
        // text follows the button.
        super.setEnabled(enabled);
        if (null != iconView) {
            iconView.setEnabled(enabled);
        }
        if (null != descriptionView) {
            descriptionView.setEnabled(enabled);
        }
    }

    /**
     * Only the text fades; the icon keeps full opacity, and callers pair a low alpha with a
     * separate greyed icon resource.
     */
    public void setTextAlpha(float alpha) {
        if (null != descriptionView) {
            descriptionView.setAlpha(alpha);
        }
    }
}
