/*
 * Shows the screen that follows publishing a dubbed video: its cover and duration, plus actions to
 * preview it, share it, or copy the merged video file into the device's public gallery folders.
 * start() puts the topic content and the merged file path into the Intent, and onCreate reads them
 * back. share() asks the server for share data and opens a share sheet, both when a button is
 * tapped and once on its own after the first layout. saveState is shared by the save button, the
 * background copy and onDestroy. It decides whether a tap starts a copy, and whether the merged
 * file is deleted when the screen is destroyed.
 */
package com.solrino.kilanovel.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.PartyApi;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareContent;
import com.solrino.base.utils.StorageUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper2;
import com.solrino.kilanovel.video.TopicVideoActivity;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.library.view.TitleBar;

import java.io.File;

public class PublishSuccessActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "Android_PublishSuccessActivity";

    private DataVideoTopicContent topicContent;
    /**
     * Goes back to 0 when a copy fails, so the save button can start a new copy.
     */
    private int saveState; //0 未保存，1保存中，2保存完成
    /**
     * The merged file is deleted either by a successful save or by onDestroy while saveState is
     * still 0.
     */
    private String mergedVideoPath;

    /**
     * @param mergedVideoPath 合成的视频的路径
     */
    public static void start(Context context, DataVideoTopicContent topicContent, String mergedVideoPath) {
        // The keys "data" and "MergedVideoPath" must match the ones onCreate reads.
        Intent intent = new Intent(context, PublishSuccessActivity.class);
        intent.putExtra("data", topicContent);
        intent.putExtra("MergedVideoPath", mergedVideoPath);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);

        topicContent = (DataVideoTopicContent) getIntent().getSerializableExtra
                ("data");
        mergedVideoPath = getIntent().getStringExtra("MergedVideoPath");
        // Without topic data there is nothing to show, preview or share, so the screen closes
        // before any view is set up.
        if (topicContent == null) {
            finish();
            return;
        }

        final TitleBar titleBar = (TitleBar) findViewById(R.id.tb_bar);
        // The share icon on the right of the title bar runs the same share() flow as the
        // publish/share button.
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.selector_share_user_profile, 0);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        ImageView coverView = (ImageView) findViewById(R.id.cover_iv);
        ImageLoader.display(topicContent.getCoverPic(), coverView, R.drawable.homecover);
        TextView durationView = (TextView) findViewById(R.id.duration_tv);
        // getDuration() is multiplied by 1000 before it is formatted, so a value of 75 is passed
        // on as 75000.
        durationView.setText(TimeUtils.formatDuration(topicContent.getDuration() * 1000));
        coverView.setOnClickListener(this);

        findViewById(R.id.publish_share_btn).setOnClickListener(this);
        findViewById(R.id.save_to_local_btn).setOnClickListener(this);
        findViewById(R.id.preview_btn).setOnClickListener(this);
        // Opens the share sheet without a tap as soon as the title bar has been laid out, so the
        // share prompt appears right after publishing.
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        share();

                        // Removing the listener after its first call keeps the automatic share
                        // from repeating on later layout passes. The removal call needs API level
                        // 16.
                        if (Build.VERSION.SDK_INT >= 16) {
                            titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_iv:
            case R.id.preview_btn:
                // The cover image and the preview button both open the topic video screen with the
                // same arguments.
                TopicVideoActivity.start(this, topicContent.getId(), topicContent.getThemeId(), 1);
                break;
            case R.id.publish_share_btn:
                share();
                break;
            case R.id.save_to_local_btn:
                // Only a tap in state 0 starts a copy. A tap in state 1 reports that saving is in
                // progress, and a tap in state 2 reports that the video is already saved.
                if (saveState == 0) {
                    // The state is set to 1 before the background task is queued, so a second tap
                    // during the copy cannot queue another copy.
                    saveState = 1;
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {

                            // Default target is DCIM/Camera. The current time in milliseconds in
                            // the name keeps repeated saves from overwriting each other. The two
                            // storage checks below can replace this path.
                            String desPath = Environment.getExternalStoragePublicDirectory(Environment
                                    .DIRECTORY_DCIM).getAbsolutePath() + "/Camera/hongdoulivepia" + System.currentTimeMillis()
                                    + ".mp4";
                            // This branch writes to DCIM/Video and creates that folder first if it
                            // does not exist.
                            if (StorageUtils.useDcimVideoDir()) {
                                desPath = Environment.getExternalStoragePublicDirectory(Environment
                                        .DIRECTORY_DCIM)
                                        .getAbsolutePath() + "/Video";
                                File dir = new File(desPath);
                                if (dir != null){
                                    if (!dir.exists()){
                                        dir.mkdirs();
                                    }
                                }
                                desPath +=
                                        "/hongdoulivepia" + System.currentTimeMillis() + ".mp4";
                            } else if (StorageUtils.useCameraDir()) {
                                // Reached only when the DCIM/Video check is false. It uses a fixed
                                // folder at the root of external storage and creates it if needed.
                                desPath = Environment.getExternalStorageDirectory()
                                        .getAbsolutePath()
                                        + "/相机";
                                File dir = new File(desPath);
                                if (dir != null){
                                    if (!dir.exists()){
                                        dir.mkdirs();
                                    }
                                }
                                desPath +=
                                        "/hongdoulivepia" + System.currentTimeMillis() + ".mp4";
                            }

                            // 执行复制 并删除合成的视频
                            if (!FileUtils.copyFile(mergedVideoPath, desPath)) {
                                // A failed copy shows no message. The merged file is kept for a
                                // retry and for cleanup in onDestroy.
                                saveState = 0;
                                return;
                            }
                            // The merged file is deleted only after the copy has succeeded, so the
                            // video always exists in at least one place.
                            FileUtils.deleteFile(mergedVideoPath);
                            DensityUtils.scanFile(AppContext.getInstance().getContext(), desPath);
                            ToastUtil.show(AppContext.getInstance().getString(R.string.save_to_loacal_success));
                            // Set last, after the source file is gone, so onDestroy does not try
                            // to delete it again.
                            saveState = 2;
                        }
                    });
                } else if (saveState == 1) {
                    ToastUtil.show(AppContext.getInstance().getString(R.string.save_to_loacal_ing));
                } else {
                    ToastUtil.show(AppContext.getInstance().getString(R.string.save_success_to_local));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 合成音频，未保存视频到本地，需要手动删除合成的视频
        if (saveState == 0) {
            // When saveState is 1 (copy still running) or 2, nothing is deleted here.
            FileUtils.deleteFile(mergedVideoPath);
        }
    }

    /**
     * id and createUid are read up front and made final so the anonymous callback can use them.
     * The request is tagged with TAG.
     */
    private void share() {
        final long id = topicContent.getId();
        final long createUid = topicContent.getCreateUid();
        PartyApi.getInstance().getVideoShare(id, TAG, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleShare((ResponseVideoShare) object);
            }

            @Override
            public void failure(Throwable ex) {
            }

            // A failed request or a null response does nothing. A response without data shows the
            // network-timeout toast.
            public void handleShare(ResponseVideoShare responseBody) {
                if (responseBody != null) {
                    DataVideoShare dataShareBody = responseBody.getData();
                    if (dataShareBody != null) {
                        ShareContent shareInfo = ShareHelper2.create(id, createUid, dataShareBody, TAG);
                        ShareHelper2.show(PublishSuccessActivity.this, shareInfo);
                    } else {
                        showToast(R.string.live_sdk_net_time_out);
                    }
                }
            }
        });
    }
}
