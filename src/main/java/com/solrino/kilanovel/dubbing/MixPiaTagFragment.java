/*
 * Collects a description and tags for a merged dubbing video, then uploads the video and publishes
 * it as theme content. The flow starts at the publish button: local checks, a permission check,
 * and a sensitive-word dialog whose listener callback calls startPublish. Publishing fetches
 * upload credentials, does a resumable upload of the video to the returned bucket, then registers
 * the uploaded file with the server. A Handler advances a fake percentage in the loading dialog
 * while this runs, and showSuccess animates it to 100 before opening the success page and
 * finishing the activity. Any failure step reports to the log center, closes the dialog and shows
 * an error toast.
 */
package com.solrino.kilanovel.dubbing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.response.ResponseThemeCreateContent;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.publish.PublishPermissionChecker;
import com.solrino.base.helper.oss.OssUploadManager;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.LogCenterBuilder;
import com.solrino.base.log.LogCenterManager;
import com.solrino.base.log.Logger;
import com.solrino.base.network.PartyApi;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.operation.OperationChecker;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.pages.selecttag.TagSelectAdapter;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.TagItemStyle;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.communitygroup.group.GroupStatHelper;
import com.solrino.kilanovel.dialog.SensitiveWordDialog;
import com.solrino.kilanovel.tabhome.publish.PublishManager;
import com.solrino.kilanovel.user.login.event.LoginSuccessEvent;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.video.PreviewVideoActivity;
import com.solrino.library.view.LoadingDialog;
import com.solrino.library.utils.common.DateUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.view.OnLeftClickListener;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MixPiaTagFragment extends BaseFragment implements SensitiveWordDialog.SensitiveWordListener {
    public static final String TAG = "MixPiaTagFragment";
    public static final String PAGE_ID = "Android_MixPiaTagFragment";
    /**
     * Request code for SearchSelectTagActivity; onActivityResult only reads the returned tag when
     * the code matches.
     */
    private static final int REQUEST_CODE_TAG = 0x01;

    private EditText descEdit;
    private TextView descNumView;
    private ImageView coverView;
    private FlowTagLayout tagLayout;
    private TagSelectAdapter tagAdapter;
    /**
     * Local path of the merged video read from the arguments; it is the upload source, the preview
     * target and the cover thumbnail source, and stays null without arguments.
     */
    private String videoPath;
    private long themeId;

    private long materialId;
    /**
     * Length in milliseconds, as publishWorks divides it by 1000 to send whole seconds.
     */
    private int mediaDuration;
    /**
     * Folder deleted once publishing succeeds.
     */
    private String unzipPath;

    /**
     * Set when the upload-info request starts, so both success and failure log reports measure the
     * whole publish attempt from that moment.
     */
    private long startTime;

    @Override
    public String getPageName() {
        return "Android_MixTagFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(getContext(), R.layout.fragment_mix_pia_tag, null);

        bindViews(view);
        initData();
        return view;
    }

    /**
     * Reads the launch arguments, loads the cover, and sets up the tag list; it runs after
     * bindViews because it uses coverView and tagLayout, which bindViews assigns.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoPath = bundle.getString("MergedVideoPath");
            unzipPath = bundle.getString("ResUnZipFilePath");

            themeId = bundle.getLong("ThemeId");
            materialId = bundle.getLong("MaterialId");
            mediaDuration = bundle.getInt("MediaDuration");

            // Thumbnail with corners rounded by 9 dp converted to pixels for the current screen
            // density.
            ImageLoader.loadVideoThumb((Context) getActivity(), videoPath, coverView,
                    DensityUtils.dip2px(getContext(), 9.0F));

        }

        tagAdapter = new TagSelectAdapter();
        tagAdapter.setItemStyle(new TagItemStyle(R.color.color_white, R.drawable.bg_item_group_add_tag,
                0, R.drawable.icon_select_group_add));
        tagLayout.setTagAdapter(tagAdapter);

        // Pre-fills the list with the publish manager's default tag, if any, so a user can publish
        // without opening the tag search.
        DataTag dataTag = PublishManager.getInstance().getDefaultTag();
        if (dataTag != null) {
            dataTag.setDisplayType(1);
            tagAdapter.addTag(dataTag);
        }

        tagAdapter.setListener(new TagSelectAdapter.TagSelectListener() {
            @Override
            public void onAddTagClick(View view) {
                // The chosen tag comes back through onActivityResult with REQUEST_CODE_TAG.
                SearchSelectTagActivity.launchForResult(getActivity(), REQUEST_CODE_TAG);
            }

            @Override
            public void onTagClick(DataTag dataTag) {

            }
        });


    }

    /**
     * Finds the views and wires the publish, cancel, preview and description listeners; the
     * publish and preview listeners read fields only when clicked, so those fields may be filled
     * in later by initData.
     */
    private void bindViews(View view) {
        view.findViewById(R.id.tv_publish).setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Passes the current tag string as the tag name for the permission check.
                checkAndPublish(tagAdapter.getTagString());
            }
        });

        view.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        coverView = (ImageView) view.findViewById(R.id.cover_iv);
        view.findViewById(R.id.iv_play_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a video path from the arguments, taps on the play button do nothing.
                if (videoPath != null) {
                    PreviewVideoActivity.launch(v.getContext(), 5, videoPath, null);
                }
            }
        });

        tagLayout = (FlowTagLayout) view.findViewById(R.id.select_video_tag);
        descEdit = (EditText) view.findViewById(R.id.video_des_et);
        descNumView = (TextView) view.findViewById(R.id.video_des_et_num);

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 30, for example 12 typed characters show
                // "12/30"; this listener only updates the counter text.
                descNumView.setText(s.length() + "/30");
            }
        });
    }

    /**
     * Checks run in order and stop at the first problem: the operation check, a non-empty
     * description, at least one tag, then the publish permission check, whose pass opens the
     * sensitive-word dialog with this fragment as listener.
     */
    private void checkAndPublish(String tagName) {
        if (OperationChecker.isAllowed(getActivity(), "Android_MixPiaTagFragment", "operational_publish_works")) {

            if (TextUtils.isEmpty(descEdit.getText().toString())) {
                ToastUtil.show(getString(R.string.pia_show_add_des));
                return;
            }

            if (TextUtils.isEmpty(tagAdapter.getTagString())) {
                ToastUtil.show(getString(R.string.add_tag_for_pia_show));
                return;
            }

            PublishPermissionChecker.check(tagName, PAGE_ID, getContext(), new PublishPermissionChecker.PublishCallback() {
                @Override
                public void onPass() {
                    // The dialog gets the description text, and this fragment as the listener
                    // whose onPublishClick starts publishing.
                    SensitiveWordDialog.show(getContext(), AppContext.getInstance().getString(R.string.publish_product_have_sensitive_words), AppContext.getInstance().getString(R.string.tv_create_group_success_confirm), "Android_MixPiaTagFragment", descEdit.getText().toString(), 12, MixPiaTagFragment.this);
                }
            });
        }
    }

    /**
     * Opens the blocking loading dialog before the upload request so updateProgressText has a
     * showing dialog to write into.
     */
    private void startPublish() {
        showProgressDialog();

        requestUploadInfo();

        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    /**
     * First network step: asks the server for upload credentials and a target path, then continues
     * to uploadToOss, or to onPublishFailed on any failure.
     */
    private void requestUploadInfo() {

        // Fake progress climbs toward 95 while the network work runs; showSuccess supplies the
        // last few percent.
        startProgress(95);
        startTime = System.currentTimeMillis();

        PartyApi.getInstance().getUploadInfo(5, "Android_MixingActivity", new ResponseCallback<ResponseUploadInfo>() {
            @Override
            public void completed(ResponseUploadInfo responseUploadInfo) {
                // A null response or null data is handled as a failure.
                if (responseUploadInfo != null && responseUploadInfo.getData() != null) {
                    uploadToOss(responseUploadInfo.getData());
                } else {
                    onPublishFailed("getUploadInfo empty response");
                }
            }

            @Override
            public void failure(Throwable t) {
                onPublishFailed("uploadDubbingVideo failure t=" + t.getMessage());
            }
        });
    }

    /**
     * Current and target percentage shared by the handler ticks and the success animation.
     */
    private int progress, maxProgress;
    // Advances the shown percentage by one every 500 ms until maxProgress is passed
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick re-posts itself, so counting stops only when progress passes maxProgress,
            // the message is removed, or a message with another code arrives; from 0 with max 95
            // the last tick shows 96%.
            if (msg.what == MSG_PROGRESS && progress <= maxProgress) {
                progress++;
                updateProgressText(String.valueOf(progress) + "%");
                sendEmptyMessageDelayed(MSG_PROGRESS, 500);
            }
        }
    };

    /**
     * Read by the handler when it handles a message, so its value is set by then.
     */
    private int MSG_PROGRESS = 0;

    /**
     * Removing pending ticks first keeps a repeat call from running two tick chains at once;
     * progress itself is not reset, so counting continues from its last value.
     */
    private void startProgress(int max) {
        this.maxProgress = max;
        progressHandler.removeMessages(MSG_PROGRESS);
        progressHandler.sendEmptyMessage(MSG_PROGRESS);
    }

    /**
     * Builds an OSS client from the temporary credentials and uploads videoPath under the
     * server-given directory.
     */
    private void uploadToOss(DataUploadInfo dataUploadInfo) {

        OssUploadManager oSSManager = new OssUploadManager(dataUploadInfo.getAccessKeyId(), dataUploadInfo.getAccessKeySecret(),
                dataUploadInfo.getSecurityToken(), true);

        long currentTimeStamp = System.currentTimeMillis();
        String mDirectoryDataString = DateUtils.formatDate(currentTimeStamp);
        // Object name is a date folder plus uid and millisecond timestamp, for example user 42
        // gives "<date>/42_<ms>.mp4"; the timestamp keeps repeated uploads by one user from
        // sharing a name.
        String suffix = mDirectoryDataString + File.separator
                + LoginManager.getInstance().getUid() + "_" + currentTimeStamp + ".mp4";

        // The full key is used only for the upload; publishWorks gets just the suffix, the part
        // below the server-given file path.
        String uploadFilePath = dataUploadInfo.getFilePath() + File.separator + suffix;

        oSSManager.resumableUpload(dataUploadInfo.getBucketName(), uploadFilePath, videoPath, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                Logger.log(TAG, "executeOSSUpload onSuccess");
                publishWorks(suffix);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException e, ServiceException e1) {
                Logger.log(TAG, "executeOSSUpload onFailure e=" + e + " e1=" + e1);
                onPublishFailed("executeOSSUpload onFailure e=" + e + " e1=" + e1);
            }
        });

    }

    /**
     * Shared exit for every failed step: reports status "2" with a "300-" prefixed message and the
     * time since startTime, then closes the dialog and shows the upload error toast.
     */
    private void onPublishFailed(String msg) {
        LogCenterManager.getInstance().report(LogCenterBuilder.build(startTime, System.currentTimeMillis(), "2", "300-" + msg, (DataLogcenterM) null));

        dismissProgress();
        showToast(R.string.dubbing_upload_error);
    }

    /**
     * Final network step: registers the uploaded file name with the theme, material, description,
     * tags and publish id, then shows success or reports failure.
     */
    private void publishWorks(String fileName) {

        if (tagAdapter != null) {

            // Integer division drops the remainder, so 12,900 ms is sent as 12 seconds.
            int duration = mediaDuration / 1000;
            Logger.log(TAG, "duration:" + duration);
            String desc = descEdit.getText().toString();
            long pubId = PublishManager.getInstance().getPublishId();
            String tag = tagAdapter.getTagString();

            // Values are read from the form at this point, after the upload, so edits made while
            // uploading are sent.
            PartyApi.getInstance().createThemeContent(themeId, materialId, fileName, duration, 2, desc, tag, pubId, "Android_MixingActivity", new ResponseCallback<ResponseThemeCreateContent>() {
                @Override
                public void completed(ResponseThemeCreateContent responseThemeCreateContent) {
                    // A response that is not successful or has no data is handled as a failure.
                    if (responseThemeCreateContent != null && responseThemeCreateContent.isSuccess() && responseThemeCreateContent.getData() != null) {
                        showSuccess(responseThemeCreateContent.getData());
                    } else {
                        onPublishFailed("publishWorksToServer unsuccessful response");
                    }
                }

                @Override
                public void failure(Throwable t) {
                    onPublishFailed("publishWorksToServer failure t=" + t.getMessage());
                }
            });
        }
    }

    /**
     * Stops the fake ticks so they cannot overwrite the animated value, then animates the shown
     * percentage from 95 to 100 over 500 ms.
     */
    private void showSuccess(final DataVideoTopicContent dataVideoTopicContent) {
        progressHandler.removeCallbacksAndMessages(null);
        // Raising the limit to 100 means any tick that still ran would not stop below the animated
        // range.
        maxProgress = 100;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(95, 100);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                updateProgressText(String.valueOf(progress) + "%");
            }
        });
        // Cleanup waits for the animation to end so the user sees 100% before the dialog closes.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismissProgress();


                PublishSuccessActivity.start(getContext(), dataVideoTopicContent, videoPath);

                // Success report uses the same startTime as failures, with a "200-success"
                // message.
                LogCenterManager.getInstance().report(LogCenterBuilder.build(startTime, System.currentTimeMillis(), "2", "200-" + "success", (DataLogcenterM) null));

                // Runs after the success page is started from the merged video, and only the unzip
                // folder is removed here.
                FileUtils.deleteFile(new File(unzipPath));
                // The fragment may already be detached when the animation ends, so the activity is
                // checked before finishing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        valueAnimator.start();
    }


    private LoadingDialog progressDialog;

    /**
     * A new dialog is made on each publish, and back presses and outside touches cannot close it,
     * so only dismissProgress closes it.
     */
    private void showProgressDialog() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setTitleText(getString(R.string.uploading_video));
    }

    /**
     * Safe to call when no dialog was made or it is already closed.
     */
    public void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Ticks that arrive while no dialog is showing are ignored rather than failing.
     */
    public void updateProgressText(String progressText) {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.setProgressText(progressText);
        }
    }

    /**
     * Confirming finishes the host activity; declining leaves the form as it is.
     */
    public void showCancelDialog() {
        ConfirmDialog.create(getActivity(), 0, R.string.really_want_to_cancle_release,
                R.string.reluctantly_cancle, R.string.hand_slipped, new ConfirmDialog.ConfirmClickListener() {

                    @Override
                    public void onConfirmClick(View v) {
                        getActivity().finish();
                    }
                }).build().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any returned Intent with the tag request code is
        // read.
        if (data != null) {
            if (requestCode == REQUEST_CODE_TAG) {
                DataTag tagResult = (DataTag) data.getExtras().getSerializable("tag_result_key");
                // Skips a tag already in the list, as judged by DataTag's own equality, so picking
                // the same tag twice does not show it twice.
                if (!tagAdapter.getTags().contains(tagResult)) {
                    tagAdapter.addTag(tagResult);
                }
            }
        }
    }

    /**
     * 点击确定了
     */
    @Override
    public void onPublishClick() {
        // Reports the page ids before publishing begins.
        GroupStatHelper.report(getCurrentPageId(), getSourcePageId());
        startPublish();
    }

    @Override
    public String getCurrentPageId() {
        return "publish_pia_video";
    }


}
