/*
 * Card view for one hot label, showing its name, cover and a formatted works count, and opening
 * the label detail page when clicked. It inflates the same layout as the hot group card and shows
 * the works count in the view that card uses for members.
 */
package com.solrino.kilanovel.main.find;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.image.ImageHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

/**
 * 热门标签Item View
 *
 */

public class FindHotLabelCardView extends RelativeLayout implements View.OnClickListener {
    private ImageView coverView;
    private TextView nameView;
    private TextView worksView;
    /**
     * Id from the last non-null bind; a click opens this label.
     */
    private int labelId;
    /**
     * Cover request size, converted once from 30 by 42 dp in the constructor and passed to every
     * image load.
     */
    private int coverWidth;
    private int coverHeight;

    public FindHotLabelCardView(Context context) {
        this(context, null);
    }

    public FindHotLabelCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindHotLabelCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_find_hot_group_, this, true);

        nameView = (TextView) findViewById(R.id.tv_name);
        worksView = (TextView) findViewById(R.id.tv_works);
        coverView = findViewById(R.id.iv_group_cover);

        setOnClickListener(this);

        coverWidth = DensityUtils.dip2px(context, 30f);
        coverHeight = DensityUtils.dip2px(context, 42f);
    }

    public void setLabelData(DataCategoryLabel labelInfo) {
        // A null label hides the card and keeps the previous labelId.
        if (labelInfo == null) {
            setVisibility(GONE);
            return;
        }
        labelId = labelInfo.getId();

        setVisibility(VISIBLE);
        // An empty name leaves the previous text in place on a recycled card.
        if (!TextUtils.isEmpty(labelInfo.getName())) {
            nameView.setText(labelInfo.getName());
        }

        // Loads the cover at the precomputed size with color_f4f4f4 passed as the placeholder.
        ImageHelper.getInstance().displayImage(coverView, labelInfo.getCoverPic(), R.color.color_f4f4f4, coverWidth, coverHeight);

        String countNumber = NumberFormatUtils.formatWorksCount(labelInfo.getWorksNumber());
        // The formatted count fills the group_works string resource through String.format.
        worksView.setText(String.format(getResources().getString(R.string.group_works), countNumber));
    }

    @Override
    public void onClick(View v) {
        ServiceHub.getInstance().getGroupModule().launchLabelDetail(this.getContext(), labelId);
    }
}
