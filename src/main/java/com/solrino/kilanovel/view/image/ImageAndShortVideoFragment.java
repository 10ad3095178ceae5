/*
 * Bottom dialog that lists a live room's uploaded pictures and short videos in a three-column grid
 * and lets the user upload more, show or play one, delete one, or flip the room's picture/video
 * switch. The list itself lives in the RoomPicManager singleton; the fragment copies it into
 * ImageVideoAdapter through refreshImageList and reads its size for the counter and the empty
 * view. User actions go to ImageVideoPresenter, which makes the network call and then calls back
 * removeItem or updatePicVideoSwitch. Image upload counts are kept in fields, so onResume can
 * redraw the progress label and onClick can refuse new uploads while one is running.
 */
package com.solrino.kilanovel.view.image;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;
import com.solrino.base.manage.image.ManageListener;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.HostPickerDialog;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.manager.RoomPicManager;
import com.solrino.room.video.LiveRoomUploadVideoActivity;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * @Description 直播间图片和短视频列表的Fragment。
 */
@Deprecated
public class ImageAndShortVideoFragment extends BaseMVPDialogFragment implements View.OnClickListener,
        ManageListener, OnItemEventListener, ImageVideoView {

    /**
     * Also used by ImageVideoPresenter as the tag on each network request it sends.
     */
    public final static String TAG = "Android_ImageAndShortVideoFragment";

    private View rootView;
    private View uploadImageButton; //图片上传按钮
    private View uploadVideoButton; //上传视频按钮
    private TextView uploadCountText; //上传的数量
    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyText;
    private RecyclerView imageRecyclerView;   //显示图片和视频的列表
    private GridLayoutManager layoutManager;
    private ImageVideoAdapter adapter;  //图片Adapter

    private TextView imageCountText; //已上传图片的数量
    private ImageView postVideoIcon;
    private TextView postVideoText;
    private ImageView picVideoSwitch;
    private TextView picVideoDesc;
    /**
     * Local copy of the switch state; overwritten from the arguments, and afterwards changed only
     * when the server accepts a new state.
     */
    private boolean picVideoSwitchOpened = true;

    /**
     * Receives display-image, short-video and switch-change events; while it is null those
     * notifications are skipped.
     */
    private LiveRoomListener roomListener; //直播间监听

    //上传的总数量和完成的数量，用来显示展示已上传和全部。
    private int totalUploads;
    /**
     * An upload counts as running while totalUploads is greater than this; equal values, including
     * both 0, mean idle.
     */
    private int finishedUploads;
    private long roomId;
    /**
     * 0 allows short-video upload and shows the switch; any other value greys out the video button
     * and hides the switch.
     */
    private int funType;
    private long anchorUid;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseMVPDialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_images, container, false);
        // Views are looked up first because bindListeners and initArguments both use them;
        // initArguments runs last because it fills the list through the adapter created in
        // initViews.
        initViews();
        bindListeners();
        initArguments();
        return rootView;
    }

    /**
     * Redraws the progress label when the fragment becomes visible again: unfinished image uploads
     * take priority, and otherwise the video progress is read back from RoomPicManager.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (totalUploads > finishedUploads) {
            showUploadProgress(totalUploads, finishedUploads);
        } else {
            if (RoomPicManager.getInstance().getUploadingVideoCount() > 0) {
                showVideoUploadProgress(RoomPicManager.getInstance().getVideoUploadProgress());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initArguments() {
        // Needs a Bundle holding roomId, funType, uid and isPicVideoSwitcherOpened; with no
        // arguments the first getLong throws.
        Bundle args = getArguments();
        roomId = args.getLong("roomId");
        funType = args.getInt("funType");
        anchorUid = args.getLong("uid");
        picVideoSwitchOpened = args.getBoolean("isPicVideoSwitcherOpened");
        // needChange is false, so setting the initial state does not notify the room listener.
        updatePicVideoSwitch(picVideoSwitchOpened, false);
        refreshImageList();
        // Any funType other than 0 greys the video button and hides the switch and its text;
        // onClick also refuses video upload in that case.
        if (funType != 0) {
            uploadVideoButton.setBackgroundResource(R.color.color_C7C7C7);
            postVideoIcon.setImageResource(R.drawable.icon_live_ball_video_p);
            postVideoText.setTextColor(getResources().getColor(R.color.color_30FFFFFF));
            picVideoSwitch.setVisibility(View.GONE);
            picVideoDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 从管理器获取已上传的图片和视频，并刷新列表显示
     */
    private void refreshImageList() {
        DataRoomPicAndVideoInfo dataRoomPicAndVideoInfo = RoomPicManager.getInstance().getPicAndVideoInfo();
        // Returns before the adapter exists or while the manager has no info, leaving the list and
        // counter as they were.
        if (dataRoomPicAndVideoInfo == null || adapter == null) {
            return;
        }

        List<DataRoomPicAndVideo> picList = dataRoomPicAndVideoInfo.getData();
        if (picList == null) {
            return;
        }

        // The adapter, counter and empty view are all filled from the same manager list, so they
        // agree after each refresh.
        adapter.setData(picList);
        imageCountText.setText(String.valueOf(picList.size()));
        updateEmptyState();
    }

    private void bindListeners() {
        uploadImageButton.setOnClickListener(this);
        uploadVideoButton.setOnClickListener(this);
        adapter.setItemEventListener(this);
        // Sends the opposite of the current state, 0 to close and 1 to open; picVideoSwitchOpened
        // and the icon change only when the presenter reports success.
        picVideoSwitch.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (picVideoSwitchOpened) {
                    ((ImageVideoPresenter) getPresenter()).setPicVideoSwitch(roomId, 0);
                } else {
                    ((ImageVideoPresenter) getPresenter()).setPicVideoSwitch(roomId, 1);
                }
            }
        });
    }

    private void initViews() {
        uploadImageButton = rootView.findViewById(R.id.btn_upload_image);
        uploadVideoButton = rootView.findViewById(R.id.btn_upload_video);
        uploadCountText = rootView.findViewById(R.id.upload_count);

        emptyView = rootView.findViewById(R.id.empty_view_arrow_middle);
        emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyText = emptyView.findViewById(R.id.empty_tv);
        emptyText.setText(AppManager.getInstance().getString(R.string.live_upload_image_video_empty_text));

        imageCountText = rootView.findViewById(R.id.tv_count_image); //显示图片数量的TextView
        imageRecyclerView = rootView.findViewById(R.id.gv_image);  //显示图片的RecyclerView
        // Three columns with 3dp gaps; the adapter sizes each cell as one third of the screen
        // width less 6dp to match.
        imageRecyclerView.setLayoutManager(layoutManager = new GridLayoutManager(getContext(), 3));
        imageRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dip2px(this.getContext(), 3),
                DensityUtils.dip2px(this.getContext(), 3), false)); //给RecyclerView添加分隔符
        // Must exist before bindListeners registers the item listener on it.
        adapter = new ImageVideoAdapter(this); //图片的adapter
        imageRecyclerView.setAdapter(adapter);

        postVideoIcon = rootView.findViewById(R.id.iv_post_video_icon);
        postVideoText = rootView.findViewById(R.id.tv_post_vidoe_text);

        picVideoSwitch = rootView.findViewById(R.id.iv_micer_push_pic_video_switer);
        picVideoDesc = rootView.findViewById(R.id.tv_micer_push_pic_video_des);
    }

    protected ImageVideoPresenter newPresenter() {
        return new ImageVideoPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Places the dialog at the bottom, full width, with a fade animation and no dimming of the
        // room behind it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0f);
        }
    }

    public void setRoomListener(LiveRoomListener listener) {
        this.roomListener = listener;
    }


    @Override
    public void onUploadCompleted(DataRoomPicAndVideoInfo dataRoomPicAndVideoInfo) {
        handleInfoLoaded(dataRoomPicAndVideoInfo);
    }

    /**
     * Ignores null or empty responses. Otherwise it stores the response's picture URLs, appends
     * its items to RoomPicManager, and lets refreshImageList rebuild the adapter, counter and
     * empty view from the manager.
     */
    public void handleInfoLoaded(DataRoomPicAndVideoInfo resp) {
        if (adapter == null || resp == null || resp.getData() == null || resp.getData().size() <= 0)
            return;
        RoomPicManager.getInstance().setPicUrls(resp.getPicUrls());
        updateEmptyState();
        RoomPicManager.getInstance().addPicAndVideos(resp.getData());
        refreshImageList();

    }

    public void addVideo(DataRoomPicAndVideo data) {
        // Before the view exists the video is dropped: it is neither stored in the manager nor
        // shown.
        if (adapter == null || data == null) {
            return;
        }

        RoomPicManager.getInstance().addPicAndVideo(data);
        refreshImageList();
    }

    public void addVideos(List<DataRoomPicAndVideo> datas) {
        // Same as addVideo for a batch; a null list is ignored.
        if (adapter == null || datas == null) {
            return;
        }

        RoomPicManager.getInstance().addPicAndVideos(datas);
        refreshImageList();
    }

    private void updateEmptyState() {
        // Checks RoomPicManager's list, not the adapter, so it must run after the manager has been
        // changed.
        if (RoomPicManager.getInstance().getPicAndVideoList().size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            imageRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            imageRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示压缩上传等的进度
     *
     * @param total 总共任务数
     * @param count 完成的数量
     */
    public void showUploadProgress(int total, int count) {
        // Also records the counts for onResume and onClick. The label shows the item now
        // uploading: total 5 and count 2 give (3/5). When count reaches total the finished text is
        // shown and then hidden one second later.
        if (uploadCountText != null) {
            setUploadCounts(total, count);
            uploadCountText.setVisibility(View.VISIBLE);
            if (total == count) {
                //全部上传完成
                uploadCountText.setText(uploadCountText.getContext().getString(R.string.image_uploaded));
                uploadCountText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadCountText.setVisibility(View.GONE);
                    }
                }, 1000L);
            } else {
                uploadCountText.setText(uploadCountText.getContext().getString(R.string.image_uploading)
                        + "(" + (count + 1) + "/" + total + ")");
            }
        }
    }

    public void showVideoUploadProgress(int progress) {
        if (uploadCountText != null) {
            // -1 hides the label. Otherwise the number of uploading videos comes from
            // RoomPicManager, and 0 shows the finished text and hides it after a second.
            if (progress == -1) {
                uploadCountText.setVisibility(View.GONE);
            } else {
                int count = RoomPicManager.getInstance().getUploadingVideoCount();
                uploadCountText.setVisibility(View.VISIBLE);
                if (count == 0) {
                    //全部上传完成
                    uploadCountText.setText(uploadCountText.getContext().getString(R.string.image_uploaded));
                    uploadCountText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadCountText.setVisibility(View.GONE);
                        }
                    }, 1000L);
                } else {
                    // The percentage is filled in only from 1 to 99, and the percent sign is added
                    // only for positive progress: 45 with two videos formats 2 and "45" and
                    // appends %, while 0 leaves both out.
                    String percentString = "";
                    if (progress < 100 && progress != 0) {
                        percentString = String.valueOf(progress);
                    }
                    String text = String.format(getString(R.string.uploading_video_count), count, percentString);
                    if (progress > 0) {
                        text += "%";
                    }
                    uploadCountText.setText(text);
                }

            }
        }
    }

    /**
     * 保存上传数量
     *
     * @param total 总任务数量
     * @param count 完成任务的数量
     */
    public void setUploadCounts(int total, int count) {
        totalUploads = total;
        finishedUploads = count;
    }

    /**
     * Covers image uploads only; onClick checks video uploads separately through RoomPicManager.
     */
    private boolean isUploading() {
        return totalUploads > finishedUploads;
    }


    @Override
    public void onClick(View v) {
        // Both upload buttons are blocked with a toast while image uploads are unfinished or any
        // video is still uploading.
        if (isUploading()) {
            ToastUtils.show(getString(R.string.uploading_images));
            return;
        }

        if (RoomPicManager.getInstance().getUploadingVideoCount() > 0) {
            ToastUtils.show(getString(R.string.current_uploading_video));
            return;
        }


        switch (v.getId()) {
            case R.id.btn_upload_image:
                if (roomListener != null) {
                    int size = 0;
                    if (RoomPicManager.getInstance().getSelectedImages() != null) {
                        size = RoomPicManager.getInstance().getSelectedImages().size();
                    }
                }

                break;
            case R.id.btn_upload_video:
                // Video upload needs funType 0; once the permission helper reports it granted, the
                // upload activity opens for this room.
                if (funType == 0) {
                    // A SoftReference means the helper does not hold the activity through a strong
                    // reference.
                    ActivityPermissionHelper.getInstance().requestPermission(new SoftReference<Activity>(getActivity()), true, new PermissionCallback() {
                        @Override
                        public void granted() {
                            LiveRoomUploadVideoActivity.start(getContext(), roomId, true);
                        }
                    });

                } else {
                    showToast(R.string.current_live_room_unsupport_short_video);
                }

                break;
        }
    }

    @Override
    public void onItemClick(View v, final int pos) {

        if (adapter != null) {
            final DataRoomPicAndVideo dataRoomPicAndVideo = adapter.getItem(pos);
            if (dataRoomPicAndVideo == null) {
                return;
            }

            // Media type 4 items are handled as pictures: the file name is used as the URL and
            // stored as the display image even when no listener is set. Any other type is passed
            // whole to the listener to play as a short video.
            if (dataRoomPicAndVideo.getMediaType() == 4) {

                String url = dataRoomPicAndVideo.getFileName();
                RoomPicManager.getInstance().setDisplayImage(url);
                if (null != roomListener) {
                    roomListener.sendDisplayImageToLive(url);
                }

            } else {
                if (null != roomListener) {
                    roomListener.playShortVideoInLive(dataRoomPicAndVideo);
                }
            }
        }
    }

    /**
     * Asks for confirmation before deleting. pos is only the position at the time of the press;
     * the presenter deletes by the item's id and looks its index up again when the server answers.
     */
    @Override
    public void onItemLongClick(View v, final int pos) {
        if (adapter != null) {
            final DataRoomPicAndVideo dataRoomPicAndVideo = adapter.getItem(pos);
            if (dataRoomPicAndVideo == null) {
                return;
            }

            final HostPickerDialog dialog = new HostPickerDialog(getContext());
            dialog.setMessage(getString(R.string.cancel_confirm));
            // Dismisses right after sending the request; the item leaves the list only when the
            // presenter calls removeItem.
            dialog.setConfirmButton(getString(R.string.common_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ImageVideoPresenter) getPresenter())
                            .deleteImage(roomId, dataRoomPicAndVideo, pos);
                    dialog.dismiss();
                }
            });
            dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @Override
    public void removeItem(int pos) {
        // Rejects positions outside the manager's list, including the -1 that indexOf gives when
        // the item is already gone.
        if (pos < 0 || pos > RoomPicManager.getInstance().getPicAndVideoList().size() - 1) {
            return;
        }
        // The manager is changed first and then the adapter, so both lose the same index and stay
        // in step; the counter is read from the manager afterwards.
        RoomPicManager.getInstance().removePicAndVideo(pos);
        adapter.removeItem(pos);
        updateEmptyState();
        imageCountText.setText(String.valueOf(RoomPicManager.getInstance().getPicAndVideoList().size()));

    }

    /**
     * Sets the local state and icon. needChange is true only after a user change succeeds through
     * the presenter, and only then is the room listener told; initial and fetched states are
     * applied without notifying it.
     */
    @Override
    public void updatePicVideoSwitch(boolean status, boolean needChange) {
        picVideoSwitchOpened = status;
        if (picVideoSwitchOpened) {
            picVideoSwitch.setImageResource(R.drawable.selector_mic_switch_open);
        } else {
            picVideoSwitch.setImageResource(R.drawable.selector_mic_switch_close);
        }
        if (needChange && roomListener != null) {
            roomListener.onAnchorPicVideoSwitcherChanged(status);
        }
    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onUploadProgress(int progress) {
    }
}
