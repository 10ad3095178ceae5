/*
 * Hosts the camera recording controls from an inflated layout and relays their events to one
 * ControllerListener. The round button's start and stop callbacks pass through a Handler:
 * onRecordStart posts a message that reaches the listener 500 ms later, and a stop arriving before
 * then cancels it quietly. As a result, only presses held past half a second are reported. While
 * recording, the mode switcher, sticker entry, mode flag and delete button are hidden, and
 * stopping brings back all but the delete button; the switcher's choice is pushed into the button,
 * and speed, delete and sticker taps go straight to the listener.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;

public class TakeVideoControllerView extends LinearLayout implements View.OnClickListener {
    private TakeVideoIndicator switcherBar;
    private TextView rateHalfView;
    private TextView rateOriginView;
    private TextView rateDoubleView;
    private ControllerListener actionListener;

    private View deleteButton;
    private View stickerLayout;
    private View modeFlag;
    private View pickPhotoLayout;
    private View speedBar;
    private ImageView photoView;
    private TakeVideoCircleBtn takeButton;
    /**
     * Matches the click-mode value the indicator accepts in setCurrentMode.
     */
    private static final int MODE_CLICK = 1;
    // 时间到的msg
    private static final int MSG_START_RECORD = 0;
    /**
     * Returned by the button's canRecord, so while true the button refuses to start and shows a
     * toast.
     */
    private boolean takeCompleted;

    /**
     * Any message, whatever its what value, becomes onRecordStart; only MSG_START_RECORD is
     * posted, always with a 500 ms delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (actionListener != null) {
                actionListener.onRecordStart();
            }
        }

    };

    public TakeVideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ControllerListener getOnTakeVideoActionLisenter() {
        return actionListener;
    }

    public void setOnTakeVideoActionLisenter(ControllerListener listener) {
        this.actionListener = listener;
    }

    public boolean isTakeCompleted() {
        return takeCompleted;
    }

    public void setTakeCompleted(boolean takeCompleted) {
        this.takeCompleted = takeCompleted;
    }

    /**
     * Puts the button back in its idle mode and shows the bars again without sending onRecordStop,
     * then drops any pending delayed start; the delete button is left to setDeleteVisible.
     */
    public void resetRecordingUi() {
        TakeVideoCircleBtn.TakeMode mode = takeButton.getCurrentTakeMode();
        if (mode == TakeVideoCircleBtn.TakeMode.CLICK_MODE_RECORDING) {
            takeButton.setCurrentTakeMode(TakeVideoCircleBtn.TakeMode.CLICK_MODE);
        } else if (mode == TakeVideoCircleBtn.TakeMode.LONG_PRESSED_MODE_RECORDING) {
            takeButton.setCurrentTakeMode(TakeVideoCircleBtn.TakeMode.LONG_PRESSED_MODE);
        }
        switcherBar.setVisibility(VISIBLE);
        stickerLayout.setVisibility(VISIBLE);
        modeFlag.setVisibility(VISIBLE);

        handler.removeCallbacksAndMessages(null);
    }

    public TakeVideoControllerView(Context context) {
        this(context, null);
    }

    public TakeVideoControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // Inflated without a parent and then added with MATCH_PARENT, so the layout fills this
        // view.
        View root = inflate(context, R.layout.camera_take_video_layout, null);
        switcherBar = root.findViewById(R.id.switcher_bar);
        rateHalfView = root.findViewById(R.id.aliyun_rate_half);
        rateHalfView.setOnClickListener(this);
        rateOriginView = root.findViewById(R.id.aliyun_rate_origin);
        rateOriginView.setOnClickListener(this);
        rateDoubleView = root.findViewById(R.id.aliyun_rate_double);
        rateDoubleView.setOnClickListener(this);
        // Normal speed starts selected, and nothing is sent to the listener for that.
        rateOriginView.setSelected(true);

        deleteButton = root.findViewById(R.id.aliyun_delete);
        deleteButton.setOnClickListener(this);

        stickerLayout = root.findViewById(R.id.sticker_layout);
        modeFlag = root.findViewById(R.id.mode_flag);
        stickerLayout.setOnClickListener(this);

        pickPhotoLayout = root.findViewById(R.id.pick_photo_layout);
        pickPhotoLayout.setOnClickListener(this);
        photoView = root.findViewById(R.id.iv_photo);

        speedBar = root.findViewById(R.id.speed_bar);

        takeButton = root.findViewById(R.id.take_video_circle_btn);
        // Raised to the top of its parent's drawing order, so it draws over siblings that overlap
        // it.
        takeButton.bringToFront();
        takeButton.setOnTakeVideoLisenter(new TakeVideoCircleBtn.RecordListener() {
            @Override
            public void onRecordStart() {
                handler.sendEmptyMessageDelayed(MSG_START_RECORD, 500);
                switcherBar.setVisibility(View.INVISIBLE);
                stickerLayout.setVisibility(View.INVISIBLE);
                modeFlag.setVisibility(INVISIBLE);
                deleteButton.setVisibility(INVISIBLE);
            }

            @Override
            public void onRecordStop() {
                if (actionListener != null) {
                    // A pending message means the press ended within 500 ms. Its start was never
                    // reported, so the stop is dropped too and the message removed.
                    if (handler.hasMessages(MSG_START_RECORD)) {
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        actionListener.onRecordStop();
                    }
                }
                switcherBar.setVisibility(VISIBLE);
                stickerLayout.setVisibility(VISIBLE);
                modeFlag.setVisibility(VISIBLE);
            }

            @Override
            public boolean canRecord() {
                return takeCompleted;
            }
        });
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        switcherBar.setTakeVideoIndicatorListener(new TakeVideoIndicator.ModeListener() {
            @Override
            public void onModeChanged(int mode) {
                // Indicator mode 0 means long press, and every other value selects click mode.
                takeButton.setCurrentTakeMode(mode == 0 ?
                        TakeVideoCircleBtn.TakeMode.LONG_PRESSED_MODE : TakeVideoCircleBtn.TakeMode.CLICK_MODE);

            }
        });
    }

    /**
     * The speed buttons report 0.5, 1 or 2 and then become the only selected one, while delete
     * asks for confirmation before onDeleteLast.
     */
    @Override
    public void onClick(View v) {
        if (v == rateHalfView) {
            notifyRateChanged(0.5f);
            setSelectRateItem(v);
        } else if (v == rateOriginView) {
            notifyRateChanged(1f);
            setSelectRateItem(v);
        } else if (v == rateDoubleView) {
            notifyRateChanged(2f);
            setSelectRateItem(v);
        } else if (v == deleteButton) {
            CommonDialog.create(getContext(), 0, R.string.dialog_delete_last_video, 0, 0, new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteLast();
                    }
                }
            }).build().show();
        } else if (v == stickerLayout) {
            if (actionListener != null) {
                actionListener.onStickerClick();
            }
        } else if (v == pickPhotoLayout) {

        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space, so neighbouring views stay put when the
     * button toggles.
     */
    public void setDeleteVisible(boolean show) {
        if (show) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setPickPhotoVisible(boolean show) {
        if (show) {
            pickPhotoLayout.setVisibility(View.VISIBLE);
        } else {
            pickPhotoLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setPhotoCover(String path) {
        ImageLoader.displayImage(path, photoView);
    }

    private void notifyRateChanged(float rate) {
        if (actionListener != null) {
            actionListener.onRateChanged(rate);
        }
    }

    /**
     * Clears all three before selecting v, so exactly one speed shows as selected.
     */
    private void setSelectRateItem(View v) {
        rateHalfView.setSelected(false);
        rateOriginView.setSelected(false);
        rateDoubleView.setSelected(false);
        v.setSelected(true);
    }

    public interface ControllerListener {
        void onDeleteLast();
        void onRateChanged(float rate);
        void onRecordStart();
        void onRecordStop();
        void onStickerClick();
    }

    /**
     * Uses INVISIBLE, so the controller keeps its space in the layout.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * Starts click recording from code: the button pulses and its onRecordStart begins the delayed
     * report, and the switcher shows click mode without calling its own listener.
     */
    public void enterRecordingMode() {
        takeButton.setCurrentTakeMode(TakeVideoCircleBtn.TakeMode.CLICK_MODE_RECORDING);
        switcherBar.setCurrentMode(MODE_CLICK);
    }
}
