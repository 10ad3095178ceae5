/*
 * Shows one audio material row. The layout is inflated once in the constructor, and
 * setMaterialInfo rebinds the cover, texts, length and divider for each item.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.group.R;
import com.solrino.library.utils.common.TimeUtils;

/**
 * One audio material of a group: cover, title, source and length.
 */
public class GroupItemMaterialView extends LinearLayout {

    private final ImageView coverView;
    private final TextView titleView;
    private final TextView sourceView;
    private final TextView durationView;
    private final View divider;

    public GroupItemMaterialView(Context context) {
        this(context, null);
    }

    public GroupItemMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // lookups below search that layout.
        View view = View.inflate(context, R.layout.group_item_material_view, this);
        coverView = view.findViewById(R.id.iv_material_cover);
        titleView = view.findViewById(R.id.tv_material_title);
        sourceView = view.findViewById(R.id.tv_material_source);
        durationView = view.findViewById(R.id.tv_material_duration);
        divider = view.findViewById(R.id.v_material_divider);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * info must be non-null. The seconds are multiplied by 1000L so the product is a long; 125
     * seconds become 125000 ms before formatting.
     */
    public void setMaterialInfo(MaterialResp info, boolean showDivider) {
        ImageLoader.displayImage(info.getCoverPic(), coverView, R.drawable.group_bg_placeholder);
        titleView.setText(info.getTitle());
        sourceView.setText(info.getSourceIntroduce());
        // The duration comes in seconds.
        durationView.setText(TimeUtils.formatDuration(info.getDuration() * 1000L));
        // The divider state is set on every bind, so a reused view never keeps the previous item's
        // choice.
        divider.setVisibility(showDivider ? VISIBLE : GONE);
    }
}
