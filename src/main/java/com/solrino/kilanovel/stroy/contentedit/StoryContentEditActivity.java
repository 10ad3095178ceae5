/*
 * Edits or creates one piece of chapter content: a text line with a speaking role, the text of one
 * option, or an uploaded image sent as a new item. onCreateExecute reads the extras packed by
 * start. initViews then adapts the screen to the item's content type, and bindListeners wires the
 * length limit and the close and save actions. Saving and image upload both end in submitContent,
 * which picks the presenter call from editType. The onContentSaved and onContentAdded callbacks
 * return the item through finishWithResult when their isInsert flag is true. Roles edited in
 * StoryRoleManagerActivity arrive in onActivityResult and are returned on close even without
 * saving.
 */
package com.solrino.kilanovel.stroy.contentedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataCondition;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.base.bean.data.DataStoryContentItemBean;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.log.Logger;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.edit.StoryEditRoleListView;
import com.solrino.kilanovel.stroy.role.StoryRoleManagerActivity;
import com.solrino.kilanovel.stroy.role.RoleListHelper;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class StoryContentEditActivity extends BasePhotoMVPActivity<StoryContentEditPresenter> implements View.OnClickListener, StoryContentEditUI {

    public static final String LOG_TAG = "Android_StoryContentEditActivity";
    public static final String EXTRA_ROLE = "tag_role"; // 角色数据
    public static final String EXTRA_NOVEL_ID = "tag_novelId"; // 小说ID
    public static final String EXTRA_CHAPTER_ID = "tag_chapterId"; // 章节ID
    public static final String EXTRA_DIALOG_ID = "tag_dialogId"; // 对话框ID
    public static final String EXTRA_ROLE_ID = "tag_roleId"; // 角色ID
    public static final String EXTRA_OPTION_POSITION = "tag_option_position"; // 选项索引
    public static final String EXTRA_DATA_CONTENT = "tag_data_content"; // 内容
    public static final String EXTRA_EDIT_TYPE = "tag_edit_type"; // 编辑类型
    /**
     * Edit modes checked by submitContent. TYPE_REPLACE and TYPE_INSERT both call addContent, with
     * the insert flag false and true respectively; TYPE_EDIT, or any other value, calls
     * editContent.
     */
    public static final int TYPE_EDIT = 0x01; // 编辑对话
    public static final int TYPE_INSERT = 0x02; // 插入对话
    public static final int TYPE_REPLACE = 0x03;

    /**
     * Applied only to option text (content type 4), through an InputFilter in bindListeners.
     */
    private static final int MAX_TEXT_LENGTH = 20; // 编辑文本最大长度

    private TitleBar titleBar; // 标题栏
    /**
     * Set once the role manager returns a result, so closing without saving still hands the
     * updated roles back.
     */
    private boolean roleListChanged; // 角色列表是否改变
    private StoryEditRoleListView roleListView; // 角色列表视图
    private EditText contentEdit; // 内容编辑框
    private long novelId; // 当前小说ID
    private long chapterId; // 当前章节ID
    private long dialogId; // 当前编辑的对话框ID
    private long roleId;  // 当前的角色ID
    private ArrayList<DataStoryRoleBean> roles; // 角色信息
    private TextView wordCountView; // 输入字数
    private ImageView closeButton; // 关闭按钮
    private View roleSettingsButton; // 设置按钮
    private DataStoryContentItemBean content; // 选中的内容
    /**
     * Key of the latest successful upload; it is cleared whenever a new image is chosen.
     */
    private String uploadedImageKey; // 已上传的图片key
    private int optionPosition; // 选项位置
    private int editType = TYPE_EDIT; // TYPE_EDIT:编辑对话 TYPE_INSERT:新插入对话
    /**
     * Remembers which local image the current upload is for, so imageUploadOSSCallBack can ignore
     * callbacks for other uris.
     */
    private Uri pendingImageUri = null; // 待上传的图片

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The role list and the selected item travel as Serializable extras. editType takes one of the
     * TYPE_ constants, and selectOptionPosition is used only for option content.
     */
    public static void start(Activity activity, int requestCode, int editType, long novelId, long chapterId,
                             long dialogId, long roleId, int selectOptionPosition, ArrayList<DataStoryRoleBean> roles, DataStoryContentItemBean selectedContentItem) {
        Intent intent = new Intent(activity, StoryContentEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(StoryContentEditActivity.EXTRA_EDIT_TYPE, editType);
        bundle.putLong(StoryContentEditActivity.EXTRA_NOVEL_ID, novelId);
        bundle.putLong(StoryContentEditActivity.EXTRA_CHAPTER_ID, chapterId);
        bundle.putLong(StoryContentEditActivity.EXTRA_DIALOG_ID, dialogId);
        bundle.putLong(StoryContentEditActivity.EXTRA_ROLE_ID, roleId);
        bundle.putInt(StoryContentEditActivity.EXTRA_OPTION_POSITION, selectOptionPosition);
        bundle.putSerializable(StoryContentEditActivity.EXTRA_ROLE, roles);
        bundle.putSerializable(StoryContentEditActivity.EXTRA_DATA_CONTENT, selectedContentItem);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    private void readExtras() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // A missing edit type reads as 0, which matches none of the TYPE_ constants and so
            // falls through to editContent in submitContent.
            editType = bundle.getInt(EXTRA_EDIT_TYPE, 0);
            novelId = bundle.getLong(EXTRA_NOVEL_ID);
            chapterId = bundle.getLong(EXTRA_CHAPTER_ID);
            dialogId = bundle.getLong(EXTRA_DIALOG_ID);
            roleId = bundle.getLong(EXTRA_ROLE_ID);
            optionPosition = bundle.getInt(EXTRA_OPTION_POSITION);
            // roles and content are null when their extras were not supplied; a null content means
            // a new text item is built on save.
            roles = (ArrayList<DataStoryRoleBean>) bundle.getSerializable(EXTRA_ROLE);
            content = (DataStoryContentItemBean) bundle.getSerializable(EXTRA_DATA_CONTENT);
        }
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_content_edit);
        readExtras();
        initViews();
        bindListeners();
    }

    protected StoryContentEditPresenter newPresenter() {
        return new StoryContentEditPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titlebar_story_content_edit);
        // Only TYPE_EDIT shows the save label here; other modes use a different string, which the
        // option branch below replaces with save.
        if (editType == TYPE_EDIT) {
            titleBar.setRightTextView(getString(R.string.save));
        } else {
            titleBar.setRightTextView(getString(R.string.invite_code_copy));
        }
        titleBar.setShowRight(View.VISIBLE);
        // The close button is created in code and placed as the title bar's left view, 14dp from
        // the left edge.
        closeButton = new ImageView(this);
        closeButton.setBackgroundResource(R.drawable.icon_shut_down);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(DensityUtil.dpToPx(this, 14.0F), 0, 0, 0);
        closeButton.setLayoutParams(layoutParams2);
        titleBar.setCustomLeftView(closeButton);
        RelativeLayout llImageRoleList = (RelativeLayout) findViewById(R.id.iv_rolelist_image);
        llImageRoleList.setOnClickListener(this);
        View ll_story_rolelist_group = findViewById(R.id.ll_story_rolelist_group);
        roleListView = (StoryEditRoleListView) findViewById(R.id.ll_rolelist_content);
        contentEdit = (EditText) findViewById(R.id.et_story_edit);
        roleSettingsButton = findViewById(R.id.iv_rolelist_settings);
        wordCountView = (TextView) findViewById(R.id.tv_story_edit_count);
        View storyEditCountLine = findViewById(R.id.story_edit_count_line);
        View storyRoleListLin = findViewById(R.id.rolelist_line);
        if (editType == TYPE_EDIT) { // 编辑对话
            titleBar.setTiteTextView(getString(R.string.story_title_contentedit_edit));
        } else { // 插入对话
            titleBar.setTiteTextView(getString(R.string.story_title_contentedit_insert));
        }

        // The role list is filled and preselected to roleId before any content-specific setup.
        roleListView.setRoleList(roles, roleId);
        if (content != null) {
            // For option content, the editor shows the option at optionPosition with a word
            // counter. The role list and image picker are hidden because only text is edited.
            if (content.getContentType() == 4) { // 选项类型
                List<DataOptions> options = content.getOptionsList();
                // With no options the method returns here, so the counter, visibility changes and
                // option title below are not applied.
                if (options == null || options.size() <= 0) { return; }

                wordCountView.setVisibility(View.VISIBLE);
                storyEditCountLine.setVisibility(View.VISIBLE);
                contentEdit.setText(options.get(optionPosition).getContent());
                if (!TextUtils.isEmpty(options.get(optionPosition).getContent())) {
                    // The cursor goes to the end and the counter starts at the current length; a
                    // 6-character option shows 6 in the edit_chapter_name_limit format.
                    contentEdit.setSelection(options.get(optionPosition).getContent().length());
                    wordCountView.setText(String.format(getString(R.string.edit_chapter_name_limit), options.get(optionPosition).getContent().length()));
                }
                llImageRoleList.setVisibility(View.GONE);
                ll_story_rolelist_group.setVisibility(View.GONE);
                storyRoleListLin.setVisibility(View.GONE);
                titleBar.setTiteTextView(getString(R.string.novel_edit_option_content_title));
                titleBar.setRightTextView(getString(R.string.save));
            } else {
                // Other content types prefill only non-empty text, then show the role list and
                // image picker and hide the counter.
                if (!TextUtils.isEmpty(content.getContent())) {
                    contentEdit.setText(content.getContent());
                    contentEdit.setSelection(content.getContent().length());
                }
                ll_story_rolelist_group.setVisibility(View.VISIBLE); // 角色列表
                storyRoleListLin.setVisibility(View.VISIBLE);
                llImageRoleList.setVisibility(View.VISIBLE); // 选择图片
                wordCountView.setVisibility(View.GONE);
                storyEditCountLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the trimmed text, or null when the field is empty or whitespace only; for example "
     * hi " gives "hi" and "   " gives null.
     */
    private String getInputText() {
        String text = null;
        if (!TextUtils.isEmpty(contentEdit.getText())) {
            String temp;
            temp = contentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(temp)) {
                text = temp;
            }
        }
        return text;
    }

    /**
     * Returns the saved item together with the current roles and editType, so the caller also
     * receives any role changes. The keyboard is hidden before the screen closes.
     */
    private void finishWithResult(DataStoryContentItemBean contentItemBean) {
        Intent intent2 = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StoryContentEditActivity.EXTRA_DATA_CONTENT, contentItemBean);

        bundle.putSerializable(StoryContentEditActivity.EXTRA_ROLE, roles);
        bundle.putInt(StoryContentEditActivity.EXTRA_EDIT_TYPE, editType);
        intent2.putExtras(bundle);
        setResult(RESULT_OK, intent2);
        hideKeyboard();
        finish();
    }

    private void bindListeners() {
        // The length limit and the live counter apply only to option content; other types get no
        // limit here.
        if (content != null && content.getContentType() == 4) { // 选项类型
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LENGTH)});
            contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Refreshes the count on every change to the text.
                    wordCountView.setText(String.format(
                            getString(R.string.edit_chapter_name_limit), s.length()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        roleSettingsButton.setOnClickListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without role changes the screen closes with no result set. With them, the roles
                // are returned under RESULT_OK but no content is returned.
                if (StoryContentEditActivity.this.roleListChanged) {
                    Intent intent2 = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StoryContentEditActivity.EXTRA_ROLE, roles);
                    intent2.putExtras(bundle);
                    setResult(RESULT_OK, intent2);
                }
                StoryContentEditActivity.this.finish();
            }
        });
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = StoryContentEditActivity.this.getInputText();
                // Empty or whitespace-only input shows a toast and nothing is submitted.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show(StoryContentEditActivity.this.getString(R.string.story_content_edit_notempty));
                } else {
                    // 组装 DataStoryContentItemBean
                    if (StoryContentEditActivity.this.content == null) {
                        // With no incoming item, a new text item (type 1) is created; dialogId is
                        // attached only when it is positive.
                        StoryContentEditActivity.this.content = new DataStoryContentItemBean();
                        if (dialogId > 0) {
                            StoryContentEditActivity.this.content.setDialogId(dialogId);
                        }
                        StoryContentEditActivity.this.content.setContentType(1);
                    }

                    // The text goes to the item itself for type 1, to the option at optionPosition
                    // for type 4, and to that option inside the item's condition for type 5. Any
                    // other type receives no text.
                    if (content.getContentType() == 1) {
                        StoryContentEditActivity.this.content.setContent(text);
                    } else if (content.getContentType() == 4) {
                        List<DataOptions> options = StoryContentEditActivity.this.content.getOptionsList();
                        if (options != null) {
                            DataOptions option = options.get(optionPosition);
                            if (option != null) {
                                option.setContent(text);
                            }
                        }
                    } else if (content.getContentType() == 5) {
                        DataCondition condition = StoryContentEditActivity.this.content.getCondition();
                        if (condition != null) {
                            List<DataOptions> options = condition.getOptionsList();
                            if (options != null) {
                                DataOptions option = options.get(optionPosition);
                                if (option != null) {
                                    option.setContent(text);
                                }
                            }
                        }
                    }

                    // When a role is selected, it is attached to the saved item and replaces
                    // whatever role the item had.
                    if (roleListView.getSelectedData() != null) {
                        StoryContentEditActivity.this.content.setRoleResp(roleListView.getSelectedData());
                        StoryContentEditActivity.this.content.setRoleId(roleListView.getSelectedData().getRoleId());
                    }

                    // Stamps the save time in milliseconds since the epoch.
                    StoryContentEditActivity.this.content.setUpdateTime(System.currentTimeMillis());

                    submitContent(StoryContentEditActivity.this.content);
                }
            }
        });
    }

    /**
     * The image upload path also calls this, so image items follow the same edit mode as text.
     */
    private void submitContent(DataStoryContentItemBean itemBean) {
        if (editType == TYPE_REPLACE) {
            getPresenter().addContent(novelId, chapterId, false, itemBean);
        } else if (editType == TYPE_INSERT) {
            getPresenter().addContent(novelId, chapterId, true, itemBean);
        } else {
            getPresenter().editContent(novelId, chapterId, itemBean);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_rolelist_image:
                prepareImageUriAndShowChoiceDialog(false); // 添加图片
                break;
            case R.id.iv_rolelist_settings:
                // Request code 1 here is the code that onActivityResult checks to pick up the
                // edited roles.
                StoryRoleManagerActivity.start(this, 1, novelId, -1L, 0, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // roleListChanged is set on any successful return, even when no data comes back. roles are
        // replaced only when extras are present, after RoleListHelper.prepareRoleList has
        // processed them.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            roleListChanged = true;
            if (data != null) {
                if (data.getExtras() != null) {
                    roles = (ArrayList<DataStoryRoleBean>) data.getExtras().getSerializable("Android_StoryRoleManagerActivity");
                    roles = RoleListHelper.prepareRoleList(roles);
                    roleListView.setData(roles);
                }
            }
        }
    }

    @Override
    public void imageCallBack(Uri localUrl) {
        // The waiting dialog stays up until the upload callback dismisses it.
        showWaitingDialog();
        // Clearing the old key and recording the new uri lets the callback accept only the result
        // for this image.
        uploadedImageKey = null;
        pendingImageUri = localUrl;
        // 开始上传图片到oss
        uploadImageToOSS(localUrl);

    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    public void imageUploadOSSCallBack(int state, String uri, String ossKey, String uploadFilePath) {
        dismissWaitingDialogIfShowing();
        // Success is taken only for state 2 with a uri matching the pending image, so results for
        // an earlier image are ignored; state 3 reports failure.
        if (state == 2
                && pendingImageUri.toString().equals(uri)) {
            uploadedImageKey = ossKey;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so the width and height are read without loading the
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uploadFilePath, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            // An image item is submitted only when a role is selected; otherwise the upload
            // completes with nothing saved.
            if (roleListView.getSelectedData() != null) {
                DataStoryContentItemBean itemBean = new DataStoryContentItemBean();
                itemBean.setRoleId(roleListView.getSelectedData().getRoleId());
                itemBean.setRoleResp(roleListView.getSelectedData());
                // The image URL is a fixed prefix plus the upload key; the item is content type 2
                // and carries the decoded size.
                itemBean.setImageUrl("https://img.storyapp.example/" + uploadedImageKey);
                itemBean.setContentType(2);
                if (dialogId > 0) {
                    itemBean.setDialogId(dialogId);
                }
                itemBean.setWidth(imageWidth);
                itemBean.setHeight(imageHeight);
                itemBean.setUpdateTime(System.currentTimeMillis());
                submitContent(itemBean);
            }

        } else if (state == 3) {
            showToast(R.string.upload_pic_failed);
            Logger.error(LOG_TAG, "Novel imageUploadOSSCallBack upload pic failed, uploadFilePath:" + uploadFilePath);
        }
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    @Override
    protected String uploadPhotoSource() {
        return "2";
    }

    /**
     * Finishes with the saved item only when isInsert is true; otherwise it only dismisses the
     * waiting dialog.
     */
    @Override
    public void onContentSaved(boolean isInsert, DataStoryContentItemBean dataStoryContentItemBean) {
        dismissWaitingDialogIfShowing();
        if (isInsert) {
            finishWithResult(dataStoryContentItemBean);
        }
    }

    /**
     * Follows the same rule as onContentSaved: only an isInsert callback closes the screen and
     * returns the item.
     */
    @Override
    public void onContentAdded(boolean isInsert, DataStoryContentItemBean contentItem) {
        dismissWaitingDialogIfShowing();
        if (isInsert) {
            finishWithResult(contentItem);
        }
    }

    /**
     * Hides the soft keyboard for the window that holds contentEdit.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }
}
