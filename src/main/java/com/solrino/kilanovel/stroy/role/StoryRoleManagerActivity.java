/*
 * Creates or edits the role list of a novel. Leading and supporting roles live in two group views.
 * Tapping a role item lets the user pick an image through the inherited photo flow, which is
 * uploaded to OSS and stored on that role. The title bar's right action validates both groups,
 * collects live and deleted roles and saves them through the presenter. When novelId is -1 nothing
 * is fetched and a successful save opens the story editor; any other id first loads the saved
 * roles and, after saving, returns them to the caller as the result.
 */
package com.solrino.kilanovel.stroy.role;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solrino.login.LoginChecker;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStoryNovelInfoAndRolesBean;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.bean.data.DataStoryRoleListBean;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.dialog.StoryCreateDialogs;
import com.solrino.kilanovel.stroy.create.NovelCreateActivity;
import com.solrino.kilanovel.stroy.create.OnChapterSelectListener;
import com.solrino.kilanovel.stroy.edit.StoryEditActivity;
import com.solrino.kilanovel.user.login.event.RolesUpdatedEvent;
import com.solrino.library.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/********************************************************************************
 * <p>
 * 描述: 这个列表处理了编辑和创建两种模式，根据新建传过来的参数来区别，如果novelId==-1则为新建，除此以外则
 * 为编辑，会在loadRoles的时候进入编辑模式
 ********************************************************************************/
public class StoryRoleManagerActivity extends BasePhotoMVPActivity<StoryRoleManagerPresenter> implements StoryRoleManagerView {
    private static final String LOG_TAG = "StoryRoleManagerActivity";
    public static final String ROLE_MANAGER_EXTRA_KEY = "Android_StoryRoleManagerActivity";

    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;

    //点击上传操作
    private StoryRoleManagerRoleListItemView sel;
    private StoryRoleManagerRoleListGroupView leaderGroup;
    private StoryRoleManagerRoleListGroupView costarGroup;

    private String mUrlHeadSucess;
    /**
     * Built by the right title-bar action and read by submitRoles and by its chapter-type
     * callback; submitRoles does nothing while it is null.
     */
    private DataStoryRoleListBean mDataStoryRoleListBean;

    private static final String EXTRA_TAG_ID = "tag_id";
    private static final String EXTRA_ACTIVITY_TAG_ID = "tag_activityTagId";
    private static final String EXTRA_NOVEL_TYPE = "tag_novelType";
    private static final String EXTRA_SHOW_DIALOG = "tag_showDialog";

    /**
     * -1 (the extra's default) selects create mode in setupTitleBar, loadRoles and
     * onNovelInfoAndRolesLoaded.
     */
    private long novelId;
    private int sourceType;
    private long activityTagId;
    private int mNovelType;
    /**
     * Starts at 1 and is replaced by the chapter-type dialog; it is passed to StoryEditActivity
     * after a create.
     */
    private int mNovelChapterType = 1;

    private boolean mShowDialog = false;
    private long tagIdValue;
    private String pendingUrl;
    /**
     * Holds the last picked image so imageUploadOSSCallBack can tell whether a finished upload
     * belongs to it.
     */
    private Uri imageUri = null;

    /**
     * sourceType is both the request code for startActivityForResult and an extra under
     * ROLE_MANAGER_EXTRA_KEY; the same key later carries the roles in the result bundle.
     */
    public static void start(Activity activity, int sourceType, long tag_id, long activityTagId, int novelType, boolean showDialog) {
        Intent intent = new Intent(activity, StoryRoleManagerActivity.class);
        intent.putExtra(EXTRA_TAG_ID, tag_id);
        intent.putExtra(ROLE_MANAGER_EXTRA_KEY, sourceType);
        intent.putExtra(EXTRA_ACTIVITY_TAG_ID, activityTagId);
        intent.putExtra(EXTRA_NOVEL_TYPE, novelType);
        intent.putExtra(EXTRA_SHOW_DIALOG, showDialog);
        activity.startActivityForResult(intent, sourceType);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_rolelist);
        readIntentExtras();
        setupTitleBar();
        loadRoles();

