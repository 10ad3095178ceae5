/*
 * Edits a novel's cover, title, introduction and tags, and submits them for saving. start passes
 * the novel in the intent; onCreateExecute reads it, fills the views and then attaches listeners.
 * A picked image is uploaded and its returned path is kept in uploadedCoverUrl, and tags picked in
 * the search screen come back through onActivityResult. The title bar's save button checks cover,
 * name and tags before calling the presenter, and a saved novel is returned to the caller as
 * RESULT_OK before the screen closes.
 */
package com.solrino.kilanovel.stroy.storyinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelTagList;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.check.ActionChecker;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.pages.selecttag.SelectTagAdapter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.TagStyle;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.publish.PublishPartyManager;
import com.solrino.library.view.TitleBar;

public class StoryInfoActivity extends BasePhotoMVPActivity<StoryInfoPresenter> implements View.OnClickListener,
		StoryInfoView {

	public static final String LOG_TAG = "StoryInfoActivity";

	public static final String PAGE_ID = "Android_StoryInfoActivity";

	/**
	 * Key for the novel that start puts in the intent and readIntentData reads back.
	 */
	private final static String INFO_EXTRA_KEY = "tag_id";

	/**
	 * 小说名最大字数
	 */
	private static final int MAX_NAME_LENGTH = 20;

	/**
	 * 小说简介最大字数
	 */
	private static final int MAX_DESC_LENGTH = 60;

	/**
	 * 修改的书籍封面
	 */
	private ImageView coverImage;

	/**
	 * 没有上传封面的提示
	 */
	private View emptyCoverView;

	/**
	 * Title field; the counter next to it shows the trimmed length against MAX_NAME_LENGTH.
	 */
	private EditText nameEdit;
	private TextView nameCountView;

	private EditText descEdit;
	private TextView descCountView;

	private FlowTagLayout tagLayout;
	/**
	 * Holds the chosen tags; its tag ids drive both the missing-tag check and the value sent on
	 * save.
	 */
	private SelectTagAdapter tagAdapter;


	/**
	 * Novel passed in by start; when it is null the fields stay empty and submitSave never reaches
	 * the presenter.
	 */
	private DataNovelDetailWithUserInfo novelDetail;

	private TitleBar titleBar;

	/**
	 * 上传的封面地址
	 */
	private String uploadedCoverUrl;

	/**
	 * 搜索选择标签Code
	 */
	private final int tagRequestCode = 1;

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * The caller gets the saved novel back in its onActivityResult, under the PAGE_ID extra set in
	 * onNovelInfoSaved.
	 */
	public static void start(Activity activity, int requestCode, DataNovelDetailWithUserInfo novelDetail) {
		Intent intent = new Intent(activity, StoryInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(INFO_EXTRA_KEY, novelDetail);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * readIntentData must run before initViews, which reads novelDetail, and initViews must run
	 * before bindListeners, which uses the views and the adapter that initViews creates.
	 */
	@Override
	protected void onCreateExecute(Bundle savedInstanceState) {
		setContentView(R.layout.activity_story_info_edit);
		readIntentData();
		initViews();
		bindListeners();
		initData();
	}

	/**
	 * Uri of the image being uploaded; imageUploadOSSCallBack compares it with the reported path
	 * so that only the latest pick is applied.
	 */
	private Uri imageUri = null;

	@Override
	public void imageCallBack(Uri uri) {
		// The waiting dialog stays up until imageUploadOSSCallBack dismisses it, and the cleared
		// uploadedCoverUrl makes a save during upload fall back to the novel's existing cover.
		showWaitingDialog();
		// 先置空再上传
		uploadedCoverUrl = null;
		imageUri = uri;
		uploadImageToOSS(uri);
	}

	private void initData() {
	}



	@Override
	public int getImageUploadType() {
		return 2;
	}

	@Override
	public void imageUploadOSSCallBack(int id, String path, final String url, String msg) {
		dismissWaitingDialogIfShowing();

		// Only results whose id equals the value from getImageUploadType are used, and a path that
		// differs from the current imageUri is dropped; the dialog is dismissed either way.
		if (id == 2) {
			if (imageUri.toString().equals(path)) {
				// The returned url is stored unchanged for saving, while the shown image uses it
				// with a host prefix; post runs the display on the UI thread.
				uploadedCoverUrl = url;
				coverImage.post(new Runnable() {
					@Override
					public void run() {
						showCover("https://img.cdn.example/" + url);
					}
				});
			}
		}
	}

	protected StoryInfoPresenter newPresenter() {
		return new StoryInfoPresenter();
	}

	@Override
	protected BaseView getUI() {
		return this;
	}

	/**
	 * Sets the inherited mRatio to 1.5 before any image is picked.
	 */
	private void readIntentData() {
		// 封面比例
		mRatio = 1.5f;
		if (getIntent() != null) {
			novelDetail = (DataNovelDetailWithUserInfo) getIntent().getExtras().getSerializable(INFO_EXTRA_KEY);
		}
	}

	/**
	 * 隐藏空格的字符串
	 */
	private String getTrimmedText(EditText editText) {
		// Returns null for a missing field or empty text, otherwise the trimmed text, which is an
		// empty string for input like "   ", so callers test the result with TextUtils.isEmpty.
		if (editText == null) {
			return null;
		}

		if (TextUtils.isEmpty(editText.getText())) {
			return null;
		}

		String str = editText.getText().toString();

		if (!TextUtils.isEmpty(str)) {
			str = str.trim();
		} else {
			str = null;
		}

		return str;
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar_story_info_edit);
		titleBar.setTiteTextView(getString(R.string.story_title_chapter_list_edit));
		titleBar.setRightTextView(getString(R.string.save));
		titleBar.setShowRight(View.VISIBLE);
		coverImage = (ImageView) findViewById(R.id.iv_story_info_edit_cover);
		nameEdit = (EditText) findViewById(R.id.et_story_info_edit_name);
		nameCountView = (TextView) findViewById(R.id.tv_story_info_count_title);
		descEdit = (EditText) findViewById(R.id.et_story_info_edit_desc);
		descCountView = (TextView) findViewById(R.id.tv_story_info_count_desc);
		emptyCoverView = findViewById(R.id.ll_story_info_empty_cover);
		tagLayout = (FlowTagLayout) findViewById(R.id.ftl_novel_tags);

		// 初始化标签
		// 如果小说本身带有标签
		if (hasNovelTags()) {
			tagAdapter = new SelectTagAdapter(2);
			tagAdapter.setAddTagStyle(
					new TagStyle(R.color.color_white, R.drawable.bg_item_group_add_tag, 0, R.drawable.icon_select_group_add));
			tagAdapter.setTagStyle(
					new TagStyle(R.color.color_27292B, R.drawable.bg_item_group_tag_normal, R.drawable.selector_begin_del_black));
			tagAdapter.setTags(novelDetail.getTagList());
		} else {
			tagAdapter = new SelectTagAdapter();
			tagAdapter.setAddTagStyle(
					new TagStyle(R.color.color_white, R.drawable.bg_item_group_add_tag, 0, R.drawable.icon_select_group_add));
			tagAdapter.setTagStyle(
					new TagStyle(R.color.color_27292B, R.drawable.bg_item_group_tag_normal, R.drawable.selector_begin_del_black));

			DataTag dataTag = PublishPartyManager.getInstance().getSelectedTag();
			if (dataTag != null) {
				dataTag.setDisplayType(1);
				tagAdapter.addTag(dataTag);
			}
		}
		tagLayout.setTagAdapter(tagAdapter);

		// The counters are refreshed by hand here because the text watchers are only attached
		// later, in bindListeners.
		if (novelDetail != null) {
			if (!TextUtils.isEmpty(novelDetail.getCoverPicUrl())) {
				showCover(novelDetail.getCoverPicUrl());
			} else {
				emptyCoverView.setVisibility(View.VISIBLE);
			}

			nameEdit.setText(novelDetail.getTitle());
			if (!TextUtils.isEmpty(novelDetail.getTitle())) {
				// Puts the cursor after the existing title.
				nameEdit.setSelection(novelDetail.getTitle().length());
			}
			descEdit.setText(novelDetail.getIntroduce());
			updateNameCount();
			updateDescCount();
			nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
			descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DESC_LENGTH)});
		}
	}

	private boolean hasNovelTags() {
		return novelDetail != null && novelDetail.getTagList() != null && !novelDetail.getTagList().isEmpty();
	}

	/**
	 * Counts the trimmed text, so "  ab " shows 2/20, while the LengthFilter limits the untrimmed
	 * text.
	 */
	private void updateNameCount() {
		Editable title = nameEdit.getText();
		if (title != null) {
			String str = title.toString().trim();
			if (TextUtils.isEmpty(str)) {
				nameCountView.setText("0/" + MAX_NAME_LENGTH);
			} else {
				nameCountView.setText(str.length() + "/" + MAX_NAME_LENGTH);
			}
		}
	}

	/**
	 * Works like updateNameCount for the introduction, for example showing 60/60 for 60 non-blank
	 * characters.
	 */
	private void updateDescCount() {
		Editable desc = descEdit.getText();
		if (desc != null) {
			String str = desc.toString().trim();
			if (TextUtils.isEmpty(str)) {
				descCountView.setText("0/" + MAX_DESC_LENGTH);
			} else {
				descCountView.setText(str.length() + "/" + MAX_DESC_LENGTH);
			}
		}
	}

	/**
	 * Hides the empty-cover prompt and loads the URL, showing the empty-cover drawable as
	 * placeholder.
	 */
	private void showCover(String coverUrl) {
		emptyCoverView.setVisibility(View.GONE);
		ImageLoader.displayImageWithPlaceholder(this, coverUrl, coverImage, R.drawable.fictions_cover_empty);
	}

	private void bindListeners() {
		coverImage.setOnClickListener(this);
		emptyCoverView.setOnClickListener(this);

		// Tag taps do nothing; the add button opens the tag search, whose result arrives in
		// onActivityResult under tagRequestCode.
		tagAdapter.setOnTagActionListener(new SelectTagAdapter.OnTagActionListener() {
			@Override
			public void onTagClick(DataTag bean) {
			}

			@Override
			public void onAddTagClick(View v) {
				SearchSelectTagActivity.startForResult(StoryInfoActivity.this, tagRequestCode);
			}

		});

		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateNameCount();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		descEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateDescCount();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		titleBar.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag ids are read when the button is tapped and passed to submitSave.
				submitSave(tagAdapter.getTagIds());
			}
		});
	}

	/**
	 * 提交保存
	 */
	private void submitSave(String tags) {
		// Checks run in the order cover, name, tags, and only the first failure is shown; when all
		// pass and novelDetail is set, the save itself runs only from the ActionChecker callback.
		String name = getTrimmedText(nameEdit);
		if (isCoverMissing()) {
			ToastUtils.showToast(getString(R.string.story_save_info_warning_cover));
		} else if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(getString(R.string.story_save_info_warning_name));
		} else if (isTagMissing()) {
			ToastUtils.showToast(getString(R.string.story_save_info_warning_classify));
		} else if (novelDetail != null) {

			ActionChecker.check(tags, PAGE_ID, StoryInfoActivity.this, new ActionChecker.ActionCallback() {
				@Override
				public void onCheckPassed() {
					// Values are read again when the check passes; uploadedCoverUrl is null when
					// no new cover was uploaded, and the introduction is null when it is empty.
					getPresenter().updateNovelInfo(novelDetail.getNovelId(),
							tagAdapter.getTagIds(),
							getTrimmedText(nameEdit),
							getTrimmedText(descEdit),
							uploadedCoverUrl);
				}
			});
		}
	}

	/**
	 * A new upload satisfies the check first; otherwise the novel's own cover URL must be
	 * non-empty, and without a novel the cover counts as missing.
	 */
	private boolean isCoverMissing() {
		if (!TextUtils.isEmpty(uploadedCoverUrl)) {
			return false;
		} else if (novelDetail == null) {
			return true;
		}
		return TextUtils.isEmpty(novelDetail.getCoverPicUrl());
	}

	/**
	 * 判断是否缺少了标签
	 */
	private boolean isTagMissing() {
		// Empty tag ids mean no tag has been chosen.
		String tag = tagAdapter.getTagIds();
		return TextUtils.isEmpty(tag);
	}

	@Override
	public void onClick(View view) {
		// The cover image and the empty-cover prompt both open the image choice.
		switch (view.getId()) {
			case R.id.iv_story_info_edit_cover:
			case R.id.ll_story_info_empty_cover:
				prepareImageUriAndShowChoiceDialog();
				break;
		}
	}


	@Override
	public void onNovelTagListLoaded(DataNovelTagList tagList) {

	}

	@Override
	public void onNovelInfoSaved(DataNovelDetailWithUserInfo result) {
		// The dialog is dismissed even when result is null, and in that case the screen stays
		// open.
		dismissWaitingDialogIfShowing();

		if (result != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(PAGE_ID, result);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned tag is added only if the adapter does not already contain an equal DataTag,
		// which keeps duplicates out.
		if (data != null) {
			switch (requestCode) {
				case tagRequestCode:
					// 搜索选择标签返回结果
					DataTag bean = (DataTag) data.getExtras().getSerializable("tag_result_key");
					// 判断是否已经添加了，没有添加的话就添加
					if (!tagAdapter.getTags().contains(bean)) {
						tagAdapter.addTag(bean);
					}
					break;
			}
		}
	}

	@Override
	protected String uploadPhotoSource() {
		return "3";
	}

	@Override
	protected boolean supportGifUpload() {
		return true;
	}

	@Override
	public String getCurrentPageId() {
		return "edit_novel_info";
	}

}
