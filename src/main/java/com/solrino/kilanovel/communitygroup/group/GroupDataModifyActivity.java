/*
 * Lets the user edit a group's cover, background image, name, description, member alias and theme
 * color, starting from the DataGroup passed in the launching intent. The image entries record
 * which image is pending and whether GIFs are allowed, then hand off to the base class's pick,
 * crop and upload flow; that flow returns through imageCallBack and imageUploadOSSCallBack, after
 * which the presenter saves the new path. The text entries open CommonInputActivity and read the
 * edited string back in onActivityResult, and the theme color arrives from
 * GroupSelectColorFragment through onColorSelected. Each accepted change is written into the
 * shared group field, which is posted as a GroupChangeEvent when the user leaves by back or
 * through the title bar.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputParams;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.group.groupdetail.groupmanager.GroupDescEditHelper;
import com.solrino.group.groupdetail.groupmanager.GroupFriendTitleEditHelper;
import com.solrino.group.groupdetail.groupmanager.GroupNameEditHelper;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.event.GroupChangeEvent;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.round.RCImageView;

import de.greenrobot.event.EventBus;

/**
 * 群聊资料修改
 */
public class GroupDataModifyActivity extends BasePhotoMVPActivity<GroupDataModifyPresenter> implements
        View.OnClickListener, GroupSelectColorFragment.ColorSelectListener, ColorSelectCallback {

    public static final String PAGE_NAME = "Android_GroupDataModifyActivity";
    /**
     * 传递进来的群信息
     */
    public static final String EXTRA_GROUP_INFO = "data_group_info";

    /**
     * 标题栏
     */
    private TitleBar mTitleBar;
    /**
     * 群封面修改入口
     */
    private RelativeLayout mRlCover;
    /**
     * 群背景图修改入口
     */
    private RelativeLayout mRlBg;
    /**
     * 群名称修改入口
     */
    private RelativeLayout mRlName;
    /**
     * 群描述修改入口
     */
    private RelativeLayout mRlDesc;
    /**
     * 群用户别名修改入口
     */
    private RelativeLayout mRlUserName;
    /**
     * 群主题色修改入口
     */
    private RelativeLayout mColorModify;
    /**
     * 群封面预览
     */
    private RCImageView mIvCover;
    /**
     * 群背景封面预览
     */
    private RCImageView mIvBg;
    /**
     * 群名称预览
     */
    private TextView mTvName;
    /**
     * 群描述预览
     */
    private TextView mTvDesc;
    /**
     * 群用户别名预览
     */
    private TextView mTvUserName;
    /**
     * 群主题色预览
     */
    private TextView mTvColorModify;
    /**
     * 选择主题色的遮罩view
     */
    private View mColorBg;

    /**
     * Deserialized from the intent and changed in place by each accepted edit; if the extra is
     * missing it stays null, the text editors do not open and uploaded images are not saved.
     */
    private DataGroup group;
    /**
     * A compile-time constant, which lets it serve as a case label in showSelectColorFragment.
     */
    private final String selectColorTag = "page_select_color";
    /**
     * 当前正在操作的类型 10封面； 20 背景图
     */
    private int pendingImageType;
    /**
     * 是否支持gif
     */
    private boolean isSupportGif;
    /**
     * 名称变更请求码
     */
    private final int nameRequestCode = 10;
    /**
     * 描述修改请求码
     */
    private final int descRequestCode = 20;
    /**
     * 封面修改类型
     */
    private final int coverRequestCode = 10;
    /**
     * 背景修改类型
     */
    private final int bgRequestCode = 20;
    /**
     * 用户别名修改请求码
     */
    private final int userNameRequestCode = 30;

    @Override
    protected GroupDataModifyPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public boolean supportGifUploadLimit() {
        return true;
    }

    /**
     * 启动
     */
    public static void start(Context context, DataGroup dataGroup) {
        Intent intent = new Intent(context, GroupDataModifyActivity.class);
        intent.putExtra(EXTRA_GROUP_INFO, dataGroup);
        // The group travels as a Serializable extra, so this screen edits its own deserialized
        // copy, and edits reach other listeners only through GroupChangeEvent.
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.fragment_group_data_modify);
        bindViews();
        // Views must be bound before loadGroupInfo fills them, and listeners are attached last,
        // once group is set, because the click handlers read it.
        loadGroupInfo();
        initListener();
    }

    private void bindViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mRlCover = (RelativeLayout) findViewById(R.id.rl_group_data_modify_cover);
        mRlBg = (RelativeLayout) findViewById(R.id.rl_group_data_modify_bg);
        mRlName = (RelativeLayout) findViewById(R.id.rl_group_data_modify_name);
        mRlDesc = (RelativeLayout) findViewById(R.id.rl_group_data_modify_des);
        mRlUserName = (RelativeLayout) findViewById(R.id.rl_group_data_modify_user_name);
        mColorModify = (RelativeLayout) findViewById(R.id.rl_group_data_modify_color);
        mIvCover = (RCImageView) findViewById(R.id.iv_group_data_modify_cover);
        mIvBg = (RCImageView) findViewById(R.id.iv_group_data_modify_bg);
        mTvName = (TextView) findViewById(R.id.iv_group_data_modify_name);
        mTvDesc = (TextView) findViewById(R.id.iv_group_data_modify_des);
        mTvUserName = (TextView) findViewById(R.id.iv_group_data_modify_user_name);
        mTvColorModify = (TextView) findViewById(R.id.iv_group_data_modify_color);
        mColorBg = findViewById(R.id.view_select_color_bg);
    }

    private void loadGroupInfo() {
        if (getIntent() != null) {
            group = (DataGroup) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
            if (group != null) {
                ImageLoader.displayImage(this, group.getCoverPicUrl(), mIvCover, R.drawable.bg_create_group_item);
                ImageLoader.loadImage(group.getBackGroundPic(), mIvBg, R.drawable.bg_create_group_item);
                mTvName.setText(group.getName());
                mTvDesc.setText(group.getGroupDesc());
                mTvUserName.setText(group.getFriendTitle());
                UGCClassificationResp themeColor = group.getThemeColor();
                if (themeColor != null) {
                    mTvColorModify.setText(themeColor.getClassificationName());
                }
            }
        }
    }

    private void initListener() {
        mTitleBar.setLeftOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Posting the group on both exit paths, here and in onBackPressed, passes on every
                // in-memory edit, including the theme color, for which this class makes no
                // presenter call.
                GroupChangeEvent event = new GroupChangeEvent(group);
                EventBus.getDefault().post(event);
                GroupDataModifyActivity.this.finish();
            }
        });
        mRlCover.setOnClickListener(this);
        mRlBg.setOnClickListener(this);
        mRlName.setOnClickListener(this);
        mRlDesc.setOnClickListener(this);
        mRlUserName.setOnClickListener(this);
        mColorModify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_group_data_modify_bg:
                // 1.7777778 is 16 divided by 9, so the background gets a widescreen crop. GIFs are
                // refused, and pendingImageType is set to 20 so the upload callback sends the
                // result to the background preview.
                isSupportGif = false;
                pendingImageType = bgRequestCode;
                setImageCropRatio(1.7777778F);
                prepareImageUriAndShowChoiceDialog(true);
                break;
            case R.id.rl_group_data_modify_color:
                showSelectColorFragment(selectColorTag);
                break;
            case R.id.rl_group_data_modify_cover:
                // The cover uses the same 16:9 crop as the background, but it allows GIFs and sets
                // pendingImageType to 10.
                isSupportGif = true;
                pendingImageType = coverRequestCode;
                setImageCropRatio(1.7777778F);
                prepareImageUriAndShowChoiceDialog(true);
                break;
            case R.id.rl_group_data_modify_des:
                // 群描述信息修改
                if (group != null) {
                    // CommonInputActivity receives the helper class name, descRequestCode, a
                    // title, the current description and 50, and the group id travels in a
                    // separate bundle under bundle_code_group_id; the edited text comes back in
                    // onActivityResult.
                    InputParams inputParams = new InputParams(GroupDescEditHelper.class.getName(), descRequestCode,
                            getString(R.string.tv_group_des), group.getGroupDesc(),
                            50);
                    Bundle paramsBundle = new Bundle();
                    paramsBundle.putLong("bundle_code_group_id", group.getId());
                    CommonInputActivity.launch(this, inputParams, paramsBundle);
                }
                break;
            case R.id.rl_group_data_modify_name:
                // 群名称修改
                if (group != null) {
                    InputParams inputParams = new InputParams(GroupNameEditHelper.class.getName(), nameRequestCode,
                            getString(R.string.tv_group_name), group.getName(),
                            10);
                    Bundle paramsBundle = new Bundle();
                    paramsBundle.putLong("bundle_code_group_id", group.getId());
                    CommonInputActivity.launch(this, inputParams, paramsBundle);
                }
                break;
            case R.id.rl_group_data_modify_user_name:
                // 群用户别名修改
                if (group != null) {
                    // The alias follows the same pattern, with userNameRequestCode 30 and 5 as the
                    // numeric argument.
                    InputParams inputParams = new InputParams(GroupFriendTitleEditHelper.class.getName(), userNameRequestCode,
                            getString(R.string.tv_group_user_name), group.getFriendTitle(),
                            5);
                    Bundle paramsBundle = new Bundle();
                    paramsBundle.putLong("bundle_code_group_id", group.getId());
                    CommonInputActivity.launch(this, inputParams, paramsBundle);
                }
                break;
        }
    }

    @Override
    public void imageCallBack(Uri uri) {
        // The waiting dialog stays up until imageUploadOSSCallBack dismisses it, whatever the
        // upload status.
        showWaitingDialog();
        queryTokenAndUploadOss(uri);
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }

    @Override
    public void imageUploadOSSCallBack(final int status, String msg, final String path, final String complete) {
        // View and toast work is posted with runOnUiThread, so this callback can safely be called
        // from a thread other than the main one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialogIfShowing();
                // Only status 2 counts as success; any other status shows the failure toast and
                // saves nothing.
                if (status == 2) {
                    // The literals 10 and 20 match coverRequestCode and bgRequestCode set in
                    // onClick; any other value, such as 0 before either entry was tapped, updates
                    // nothing.
                    if (pendingImageType == 10) {
                        ImageLoader.displayImage(GroupDataModifyActivity.this,
                                LoginManager.getInstance().getImageUrlPrefix() + path, mIvCover,
                                R.drawable.bg_create_group_item);
                        if (group != null) {
                            EditDataGroup editDataGroup = new EditDataGroup();
                            // The presenter gets the bare upload path, while the local group keeps
                            // prefix plus path so that the preview and the posted event hold a
                            // loadable URL. Example: prefix P and path a.jpg store "Pa.jpg"
                            // locally but send "a.jpg".
                            editDataGroup.setCoverPicUrl(path);
                            group.setCoverPicUrl(LoginManager.getInstance().getImageUrlPrefix() + path);
                            getPresenter().updateGroupInfo(PAGE_NAME, group.getId(), editDataGroup);
                        }
                    } else if (pendingImageType == 20) {
                        ImageLoader.loadImage(LoginManager.getInstance().getImageUrlPrefix() + path, mIvBg,
                                R.drawable.bg_create_group_item);
                        if (group != null) {
                            EditDataGroup editDataGroup = new EditDataGroup();
                            editDataGroup.setBackGroundPic(path);
                            group.setBackGroundPic(LoginManager.getInstance().getImageUrlPrefix() + path);
                            getPresenter().updateGroupInfo(PAGE_NAME, group.getId(), editDataGroup);
                        }
                    }
                } else {
                    showToast(R.string.upload_fail);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, a missing intent and an empty result_data string all leave the group
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String stringExtra = data.getStringExtra("result_data");
            if (!TextUtils.isEmpty(stringExtra)) {
                switch (requestCode) {
                    case nameRequestCode:
                        // Each branch updates the in-memory group and its preview and raises
                        // GroupManagerActivity's static groupInfoModified flag; no presenter call
                        // is made here.
                        group.setName(stringExtra);
                        mTvName.setText(stringExtra);
                        GroupManagerActivity.groupInfoModified = true;
                        break;
                    case descRequestCode:
                        group.setGroupDesc(stringExtra);
                        mTvDesc.setText(stringExtra);
                        GroupManagerActivity.groupInfoModified = true;
                        break;
                    case userNameRequestCode:
                        group.setFriendTitle(stringExtra);
                        mTvUserName.setText(stringExtra);
                        GroupManagerActivity.groupInfoModified = true;
                        break;
                }
            }
        }
    }

    @Override
    public void onColorSelected(UGCClassificationResp categoryBean) {
        // A null category or an empty name is ignored and leaves the picker open; only a named
        // color updates the label and the group and then closes the picker.
        if (categoryBean != null) {
            String classificationName = categoryBean.getClassificationName();
            if (!TextUtils.isEmpty(classificationName)) {
                mTvColorModify.setText(classificationName);
                group.setThemeColor(categoryBean);
                hideFragment(selectColorTag);
            }
        }
    }

    @Override
    public void onClose() {
        // Closing without a choice removes the picker and hides the mask but keeps the previous
        // color.
        hideFragment(selectColorTag);
    }

    /**
     * 显示主题色切换fragment
     */
    private void showSelectColorFragment(String tag) {
        mColorBg.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Any picker already attached under the tag is removed in the same transaction before the
        // new one is added, so at most one is attached at a time.
        if (fragment != null) {
            transaction.remove(fragment);
        }
        Fragment newFragment = null;
        switch (tag) {
            case selectColorTag:
                newFragment = new GroupSelectColorFragment();
                Bundle bundle = new Bundle();
                // The picker receives the current group in its arguments and this activity as its
                // callback.
                bundle.putSerializable("arguments_data_group", group);
                newFragment.setArguments(bundle);
                ((GroupSelectColorFragment) newFragment).setCallback(this);
                break;
        }
        // The fragment is added by tag without a container view id. commitAllowingStateLoss lets
        // the commit go through even after the activity state is saved, but the change can be lost
        // on restore.
        transaction.add(newFragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(String tag) {
        // Hides the mask, and still commits when no fragment is found, in which case the
        // transaction is empty.
        mColorBg.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        GroupChangeEvent event = new GroupChangeEvent(group);
        EventBus.getDefault().post(event);
        super.onBackPressed();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * This handler is empty. If the base class registers the activity because isBindEventBusHere
     * returns true, the GroupChangeEvent posted on exit arrives here and is ignored.
     */
    public void onEventMainThread(GroupChangeEvent event) {

    }

    @Override
    public void onSaveResult(boolean isSuccess) {
        if (isSuccess) {
            // Only a successful save raises the shared flag; a failed save leaves it as it was.
            GroupManagerActivity.groupInfoModified = true;
        }
    }

    @Override
    protected boolean supportGifUpload() {
        // Reflects the entry tapped last: true for the cover, false for the background, and false
        // before either one is tapped.
        return isSupportGif;
    }

    protected GroupDataModifyPresenter newPresenter() {
        return new GroupDataModifyPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

}
