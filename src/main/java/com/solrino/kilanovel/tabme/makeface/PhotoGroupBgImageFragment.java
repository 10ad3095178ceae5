/*
 * Shows a bottom sheet dialog that lists background pictures in a horizontal RoomPicAdapter row
 * and lets the user pick, upload or delete one. A tap on a picture sends its file name to the
 * PhotoGroupBgListener and closes the dialog. The upload button asks the listener to open an image
 * chooser. The host then calls startProgress and uploadBackground, and the presenter answers with
 * showUploadedPic or onLoadFailed. Deletes go through the presenter and come back as onPicRemoved
 * or onRemoveFailed. The progress shown during an upload is simulated by a main-thread Handler,
 * not taken from the transfer.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.listener.PhotoGroupBgListener;
import com.solrino.room.video.RoomPicAdapter;

import java.util.List;

public class PhotoGroupBgImageFragment extends BaseMVPDialogFragment
        implements View.OnClickListener, PhotoGroupBgView, RoomPicAdapter.RoomPicListener {
    /**
     * Fake progress loop: each message adds a random 0 to just under 100 to arg1, caps the result
     * at 100 and reschedules itself every 100 ms until it reaches 100. For example, 0 plus
     * 0.37*100 gives 37, then 37 plus 80 gives 117, which is capped to 100 and stops the loop.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int progress = (int) (msg.arg1 + Math.random() * 100);
            if (progress >= 100) {
                progress = 100;
            }
            updateProgress(progress);
            if (progress < 100) {
                Message message = obtainMessage();
                message.arg1 = progress;
                sendMessageDelayed(message, 100);
            }
        }
    };

    private View ivCheckBg;
    private TextView tvManager;
    private View llBgProgress;
    private TextView tvUploadProgress;
    private RecyclerView recyclerView;

    private RoomPicAdapter picAdapter;
    private PhotoGroupBgListener listener;

    public void setListener(PhotoGroupBgListener listener) {
        this.listener = listener;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout
                                                 .fragment_photo_group_bg_select,
                                         container, false);
        bindViews(rootView);
        bindListeners();
        return rootView;
    }

    private void bindViews(View rootView) {
        ivCheckBg = rootView.findViewById(R.id.iv_check_bg);
        tvManager = rootView.findViewById(R.id.tv_manager);
        recyclerView = rootView.findViewById(R.id.officialPicRV);
        llBgProgress = rootView.findViewById(R.id.ll_bg_progress);
        tvUploadProgress = rootView.findViewById(R.id.tv_upload_bg_progress);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // picAdapter is created only when arguments exist, and bindListeners dereferences it, so
        // the caller must set arguments before showing the dialog.
        Bundle arguments = getArguments();
        if (null != arguments) {
            String bgUrl = arguments.getString("imageUrl");
            // The fragment passes itself as the adapter's RoomPicListener and forwards the
            // imageUrl argument.
            picAdapter = new RoomPicAdapter(this, getContext(), 0, bgUrl, true, 0);
            recyclerView.setAdapter(picAdapter);
        }
    }

    private void bindListeners() {
        ivCheckBg.setOnClickListener(this);
        tvManager.setOnClickListener(this);
        picAdapter.setListener(this);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected PhotoGroupBgPresenter newPresenter() {
        return new PhotoGroupBgPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_check_bg:
                if (listener != null) {
                    listener.openImageChooser();
                }
                break;
            case R.id.tv_manager:
                toggleManage();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog exists, so its window can be pinned to the bottom at full width
        // with no dimming behind it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                             WindowManager.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void updateProgress(int progress) {
        if (tvUploadProgress != null && llBgProgress != null) {
            llBgProgress.setVisibility(View.VISIBLE);
            // A value of 0 or above 100 produces an empty string, and the text is only written
            // when progress is above 0. So 0 leaves the previous label unchanged, while 1 to 100
            // show as, for example, "45%".
            String progressText = progress > 100 || progress == 0 ? "" : String.valueOf(progress);
            if (progress > 0) {
                progressText = progressText + "%";
                tvUploadProgress.setText(progressText);
            }
        }
    }

    //管理按钮（完成、管理）切换
    private void toggleManage() {
        // The upload button's visibility doubles as the mode flag. While it is visible, entering
        // manage mode hides it, relabels the button to complete and passes false to setSelectMode;
        // the other branch restores both and passes true.
        if (ivCheckBg.getVisibility() == View.VISIBLE) {
            ivCheckBg.setVisibility(View.GONE);
            tvManager.setText(getContext().getString(R.string.complete));
            tvManager.setTextColor(getContext().getResources().getColor(R.color.color_FF8383));
            picAdapter.setSelectMode(false);
        } else {
            tvManager.setText(getContext().getString(R.string.common_manager));
            tvManager.setTextColor(getContext().getResources().getColor(R.color.color_share_to_folow_platforms));
            ivCheckBg.setVisibility(View.VISIBLE);
            picAdapter.setSelectMode(true);
        }
        // A full refresh is needed because every row's appearance depends on the mode.
        picAdapter.notifyDataSetChanged();
    }

    private void dismissProgress() {
        // Pending ticks are removed first so the loop cannot make the layout visible again after
        // it is hidden.
        progressHandler.removeCallbacksAndMessages(null);
        if (llBgProgress != null) {
            llBgProgress.post(new Runnable() {
                @Override
                public void run() {
                    llBgProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onPicSelected(int position) {
        if (picAdapter != null) {
            // A position with no item yields null and the tap is ignored, leaving the dialog open.
            DataRoomPicAndVideo data = picAdapter.getItem(position);
            if (data != null) {
                if (listener != null) {
                    listener.showBgImage(data.getFileName());
                }
                // Dismisses the dialog without throwing even if the host state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPicDelete(int position) {
        DataRoomPicAndVideo data = picAdapter.getItem(position);
        // The position travels with the id so that onPicRemoved can drop the same row once the
        // presenter confirms.
        if (data != null) {
            ((PhotoGroupBgPresenter) getPresenter()).deletePic("" + data.getId(), position);
        }
    }

    public void startProgress() {
        // Restarts the loop from 0, since a freshly obtained message has arg1 0, after clearing
        // any loop already running.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.obtainMessage().sendToTarget();
    }

    public void uploadBackground(String fileName) {
        ((PhotoGroupBgPresenter) getPresenter()).uploadBackground(fileName);
    }

    public void hideProgress() {
        dismissProgress();
    }

    @Override
    public void showPics(List<DataRoomPicAndVideo> picAndVideos) {
        picAdapter.setData(picAndVideos);
    }

    @Override
    public void showUploadedPic(DataRoomPicAndVideo data) {
        dismissProgress();
        // New uploads are inserted at index 0, ahead of existing pictures.
        picAdapter.addItem(data, 0);
    }

    @Override
    public void onLoadFailed() {
        dismissProgress();
    }

    @Override
    public void onPicRemoved(int position) {
        DataRoomPicAndVideo data = picAdapter.getItem(position);
        if (data != null) {
            // When the deleted picture is the selected one, the listener receives an empty name to
            // clear the shown background; this check reads the item before removeItem discards it.
            if (TextUtils.equals(data.getFileName(), picAdapter.getSelectedFileName())) {
                if (listener != null) {
                    listener.showBgImage("");
                }
            }
            picAdapter.removeItem(position);
            // The waiting dialog is closed on both the success path and in onRemoveFailed.
            dismissWaitingDialogIfShowing();
        }
    }

    @Override
    public void onRemoveFailed() {
        dismissWaitingDialogIfShowing();
    }

}
