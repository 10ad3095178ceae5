/*
 * Lets a user edit a group's cover picture, introduction and tags, then submit them together. The
 * group comes in as a serialized intent extra. Its cover and intro fill the views, and the
 * presenter is asked for its current tags, which come back through onTagsLoaded. Tapping the cover
 * checks storage permissions, then picks and crops an image and uploads it. The intro editor and
 * tag picker report back through onActivityResult, matched by request code. The title bar's right
 * button sends the cover path, intro text and tags to the presenter. On success, onModifyResult
 * flags the manager screen, posts a change event and closes.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputParams;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.utils.PermissionUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.BaseTagAdapter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.communitygroup.group.adapter.GroupTagAdapter;
import com.solrino.kilanovel.dialog.UploadPermissionDialogs;
import com.solrino.kilanovel.user.login.event.GroupChangeEvent;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.library.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupDesModifyActivity extends BasePhotoMVPActivity<GroupDesModifyPresenter> implements View.OnClickListener, GroupTagsView {
    public static final String KEY_DATA_GROUP = "key_data_group";
    public static final String TAG = "Android_GroupDesModifyActivity";
    private RelativeLayout coverLayout;
    /**
     * Holds the path returned by a successful upload, without the image URL prefix. It stays null
     * until an upload succeeds, so saving without picking a new cover sends a null cover.
     */
    private String coverPath;
    private DataGroup group;
    private GroupTagAdapter tagAdapter;
    private TextView introText;
    private TitleBar titleBar;
    private FlowTagLayout tagLayout;
    private RelativeLayout nameLayout;
    private ImageView coverImage;
    /**
     * The tag picker is launched with request code 1, and onActivityResult matches 1 to read the
     * picked tag.
     */
    private static final int REQUEST_CODE_SELECT_TAG = 1;
    private final int maxTagCount = 50;
    private final int REQUEST_CODE_EDIT_INTRO = 10;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context, DataGroup dataGroup) {
        Intent intent = new Intent(context, GroupDesModifyActivity.class);
        intent.putExtra(KEY_DATA_GROUP, dataGroup);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle bundle) {
        // The layout must be set before bindViews looks up views, and initData writes to those
        // views, so the order of these calls matters.
        super.onCreateExecute(bundle);
        setContentView(R.layout.fragment_group_intro_modify);
        bindViews();
        initData();
        setListeners();
    }

    private void bindViews() {
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.coverLayout = (RelativeLayout) findViewById(R.id.rl_group_intro_modify_cover);
        this.coverImage = (ImageView) findViewById(R.id.iv_group_intro_modify_cover);
        this.nameLayout = (RelativeLayout) findViewById(R.id.rl_group_intro_modify_name);
        this.introText = (TextView) findViewById(R.id.iv_group_intro_modify_name);
        this.tagLayout = (FlowTagLayout) findViewById(R.id.ftl_group_intro_modify);
    }

    private void initData() {
        // With no intent or no extra, group stays null and initData sets up neither the views nor
        // the tag adapter.
        if (getIntent() != null) {
            this.group = (DataGroup) getIntent().getSerializableExtra(KEY_DATA_GROUP);
        }
        DataGroup dataGroup = this.group;
        if (dataGroup != null) {
            ImageLoader.loadImage(this, dataGroup.getGroupBriefCoverPic(), this.coverImage, R.drawable.bg_create_group_item);
            this.tagAdapter = new GroupTagAdapter();
            this.tagAdapter.setAddButtonText(getResources().getString(R.string.text_add_button));
            // The adapter is capped at 50 tags and shows its add button with the localized text.
            this.tagAdapter.setMaxCount(50);
            this.tagLayout.setTagAdapter(this.tagAdapter);
            this.tagAdapter.setOnTagClickListener(new BaseTagAdapter.OnTagClickListener() {
                @Override
                public void onItemClick(DataTag data) {
                }

                @Override
                public void onAddClick(View view) {
                    // Launches with request code 1 so the chosen tag lands in the tag branch of
                    // onActivityResult.
                    SearchSelectTagActivity.launchForResult(GroupDesModifyActivity.this, 1);
                }
            });
            this.introText.setText(this.group.getGroupBriefIntroduce());
            ((GroupDesModifyPresenter) getPresenter()).loadGroupTags(TAG, this.group.getId());
        }
    }

    private void setListeners() {
        this.titleBar.setLeftOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                GroupDesModifyActivity.this.finish();
            }
        });
        this.titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit is built from what is on screen at click time: the uploaded cover path,
                // the intro text and the adapter's current tags.
                EditDataGroup editDataGroup = new EditDataGroup();
                editDataGroup.setGroupBriefCoverPic(GroupDesModifyActivity.this.coverPath);
                editDataGroup.setGroupBriefIntroduce(GroupDesModifyActivity.this.introText.getText().toString());
                editDataGroup.setConnectGroupResp(GroupDesModifyActivity.this.tagAdapter.getTags());
                ((GroupDesModifyPresenter) GroupDesModifyActivity.this.getPresenter()).updateGroup(GroupDesModifyActivity.TAG, GroupDesModifyActivity.this.group.getId(), editDataGroup);
            }
        });
        this.coverLayout.setOnClickListener(this);
        this.nameLayout.setOnClickListener(this);
    }

    @Override
    public void onTagsLoaded(List<DataTag> list) {
        // A null or empty list leaves the adapter as it is, so tags added before the load finishes
        // are kept.
        if (list != null && list.size() > 0) {
            this.tagAdapter.setTags(list);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK; cancelled or data-less results change nothing.
        if (i2 == -1 && intent != null) {
            if (i == 1) {
                DataTag dataTag = (DataTag) intent.getExtras().getSerializable("tag_result_key");
                // Skips a tag the adapter already holds, judged by DataTag equality, so picking
                // the same tag twice adds it once.
                if (!this.tagAdapter.getTags().contains(dataTag)) {
                    this.tagAdapter.addTag(dataTag);
                }
            } else if (i == 10) {
                // The intro is written to both the group and the text view. The group copy is what
                // the change event carries, and the text view is what gets submitted.
                String stringExtra = intent.getStringExtra("result_data");
                this.group.setGroupBriefIntroduce(stringExtra);
                this.introText.setText(stringExtra);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only two ids act: the cover opens the image picker, and the name row opens the intro
        // editor. Any other id returns.
        if (id != R.id.rl_group_intro_modify_cover) {
            if (id == R.id.rl_group_intro_modify_name && this.group != null) {
                String name = GroupIntroInputFragment.class.getName();
                // Opens the shared input screen with request code 10, the current intro text and
                // 500, so its result reaches the intro branch of onActivityResult.
                InputParams inputParams = new InputParams(name, 10, getString(R.string.group_intro), this.introText.getText().toString(), 500);
                CommonInputActivity.launch(this, inputParams);
                return;
            }
            return;
        }
        if (checkUploadPermission()) {
            // Sets the crop ratio to 0.5625, that is 9/16, before the choice dialog opens, so the
            // crop applies to the chosen image.
            setImageCropRatio(0.5625f);
            prepareImageUriAndShowChoiceDialog(true);
        }
    }

    @Override
    public void imageCallBack(Uri uri) {
        // The waiting dialog shown here is dismissed in imageUploadOSSCallBack whether the upload
        // succeeds or fails.
        showWaitingDialog();
        queryTokenAndUploadOss(uri);
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }

    @Override
    public void imageUploadOSSCallBack(final int i, String str, final String str2, String str3) {
        // The body touches dialogs and views, so it runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GroupDesModifyActivity.this.dismissWaitingDialogIfShowing();
                // Only status 2 counts as success; every other status shows the failure toast and
                // keeps the old cover.
                if (i != 2) {
                    GroupDesModifyActivity.this.showToast(R.string.upload_fail);
                    return;
                }
                // The display URL is the login manager's prefix plus the returned path. For
                // example, a prefix ending in "/" and path "a.jpg" give prefix + "a.jpg".
                // coverPath keeps only "a.jpg" for the save request.
                ImageLoader.displayImage(GroupDesModifyActivity.this, LoginManager.getInstance().getImageUrlPrefix() + str2, GroupDesModifyActivity.this.coverImage);
                GroupDesModifyActivity.this.group.setGroupBriefCoverPic(LoginManager.getInstance().getImageUrlPrefix() + str2);
                GroupDesModifyActivity.this.coverPath = str2;
            }
        });
    }

    @Override
    public void onModifyResult(boolean z) {
        if (!z) {
            return;
        }
        // A static flag read by the group manager screen, set only after the update succeeds.
        GroupManagerActivity.groupInfoModified = true;
        GroupChangeEvent groupChangeEvent = new GroupChangeEvent(this.group);
        EventBus.getDefault().post(groupChangeEvent);
        finish();
    }

    private boolean checkUploadPermission() {
        // Returns true only when permissions can be checked and both write and read storage
        // permission are granted. Otherwise it shows the permission dialog with its cancel button
        // hidden (8 is View.GONE) and returns false, so the picker does not open.
        if (PermissionUtils.canCheckPermissions() && PermissionUtils.hasWritePermission(AppContext.getInstance().getContext()) && PermissionUtils.hasReadPermission(AppContext.getInstance().getContext())) {
            return true;
        }
        UploadPermissionDialogs.create(this);
        UploadPermissionDialogs.setTitle(getResources().getString(R.string.group_upload_permission_title));
        UploadPermissionDialogs.setMessage(getResources().getString(R.string.group_upload_permission_msg));
        UploadPermissionDialogs.setCancelVisibility(8);
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    @Override
    public boolean supportGifUploadLimit() {
        return true;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected GroupDesModifyPresenter newPresenter() {
        return new GroupDesModifyPresenter();
    }

    /**
     * Receives GroupChangeEvent on the main thread and does nothing with it.
     */
    public void onEventMainThread(GroupChangeEvent groupChangeEvent) {
    }
}
