/*
 * Publish screen for a recorded audio clip. start passes the file path and duration through the
 * intent; onCreate then binds views, previews the clip, caps the description at 140 characters and
 * lets the user choose up to three tags, preloading the tag held by PublishTagManager. Publishing
 * passes a chain of gates: level privilege, at least one tag, the group-join check, a
 * sensitive-word check when a description exists, and no publish counted by PublishingVideoManager
 * or PublishTaskManager; it then queues a PublishParams task. Both back paths ask for confirmation
 * before leaving.
 */
package com.solrino.kilanovel.tabhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.manage.GroupJoinManager;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.pages.selecttag.SelectTagAdapter;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.publish.PublishTaskManager;
import com.solrino.base.publish.data.PublishParams;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.TagItemStyle;
import com.solrino.dialog.SensitiveWordChecker;
import com.solrino.dynamic.view.AudioPlayerCardView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.player.MediaPlayerManager;
import com.solrino.video.publish.PublishingVideoManager;

import java.io.File;
import java.util.HashMap;

/**
 * 音频发布页面
 */
public class AudioPublishActivity extends BaseActivity implements SensitiveWordChecker.CheckCallback {
    public static String TAG = "AudioPublishActivity";
    public static String PAGE_ID =  "Android_AudioPublishActivity";
    /**
     * Matched in onActivityResult to read the tag chosen in SearchSelectTagActivity.
     */
    private static final int REQUEST_CODE_TAG = 0x001;
    /**
     * Shared by the input filter and the counter text, so both use the same limit.
     */
    private static final int MAX_DESC_LENGTH = 140;
    private TitleBar titleBar;
    private ImageView backIcon;
    private EditText descEdit;
    private TextView descCountView;
    private FlowTagLayout tagLayout;
    private SelectTagAdapter tagAdapter;

    private AudioPlayerCardView audioCard;
    /**
     * Read from the intent in initViews; a missing duration stays 0, which skips the preview and
     * the duration parameter.
     */
    private String audioPath;
    private long duration;
    /**
     * 音频标签id
     */
    private long groupId;

