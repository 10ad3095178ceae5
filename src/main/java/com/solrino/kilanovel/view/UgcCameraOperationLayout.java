/*
 * Hosts the recording screen's five operation buttons, inflated from one layout into this
 * LinearLayout, and sends their clicks to a single OperationClickListener. Setter methods change
 * each button's label, icon and text alpha and keep flags for beauty, clip and same-frame. onClick
 * reads those flags: it either passes them on to the listener or drops a click when the button is
 * marked unusable. The beauty and same-frame flags are stored as the opposite of the label just
 * chosen, so the value handed to the listener is the inverse of what the button shows. Until a
 * listener is set, every click is ignored.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;

/**
 * Description:录制页面功能组件
 */
public class UgcCameraOperationLayout extends LinearLayout implements View.OnClickListener {

    /**
     * 美颜按钮当前状态，点击时回调给监听者
     */
    private boolean beautyOn = true;

    /**
     * 片段移除按钮是否可用
     */
    private boolean clipStatus = true;
    /**
     * Starts false. setSameFrameSwitch stores the inverse of its argument here, and onClick passes
     * this value to onSameFrameClick.
     */
    private boolean sameFrameOn = false;
    /**
     * Decides in onClick whether same-frame clicks reach the listener; getSameFrameStatus reports
     * it.
     */
    private boolean sameFrameEnabled = true;
    /**
     * Cleared by the first setBeautyStatus(true) call; setBeautyStatus(false) and toggleBeauty
     * never read it.
     */
    private boolean beautyToastPending = true; //首次打开美颜时不显示Toast

    private UgcOperationButton beautyButton;
    private UgcOperationButton filterButton;
    private UgcOperationButton clipButton;
    private UgcOperationButton sameFrameButton;
    private UgcOperationButton countDownButton;

    public UgcCameraOperationLayout(Context context) {
        this(context, null);
    }

    public UgcCameraOperationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcCameraOperationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are inflated here so that every setter and bindClickListeners can rely on the
        // button fields being assigned.
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children directly to this view; each
        // id looked up below must exist in that layout, or bindClickListeners dereferences a null.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ugc_camera_operation_layout, this);
        beautyButton = view.findViewById(R.id.upb_beauty);
        filterButton = view.findViewById(R.id.upb_filter);
        clipButton = view.findViewById(R.id.upb_clip);
        sameFrameButton = view.findViewById(R.id.upb_same_frame);
        countDownButton = view.findViewById(R.id.upb_count_down);

