/*
 * Hosts the video-editing screen's seven buttons (material, filter, clip, same-frame, volume,
 * text, effect), inflated into this LinearLayout, and forwards their clicks to one
 * EditingClickListener. Setters update icons, labels, visibility and enabled state. The clip and
 * same-frame flags they keep decide in onClick whether a click is passed on. Unlike the recording
 * layout, disabling same-frame here also disables the view itself.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;

/**
 * Description:视频编辑组件
 */
public class UgcVideoEditingLayout extends LinearLayout implements View.OnClickListener {

    /**
     * 片段移除按钮是否可用
     */
    private boolean clipStatus = true;
    /**
     * Starts true. setSameFrameSwitch writes the inverse of its argument here and onClick hands
     * the value to onSameFrameClick; setSameFrameStatus does not touch it.
     */
    private boolean sameFrameOn = true;
    /**
     * Decides in onClick whether same-frame clicks are forwarded, and is reported by
     * getSameFrameStatus.
     */
    private boolean sameFrameEnabled = true;

    private UgcOperationButton materialButton;
    private UgcOperationButton filterButton;
    private UgcOperationButton clipButton;
    private UgcOperationButton sameFrameButton;
    private UgcOperationButton volumeButton;
    private UgcOperationButton textButton;
    private UgcOperationButton effectButton;

    public UgcVideoEditingLayout(Context context) {
        this(context, null);
    }

    public UgcVideoEditingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcVideoEditingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Children attach directly to this view; all seven ids must exist in the layout, or
        // bindClickListeners dereferences a null.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ugc_video_editing_layout, this);
        materialButton = view.findViewById(R.id.upb_material);
        filterButton = view.findViewById(R.id.upb_filter);
        clipButton = view.findViewById(R.id.upb_clip);
        sameFrameButton = view.findViewById(R.id.upb_same_frame);
        volumeButton = view.findViewById(R.id.upb_volume);
        textButton = view.findViewById(R.id.upb_text);

        effectButton = view.findViewById(R.id.upb_effect);

