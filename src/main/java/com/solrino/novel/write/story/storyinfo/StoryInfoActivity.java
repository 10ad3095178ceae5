/*
 * Edits a novel's cover, title, introduction, category type and two label sets, then saves them
 * through the presenter and returns the updated novel to the caller. The novel arrives as a
 * serializable extra from start. initData reads it, initViews fills the widgets and adapters from
 * it, and bindListeners wires the clicks, text watchers and save action, in that order. Picking a
 * cover uploads it and records the returned url in coverUrl, which save later sends. Labels picked
 * under each of the three category radios are cached by type 1 to 3, so switching radios brings
 * back what was last chosen for that type.
 */
package com.solrino.novel.write.story.storyinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.TagItemStyle;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.R;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.reading.ScreenUtils;
import com.solrino.novel.write.story.storyinfo.labelselect.PublishLabelAdapter;
import com.solrino.novel.write.view.labelselect.LabelSelectFragment;

import java.util.ArrayList;
import java.util.List;

public class StoryInfoActivity extends BasePhotoMVPActivity<StoryInfoPresenter> implements View.OnClickListener, StoryInfoView {

    public static final String TAG = "StoryInfoActivity";
    /**
     * result key
     */
    public static final String RESULT_KEY = "Android_" + TAG;
    /**
     * Key for the novel that start puts in and initData reads back.
     */
    private static final String EXTRA_NOVEL_INFO = "tag_id";

    /**
     * Caps passed to the adapters and the label picker: one category label and up to five content
     * labels.
     */
    private static final int CATEGORY_MAX_COUNT = 1;
    private static final int CONTENT_TAG_MAX_COUNT = 5;
    /**
     * Character caps applied as input filters in initViews and shown by the two counters.
     */
    private static final int TITLE_MAX_LENGTH = 20;
    private static final int DESC_MAX_LENGTH = 300;

