/*
 * Edits a group's cover image, introduction text and tags, then saves all three through
 * GroupDesModifyPresenter. The screen opens with a serialized DataGroup, and loadData shows its
 * cover and intro and asks the presenter for tags, which come back through showTags. Tapping the
 * cover crops the picked image and uploads it. Tapping the intro opens a text input screen, and
 * the add button opens tag search; both come back through onActivityResult, routed by request
 * code. The title bar's right button packs the current state into an EditDataGroup, and a
 * successful save flags the change, posts GroupManagerUpdateEvent and closes the screen.
 */
package com.solrino.group.groupdetail.groupmanager.groupdes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.event.GroupManagerUpdateEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputParams;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.ShareUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.BaseTagAdapter;
import com.solrino.group.R;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupDesModifyActivity extends BasePhotoMVPActivity<GroupDesModifyPresenter> implements
        View.OnClickListener, GroupDesModifyView {

    /**
     * Extra key under which start stores the DataGroup and loadData reads it back.
     */
    public static final String KEY_DATA_GROUP = "key_data_group";
    /**
     * Business tag sent with every presenter request from this screen.
     */
    public static final String PAGE_TAG = "Android_GroupDesModifyActivity";

    private TitleBar titleBar;
    private RelativeLayout coverLayout;
    private ImageView coverImage;
    private RelativeLayout nameLayout;
    private TextView introText;

    private FlowTagLayout tagLayout;
    private TagAdapter tagAdapter;

    private DataGroup group;
    /**
     * Relative path of the last cover upload that succeeded; it is null until one does and is sent
     * as-is in the save request.
     */
    private String coverPath;
    /**
     * Passed to the tag adapter as its upper limit on tags.
     */
    private final int MAX_TAG_COUNT = 50;
    /**
     * The two request codes must differ, because onActivityResult routes results by code alone.
     */
    private final int REQUEST_EDIT_INTRO = 10;
    private static final int REQUEST_SELECT_TAG = 1;

    /**
     * The DataGroup goes in as a Serializable extra, matching the getSerializableExtra read in
     * loadData.
     */
    public static void start(Context context, DataGroup dataGroup) {
        Intent intent = new Intent(context, GroupDesModifyActivity.class);
        intent.putExtra(KEY_DATA_GROUP, dataGroup);
        context.startActivity(intent);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // setContentView must run before initViews, whose findViewById calls need the layout, and
        // initViews before loadData, which fills those views.
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.group_fragment_group_intro_modify);
        initViews();
        loadData();
        bindListeners();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Factory hook called by createPresenter, so a subclass can supply another presenter.
     */
    protected GroupDesModifyPresenter newPresenter() {
        return new GroupDesModifyPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        coverLayout = (RelativeLayout) findViewById(R.id.rl_group_intro_modify_cover);
        coverImage = (ImageView) findViewById(R.id.iv_group_intro_modify_cover);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_group_intro_modify_name);
        introText = (TextView) findViewById(R.id.iv_group_intro_modify_name);
        tagLayout = (FlowTagLayout) findViewById(R.id.ftl_group_intro_modify);
    }


    private void loadData() {
        // Without the extra, group stays null, so no view is filled and no tags are requested.
        if (getIntent() != null) {
            group = (DataGroup) getIntent().getSerializableExtra(KEY_DATA_GROUP);
        }
        if (group != null) {
            ImageLoader.loadImageWithPlaceholder(this, group.getGroupBriefCoverPic(), coverImage, R.drawable.group_bg_create_group_item);
            // The adapter is created only here, so it exists only when a group was passed in.
            tagAdapter = new TagAdapter();
            tagAdapter.setAddButtonText(getResources().getString(R.string.group_text_add_button));
            tagAdapter.setMaxCount(MAX_TAG_COUNT);
            tagLayout.setTagAdapter(tagAdapter);
            tagAdapter.setOnTagClickListener(new BaseTagAdapter.OnTagClickListener() {
                @Override
                public void onTagClick(DataTag dataTag) {

                }

                @Override
                public void onAddClick(View addTagButton) {
                    SearchSelectTagActivity.launchForResult(GroupDesModifyActivity.this, REQUEST_SELECT_TAG);
                }
            });

            introText.setText(group.getGroupBriefIntroduce());

            // Tags arrive later through showTags; until then the adapter shows none.
            getPresenter().loadGroupTags(PAGE_TAG, group.getId());
        }
    }

    private void bindListeners() {
        titleBar.setLeftOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                GroupDesModifyActivity.this.finish();
            }
        });

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cover, intro and tags are read at click time, so they include every edit made
                // since the screen opened.
                EditDataGroup editDataGroup = new EditDataGroup();
                editDataGroup.setGroupBriefCoverPic(coverPath);
                editDataGroup.setGroupBriefIntroduce(introText.getText().toString());
                editDataGroup.setConnectGroupResp(tagAdapter.getTags());
                getPresenter().updateGroupDes(PAGE_TAG, group.getId(), editDataGroup);
            }
        });

        coverLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
    }

    @Override
    public void showTags(List<DataTag> dataTags) {
        // A null or empty list leaves the adapter's current tags in place instead of clearing
        // them.
        if (dataTags != null && dataTags.size() > 0) {
            tagAdapter.setTags(dataTags);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_SELECT_TAG) {
                Bundle bundle = data.getExtras();
                DataTag tag = (DataTag) bundle.getSerializable("tag_result_key");
                // The picked tag is added only if DataTag.equals finds no match, so picking the
                // same tag twice keeps one copy.
                if (!tagAdapter.getTags().contains(tag)) {
                    tagAdapter.addTag(tag);
                }
            } else if (requestCode == REQUEST_EDIT_INTRO) {
                // The edited text updates both the local group, which is later posted with the
                // update event, and the label, which is what the save reads.
                String result = data.getStringExtra("result_data");
                group.setGroupBriefIntroduce(result);
                introText.setText(result);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rl_group_intro_modify_cover) {
            // The ratio is set before the chooser opens, so the picked image is cropped to 9:16,
            // width to height.
            setImageCropRatio(9f / 16f);
            prepareImageUriAndShowChoiceDialog(true);

        } else if (i == R.id.rl_group_intro_modify_name) {
            if (group != null) {
                String fullName = IntroInputTarget.class.getName();
                // Prefills the input screen with the current text and asks for the result under
                // REQUEST_EDIT_INTRO.
                InputParams params = new InputParams(fullName, REQUEST_EDIT_INTRO, getString(R.string.group_introduce_word), introText.getText().toString(), 500);
                CommonInputActivity.launch(GroupDesModifyActivity.this, params);
            }
        }

    }

    @Override
    public void imageCallBack(Uri imageUri) {
        // The waiting dialog stays up until imageUploadOSSCallBack dismisses it.
        showWaitingDialog();
        queryTokenAndUploadOss(imageUri);
    }

    @Override
    public void imageUploadOSSCallBack(final int status, String msg, final String imagePath, String ossFile) {
        // This callback touches views and dialogs, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialogIfShowing();
                // Status 2 counts as a finished upload; any other status shows the failure toast
                // and leaves the old cover and coverPath unchanged.
                if (status == 2) {
                    // The image view and the local group use the OSS domain plus the returned
                    // path, while coverPath keeps the bare path for the save request; for a path
                    // P, the image loads from domain + P.
                    ImageLoader.loadImage(GroupDesModifyActivity.this, ServiceHub.getInstance().getAccountService().getOssImageDomain() + imagePath, coverImage);
                    group.setGroupBriefCoverPic(ServiceHub.getInstance().getAccountService().getOssImageDomain() + imagePath);
                    coverPath = imagePath;
                } else {
                    showToast(R.string.group_upload_fail);
                }
            }
        });
    }

    @Override
    public void onGroupDesModified(boolean isSuccess) {
        // A failed save does nothing here, so the user stays on the screen with their edits.
        if (isSuccess) {
            // Sets the shared static flag on GroupManagerActivity and posts the local group, whose
            // cover and intro already hold this screen's edits.
            GroupManagerActivity.groupInfoModified = true;
            GroupManagerUpdateEvent event = new GroupManagerUpdateEvent(group);
            EventBus.getDefault().post(event);
            finish();
        }
    }

    /**
     * EventBus main-thread handler for the same event type this screen posts; its body takes no
     * action.
     */
    public void onEventMainThread(GroupManagerUpdateEvent groupManagerUpdateEvent) {
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }

    @Override
    public boolean supportGifUploadLimit() {
        return true;
    }

    private boolean checkUploadPermission() {
        if (ShareUtils.needCheckPermission()
                && ShareUtils.hasStoragePermission(AppContextHolder.getInstance().getContext())
                && ShareUtils.hasCameraPermission(AppContextHolder.getInstance().getContext())) {
            return true;
        }
        DialogUtils.attach(this);
        DialogUtils.setTitle(getResources().getString(R.string.group_upload_permission_title));
        DialogUtils.setMessage(getResources().getString(R.string.group_upload_permission_msg));
        DialogUtils.setVisibility(View.GONE);
        return false;
    }
}
