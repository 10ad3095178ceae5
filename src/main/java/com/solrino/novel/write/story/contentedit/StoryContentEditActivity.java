/*
 * Screen for writing or changing one story content item: a text line, a branch option's wording,
 * or an uploaded picture tied to the selected role. Launch data from start's bundle is read once
 * in onCreateExecute, before the views are set up. The save button, or a finished picture upload,
 * turns the input into an item and hands it to the presenter. The presenter's result callbacks
 * then return that item to the caller, together with the edit type and the current role list. The
 * role manager screen, opened with request code 1, can replace the role list, and that list is
 * sent back even if the user closes without saving.
 */
package com.solrino.novel.write.story.contentedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCondition;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.base.bean.data.DataStoryContentItemBean;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.BaseView;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.R;
import com.solrino.novel.write.story.edit.StoryEditRoleListView;
import com.solrino.novel.write.story.role.StoryRoleManagerActivity;
import com.solrino.novel.write.story.role.StoryRoleSorter;

import java.util.ArrayList;
import java.util.List;

/**
 * (新建/编辑/插入)剧情的编辑页面
 */

public class StoryContentEditActivity extends BasePhotoMVPActivity<StoryContentEditPresenter>
		implements OnClickListener, StoryContentEditView {
	public static final String TAG = "Android_" + StoryContentEditActivity.class.getSimpleName();
	public static final String EXTRA_ROLE = "tag_role";
	public static final String EXTRA_NOVEL_ID = "tag_novelId";
	public static final String EXTRA_CHAPTER_ID = "tag_chapterId";
	public static final String EXTRA_DIALOG_ID = "tag_dialogId";
	public static final String EXTRA_ROLE_ID = "tag_roleId";
	public static final String EXTRA_OPTION_POSITION = "tag_option_position";
	public static final String EXTRA_DATA_CONTENT = "tag_data_content";
	public static final String EXTRA_EDIT_TYPE = "tag_edit_type";

	/**
	 * Modes passed in through start; they pick the title, the right-hand label and the presenter
	 * call made in saveContent.
	 */
	public static final int TYPE_EDIT = 1;
	public static final int TYPE_INSERT = 2;
	public static final int TYPE_INSERT_AFTER = 3;

	private StoryEditRoleListView mRoleListView;
	private EditText mContentEdit;
	private View mRoleSettingsView;
	private TextView tv_count;
	private TitleBar mTitlebar;
	private ArrayList<DataStoryRoleBean> mRoleList;

	private String mUploadedImagePath;
	private Uri mImageUri = null;
	private long mNovelId;
	private long mChapterId;
	private long mDialogId;
	private long mRoleId;
	private int mOptionPosition;
	private DataStoryContentItemBean mContentItem;
	private ImageView imageView;
	private int editType = TYPE_EDIT;
	/**
	 * Applied as an input length filter only when the item is a branch option (content type 4).
	 */
	private static final int MAX_NAME_LENGTH = 20;//剧情选项最大输入长度
	/**
	 * Set once the role manager returns RESULT_OK; the close button then returns the new role list
	 * instead of finishing with no result.
	 */
	private boolean mRoleListChanged;//角色受否编辑

	/**
	 * Launches the editor for a result; roles and item travel as Serializable extras under the
	 * same keys loadIntentExtras reads back, and item may be null to create a new text line.
	 */
	public static void start(Activity activity, int requestCode, int edittype, long novelId, long chapterId,
			long dialogId, long roleId, int optionPosition, ArrayList<DataStoryRoleBean> roles, DataStoryContentItemBean item) {
		Intent intent = new Intent(activity, StoryContentEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_EDIT_TYPE, edittype);
		bundle.putLong(EXTRA_NOVEL_ID, novelId);
		bundle.putLong(EXTRA_CHAPTER_ID, chapterId);
		bundle.putLong(EXTRA_DIALOG_ID, dialogId);
		bundle.putLong(EXTRA_ROLE_ID, roleId);
		bundle.putInt(EXTRA_OPTION_POSITION, optionPosition);
		bundle.putSerializable(EXTRA_ROLE, roles);
		bundle.putSerializable(EXTRA_DATA_CONTENT, item);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	private void loadIntentExtras() {
		if (getIntent() == null) {
			return;
		}
		Bundle bundle = getIntent().getExtras();
		// A missing edit type reads as 0, which saveContent treats like TYPE_EDIT and sends
		// through createContent.
		editType = bundle.getInt(EXTRA_EDIT_TYPE, 0);
		mNovelId = bundle.getLong(EXTRA_NOVEL_ID);
		mChapterId = bundle.getLong(EXTRA_CHAPTER_ID);
		mDialogId = bundle.getLong(EXTRA_DIALOG_ID);
		mRoleId = bundle.getLong(EXTRA_ROLE_ID);
		mOptionPosition = bundle.getInt(EXTRA_OPTION_POSITION);
		mRoleList = (ArrayList<DataStoryRoleBean>) bundle.getSerializable(EXTRA_ROLE);
		mContentItem = (DataStoryContentItemBean) bundle.getSerializable(EXTRA_DATA_CONTENT);
	}

	@Override
	protected void onCreateExecute(Bundle bundle) {
		setContentView(R.layout.activity_story_content_edit);
		// Extras must be read before initViews, since the title, role list and prefilled text
		// depend on editType, mRoleList and mContentItem; listeners come last because they use the
		// views found there.
		loadIntentExtras();
		initViews();
		setupListeners();
	}

	@Override
	protected StoryContentEditPresenter createPresenter() {
		return new StoryContentEditPresenter();
	}

	private void initViews() {
		mTitlebar = (TitleBar) findViewById(R.id.titlebar_story_content_edit);
		if (editType == TYPE_EDIT) {
			mTitlebar.setRightTextView(getString(R.string.save));
		} else {
			// Insert modes show a different right-hand label; a branch option item later resets it
			// to save.
			mTitlebar.setRightTextView(getString(R.string.invite_code_copy));
		}

		mTitlebar.setShowRight(View.VISIBLE);
		imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.icon_shut_down);
		LinearLayout.LayoutParams ivParames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ivParames.setMargins(DensityUtils.dip2px(this, 14.0F), 0, 0, 0);
		imageView.setLayoutParams(ivParames);
		mTitlebar.setCustomLeftView(imageView);

		RelativeLayout mRolesImageView = (RelativeLayout) findViewById(R.id.iv_rolelist_image);
		mRolesImageView.setOnClickListener(this);
		View ll_story_rolelist_group = findViewById(R.id.ll_story_rolelist_group);
		mRoleListView = (StoryEditRoleListView) findViewById(R.id.ll_rolelist_content);
		mContentEdit = (EditText) findViewById(R.id.et_story_edit);
		mRoleSettingsView = findViewById(R.id.iv_rolelist_settings);

		tv_count = (TextView) findViewById(R.id.tv_story_edit_count);
		View story_edit_count_line = findViewById(R.id.story_edit_count_line);
		View rolelist_line = findViewById(R.id.rolelist_line);
		if (editType == TYPE_EDIT) {
			mTitlebar.setTiteTextView(getString(R.string.story_title_contentedit_edit));
		} else {
			mTitlebar.setTiteTextView(getString(R.string.story_title_contentedit_insert));
		}

		// Binds the roles with mRoleId marked; the selected role is what save and image upload
		// attach to the item.
		mRoleListView.bindRoles(mRoleList, mRoleId);
		if (null != mContentItem) {
			// 4: 分支选项
			if (mContentItem.getContentType() == 4) {
				List<DataOptions> optionsList = mContentItem.getOptionsList();
				if (optionsList != null && optionsList.size() > 0) {
					tv_count.setVisibility(View.VISIBLE);
					story_edit_count_line.setVisibility(View.VISIBLE);
					mContentEdit.setText(optionsList.get(mOptionPosition).getContent());
					if (!TextUtils.isEmpty(optionsList.get(mOptionPosition).getContent())) {
						mContentEdit.setSelection(optionsList.get(mOptionPosition).getContent().length());
						tv_count.setText(String.format(getString(R.string.edit_chapter_name_limit),
								optionsList.get(mOptionPosition).getContent().length()));
					}
					mRolesImageView.setVisibility(View.GONE);//分支没有图片,所以不显示图片背景
					ll_story_rolelist_group.setVisibility(View.GONE);//分支没有角色列表、隐藏
					rolelist_line.setVisibility(View.GONE);//分支隐藏角色分割线
					mTitlebar.setTiteTextView(getString(R.string.novel_edit_option_content_title));
					mTitlebar.setRightTextView(getString(R.string.save));
				}
			} else {
				// Every other type prefills its text, shows the role list and picture button, and
				// hides the counter.
				if (!TextUtils.isEmpty(mContentItem.getContent())) {
					mContentEdit.setText(mContentItem.getContent());
					mContentEdit.setSelection(mContentItem.getContent().length());
				}
				ll_story_rolelist_group.setVisibility(View.VISIBLE);
				rolelist_line.setVisibility(View.VISIBLE);
				mRolesImageView.setVisibility(View.VISIBLE);
				tv_count.setVisibility(View.GONE);
				story_edit_count_line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 从输入框获取输入内容.
	 *
	 * @return 用户输入内容
	 */
	private String getInputText() {
		// Returns null for both empty and whitespace-only input and trimmed text otherwise, e.g. "
		// hi " gives "hi".
		if (TextUtils.isEmpty(mContentEdit.getText())) {
			return null;
		}
		String text = mContentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			return null;
		}

		return text;
	}

	/**
	 * Returns the server's item, the possibly replaced role list and the edit type to the caller,
	 * and hides the keyboard before finishing.
	 */
	private void finishWithContent(DataStoryContentItemBean item) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_DATA_CONTENT, item);
		bundle.putSerializable(EXTRA_ROLE, mRoleList);
		bundle.putInt(EXTRA_EDIT_TYPE, editType);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		hideKeyboard();
		finish();
	}

	private void setupListeners() {
		// Only branch options get the 20-character cap and the live counter, which shows the
		// current length after each change.
		if (mContentItem != null && mContentItem.getContentType() == 4) {
			mContentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
			mContentEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					tv_count.setText(String.format(getString(R.string.edit_chapter_name_limit), s.length()));
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
		mRoleSettingsView.setOnClickListener(this);
		// Close button: without role changes it finishes with no result set, which Android reports
		// to the caller as RESULT_CANCELED.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRoleListChanged) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable(StoryContentEditActivity.EXTRA_ROLE, mRoleList);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		});

		mTitlebar.setRightOnClickListener(new OnClickListener() {//保存按钮

			@Override
			public void onClick(View v) {
				// Empty or whitespace-only input blocks saving with a toast.
				String content = getInputText();
				if (TextUtils.isEmpty(content)) {
					ToastUtils.show(getString(R.string.story_content_edit_notempty));
					return;
				}

				// No item passed in means a new text line, linked to the dialog only when
				// mDialogId is positive.
				if (mContentItem == null) {
					mContentItem = new DataStoryContentItemBean();
					if (mDialogId > 0) {
						mContentItem.setDialogId(mDialogId);
					}
					mContentItem.setContentType(1);
				}
				// 1: 文本, 4: 分支选项, 5: 条件分支
				if (mContentItem.getContentType() == 1) {
					mContentItem.setContent(content);
				} else if (mContentItem.getContentType() == 4) {
					// Option edits change only the entry at mOptionPosition and leave the other
					// options untouched; for type 5 the options are reached through the condition.
					List<DataOptions> optionsList = mContentItem.getOptionsList();
					if (optionsList != null) {
						DataOptions dataOptions = optionsList.get(mOptionPosition);
						if (dataOptions != null) {
							dataOptions.setContent(content);
						}
					}
				} else if (mContentItem.getContentType() == 5) {
					DataCondition condition = mContentItem.getCondition();
					if (condition != null) {
						List<DataOptions> optionsList = condition.getOptionsList();
						if (optionsList != null) {
							DataOptions dataOptions = optionsList.get(mOptionPosition);
							if (dataOptions != null) {
								dataOptions.setContent(content);
							}
						}
					}
				}
				// The selected role, if any, overrides the item's role; an item of a type other
				// than 1, 4 or 5 keeps its old content and only gets its role and update time
				// changed.
				if (mRoleListView.getSelectedData() != null) {
					mContentItem.setRoleResp(mRoleListView.getSelectedData());
					mContentItem.setRoleId(mRoleListView.getSelectedData().getRoleId());
				}
				// The update time is stamped on the client just before submission.
				mContentItem.setUpdateTime(System.currentTimeMillis());

				saveContent(mContentItem);
			}
		});
	}

	/**
	 * 更新/创建剧情内容
	 */
	private void saveContent(DataStoryContentItemBean data) {
		// Insert-after submits with isInsert false (opt 2), insert with true (opt 1); every other
		// edit type goes through createContent.
		if (editType == TYPE_INSERT_AFTER) {
			getPresenter().submitContent(mNovelId, mChapterId, false, data);
		} else if (editType == TYPE_INSERT) {
			getPresenter().submitContent(mNovelId, mChapterId, true, data);
		} else {
			getPresenter().createContent(mNovelId, mChapterId, data);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_rolelist_settings) {
			// Request code 1 is the one onActivityResult checks for the returned role list.
			StoryRoleManagerActivity.start(this, 1, mNovelId, -1L, 0, false);
		} else if (viewId == R.id.iv_rolelist_image) {
			// Choosing a picture starts the base class flow, which ends in imageCallBack.
			prepareImageUriAndShowChoiceDialog(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result marks the roles as changed even without extras, so closing still returns
		// mRoleList; a returned list is sorted before it replaces the shown one.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			mRoleListChanged = true;
			if (data == null || data.getExtras() == null) {
				return;
			}
			mRoleList = (ArrayList<DataStoryRoleBean>) data.getExtras().getSerializable(
					"Android_StoryRoleManagerActivity");
			mRoleList = StoryRoleSorter.sortRoles(mRoleList);
			mRoleListView.setData(mRoleList);
		}
	}

	@Override
	public void imageCallBack(Uri imageUri) {
		// Clears the previous upload path and records this URI, so a late callback for an earlier
		// image no longer matches.
		showWaitingDialog();
		mUploadedImagePath = null;
		mImageUri = imageUri;
		uploadImageToOSS(imageUri);
	}

	@Override
	public void imageUploadOSSCallBack(int showStatus, String pathId, String uploadedFilePath, String uploadFilePath) {
		dismissWaitingDialogIfShowing();
		// 2: 上传成功, 3: 上传失败
		if (showStatus == 2 && mImageUri.toString().equals(pathId)) {
			// Reached only on success with a pathId equal to the latest URI, so results for an
			// earlier pick are dropped.
			mUploadedImagePath = uploadedFilePath;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight from the local file without
			// allocating a bitmap; that size is stored on the item.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(uploadFilePath, options);
			final int width = options.outWidth;
			final int height = options.outHeight;
			// Without a selected role the uploaded picture is not saved as content.
			if (mRoleListView.getSelectedData() != null) {
				final DataStoryContentItemBean item = new DataStoryContentItemBean();
				item.setRoleId(mRoleListView.getSelectedData().getRoleId());
				item.setRoleResp(mRoleListView.getSelectedData());
				item.setImageUrl("https://img.app.example/" + mUploadedImagePath);
				// Builds a separate content type 2 item with the remote image URL, size and role
				// instead of changing mContentItem, so an item being edited is left as is.
				item.setContentType(2);
				if (mDialogId > 0) {
					item.setDialogId(mDialogId);
				}
				item.setWidth(width);
				item.setHeight(height);
				item.setUpdateTime(System.currentTimeMillis());

				// Saving is queued on the input view's message queue rather than run inside the
				// callback.
				mContentEdit.post(new Runnable() {
					@Override
					public void run() {
						saveContent(item);
					}
				});

			}
		} else if (showStatus == 3) {
			// Failure shows a toast and logs; any other status, or a mismatched path, does nothing
			// beyond closing the waiting dialog.
			showToast(R.string.upload_pic_failed);
			Logger.e(TAG, "Novel imageUploadOSSCallBack upload pic failed, uploadFilePath:" + uploadFilePath);
		}
	}

	@Override
	public int getImageUploadType() {
		return 2;
	}

	/**
	 * A failed update or create keeps the screen open with the user's input; only success
	 * finishes.
	 */
	@Override
	public void onUpdateResult(boolean result, DataStoryContentItemBean item) {
		dismissWaitingDialogIfShowing();
		if (result) {
			finishWithContent(item);
		}
	}

	@Override
	public void onCreateResult(boolean result, DataStoryContentItemBean item) {
		dismissWaitingDialogIfShowing();
		if (result) {
			finishWithContent(item);
		}
	}

	/**
	 * Hides the soft keyboard attached to the input field's window.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mContentEdit.getWindowToken(), 0);
	}

	/**
	 * Asks before leaving for the pushed live room; confirming enters the room through the live
	 * module service. Returns true whether or not a dialog was shown.
	 */
	@Override
	public boolean onPushClick(DataJPushInfo info) {
		if (info != null && info.getRoomInfo() != null) {
			DataLiveRoomInfo liveRoomInfo = info.getRoomInfo();

			// No dialog is shown once the activity is destroyed.
			if (!isActivityDestoryed()) {
				CommonDialog goPayDialog = new CommonDialog(this);
				goPayDialog.init().setMessage(R.string.confirm_leave_page_go_room)
						.setConfirmText(getString(R.string.dialog_buy_room_goto_pay))
						.setCancelText(getString(R.string.hand_slipped))
						.setConfirmListener(new CommonDialog.OnConfirmClickListener() {
							@Override
							public void onConfirmClick(View v) {
								if (liveRoomInfo != null) {
									LiveModuleService liveModuleService = ServiceHub.getInstance().getLiveModuleService();
									liveModuleService
											.enterLiveRoom(StoryContentEditActivity.this, getRequestPage(),
													liveRoomInfo.getRoomId(),
													18003L);
								}
							}
						});
				goPayDialog.show();
			}
		}

		return true;
	}

	@Override
	protected boolean supportGifUpload() {
		return true;
	}

	@Override
	protected String uploadPhotoSource() {
		return "2";
	}

	@Override
	protected BaseView getUI() {
		return this;
	}
}
