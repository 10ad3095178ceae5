/*
 * Custom vertical LinearLayout for one publish entry, built from view_publish_item. It fills the
 * icon and title from PublishItemView styleable attributes and exposes its "new" badge view for
 * callers to toggle.
 */
package com.solrino.kilanovel.tabhome.publish.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.kilanovel.R;

/**
 * 发布页面上的item.
 *
 */

public class PublishItemView extends LinearLayout {

    private View newTagView;

    public PublishItemView(Context context) {
        // Both shorter constructors chain to the three-argument one, so XML and code creation
        // share one setup.
        this(context, null);
    }

    public PublishItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children become children of this layout before the
        // findViewById calls below.
        inflater.inflate(R.layout.view_publish_item, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ImageView imgIv = findViewById(R.id.img_iv);
        TextView titleTv = findViewById(R.id.title_tv);
        newTagView = findViewById(R.id.new_img_text);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PublishItemView);
        // Styleable index 1 holds the title; if it is unset the result is null and the title is
        // left empty.
        String titleStr = typedArray.getString(1);
        // Index 0 holds the icon; create_img_text_icon is used when no resource is given.
        int resourceId = typedArray.getResourceId(0, R.drawable.create_img_text_icon);
        imgIv.setImageResource(resourceId);
        titleTv.setText(titleStr);
        // Returns the TypedArray to the system; no attributes may be read after this.
        typedArray.recycle();
    }

    /**
     * Returns the badge view so the owner can change its visibility.
     */
    public View getNewTag() {
        return newTagView;
    }
}