    private ImageView coverImage;
    private TextView nameCountText;
    private EditText nameEdit;
    private TextView descCountText;
    private EditText descEdit;
    /**
     * Novel being edited. When it is null, initViews fills nothing and saveInfo only logs and
     * sends nothing.
     */
    private DataNovelDetailWithUserInfo novelInfo;
    /**
     * Path returned by the last finished upload. It is reset to null when a new image is picked,
     * and it is sent as it stands on save, so it stays null if the cover was never changed.
     */
    private String coverUrl;
    private FlowTagLayout categoryTagLayout;
    private FlowTagLayout contentTagLayout;
    private PublishLabelAdapter categoryTagAdapter;
    private PublishLabelAdapter contentTagAdapter;
    private View emptyCoverView;
    private TitleBar titleBar;
    private View tutorialView;
    private ImageView contentTagHelpView;
    private ImageView categoryTagHelpView;
    private ImageView categoryHelpView;
    /**
     * Label lists per category type (1, 2 or 3 for the three radios), written by
     * cacheCategoryLabels and cacheContentLabels and read by restoreLabels.
     */
    private SparseArray<List<DataCategoryLabel>> categoryLabelCache;
    private SparseArray<List<DataCategoryLabel>> contentLabelCache;
    private RadioGroup categoryGroup;
    private RadioButton originalNovelRadio;
    private RadioButton colleaguesNovelRadio;
    private RadioButton elseNovelRadio;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Opens the editor for a result; the caller receives RESULT_OK and the saved novel under
     * RESULT_KEY.
     */
    public static void start(Activity activity, int requestCode, DataNovelDetailWithUserInfo novelInfo) {
        Intent intent = new Intent(activity, StoryInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_NOVEL_INFO, novelInfo);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initViews builds the
        // adapters that bindListeners then attaches listeners to.
        setContentView(R.layout.activity_story_info_edit);
        this.initData();
        this.initViews();
        this.bindListeners();
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    /**
     * 上传图片的type
     */
    @Override
    public int getImageUploadType() {
        // imageUploadOSSCallBack ignores any upload whose type differs from this value.
        return 2;
    }

    /**
     * 上传图片的源泉标识
     */
    @Override
    protected String uploadPhotoSource() {
        return "3";
    }


    /**
     * Uri of the most recently picked image, used to tell whether a finished upload belongs to it.
     */
    private Uri coverUri = null;

    @Override
    public void imageCallBack(Uri imageuri) {
        showWaitingDialog();
        // Until this upload returns, coverUrl stays empty, so a save only passes the cover check
        // if the novel already had a cover.
        coverUrl = null;
        coverUri = imageuri;
        uploadImageToOSS(imageuri);
    }


    @Override
    public void imageUploadOSSCallBack(int type, final String path, final String
            url, String bigImageUrl) {
        dismissWaitingDialogIfShowing();
        if (type != 2) {
            return;
        }
        // An earlier upload can finish after a newer pick. Comparing its path with the latest uri
        // drops results for images that have since been replaced.
        if (coverUri.toString().equals(path)) {
            // 不是刚才取消的那张图片
            coverUrl = url;
            // Posting queues the load on the view's UI thread.
            coverImage.post(new Runnable() {
                @Override
                public void run() {
                    // The upload returns a relative url, so the cover host is prefixed before
                    // loading.
                    loadCover("https://img.cover-cdn.example/" + url);
                }
            });
        }

    }

    protected StoryInfoPresenter newPresenter() {
        return new StoryInfoPresenter();
    }

    private void initData() {
        categoryLabelCache = new SparseArray<>();
        contentLabelCache = new SparseArray<>();
        mRatio = 1.372549f;
        if (getIntent() != null) {
            novelInfo = (DataNovelDetailWithUserInfo) getIntent().getExtras().getSerializable(EXTRA_NOVEL_INFO);
        }
    }

    /**
     * Returns the text with surrounding whitespace removed, or null when the view is missing or
     * its text is empty. Whitespace-only text gives an empty string, which the callers' isEmpty
     * checks still treat as blank.
     */
    private String getTrimmedText(EditText text) {
        if (text == null) {
            return null;
        }
        if (TextUtils.isEmpty(text.getText())) {
            return null;
        }
        String temp = text.getText().toString();
        if (TextUtils.isEmpty(temp)) {
            return null;
        }
        return temp.trim();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar_story_info_edit);
        titleBar.setTiteTextView(getString(R.string.story_title_chapter_list_edit));
        titleBar.setRightTextView(getString(R.string.save));
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightTextColor(R.color.color_FF8383);
        coverImage = findViewById(R.id.iv_story_info_edit_cover);
        nameEdit = findViewById(R.id.et_story_info_edit_name);
        nameCountText = findViewById(R.id.tv_story_info_count_title);
        descEdit = findViewById(R.id.et_story_info_edit_desc);
        descCountText = findViewById(R.id.tv_story_info_count_desc);
        emptyCoverView = findViewById(R.id.ll_story_info_empty_cover);
        categoryTagLayout = findViewById(R.id.ftl_novel_tags);
        contentTagLayout = findViewById(R.id.ftl_novel_tags_content);
        tutorialView = findViewById(R.id.tv_novel_tutorial);
        categoryTagHelpView = findViewById(R.id.iv_category_tag_help);
        contentTagHelpView = findViewById(R.id.iv_content_tag_help);
        categoryHelpView = findViewById(R.id.iv_category_help);
        categoryGroup = findViewById(R.id.rg_category);
        originalNovelRadio = findViewById(R.id.original_novel);
        colleaguesNovelRadio = findViewById(R.id.colleagues_novel);
        elseNovelRadio = findViewById(R.id.else_novel);

        // Without a novel, none of the adapters, fields, radios or caches below are set up.
        if (null == novelInfo) {
            Logger.log(TAG, "DataStoryNovelInfoBean is Empty");
            return;
        }

        List<DataCategoryLabel> categoryLabels = novelInfo.getCategoryLabelRespList();
        List<DataCategoryLabel> contentLabels = novelInfo.getContentLabelRespList();
        // Both adapters are built with mode 2 when the novel forbids label changes, and with the
        // default constructor otherwise.
        if (!novelInfo.isCanModifyLabel()) {
            // 禁止更改标签
            categoryTagAdapter = new PublishLabelAdapter(2);
            contentTagAdapter = new PublishLabelAdapter(2);
        } else {
            categoryTagAdapter = new PublishLabelAdapter();
            contentTagAdapter = new PublishLabelAdapter();
        }
        categoryTagAdapter.setSelectedStyle(new TagItemStyle(R.color.color_989A9B, R.drawable.rect_f4f4f4_c3, 0, R.drawable.icon_select_label_add));
        categoryTagAdapter.setNormalStyle(new TagItemStyle(R.color.color_27292B, R.drawable.bg_item_group_tag_normal, R.drawable.icon_label_editor_delete));
        categoryTagAdapter.setMaxCount(CATEGORY_MAX_COUNT);
        categoryTagLayout.setTagAdapter(categoryTagAdapter);
        categoryTagAdapter.appendLabels(categoryLabels);

        contentTagAdapter.setSelectedStyle(new TagItemStyle(R.color.color_989A9B, R.drawable.rect_f4f4f4_c3, 0, R.drawable.icon_select_label_add));
        contentTagAdapter.setNormalStyle(new TagItemStyle(R.color.color_27292B, R.drawable.bg_item_group_tag_normal, R.drawable.icon_label_editor_delete));
        contentTagAdapter.setMaxCount(CONTENT_TAG_MAX_COUNT);
        contentTagLayout.setTagAdapter(contentTagAdapter);
        contentTagAdapter.appendLabels(contentLabels);

        // With no existing cover, the clickable empty placeholder is shown instead; loadCover
        // hides it again.
        if (!TextUtils.isEmpty(novelInfo.getCoverPicUrl())) {
            loadCover(novelInfo.getCoverPicUrl());
        } else {
            emptyCoverView.setVisibility(View.VISIBLE);
        }
        nameEdit.setText(novelInfo.getTitle());
        if (!TextUtils.isEmpty(novelInfo.getTitle())) {
            // Puts the cursor after the existing title.
            nameEdit.setSelection(novelInfo.getTitle().length());
        }

        descEdit.setText(novelInfo.getIntroduce());
        // The counters are computed once here because the text watchers are attached only later,
        // in bindListeners.
        updateNameCount();
        updateDescCount();
        // The filters cap raw input, spaces included, while the counters show trimmed length: "
        // ab " shows 2/20 but uses 5 of the 20 characters.
        nameEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(TITLE_MAX_LENGTH)
        });
        descEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(DESC_MAX_LENGTH)
        });

        originalNovelRadio.setChecked(novelInfo.isOriginalNovel());
        colleaguesNovelRadio.setChecked(novelInfo.isColleaguesNovel());
        elseNovelRadio.setChecked(novelInfo.isOtherNovel());

        // The category radios are locked only for a novel that has been published before and whose
        // category may not change.
        if (novelInfo.getFirstPublishTime() > 0 && !novelInfo.isCanModifyCategory()) {
            originalNovelRadio.setEnabled(false);
            colleaguesNovelRadio.setEnabled(false);
            elseNovelRadio.setEnabled(false);
        }

        // Seeds the cache for the initially checked type with the loaded labels, so switching away
        // and back restores them. If no radio is checked, the type is 0 and nothing is cached.
        cacheCategoryLabels(categoryTagAdapter.getLabels());
        cacheContentLabels(contentTagAdapter.getLabels());

        Logger.log(TAG, "firstPublishTime:" + novelInfo.getFirstPublishTime()
                + "; canModifyCategory:" + novelInfo.isCanModifyCategory()
                + "; canModifyLabel:" + novelInfo.isCanModifyLabel());
    }

    private boolean hasAllLabels() {
        return novelInfo != null && novelInfo.getAllLabelRespList() != null && !novelInfo.getAllLabelRespList().isEmpty();
    }

    /**
     * Shows the trimmed title length over the cap, for example "abc " gives 3/20; empty or blank
     * text shows 0/20.
     */
    private void updateNameCount() {

        Editable editable = nameEdit.getText();
        if (editable == null) {
            return;
        }
        String content = editable.toString().trim();
        if (TextUtils.isEmpty(content)) {
            nameCountText.setText("0/" + TITLE_MAX_LENGTH);
        } else {
            nameCountText.setText(content.length() + "/" + TITLE_MAX_LENGTH);
        }

    }

    /**
     * Works like the title counter but takes both texts from string resources.
     */
    private void updateDescCount() {
        Editable editable = descEdit.getText();
        if (editable == null) {
            return;
        }
        String content = editable.toString().trim();
        if (TextUtils.isEmpty(content)) {
            descCountText.setText(getString(R.string.edit_length_limit_0));
        } else {
            descCountText.setText(String.format(getString(R.string.edit_length_limit), content.length()));
        }
    }

    /**
     * Hides the placeholder and loads the image, falling back to the empty-cover drawable.
     */
    private void loadCover(String coverUrl) {
        emptyCoverView.setVisibility(View.GONE);
        ImageLoader.loadImage(this, coverUrl, coverImage, R.drawable.fictions_cover_empty);
    }

    private void bindListeners() {
        coverImage.setOnClickListener(this);
        emptyCoverView.setOnClickListener(this);
        tutorialView.setOnClickListener(this);
        categoryTagAdapter.setLabelClickListener(new PublishLabelAdapter.LabelClickListener() {
            @Override
            public void onAddClick(View view) {
                // Which labels can be picked depends on the category type, so picking is blocked
                // until a radio is checked.
                if (categoryGroup.getCheckedRadioButtonId() == -1) {
                    showToast(getString(R.string.no_category_select_tag_toast));
                    return;
                }
                int categoryType = getCategoryType();
                // Opens the picker with the current labels, the type, label kind 1 (the content
                // picker uses 2) and the cap of one.
                LabelSelectFragment labelSelectFragment = LabelSelectFragment.newInstance(categoryTagAdapter.getLabels(),
                        categoryType, 1, CATEGORY_MAX_COUNT);
                labelSelectFragment.setOnSelectListener(new LabelSelectFragment.OnLabelSelectListener() {
                    @Override
                    public void onCancel(int labelType) {

                    }

                    @Override
                    public void onConfirm(List<DataCategoryLabel> selected, int fromLabelType) {
                        // Replaces the adapter's labels and stores them under the current type, so
                        // a later radio switch can restore them.
                        categoryTagAdapter.setLabels(selected);
                        cacheCategoryLabels(categoryTagAdapter.getLabels());
                    }
                });
                labelSelectFragment.show(getSupportFragmentManager(), LabelSelectFragment.TAG);
            }

            @Override
            public void onLabelDelete(DataCategoryLabel item) {
                // Re-caches the adapter's labels for the current type after a deletion.
                cacheCategoryLabels(categoryTagAdapter.getLabels());
            }
        });
        // Mirrors the category listener, using label kind 2 and the cap of five.
        contentTagAdapter.setLabelClickListener(new PublishLabelAdapter.LabelClickListener() {
            @Override
            public void onAddClick(View view) {
                if (categoryGroup.getCheckedRadioButtonId() == -1) {
                    showToast(getString(R.string.no_category_select_tag_toast));
                    return;
                }
                int categoryType = getCategoryType();
                LabelSelectFragment labelSelectFragment = LabelSelectFragment.newInstance(contentTagAdapter.getLabels(),
                        categoryType, 2, CONTENT_TAG_MAX_COUNT);
                labelSelectFragment.setOnSelectListener(new LabelSelectFragment.OnLabelSelectListener() {
                    @Override
                    public void onCancel(int labelType) {

                    }

                    @Override
                    public void onConfirm(List<DataCategoryLabel> selected, int fromLabelType) {
                        contentTagAdapter.setLabels(selected);
                        cacheContentLabels(contentTagAdapter.getLabels());
                    }
                });
                labelSelectFragment.show(getSupportFragmentManager(), LabelSelectFragment.TAG);
            }

            @Override
            public void onLabelDelete(DataCategoryLabel item) {
                cacheContentLabels(contentTagAdapter.getLabels());
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshed on every change, so the counter follows both typing and pasting.
                StoryInfoActivity.this.updateNameCount();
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
                StoryInfoActivity.this.updateDescCount();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category ids are passed as a list and content ids as the adapter's single string
                // form.
                saveInfo(categoryTagAdapter.getLabelIdList(), contentTagAdapter.getLabelIds());
            }
        });
        categoryHelpView.setOnClickListener(this);
        categoryTagHelpView.setOnClickListener(this);
        contentTagHelpView.setOnClickListener(this);
        originalNovelRadio.setOnClickListener(this);
        colleaguesNovelRadio.setOnClickListener(this);
        elseNovelRadio.setOnClickListener(this);
    }

    /**
     * Checks run in this order: cover, title, checked radio, category label, then the novel
     * itself. The first four each show a toast and stop; a missing novel is only logged. Only
     * after all pass is the request sent, with the current type, the trimmed title and
     * introduction, and coverUrl.
     */
    private void saveInfo(ArrayList<Integer> categoryIds, String ids) {

        String title = getTrimmedText(nameEdit);
        if (isCoverMissing()) {
            ToastUtils.show(getString(R.string.story_save_info_warning_cover));
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(getString(R.string.story_save_info_warning_name));
            return;
        }

        if (categoryGroup.getCheckedRadioButtonId() == -1) {
            ToastUtils.show(getString(R.string.no_category_toast));
            return;
        }

        if (isCategoryEmpty()) {
            ToastUtils.show(getString(R.string.story_save_info_warning_classify));
            return;
        }

        if (null == novelInfo) {
            Logger.log(TAG, "Save Story Info , DataStoryNovelInfoBean is Empty");
            return;
        }
        int categoryType = getCategoryType();
        // The category list is capped at one label, so its first id is the category, and
        // isCategoryEmpty has already ensured it exists.
        int categoryId = categoryIds.get(0);
        getPresenter().updateNovelInfo(categoryType, novelInfo.getNovelId(), categoryId, ids, getTrimmedText(nameEdit),
                getTrimmedText(descEdit), coverUrl);
    }

    /**
     * A cover counts as present when a new one was uploaded or the novel already had one. For
     * example, a novel with an existing cover and no new pick passes here while coverUrl is null.
     */
    private boolean isCoverMissing() {
        if (!TextUtils.isEmpty(coverUrl)) {
            return false;
        }
        if (novelInfo == null) {
            return true;
        }
        return TextUtils.isEmpty(novelInfo.getCoverPicUrl());
    }

    /**
     * True for a null or empty id list.
     */
    private boolean isCategoryEmpty() {
        ArrayList<Integer> categoryIds = categoryTagAdapter.getLabelIdList();
        if (categoryIds == null) {
            return true;
        }
        return categoryIds.size() == 0;
    }

    /**
     * A radio's click listener runs after the button has become checked, so restoreLabels and any
     * later caching see the new type.
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.iv_story_info_edit_cover || viewID == R.id.ll_story_info_empty_cover) {
            prepareImageUriAndShowChoiceDialog();
        } else if (viewID == R.id.tv_novel_tutorial) {
            // Opens the reader for a fixed novel id with the current page name.
            NovelReaderLauncher.openNovelWithProgress(this, 1,
                    2596041871369L, getPageName(), false);
        } else if (viewID == R.id.iv_category_help) {
            showCategoryHelpDialog();
        } else if (viewID == R.id.iv_category_tag_help) {
            SchemeJumpUtil.openUrl(this, "https://live.help-pages.example/viewsh5rule/grouph5guidethree");
        } else if (viewID == R.id.iv_content_tag_help) {
            SchemeJumpUtil.openUrl(this, "https://live.help-pages.example/viewsh5rule/grouph5guidetwo");
        } else if (viewID == R.id.original_novel) {
            // Radio ids map to types 1, 2 and 3, the same mapping getCategoryType uses.
            restoreLabels(1);
        } else if (viewID == R.id.colleagues_novel) {
            restoreLabels(2);
        } else if (viewID == R.id.else_novel) {
            restoreLabels(3);
        }
    }

    @Override
    public void onInfoUpdated(DataNovelDetailWithUserInfo novelInfo) {
        dismissWaitingDialogIfShowing();
        if (null == novelInfo) {
            // update failure
            Logger.log(TAG, "Update Story Info Failure");
            return;
        }
        Logger.log(TAG, "Update Story Info success");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_KEY, novelInfo);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached label lists when the screen is destroyed.
        if (categoryLabelCache != null) {
            categoryLabelCache.clear();
        }
        if (contentLabelCache != null) {
            contentLabelCache.clear();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "edit_novel_info";
    }

    private void showCategoryHelpDialog() {
        // Skips showing the dialog once the activity has been destroyed.
        if (isDestoryed()) {
            return;
        }
        CommonDialog helpDialog = new CommonDialog(this);
        // 80 dp converted to pixels, used as top and bottom padding for the dialog content.
        int paddingVertical = ScreenUtils.dip2px(this, 80);
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_novel_category_layout, null);
        helpDialog.hideButtons()
                .setTitleVisibility(View.VISIBLE)
                .showCloseIcon()
                .setTitle(getString(R.string.novel_category_dialog_title))
                .setContentView(mDialogView)
                .setContentPadding(0, paddingVertical, 0, paddingVertical)
                .show();
    }

    /**
     * Maps the checked radio to 1, 2 or 3, and returns 0 when none is checked or the group is
     * missing.
     */
    private int getCategoryType() {
        if (categoryGroup == null) {
            return 0;
        }
        int categoryType = 0;
        int radioId = categoryGroup.getCheckedRadioButtonId();
        if (radioId == R.id.original_novel) {
            categoryType = 1;
        } else if (radioId == R.id.colleagues_novel) {
            categoryType = 2;
        } else if (radioId == R.id.else_novel) {
            categoryType = 3;
        }
        return categoryType;
    }

    /**
     * Stores the labels under the current type and stores nothing for type 0; for example, labels
     * picked while the second radio is checked go to key 2.
     */
    private void cacheCategoryLabels(List<DataCategoryLabel> labels) {
        if (categoryLabelCache == null) {
            return;
        }
        int categoryType = getCategoryType();
        if (categoryType == 1) {
            categoryLabelCache.put(1, labels);
        } else if (categoryType == 2) {
            categoryLabelCache.put(2, labels);
        } else if (categoryType == 3) {
            categoryLabelCache.put(3, labels);
        }
    }

    private void cacheContentLabels(List<DataCategoryLabel> labels) {
        if (contentLabelCache == null) {
            return;
        }
        int categoryType = getCategoryType();
        if (categoryType == 1) {
            contentLabelCache.put(1, labels);
        } else if (categoryType == 2) {
            contentLabelCache.put(2, labels);
        } else if (categoryType == 3) {
            contentLabelCache.put(3, labels);
        }
    }

    /**
     * Called after a radio switch. It loads the lists last cached for that type into both
     * adapters, or empty lists when nothing was cached, so labels picked under another type don't
     * carry over.
     */
    private void restoreLabels(int novelType) {
        if (categoryLabelCache == null || contentLabelCache == null) {
            return;
        }
        List<DataCategoryLabel> categoryLabels = categoryLabelCache.get(novelType);
        if (categoryLabels != null) {
            categoryTagAdapter.setLabels(categoryLabels);
        } else {
            categoryTagAdapter.setLabels(new ArrayList<DataCategoryLabel>());
        }
        List<DataCategoryLabel> contentLabels = contentLabelCache.get(novelType);
        if (contentLabels != null) {
            contentTagAdapter.setLabels(contentLabels);
        } else {
            contentTagAdapter.setLabels(new ArrayList<DataCategoryLabel>());
        }
    }
}
