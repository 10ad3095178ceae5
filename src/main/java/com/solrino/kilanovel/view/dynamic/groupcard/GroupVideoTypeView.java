/*
 * A video card for group feeds that adds a single-line outlined tag below the inherited video
 * player. The tag shows an attached material's title, with a music icon, for one content type, and
 * is hidden otherwise. The constructor inflates the tag with a provisional top margin.
 * onVideoHeightChanged then moves it to 10dp below the video whenever the parent reports a new
 * height. setData lets the parent bind the video first, then restyles the tag and picks its text
 * and visibility.
 */
package com.solrino.kilanovel.view.dynamic.groupcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.view.dynamic.ActionCallback;
import com.solrino.kilanovel.view.dynamic.video.VideoTypeView;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.utils.display.DensityUtils;

public class GroupVideoTypeView extends VideoTypeView {
    private TextView tagView;

    public GroupVideoTypeView(@NonNull Context context) {
        this(context, null);
    }

    public GroupVideoTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupVideoTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false so it can be added right after with explicit
        // FrameLayout params instead of the layout's own.
        tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_dynamic_flow_tag, this, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(context, 18));
        // The 216dp offset is only a starting position and holds until onVideoHeightChanged first
        // replaces it.
        lp.topMargin = DensityUtils.dip2px(context, 216);
        addView(tagView, lp);
    }

    @Override
    protected void onVideoHeightChanged(int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tagView.getLayoutParams();
        // The margin tracks the video's bottom edge; for example, a 600px video at density 3 gives
        // 30 + 600 = 630px.
        lp.topMargin = DensityUtils.dip2px(getContext(), 10) + height;
        tagView.setLayoutParams(lp);
    }

    @Override
    public void setData(TimelineItemResp data, PlayerOptions rankListView, int dataSource,ActionCallback actionCallback) {
        super.setData(data, rankListView, dataSource,actionCallback);
        DataHomeVideoContent videoItem = data.getVideoResp();
        // Without video content the tag's style, text and visibility are left as the previous bind
        // set them.
        if (videoItem != null) {
            tagView.setSingleLine(true);
            // The cast requires the tag layout's background to be a GradientDrawable; it is
            // restyled as a transparent fill with an orange outline matching the text colour.
            GradientDrawable background = ((GradientDrawable) tagView.getBackground());
            // The stroke width is passed straight to setStroke, so it is 1 pixel and not 1dp.
            int strokeWeight = 1;
            int color = getResources().getColor(R.color.color_F7A15F);
            background.setColor(Color.TRANSPARENT);
            background.setStroke(strokeWeight, color);
            tagView.setTextColor(color);
            int bizType = videoItem.getBizType();
            // bizType 12: video made from a music material
            if (bizType == 12) {
                // Visibility is decided by the plain title, but the text shown is
                // titleWithNickname, which is checked separately below.
                if (videoItem.getMaterialResp() == null || StringUtils.isEmpty(videoItem.getMaterialResp().getTitle()))
                    tagView.setVisibility(GONE);
                else {
                    MaterialResp resp = videoItem.getMaterialResp();
                    if (!StringUtils.isEmpty(resp.getTitleWithNickname())) {
                        tagView.setVisibility(VISIBLE);
                        tagView.setText(resp.getTitleWithNickname());
                        // Stores the material on the view so the click handler can tell whether a
                        // material is bound.
                        tagView.setTag(resp);
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_black_music);
                        int startDrawble = 0;
                        int startDrawbleTop = 2;
                        // setCompoundDrawables draws with these bounds as given: the icon starts
                        // 2px down, so it is drawn 2px shorter than its intrinsic height.
                        drawable.setBounds(startDrawble, startDrawbleTop, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tagView.setCompoundDrawables(drawable, null, null, null);
                    } else tagView.setVisibility(GONE);
                }
            } else tagView.setVisibility(GONE);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagView.getTag() == null) return;
                }
            });
        }
    }
}