    /**
     * The extra keys must match the ones initViews reads.
     */
    public static void start(Context context, String path, long duration) {
        Intent intent = new Intent(context, AudioPublishActivity.class);
        intent.putExtra("audioPath", path);
        intent.putExtra("duration", duration);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_publish);
        // Order matters: initViews uses the views found first, and bindListeners needs the
        // backIcon that initViews creates.
        findViews();
        initViews();
        bindListeners();
    }

    private void findViews() {
        titleBar = findViewById(R.id.tb_audio_publish_bar);
        descEdit = findViewById(R.id.et_audio_publish_des);
        descCountView = findViewById(R.id.tv_audio_publish_des_num);
        tagLayout = findViewById(R.id.ftl_audio_publish_tag);
        audioCard = findViewById(R.id.ac_audio_publish_audio);
    }

    private void initViews() {
        if (null != getIntent()) {
            audioPath = getIntent().getStringExtra("audioPath");
            duration = getIntent().getLongExtra("duration", 0);
        }

        // The title bar's own left view is hidden and this icon, with a 12 dp left margin, takes
        // its place; its click is bound in bindListeners.
        backIcon = new ImageView(this);
        backIcon.setImageResource(R.drawable.icon_return_left_white);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dip2px(AudioPublishActivity.this, 12), 0, 0, 0);
        backIcon.setLayoutParams(layoutParams);
        titleBar.setCustomLeftView(backIcon);
        titleBar.setRightTextColor(R.color.color_FF8383);
        titleBar.setTitleColor(R.color.white);
        titleBar.setShowLeft(View.GONE);
        // The card is filled only with a path and a positive duration, which is narrowed to int.
        if (!TextUtils.isEmpty(audioPath) && duration > 0) {
            audioCard.setData(audioPath, (int) duration);
        }

        // 限制最大字数
        descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DESC_LENGTH)});

        tagAdapter = new SelectTagAdapter();
        // Up to three tags can be selected; the add button opens the tag search screen.
        tagAdapter.setMaxCount(3);
        tagAdapter.setAddTagStyle(new TagItemStyle(R.color.color_white, R.drawable.bg_item_group_add_tag, 0, R.drawable.icon_select_group_add));
        tagAdapter.setOnTagClickListener(new SelectTagAdapter.SelectTagListener() {
            @Override
            public void onAddTagClick(View v) {
                SearchSelectTagActivity.startForResult(AudioPublishActivity.this, REQUEST_CODE_TAG);
            }

            @Override
            public void onTagClick(DataTag t) {

            }
        });
        tagLayout.setTagAdapter(tagAdapter);

        // The tag preset by PublishTagManager is shown with display type 1 and its id kept in
        // groupId for analytics.
        DataTag tag = PublishTagManager.getInstance().getCurrentTag();
        if (tag != null) {
            groupId = tag.getId();
            tag.setDisplayType(1);
            tagAdapter.addTag(tag);
        }
    }

    private void bindListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });

        // Publishing starts from the title bar's right action with the selected tags string.
        titleBar.setRightOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
               publishWithCheck(tagAdapter.getSelectedTags());

            }
        });


        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 12 typed characters show 12/140; the length filter keeps the count from
                // passing 140.
                descCountView.setText(s.length() + "/" + MAX_DESC_LENGTH);
            }
        });

    }

    private void publishWithCheck(String tags) {
       // 判断是否可以发送
        if (!LevelPrivilegeUtils.checkLevelPrivilege(this, PAGE_ID, "operational_publish_image_or_audio")) {
            return;
        }
        // An empty selected-tags string blocks publishing with a prompt to add a tag.
        if (TextUtils.isEmpty(tagAdapter.getSelectedTags())) {
            ToastUtils.showToast(getString(R.string.add_tag_for_img_txt_show));
        } else {
            GroupJoinManager.checkJoinGroup(tags, PAGE_ID, this, new GroupJoinManager.JoinCheckCallback() {
                @Override
                public void onPass() {
                    // With a description, publishing waits on the sensitive-word check, which gets
                    // this activity as its callback and continues in onCheckPassed; an empty
                    // description publishes at once.
                    if(!TextUtils.isEmpty(descEdit.getText().toString())){
                        SensitiveWordChecker.checkProductWords(AudioPublishActivity.this,
                                AppManager.getInstance().getString(R.string.publish_product_have_sensitive_words),
                                AppManager.getInstance().getString(R.string.tv_create_group_success_confirm),
                                PAGE_ID,
                                descEdit.getText().toString(),
                                37,
                                AudioPublishActivity.this);
                    }else {
                        publish();
                    }
                }
            });
        }
    }

    private void publish() {
        // Only one publish may run at a time: a positive count in either manager stops here with a
        // toast, before anything is tracked or queued.
        if (PublishingVideoManager.getInstance().getPublishingCount() > 0) {
            ToastUtils.showToast(getString(R.string.video_has_one_video_publishing));
            return;
        }
        if (PublishTaskManager.getInstance().getPublishingCount() > 0) {
            ToastUtils.showToast(getString(R.string.has_one_img_txt_publishing));
            return;
        }
        trackPublishClick();
        String text = descEdit.getText().toString();
        String tags = tagAdapter.getSelectedTags();
        PublishParams params = new PublishParams();
        params.setRequestPage(PAGE_ID);
        // The same type value 10 is passed to afterPublish below.
        params.setType(10);
        params.setContent(text);
        params.setTags(tags);
        HashMap<String, String> map = new HashMap<>();
        // The group entry holds the whole tags string, not a single id.
        map.put("group", String.valueOf(tags));
        AnalyticsManager.getInstance()
                .builder("relation", "click_publish_group_join")
                .setNowPageName(getCurrentPageId())
                .setEventLabel("1")
                .setRelationMap(map);

        // Duration and file size are set only when known; a file that does not exist leaves the
        // size unset.
        if (duration > 0) {
            params.setDuration((int) duration);
        }

        if (!TextUtils.isEmpty(audioPath)) {
            params.setFilePath(audioPath);
            File file = new File(audioPath);
            if (file.exists()) {
                params.setFileSize(file.length());
            }
        }

        // The task is queued before PublishTagManager.afterPublish runs with this activity.
        PublishTaskManager.getInstance().addTask(params);
        PublishTagManager.getInstance().afterPublish(this, 10);
    }

    private void showCancelDialog() {
        // Only the confirm button is given an action, and it finishes the activity.
        CommonDialog dialog = new CommonDialog(this, 0);
        dialog.setCancelText(getString(R.string.hand_slipped));
        dialog.setConfirmText(getString(R.string.video_reluctantly_cancle));
        dialog.setContentText(getString(R.string.audio_cancel_publish));
        dialog.hideTitle();
        dialog.setStyle(0);
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Back never leaves directly; it opens the same confirmation as the back icon.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker closed without data leaves the tags unchanged.
        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_TAG) {
            DataTag dataTag = (DataTag) data.getExtras().getSerializable("tag_result_key");
            // contains keeps the same tag from being added twice, by DataTag equality.
            if (!tagAdapter.getTagList().contains(dataTag)) {
                tagAdapter.addTag(dataTag);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases MediaPlayerManager's player before the activity is torn down.
        MediaPlayerManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onCheckPassed() {
        publish();
    }

    /**
     * Example: a preloaded group 5 with activity id 0 gives a relation map holding only group=5;
     * when both are 0 no map is attached before sending.
     */
    private void trackPublishClick() {
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance()
                .builder("produce", "click_publish_audio")
                .setNowPageName(getCurrentPageId())
                .setEventLabel("1");
        long activityId = PublishTagManager.getInstance().getGroupActivityId();
        if (groupId > 0 || activityId > 0) {
            HashMap<String, String> map = new HashMap<>();
            if (groupId > 0) {
                map.put("group", String.valueOf(groupId));
            }

            if (activityId > 0) {
                map.put("group_activity_id", String.valueOf(activityId));
            }
            builder.setRelationMap(map);
        }
        builder.send();
    }

    @Override
    public String getCurrentPageId() {
        // Used as the page name in both analytics events.
        return "publish_audio";
    }
}
