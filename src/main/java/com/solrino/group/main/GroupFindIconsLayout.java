/*
 * Shows a horizontal strip of small icons inside a rounded translucent background, one ImageView
 * per DataRoomCoverIcon. setData rebuilds all children on each call and hides the strip when the
 * list is null or empty.
 */
package com.solrino.group.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.bean.data.DataRoomCoverIcon;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class GroupFindIconsLayout extends LinearLayout {

    public GroupFindIconsLayout(Context context) {
        this(context, null);
    }

    public GroupFindIconsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupFindIconsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void setData(List<DataRoomCoverIcon> icons) {
        // Null and empty lists both hide the strip; any other list rebuilds it from scratch.
        if (icons != null && icons.size() > 0) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.group_bg_round_corner_translucent_black);
            int horizontalPadding = DensityUtils.dip2px(getContext(), 4);
            int interval = DensityUtils.dip2px(getContext(), 2);
            // The right padding is only 2dp because the last icon's 2dp right margin adds to it,
            // giving 4dp on each side.
            setPadding(horizontalPadding, 0, interval, 0);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            // Old icons are cleared first, so binding the same view again does not stack icons.
            removeAllViews();
            for (DataRoomCoverIcon icon : icons) {
                LinearLayout.LayoutParams params = generateDefaultLayoutParams();
                params.rightMargin = interval;
                int scaleRatio = 3;
                // Icon sizes are divided by 3 before dp conversion; for example, a 48 by 36 icon
                // becomes 16 by 12 dp.
                params.width = DensityUtils.dip2px(getContext(), icon.getWidth() / scaleRatio);
                params.height = DensityUtils.dip2px(getContext(), icon.getHeight() / scaleRatio);
                addView(createIconView(icon), params);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private View createIconView(DataRoomCoverIcon icon) {
        ImageView imageView = new ImageView(getContext());
        // A light grey colour shows while the image loads.
        ImageLoader.getInstance().loadImage(imageView, icon.getIconUrl(), R.color.color_f4f4f4);
        return imageView;
    }

}
