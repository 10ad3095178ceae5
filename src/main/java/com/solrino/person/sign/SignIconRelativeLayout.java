/*
 * A reward icon for one sign-in day holds two image URLs and a selected flag. Whenever either
 * changes, it shows the grey URL while selected and the colour URL otherwise, loaded through
 * ImageLoader into one full-size ImageView.
 */
package com.solrino.person.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.imageloader.ImageLoader;

/**
 * The reward icon of one sign-in day: grey while selected (not yet collected), in colour once
 * collected.
 */
public class SignIconRelativeLayout extends RelativeLayout {

    private final ImageView iconView;
    private String grayIconUrl;
    private String iconUrl;
    /**
     * This is kept alongside the View's own selected state so that showIcon picks the URL from
     * this value.
     */
    private boolean selected;

    public SignIconRelativeLayout(Context context) {
        this(context, null);
    }

    public SignIconRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(iconView, lp);
    }

    public void setIconUrls(String grayIconUrl, String iconUrl) {
        this.grayIconUrl = grayIconUrl;
        this.iconUrl = iconUrl;
        showIcon();
    }

    public void setSelect(boolean select) {
        selected = select;
        // The View's selected state is also set, so selector drawables on this layout follow it.
        setSelected(select);
        showIcon();
    }

    private void showIcon() {
        String url = selected ? grayIconUrl : iconUrl;
        // A null URL leaves whatever image is already displayed in place.
        if (url != null) {
            ImageLoader.display(url, iconView);
        }
    }
}
