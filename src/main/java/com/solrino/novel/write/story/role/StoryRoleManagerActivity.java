/*
 * Hosts the role editor for a novel, with one leader group and one co-star group of role tiles,
 * and saves them through StoryRolePresenter. A novel id of -1 marks a new novel: nothing is
 * loaded, and a successful save opens StoryEditActivity. For an existing novel the roles are
 * loaded first, and the saved list is returned as the activity result. Tapping a tile's head
 * starts the inherited image picker, and the upload callback writes the returned URL into that
 * tile's role bean. Saving checks both groups, sends the active roles plus the roles marked
 * deleted, and may first ask for a chapter count.
 */
package com.solrino.novel.write.story.role;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.bean.data.DataStoryRoleListBean;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.dialog.PublishGuard;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataStoryNovelInfoAndRolesBean;
import com.solrino.novel.write.model.StoryRoleList;
import com.solrino.novel.write.util.DialogHelper;
import com.solrino.novel.write.story.chapter.ChapterCountListener;
import com.solrino.kilanovel.stroy.create.NovelCreateActivity;
import com.solrino.novel.write.story.edit.StoryEditActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 小说角色管理页面，角色列表
 */

public class StoryRoleManagerActivity extends BasePhotoMVPActivity<StoryRolePresenter>
        implements StoryRoleManagerView {

    private final static String LOG_TAG = "StoryRoleManagerActivity";

    private static final String EXTRA_ID = "tag_id";

    private static final String EXTRA_ACTIVITY_TAG_ID = "tag_activityTagId";

    private static final String EXTRA_NOVEL_TYPE = "tag_novelType";

    private static final String EXTRA_SHOW_DIALOG = "tag_showDialog";

    /**
     * Serves as the intent key for the caller's request code in start and also as the bundle key
     * for the saved roles returned in the result.
     */
    public static final String EXTRA_SOURCE = "Android_StoryRoleManagerActivity";

    /**
     * Compared with sourceType: when the page was started with request code 0, leaving it reopens
     * NovelCreateActivity.
     */
    public static final int ROLE_SOURCE_CREATE = 0;

    public static final int ROLE_SOURCE_EDIT = 1;

    /**
     * Stays -1 when no id was passed, which marks a novel that does not exist yet.
     */
    private long novelId;

    private int novelType;

    private long activityTagId;
    //角色管理页面的来源: 0 新建页面传入，1：编辑页面传入
    private int sourceType;

    StoryRoleManagerRoleListGroupView mLeaderGroup;

    StoryRoleManagerRoleListGroupView mCoStarGroup;

    /**
     * The tile whose head picture is being replaced. It is set by pickRoleImage and read when the
     * upload finishes.
     */
    StoryRoleManagerRoleListItemView mChangeHeadView;

    /**
     * Roles built by the last tap on the title bar's right button. They are kept here so the
     * chapter-count dialog callback can submit them later.
     */
    private DataStoryRoleListBean pendingRoleList;

    private String mUploadedUrl;

    private Uri mImageUri = null;

    /* 选择的章节数量选项 */
    private int chapterIndex = 1;

    /* 是否弹出章节数量选择 */
    private boolean showDialog = false;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    /**
     * The request code is stored twice, as the activity's request code and under EXTRA_SOURCE, so
     * the page can later tell whether it came from novel creation (0) or editing (1).
     */
    public static void start(Activity activity, int requestCode, long fictionId,
                             long activityTagId, int novelType, boolean showDialog) {
        Intent intent = new Intent(activity, StoryRoleManagerActivity.class);
        intent.putExtra(EXTRA_ID, fictionId);
        intent.putExtra(EXTRA_SOURCE, requestCode);
        intent.putExtra(EXTRA_ACTIVITY_TAG_ID, activityTagId);
        intent.putExtra(EXTRA_NOVEL_TYPE, novelType);
        intent.putExtra(EXTRA_SHOW_DIALOG, showDialog);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_rolelist);
        // Extras must be read before initViews, because the title text and the initial load both
        // depend on novelId.
        readIntentExtras();
        initViews();
        requestRoleList();
        // Runs the publish guard once on open. Confirming its dialog closes this page.
        PublishGuard.checkAutoPayAndBlock(this, new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                finish();
            }
        });
    }

    protected StoryRolePresenter newPresenter() {
        return new StoryRolePresenter();
    }

    /**
     * Defaults when an extra is missing: novelId and sourceType -1, activityTagId -1, novelType 1,
     * and no chapter dialog.
     */
    private void readIntentExtras() {
        mRatio = 1.0F;
        if (getIntent() != null) {
            novelId = getIntent().getLongExtra(EXTRA_ID, -1);
            sourceType = getIntent().getIntExtra(EXTRA_SOURCE, -1);
            activityTagId = getIntent().getLongExtra(EXTRA_ACTIVITY_TAG_ID, -1);
            novelType = getIntent().getIntExtra(EXTRA_NOVEL_TYPE, 1);
            showDialog = getIntent().getBooleanExtra(EXTRA_SHOW_DIALOG, false);
        }
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar_story_rolelist);
        titleBar.setTiteTextView(getString(R.string.story_rolelist_acitivty_title));
        titleBar.setLayoutBackgroundResource(R.color.white);
        if (novelId == -1) {
            // 新建小说的时候
            titleBar.setRightTextView(getString(R.string.story_rolelist_acitivty_right_next));
        } else {
            // 编辑小说的时候
            titleBar.setRightTextView(getString(R.string.story_rolelist_acitivty_right_save));
        }
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard is checked again on every save. A true result stops the save.
                if (PublishGuard.checkAutoPayAndBlock(StoryRoleManagerActivity.this, null)) {
                    return;
                }

                // Both groups are checked before either is read, so one invalid tile in either
                // group blocks the whole save.
                boolean leaderRolesValid = mLeaderGroup.checkRolesValid();
                boolean costarRolesValid = mCoStarGroup.checkRolesValid();

                if (leaderRolesValid && costarRolesValid) {
                    DataStoryRoleListBean mRoleList = new DataStoryRoleListBean();
                    ArrayList<DataStoryRoleBean> mRoles = new ArrayList<>();
                    mRoles.addAll(mLeaderGroup.getAllRoles());
                    mRoles.addAll(mCoStarGroup.getAllRoles());
                    // The empty check counts only active roles. Deletions alone, with no active
                    // role left, cannot be submitted.
                    if (mRoles.size() < 1) {
                        ToastUtils.show(getString(R.string.story_rolelist_upload_check_null));
                        return;
                    }

                    // Deleted roles are appended after the active ones. Each was flagged as
                    // deleted when its tile was removed, so the server can drop it.
                    mRoles.addAll(mLeaderGroup.getmDeleteCache());
                    mRoles.addAll(mCoStarGroup.getmDeleteCache());
                    mRoleList.setRoles(mRoles);
                    pendingRoleList = mRoleList;
                    submitRoles();
                } else {
                    ToastUtils.show(getString(R.string.story_rolelist_upload_check_error));
                }
            }
        });
        // titleBar设置返回键的点击事件
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out of a page opened from novel creation (request code 0) reopens the
                // creation page before this one closes.
                if (sourceType == ROLE_SOURCE_CREATE) {
                    NovelCreateActivity.start(StoryRoleManagerActivity.this);
                }

                finish();
            }
        });

        //主角分组
        LinearLayout mLeaderRoot = (LinearLayout) findViewById(R.id.ll_storyrole_leadercontent);
        mLeaderGroup = new StoryRoleManagerRoleListGroupView(this);
        // Both groups start with a null list, so each shows its add tile and one blank role tile
        // until requestRoleList returns.
        mLeaderGroup.initGroup(null, 1);
        mLeaderRoot.addView(mLeaderGroup);

        //配角分组
        LinearLayout mCoStarRoot = (LinearLayout) findViewById(R.id.ll_storyrole_costarcontent);
        mCoStarGroup = new StoryRoleManagerRoleListGroupView(this);
        mCoStarGroup.initGroup(null, 0);
        mCoStarRoot.addView(mCoStarGroup);
    }

    /**
     * A new novel has no stored roles, so no request is made. Otherwise a waiting dialog stays up
     * until showRoleList dismisses it.
     */
    private void requestRoleList() {
        if (novelId == -1) {
            return;
        }
        showWaitingDialog();
        getPresenter().loadRoles(novelId);
    }

    /**
     * Called by a group when a role tile's head is tapped. It remembers the tile so the upload
     * result can be applied to it.
     */
    public void pickRoleImage(StoryRoleManagerRoleListItemView target) {
        if (target == null) {
            return;
        }
        mChangeHeadView = target;
        prepareImageUriAndShowChoiceDialog();
    }

    //选图回调，开始上传图片
    @Override
    public void imageCallBack(Uri result) {
        // The previous upload URL is cleared and the chosen URI is kept, so the upload callback
        // can match its result against it.
        mUploadedUrl = null;
        mImageUri = result;
        uploadImageToOSS(mImageUri);
        showWaitingDialog();
    }

    @Override
    public void onBackPressed() {
        if (sourceType == ROLE_SOURCE_CREATE) {
            NovelCreateActivity.start(this);
        }
        finish();
    }

    @Override
    protected String uploadPhotoSource() {
        return "1";
    }


    @Override
    public void imageUploadOSSCallBack(int result, final String imageUri, final String url, String urlThumbnail) {
        // Logging calls mImageUri.toString(), so this callback relies on imageCallBack having
        // stored a URI first.
        Logger.debug(LOG_TAG, "imageUploadOSSCallBack status: " + result + " mImageUri: " + mImageUri.toString()
                + " fileName: " + imageUri + " mChangeHeadView != null:" + (mChangeHeadView != null));
        // The result is applied only when the status is 2, the reported file matches the most
        // recently picked URI, and a target tile exists. Any other result shows the failure toast.
        if (result == 2 && mImageUri.toString().equals(imageUri)
                && mChangeHeadView != null) {
            mUploadedUrl = url;
            // Writing the URL into the bean is what makes checkRolesValid and getAllRoles accept
            // this tile's picture.
            mChangeHeadView.getRoleData().setCoverPicUrl(url);

            ToastUtils.show(getString(R.string.story_role_manage_upload_suceess));
            // The picture is refreshed through the tile's message queue, with the relative URL
            // prefixed by a fixed image host.
            mChangeHeadView.post(new Runnable() {
                @Override
                public void run() {
                    mChangeHeadView.setHeadUrl("https://img.cdn.example/" + url);
                }
            });
        } else {
            ToastUtils.show(getString(R.string.story_role_manage_upload_fail));
        }

        dismissWaitingDialogIfShowing();
    }

    @Override
    public void onRolesSubmitted(DataStoryNovelInfoAndRolesBean data) {
        dismissWaitingDialogIfShowing();
        // A null result only dismisses the waiting dialog and leaves the page open, so the user
        // can try again.
        if (data == null) {
            return;
        }

        /*广播新的角色列表*/
        StoryRoleList mRoleList = new StoryRoleList(data.getRoles());
        // The saved roles are posted on the default EventBus as a StoryRoleList so that other
        // screens can pick up the new list.
        EventBus.getDefault().post(mRoleList);

        if (novelId == -1) {
            // A new novel goes straight to the editor, using the id the server created, the saved
            // roles, and the chosen chapter count (1 unless the dialog changed it).
            StoryEditActivity.start(StoryRoleManagerActivity.this, data.getNovelInfo().getNovelId(),
                    -1L, data.getRoles(), chapterIndex, novelType);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_SOURCE, data.getRoles());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        Logger.error(LOG_TAG, "createNovelType :" + novelType + "createChapter :" + chapterIndex);
        finish();
    }

    @Override
    public void showRoleList(DataStoryRoleListBean roleList) {
        dismissWaitingDialogIfShowing();
        if (roleList == null) {
            return;
        }

        // The same list is handed to both groups, and each group keeps only the roles whose
        // isLeader matches its own type.
        ArrayList<DataStoryRoleBean> roles = roleList.getRoles();
        mLeaderGroup.setData(roles);
        mCoStarGroup.setData(roles);
    }

    private void submitRoles() {
        // The chapter dialog appears only when the caller asked for it and novelType is 3. In that
        // case the submit waits for a choice, and the choice is stored in chapterIndex for
        // onRolesSubmitted.
        if (showDialog && novelType == 3) {
            DialogHelper.showChapterTypeDialog(this, new ChapterCountListener() {
                @Override
                public void onChapterTypeSelected(int chapterCount) {
                    if (pendingRoleList == null) {
                        return;
                    }
                    chapterIndex = chapterCount;
                    getPresenter().submitRoles(novelId, activityTagId,
                            pendingRoleList, novelType);
                    showWaitingDialog();
                }
            });
            return;
        }

        if (pendingRoleList == null) {
            return;
        }
        // In the normal path the waiting dialog is shown right after the request is sent. It is
        // dismissed in onRolesSubmitted.
        getPresenter().submitRoles(novelId, activityTagId, pendingRoleList, novelType);
        showWaitingDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(LOG_TAG, "onDestroy");
    }
}
