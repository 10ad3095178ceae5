/*
 * Compound view that inflates a material item layout into itself and fills it from a MaterialResp.
 * All constructors chain to the three-argument one, which inflates and binds the child views, so
 * setMaterialInfo can be called right after construction. setMaterialInfo writes the title,
 * formatted duration, source, cover, reference count and divider visibility. setBgColor only
 * switches the root background to transparent, and only for positive values.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.TimeUtil;

/**
 * 展示素材信息
 *
 */
public class ItemMaterialView extends FrameLayout {
    private Context context;
    private View rootView;
    private View rlMaterialInfo;
    private ImageView ivMediaIcon;
    private ImageView ivMediaSwitch;
    private TextView tvMediaName;
    private TextView tvMediaAuthor;
    private TextView tvVideo;
    private TextView tvMediaTime;
    private TextView tvPageNum;
    private TextView tvLine;
    private int bgColor;

    public ItemMaterialView(Context context) {
        this(context, null);
    }

    public ItemMaterialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        // Inflating with this as the parent attaches the layout, and the call returns this view
        // itself as rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_material_at_ip_page, this);
        rlMaterialInfo = rootView.findViewById(R.id.rl_material_info_item);
        ivMediaIcon = (ImageView) rootView.findViewById(R.id.iv_media_icon);
        ivMediaSwitch = (ImageView) rootView.findViewById(R.id.iv_media_switch);
        tvMediaName = (TextView) rootView.findViewById(R.id.tv_media_name);
        tvMediaAuthor = (TextView) rootView.findViewById(R.id.tv_media_author);
        tvVideo = (TextView) rootView.findViewById(R.id.tv_video);
        tvMediaTime = (TextView) rootView.findViewById(R.id.tv_media_time);
        tvPageNum = (TextView) rootView.findViewById(R.id.tv_item_material_at_ip_page_num);
        tvLine = (TextView) rootView.findViewById(R.id.tv_line);
    }

    public void setMaterialInfo(MaterialResp materialResp, boolean isShowLine) {
        setTextOrDefault(tvMediaName, materialResp.getTitle(), "");//素材名称
        // The duration is multiplied by 1000 as a long before formatting, so 90 becomes 90000. The
        // long multiplication keeps large values from overflowing an int.
        setTextOrDefault(tvMediaTime, TimeUtil.formatDuration(materialResp.getDuration() * 1000L), "");//时长
        setTextOrDefault(tvMediaAuthor, materialResp.getSourceIntroduce(), "");//来源
        // The video label is shown only when the type equals 5.
        tvVideo.setVisibility(materialResp.getType() == 5 ? VISIBLE : GONE);
        ImageLoader.displayCoverImage(materialResp.getCoverPic(), ivMediaIcon, R.drawable.video_bg_hot_material_media);
        // The reference count is formatted, then followed by a localized suffix string.
        tvPageNum.setText(NumberFormatUtils.format(materialResp.getReferenceCount()) + context.getResources().getString(R.string.ip_page_detail_material_num));
        rlMaterialInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tvLine.setVisibility(isShowLine ? VISIBLE : GONE);
    }

    /**
     * Null or empty text falls back to defaultText. Every caller here passes an empty default, so
     * old text in a reused view is always replaced.
     */
    protected void setTextOrDefault(TextView view, String text, String defaultText) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setText(defaultText);
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // Zero or negative values keep the layout's own background. Any positive value makes the
        // root transparent; bgColor itself is only stored.
        if (this.bgColor > 0) {
            rootView.findViewById(R.id.root).setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

}