        bindClickListeners();
    }

    private void bindClickListeners() {
        // All five share this object as listener and onClick tells them apart by view id, so every
        // view reaching onClick is one of these UgcOperationButton children.
        beautyButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        clipButton.setOnClickListener(this);
        sameFrameButton.setOnClickListener(this);
        countDownButton.setOnClickListener(this);
    }


    /**
     * Holds a single receiver: a later call to the setter replaces the earlier one, and passing
     * null turns click delivery off.
     */
    private OperationClickListener clickListener;

    public void setOnOperationClickListener(OperationClickListener listener) {
        clickListener = listener;
    }

    /**
     * 美颜按钮点击，切换美颜状态
     */
    public void toggleBeauty() {
        // Each branch updates text, icon and toast together and flips the flag, so the next call
        // takes the other branch. Example: from the default true, the first call shows the open
        // label and toast and stores false; the second shows the close label and stores true.
        // Unlike setBeautyStatus, a toast is shown on every call.
        if (beautyOn) {
            beautyButton.setText(AppManager.getInstance().getString(R.string.aliyun_svideo_beauty_open));
            beautyButton.setIcon(R.drawable.selector_ugc_beauty);
            ToastUtils.showToast(AppManager.getInstance().getString(R.string.aliyun_svideo_beauty_open_toast));
            beautyOn = false;
        } else {
            beautyButton.setText(AppManager.getInstance().getString(R.string.aliyun_svideo_beauty_close));
            beautyButton.setIcon(R.drawable.selector_ugc_beauty_s);
            ToastUtils.showToast(AppManager.getInstance().getString(R.string.aliyun_svideo_beauty_close_toast));
            beautyOn = true;
        }
    }

    /**
     * 设置美颜功能按钮的状态
     *
     * @param on true：打开美颜功能 false:关闭美颜功能
     */
    public void setBeautyStatus(boolean on) {
        // Same updates as toggleBeauty, but the branch comes from the argument rather than the
        // current flag, so calling it twice with true shows the open label both times.
        if (on) {
            beautyButton.setText(AppManager.getInstance().getString(R.string.aliyun_svideo_beauty_open));
            beautyButton.setIcon(R.drawable.selector_ugc_beauty);
            // Only the first call with true skips the toast; the flag is cleared right after
            // whether or not a toast was shown.
            if (!beautyToastPending) {
                ToastUtils.showToast(AppManager.getInstance().getString(R.string.aliyun_svideo_beauty_open_toast));
            }
            beautyToastPending = false;

            beautyOn = false;
        } else {
            beautyButton.setText(AppManager.getInstance().getString(R.string.aliyun_svideo_beauty_close));
            beautyButton.setIcon(R.drawable.selector_ugc_beauty_s);
            // The close branch shows its toast every time.
            ToastUtils.showToast(AppManager.getInstance().getString(R.string.aliyun_svideo_beauty_close_toast));
            beautyOn = true;
        }
    }

    /**
     * The resource-id variant sets both parts through setIconAndText in one call.
     */
    public void setFilterIconAndText(int icon, int text) {
        filterButton.setIconAndText(icon, text);
    }

    public void setFilterIconAndText(int icon, String text) {
        filterButton.setIcon(icon);
        filterButton.setText(text);
    }

    /**
     * The string icon goes through the button's URL loader, which leaves the old icon in place for
     * an empty URL; the text is applied either way.
     */
    public void setFilterIconAndText(String icon, String text) {
        filterButton.setIcon(icon);
        filterButton.setText(text);
    }

    /**
     * 设置片段移除按钮状态
     *
     * @param clipStatus true:该按钮为可用状态 false:该按钮为禁用状态
     */
    public void setClipStatus(boolean clipStatus) {
        // The flag is stored before the visuals change so onClick sees the new value. Disabling
        // only halves the text alpha and swaps the icon; the view stays clickable, and onClick
        // drops the click.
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
        // Stores the inverse of on, so after setSameFrameSwitch(true) a click reports false to
        // onSameFrameClick.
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
     * 设置同框按钮状态
     *
     * @param enable true:该按钮可用 false:不可用
     */
    public void setSameFrameEnable(boolean enable) {
        // Only the flag, text alpha and icon change; enabling sets the same icon that
        // setSameFrameSwitch(true) uses.
        sameFrameEnabled = enable;
        if (enable) {
            sameFrameButton.setTextAlpha(1f);
            sameFrameButton.setIcon(R.drawable.selector_ugc_frame);
        } else {
            sameFrameButton.setTextAlpha(0.5f);
            sameFrameButton.setIcon(R.drawable.icon_ugc_video_frame_c);
        }
    }

    /**
     * Reports whether the button is usable (the enable flag), not the on/off value in sameFrameOn.
     */
    public boolean getSameFrameStatus() {
        return sameFrameEnabled;
    }

    @Override
    public void onClick(View view) {
        // With no listener every click is dropped. The casts below hold because only the five
        // UgcOperationButton children are registered.
        if (null != clickListener) {
            switch (view.getId()) {
                case R.id.upb_beauty:
                    clickListener.onBeautyClick((UgcOperationButton) view, beautyOn);
                    break;
                case R.id.upb_filter:
                    clickListener.onFilterClick((UgcOperationButton) view);
                    break;
                case R.id.upb_clip:
                    // Clicks on a dimmed clip button arrive here but are swallowed.
                    if (clipStatus) {
                        clickListener.onClipClick((UgcOperationButton) view);
                    }
                    break;
                case R.id.upb_same_frame:
                    if (sameFrameEnabled) {
                        clickListener.onSameFrameClick((UgcOperationButton) view, sameFrameOn);
                    }
                    break;
                case R.id.upb_count_down:
                    clickListener.onCountDownClick((UgcOperationButton) view);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each callback receives the clicked button itself; the beauty and same-frame callbacks also
     * receive the stored flag.
     */
    public interface OperationClickListener {

        /**
         * 滤镜按钮点击回调
         *
         * @param button 滤镜按钮
         */
        void onFilterClick(UgcOperationButton button);

        /**
         * 美颜按钮点击回调
         *
         * @param button 美颜按钮
         * @param on     美颜按钮当前状态
         */
        void onBeautyClick(UgcOperationButton button, boolean on);

        /**
         * 片段移除按钮点击回调
         *
         * @param button 片段移除按钮
         */
        void onClipClick(UgcOperationButton button);

        /**
         * 同框编辑点击回调
         *
         * @param button 同框编辑按钮
         * @param on     同框按钮当前状态
         */
        void onSameFrameClick(UgcOperationButton button, boolean on);

        /**
         * 倒计时点击回调
         *
         * @param button 倒计时按钮
         */
        void onCountDownClick(UgcOperationButton button);
    }
}