        bindClickListeners();
    }

    private void bindClickListeners() {
        // This view handles all seven clicks and separates them by id in onClick.
        materialButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        clipButton.setOnClickListener(this);
        sameFrameButton.setOnClickListener(this);

        volumeButton.setOnClickListener(this);

        textButton.setOnClickListener(this);

        effectButton.setOnClickListener(this);
    }


    /**
     * Holds only one listener; setting null stops all click delivery.
     */
    private EditingClickListener clickListener;

    public void setOnEditingClickListener(EditingClickListener listener) {
        clickListener = listener;
    }

    /**
     * This goes through the URL path, so an empty URL keeps the old icon.
     */
    public void setMaterialIcon(String url){
        materialButton.setIcon(url);
    }

    public void setMaterialName(String name){
        materialButton.setText(name);
    }

    public void setMaterialIcon(int icon) {
        materialButton.setIcon(icon);
    }

    public void setFilterIconAndText(int icon, int text) {
        filterButton.setIconAndText(icon, text);
    }

    /**
     * The icon loads through the URL loader; the text is set even when the URL is empty.
     */
    public void setFilterIconAndText(String icon, String text) {
        filterButton.setIcon(icon);
        filterButton.setText(text);
    }

    /**
     * 设置有滤镜时 是否显示滤镜
     */
    public void setFilterShow(boolean isFilter){
        // GONE removes the button from layout, so the other buttons in this LinearLayout take its
        // space, and it cannot be clicked while hidden.
        if(isFilter){
            filterButton.setVisibility(View.VISIBLE);
        }else{
            filterButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置片段移除按钮状态
     *
     * @param clipStatus true:该按钮为可用状态 false:该按钮为禁用状态
     */
    public void setClipStatus(boolean clipStatus) {
        // The flag is set first. A disabled clip button stays clickable, and onClick drops its
        // clicks.
        this.clipStatus = clipStatus;
        if (clipStatus) {
            clipButton.setTextAlpha(1f);
            clipButton.setIcon(R.drawable.selector_ugc_cutter);
        } else {
            clipButton.setTextAlpha(0.5f);
            clipButton.setIcon(R.drawable.icon_ugc_video_cutter_c);
        }
    }

    public boolean getClipStatus() {
        return clipStatus;
    }

    /**
     * 设置同框开关状态
     *
     * @param on true:同框功能开启 false:同框功能关闭
     */
    public void setSameFrameSwitch(boolean on) {
        // Stores the inverse, so after setSameFrameSwitch(true) a click reports false.
        if (on) {
            sameFrameButton.setText(AppManager.getInstance().getString(R.string.aliyun_svideo_same_frame_open));
            sameFrameButton.setIcon(R.drawable.selector_ugc_frame);
            sameFrameOn = false;
        } else {
            sameFrameButton.setText(AppManager.getInstance().getString(R.string.aliyun_svideo_same_frame_close));
            sameFrameButton.setIcon(R.drawable.selector_ugc_frame_s);
            sameFrameOn = true;
        }
    }

    /**
     * 设置视频编辑同框按钮状态
     *
     * @param enable true:该按钮可用 false:不可用
     */
    public void setSameFrameStatus(boolean enable) {
        // Changes flag, alpha, icon and label together, then disables the view as well. Android
        // does not deliver clicks to a disabled view, so the flag check in onClick is a second
        // guard. The label and icon reuse the switch's open and close resources and overwrite
        // whatever setSameFrameSwitch last showed, but sameFrameOn is left unchanged.
        sameFrameEnabled = enable;
        if (enable) {
            sameFrameButton.setTextAlpha(1f);
            sameFrameButton.setIcon(R.drawable.selector_ugc_frame);
            sameFrameButton.setText(AppManager.getInstance().getString(R.string.aliyun_svideo_same_frame_open));
        } else {
            sameFrameButton.setTextAlpha(0.5f);
            sameFrameButton.setIcon(R.drawable.selector_ugc_frame_s);
            sameFrameButton.setText(AppManager.getInstance().getString(R.string.aliyun_svideo_same_frame_close));
        }
        sameFrameButton.setEnabled(enable);
    }

    public boolean getSameFrameStatus() {
        return sameFrameEnabled;
    }

    @Override
    public void onClick(View view) {
        // With no listener every click is ignored. The casts hold because only UgcOperationButton
        // children are registered.
        if (null != clickListener) {
            switch (view.getId()) {
                case R.id.upb_material:
                    clickListener.onMaterialClick((UgcOperationButton) view);
                    break;
                case R.id.upb_filter:
                    clickListener.onFilterClick((UgcOperationButton) view);
                    break;
                case R.id.upb_clip:
                    if (clipStatus) {
                        clickListener.onClipClick((UgcOperationButton) view);
                    }
                    break;
                case R.id.upb_same_frame:
                    // A disabled same-frame button reports nothing, even if a click reaches this
                    // point.
                    if (sameFrameEnabled) {
                        clickListener.onSameFrameClick((UgcOperationButton) view, sameFrameOn);
                    }
                    break;
                case R.id.upb_volume:
                    clickListener.onVolumeClick((UgcOperationButton) view);
                    break;
                case R.id.upb_text:
                    clickListener.onTextClick((UgcOperationButton) view);
                    break;
                case R.id.upb_effect:
                    clickListener.onEffectClick((UgcOperationButton) view);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each callback receives the clicked button itself; onSameFrameClick also gets the stored
     * sameFrameOn value.
     */
    public interface EditingClickListener {

        void onMaterialClick(UgcOperationButton button);

        void onSameFrameClick(UgcOperationButton button, boolean isSameFrame);

        void onFilterClick(UgcOperationButton button);

        /**
         * 片段移除按钮点击回调
         *
         * @param button 片段移除按钮
         */
        void onClipClick(UgcOperationButton button);

        void onVolumeClick(UgcOperationButton button);

        void onTextClick(UgcOperationButton button);

        void onEffectClick(UgcOperationButton button);
    }

    /**
     * 设置是否展示特效按钮
     */
    public void setEffectShow(boolean isEffect) {
        // Follows the same visibility rule as setFilterShow: GONE frees the button's space in the
        // row.
        if(isEffect){
            effectButton.setVisibility(View.VISIBLE);
        }else{
            effectButton.setVisibility(View.GONE);
        }
    }
}