        LoginChecker.checkLogin(this, new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                finish();
            }
        });

    }


    @Override
    protected StoryRoleManagerPresenter createPresenter() {
        return new StoryRoleManagerPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void readIntentExtras() {
        mRatio = 1.f;
        if (getIntent() != null) {
            // Missing extras fall back to -1 for ids and source type, 1 for novel type and false
            // for the dialog flag.
            novelId = getIntent().getLongExtra(EXTRA_TAG_ID, -1);
            sourceType = getIntent().getIntExtra(ROLE_MANAGER_EXTRA_KEY, -1);
            activityTagId = getIntent().getLongExtra(EXTRA_ACTIVITY_TAG_ID, -1);
            mNovelType = getIntent().getIntExtra(EXTRA_NOVEL_TYPE, 1);
            mShowDialog = getIntent().getBooleanExtra(EXTRA_SHOW_DIALOG, false);
        }
    }

    private void setupTitleBar() {
        final TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar_story_rolelist);
        titleBar.setTiteTextView(getString(R.string.story_rolelist_acitivty_title));
        titleBar.setLayoutBackgroundResource(R.color.white);

        if (novelId == -1) {
            titleBar.setRightTextView(getString(R.string.story_rolelist_acitivty_right_next));
        } else {
            titleBar.setRightTextView(getString(R.string.story_rolelist_acitivty_right_save));
        }

        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from the login check stops the save here.
                if (LoginChecker.checkLogin(StoryRoleManagerActivity.this, null)) {
                    return;
                }

                // Both groups are checked before anything is collected, so one incomplete role
                // blocks the whole save.
                boolean isLeadersValid = leaderGroup.areRolesValid();
                boolean isCostarValid = costarGroup.areRolesValid();
                if (!isLeadersValid || !isCostarValid) {
                    ToastUtils.showToast(getString(R.string.story_rolelist_upload_check_error));
                    return;
                }

                DataStoryRoleListBean tempDataStoryRoleListBean = new DataStoryRoleListBean();
                ArrayList<DataStoryRoleBean> roles = new ArrayList<>();
                ArrayList<DataStoryRoleBean> leaderRoles = leaderGroup.getAllRoles();
                roles.addAll(leaderRoles);
                ArrayList<DataStoryRoleBean> costarRoles = costarGroup.getAllRoles();
                roles.addAll(costarRoles);
                // At least one complete role across both groups is required; deleted roles are
                // added only after this count.
                boolean canCommit = roles.size() >= 1;
                if (!canCommit) {
                    ToastUtils.showToast(getString(R.string.story_rolelist_upload_check_null));
                    return;
                }
                //已删除的角色也一起提交
                roles.addAll(leaderGroup.getmDeleteCache());
                roles.addAll(costarGroup.getmDeleteCache());
                tempDataStoryRoleListBean.setRoles(roles);
                // Kept on the activity because submitRoles, and possibly the chapter-type
                // callback, read it later rather than taking it as an argument.
                StoryRoleManagerActivity.this.mDataStoryRoleListBean = tempDataStoryRoleListBean;
                submitRoles();
            }
        });

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sourceType of 0 reopens NovelCreateActivity before closing; onBackPressed
                // follows the same rule.
                if (sourceType == 0) {
                    NovelCreateActivity.start(StoryRoleManagerActivity.this);
                }
                finish();
            }
        });

        LinearLayout llStoryRoleleader = (LinearLayout) findViewById(R.id.ll_storyrole_leadercontent);
        leaderGroup = new StoryRoleManagerRoleListGroupView(this);
        // The leader group takes type 1 and the costar group type 0; with null roles each starts
        // with one blank, non-deletable role before its add item.
        leaderGroup.initGroup(null, 1);
        llStoryRoleleader.addView(leaderGroup);

        LinearLayout llStoryRolecostart = (LinearLayout) findViewById(R.id.ll_storyrole_costarcontent);
        costarGroup = new StoryRoleManagerRoleListGroupView(this);
        costarGroup.initGroup(null, 0);
        llStoryRolecostart.addView(costarGroup);
    }

    /**
     * 从服务器加载数据库,只在编辑的情况下会进入
     */
    private void loadRoles() {
        if (novelId != -1) {
            showWaitingDialog();
            getPresenter().queryRoleList(novelId);
        }
    }

    /**
     * Called by a group view when a role item of type 3 or 4 is tapped; null is ignored.
     */
    public void onRoleItemSelected(StoryRoleManagerRoleListItemView view) {
        if (view != null) {
            sel = view;
            prepareImageUriAndShowChoiceDialog();
        }
    }

    /**
     * 相册或拍照回调处理
     */
    @Override
    public void imageCallBack(Uri imageUri) {
        // The old result is cleared and the new uri remembered before the upload starts; the
        // waiting dialog is dismissed in imageUploadOSSCallBack.
        mUrlHeadSucess = null;
        this.imageUri = imageUri;
        //上传至OSS
        uploadImageToOSS(imageUri);
        showWaitingDialog();
    }

    @Override
    public void onBackPressed() {
        if (sourceType == 0) {
            NovelCreateActivity.start(StoryRoleManagerActivity.this);
        }
        finish();
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    /**
     * 上传图片到oss
     */
    @Override
    public void imageUploadOSSCallBack(int status, String uploadUri, String imageUrlResult, String ossUrls) {
        Logger.debug(LOG_TAG, "imageUploadOSSCallBack status: " + status + " mImageUri: " + imageUri.toString()
                + " fileName: " + uploadUri + " mChangeHeadView != null:" + (sel != null));
        //成功
        if (status == 2 && imageUri.toString().equals(uploadUri)
                && sel != null) {
            mUrlHeadSucess = imageUrlResult;
            sel.getRoleData().setCoverPicUrl(imageUrlResult);
            ToastUtils.showToast(getString(R.string.story_role_manage_upload_suceess));

            // Loading is posted to the item's message queue so the image is set on the UI thread.
            sel.post(new Runnable() {
                             @Override
                             public void run() {
                                 sel.loadHeaderImage("https://img.example/" + imageUrlResult);
                             }
                         });

        } else {//失败
            ToastUtils.showToast(getString(R.string.story_role_manage_upload_fail));
        }
        dismissWaitingDialogIfShowing();

    }

    @Override
    public void onNovelInfoAndRolesLoaded(DataStoryNovelInfoAndRolesBean bean) {
        dismissWaitingDialogIfShowing();
        if (bean != null) {
            EventBus.getDefault().post(new RolesUpdatedEvent(bean.getRoles()));
            if (this.novelId == -1) {
                StoryEditActivity.launch(StoryRoleManagerActivity.this,
                        bean.getNovelInfo().getNovelId(),
                        -1L,
                        bean.getRoles(),
                        mNovelChapterType,
                        mNovelType);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(ROLE_MANAGER_EXTRA_KEY, bean.getRoles());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            Logger.error(LOG_TAG, "createNovelType :" + mNovelType + "createChapter :" + mNovelChapterType);
            finish();
        }
    }

    @Override
    public void onRoleListLoaded(DataStoryRoleListBean bean) {
        dismissWaitingDialogIfShowing();
        if (bean != null) {
            ArrayList<DataStoryRoleBean> roles = bean.getRoles();
            leaderGroup.setData(roles);
            costarGroup.setData(roles);
        }
    }

    @Override
    protected String uploadPhotoSource() {
        return "1";
    }

    /**
     * When the dialog flag is set and the novel type is 3, the chapter type is chosen first and
     * the save starts from its callback, so mNovelChapterType is already set when
     * StoryEditActivity is opened. Otherwise the roles are saved right away.
     */
    private void submitRoles() {
        if (mShowDialog && mNovelType == 3) {
            StoryCreateDialogs.showChapterTypeDialog(this, new OnChapterSelectListener() {
                @Override
                public void onChapterSelected(int chapterType) {
                    if (mDataStoryRoleListBean == null) {
                        return;
                    }

                    mNovelChapterType = chapterType;
                    getPresenter().saveRoles(novelId,
                            activityTagId,
                            mDataStoryRoleListBean,
                            mNovelType);
                    showWaitingDialog();
                }
            });
        } else {
            // 人物保存
            if (mDataStoryRoleListBean == null) {
                return;
            }
            getPresenter().saveRoles(novelId,
                    activityTagId,
                    mDataStoryRoleListBean,
                    mNovelType);
            showWaitingDialog();
        }
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(LOG_TAG, "onDestroy");
    }
}
