/*
 * Screen where an author sets up two display blocks for a novel, one for combination type 1 and
 * one for type 2. Each block has a list of chosen variables, a background image and a
 * show-to-reader switch. On create the screen reads the novel id, asks the presenter to load saved
 * combinations, and showFormulaCombinations stores each one in the presenter by type and fills its
 * block. The field editingType records which block was touched last, so the shared image-upload
 * callback and the shared picker result know which combination to change. Edits change the
 * presenter's combination objects in place, and saving asks the presenter to persist them and then
 * closes the screen.
 */
package com.solrino.novel.write.story.value;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataFormulaCombination;
import com.solrino.novel.network.data.DataFormulaCombinationReceive;

import java.util.List;

public class NovelValueConfigurationDisplayActivity extends
        BasePhotoMVPActivity<FormulaCombinationPresenter> implements View.OnClickListener,
        FormulaCombinationView {

    private TitleBar titleBar;
    private LinearLayout goodFeelingLayout;
    private UserInfoItemView goodFeelingValueSelect;
    private TextView goodFeelingTitle;
    private UserInfoItemView goodFeelingBgSelect;
    private UserInfoItemView goodFeelingDisplaySwitch;
    private TextView goodFeelingValueText;
    private TextView saveView;
    // 1: good feeling section, 2: self attribute section
    private int editingType;
    private LinearLayout selfAttributeLayout;
    private UserInfoItemView selfAttributeValueSelect;
    private TextView selfAttributeValueText;
    private TextView selfAttributeTitle;
    private UserInfoItemView selfAttributeBgSelect;
    private UserInfoItemView selfAttributeDisplaySwitch;
    private long novelId;
    /**
     * Both variable-picker launches use this one request code, so onActivityResult cannot tell the
     * blocks apart by code and relies on editingType.
     */
    public final int requestCode = 100;
    /**
     * Holds the most recent cropped image sent for upload, so the upload callback can discard
     * results that belong to any other image.
     */
    private Uri cropImageUri = null;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The novel id travels as the "novelId" extra; initData reads it back with 0 as the default.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, NovelValueConfigurationDisplayActivity.class);
        intent.putExtra("novelId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle bundle) {
        // bindViews must run first because initData and bindListeners both dereference the view
        // fields it assigns.
        setContentView(R.layout.layout_novel_value_configuration_display);
        bindViews();
        initData();
        bindListeners();
    }

    @Override
    public void imageCallBack(Uri uri) {
        //上传之前显示dialog
        showWaitingDialog();
        // Stored before the upload starts because imageUploadOSSCallBack compares the returned
        // local path against this value.
        cropImageUri = uri;
        queryTokenAndUploadOss(cropImageUri);
    }

    @Override
    public void imageUploadOSSCallBack(int status, String localPath, String remoteUrl, String message) {
        dismissWaitingDialogIfShowing();
        // The result is applied only when status is 2 and the local path equals the latest cropped
        // URI's string; anything else just closes the waiting dialog.
        if (status == 2 && cropImageUri.toString().equals(localPath)) {
            // View.post queues the update on the UI thread's message queue, so the view changes
            // run on the main thread whatever thread delivered the callback.
            saveView.post(new Runnable() {
                @Override
                public void run() {
                    // editingType was set by the background click handler before the picker
                    // opened, and it routes the uploaded path to the first or second combination.
                    switch (editingType) {
                        case 1:
                            DataFormulaCombination combination =
                                    getPresenter().getFirstCombination();
                            if (combination != null) {
                                // The combination keeps the bare remote path, which is what gets
                                // saved, while the preview loads it with a fixed image host
                                // prefixed.
                                combination.setBackPic(remoteUrl);
                                goodFeelingBgSelect.loadImage(
                                        "https://img.cdn.example/" + remoteUrl,
                                        R.drawable.icon_novel_value_bg);
                            }
                            break;
                        case 2:
                            DataFormulaCombination second = getPresenter().getSecondCombination();
                            if (second != null) {
                                second.setBackPic(remoteUrl);
                                selfAttributeBgSelect.loadImage(
                                        "https://img.cdn.example/" + remoteUrl,
                                        R.drawable.icon_novel_value_bg);
                            }
                            break;
                    }
                }
            });
        }

    }

    @Override
    public int getImageUploadType() {
        // The base photo activity receives this as the upload type for images chosen on this
        // screen.
        return 2;
    }

    private void bindViews() {
        // Both blocks reuse the same child ids, so each lookup below is scoped to its own
        // container; a search from the activity root would return only the first match.
        titleBar = (TitleBar) findViewById(R.id.value_configuration_titlebar);
        goodFeelingLayout = (LinearLayout) findViewById(R.id.ll_good_feeling);
        goodFeelingValueSelect = (UserInfoItemView) goodFeelingLayout.findViewById(R.id.uv_value_select);
        goodFeelingTitle = (TextView) goodFeelingLayout.findViewById(R.id.tv_value_title);
        goodFeelingBgSelect = (UserInfoItemView) goodFeelingLayout.findViewById(R.id.uv_bg_select);
        goodFeelingDisplaySwitch = (UserInfoItemView) goodFeelingLayout.findViewById(R.id.uv_display_switch);
        goodFeelingValueText = (TextView) goodFeelingLayout.findViewById(R.id.tv_value);

        selfAttributeLayout = (LinearLayout) findViewById(R.id.ll_self_attribute);
        selfAttributeValueSelect = (UserInfoItemView) selfAttributeLayout.findViewById(R.id.uv_value_select);
        selfAttributeTitle = (TextView) selfAttributeLayout.findViewById(R.id.tv_value_title);
        selfAttributeBgSelect = (UserInfoItemView) selfAttributeLayout.findViewById(R.id.uv_bg_select);
        selfAttributeDisplaySwitch = (UserInfoItemView) selfAttributeLayout.findViewById(R.id.uv_display_switch);
        selfAttributeValueText = (TextView) selfAttributeLayout.findViewById(R.id.tv_value);
        saveView = (TextView) findViewById(R.id.tv_save);
    }

    private void initData() {
        titleBar.setTiteTextView(getString(R.string.story_chapter_setting_num));
        titleBar.setRightTextView(getString(R.string.help));
        goodFeelingTitle.setText(getString(R.string.novel_more_btn_feels));
        selfAttributeTitle.setText(getString(R.string.novel_more_btn_my_property));
        goodFeelingBgSelect.setTitle(getString(R.string.good_feeling_bg));
        goodFeelingValueSelect.setTitle(getString(R.string.choose_display_value));
        selfAttributeBgSelect.setTitle(getString(R.string.self_attribute_bg));
        selfAttributeValueSelect.setTitle(getString(R.string.choose_display_value));
        goodFeelingDisplaySwitch.setTitle(getString(R.string.show_to_reader));
        selfAttributeDisplaySwitch.setTitle(getString(R.string.show_to_reader));
        // Both backgrounds start from an empty path with the default drawable, and
        // showFormulaCombinations later reloads them with the saved path.
        goodFeelingBgSelect.loadImage("", R.drawable.icon_novel_value_bg);
        selfAttributeBgSelect.loadImage("", R.drawable.icon_novel_value_bg);
        goodFeelingValueSelect.setRightText(getString(R.string.choose_good_feeling_value));
        selfAttributeValueSelect.setRightText(getString(R.string.choose_protagonist_value));

        // The value label stays hidden until buildVariableText has at least one variable to show.
        goodFeelingValueText.setVisibility(View.GONE);
        selfAttributeValueText.setVisibility(View.GONE);

        // A missing extra leaves novelId at 0, and the load request is still sent with that id.
        if (getIntent() != null) {
            novelId = getIntent().getLongExtra("novelId", 0L);
            //查询小说已设置显示的数值，如果没有数据则显示为空
            getPresenter().loadFormulaCombinations(novelId);
        }
    }

    private void bindListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help link is built from fixed arguments passed straight to the deep-link
                // builder.
                SchemeJumpUtil.openUrl(NovelValueConfigurationDisplayActivity.this,
                        DeepLinkBuilder.buildNovelUrl(1, 2471368634430L, 2471371903017L));
            }
        });

        // Save goes through the activity's onClick, which acts only on the tv_save id.
        saveView.setOnClickListener(this);

        goodFeelingBgSelect.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                editingType = 1;
                // The crop ratio 4 / 2.25 is about 1.778, the same as 16:9.
                setImageCropRatio(4.0f / 2.25f);
                prepareImageUriAndShowChoiceDialog(true);
            }
        });

        goodFeelingDisplaySwitch.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                editingType = 1;
                DataFormulaCombination combination = getPresenter().getFirstCombination();
                if (combination != null) {
                    // The switch flips only when variables are chosen and a background is present.
                    // The variables check comes first, so when both are missing only the variables
                    // toast appears and nothing changes.
                    if (TextUtils.isEmpty(getPresenter().getFirstVariableIds())) {
                        ToastUtils.showToast(getString(R.string.please_choose_good_feeling_value));
                        return;
                    }
                    if (TextUtils.isEmpty(combination.getBackPic())) {
                        ToastUtils.showToast(getString(R.string.please_upload_good_feeling_bg));
                        return;
                    }
                    // The flag is inverted in place: a shown combination gets 0 and a hidden one
                    // gets 1. The switch then mirrors the combination's new state rather than the
                    // click.
                    int isShow = combination.isShow() ? 0 : 1;
                    combination.setIsShow(isShow);
                    goodFeelingDisplaySwitch.setSwitchChecked(combination.isShow());
                }
            }
        });

        goodFeelingValueSelect.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                editingType = 1;
                // The picker opens with the first combination's current variables, and its result
                // comes back through onActivityResult under requestCode.
                NovelVariableDisplaySettingActivity.start(NovelValueConfigurationDisplayActivity.this,
                        requestCode, novelId,
                        getPresenter().getFirstCombination().getNovelVariableResps());
            }
        });

        selfAttributeValueSelect.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                editingType = 2;
                NovelVariableDisplaySettingActivity.start(NovelValueConfigurationDisplayActivity.this,
                        requestCode, novelId,
                        getPresenter().getSecondCombination().getNovelVariableResps());
            }
        });

        selfAttributeBgSelect.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                editingType = 2;
                setImageCropRatio(4.0f / 2.25f);
                prepareImageUriAndShowChoiceDialog(true);
            }
        });

        selfAttributeDisplaySwitch.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                editingType = 2;
                DataFormulaCombination combination = getPresenter().getSecondCombination();
                if (combination != null) {
                    if (TextUtils.isEmpty(getPresenter().getSecondVariableIds())) {
                        ToastUtils.showToast(getString(R.string.please_choose_self_attribute_value));
                        return;
                    }
                    if (TextUtils.isEmpty(combination.getBackPic())) {
                        ToastUtils.showToast(getString(R.string.please_upload_self_attribute_bg));
                        return;
                    }
                    int isShow = combination.isShow() ? 0 : 1;
                    combination.setIsShow(isShow);
                    selfAttributeDisplaySwitch.setSwitchChecked(combination.isShow());
                }
            }
        });
    }

    /**
     * createPresenter calls this factory, so overriding it is the one place to supply a different
     * presenter.
     */
    protected FormulaCombinationPresenter newPresenter() {
        return new FormulaCombinationPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showFormulaCombinations(List<DataFormulaCombinationReceive> list) {
        // A null or empty list leaves the defaults from initData. Types other than 1 and 2 are
        // ignored, and a later entry of the same type overwrites an earlier one.
        if (list != null && list.size() > 0) {
            for (DataFormulaCombinationReceive data : list) {
                if (data.getType() == 1) { //好心情数值配比
                    getPresenter().setFirstCombination(data);
                    // buildVariableText fills the label and returns the comma-joined ids. The
                    // presenter keeps those ids for the switch checks, and they are null when
                    // there are no variables.
                    getPresenter().setFirstVariableIds(buildVariableText(goodFeelingValueText, goodFeelingValueSelect, data.getNovelVariableResps()));
                    goodFeelingBgSelect.loadImage(data.getBackPic(), R.drawable.icon_novel_value_bg);
                    goodFeelingDisplaySwitch.setSwitchChecked(data.isShow());
                } else if (data.getType() == 2) { //主角份量数值配比
                    getPresenter().setSecondCombination(data);
                    getPresenter().setSecondVariableIds(buildVariableText(selfAttributeValueText, selfAttributeValueSelect, data.getNovelVariableResps()));
                    selfAttributeBgSelect.loadImage(data.getBackPic(), R.drawable.icon_novel_value_bg);
                    selfAttributeDisplaySwitch.setSwitchChecked(data.isShow());
                }
            }
        }
    }

    @Override
    public void onSaveSuccess() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // Takes no arguments; the presenter saves the combinations it holds, which the
            // handlers above changed in place.
            getPresenter().saveFormulaCombinations();
        }
    }

    /**
     * Joins ids with "," and names with "、", hides the right-hand hint and shows the label. For
     * example, variables (3, "A") and (7, "B") give the label "A、B" and return "3,7". A null or
     * empty list returns null and leaves both views unchanged.
     */
    public String buildVariableText(TextView tv, UserInfoItemView uv,
                                    List<DataNovelVariable> list) {
        if (list != null && list.size() > 0) {
            tv.setVisibility(View.VISIBLE);
            uv.setRightText("");
            StringBuilder builder = new StringBuilder();
            StringBuilder idsBuilder = new StringBuilder();
            for (int j = 0; j < list.size(); j++) {
                // Only the last element matches this test, so neither string ends with a
                // separator.
                if (j >= list.size() - 1) {
                    idsBuilder.append(list.get(j).getId());
                    builder.append(list.get(j).getName());
                } else {
                    idsBuilder.append(list.get(j).getId() + ",");
                    builder.append(list.get(j).getName() + "、");
                }
            }
            tv.setText(builder);
            return idsBuilder.toString();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers share one request code, so editingType picks the block; any value other
        // than 1 goes to the second block.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // The picker returns its selection as a serializable list under "variableList"; a null
            // list changes nothing.
            List<DataNovelVariable> list = (List<DataNovelVariable>) data.getSerializableExtra("variableList");
            if (list != null) {
                if (editingType == 1) { //好心情选择的数值
                    getPresenter().setFirstVariableIds(buildVariableText(goodFeelingValueText, goodFeelingValueSelect, list));
                    // The selection is also written back to the combination, so the next picker
                    // launch and the save both see it.
                    getPresenter().getFirstCombination().setNovelVariableResps(list);
                    goodFeelingValueText.setVisibility(View.VISIBLE);
                } else { //主角份量选择的数值
                    getPresenter().setSecondVariableIds(buildVariableText(selfAttributeValueText, selfAttributeValueSelect, list));
                    getPresenter().getSecondCombination().setNovelVariableResps(list);
                    selfAttributeValueText.setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
