/*
 * Edits how two groups of novel values are displayed to readers: good feeling (combination type 1)
 * and self attribute (type 2). Each group has a variable picker, a background image and a
 * show-to-reader switch. Combinations are loaded through the presenter when the screen opens and
 * stored back on it by showFormulaCombinations. Later edits change those presenter-held objects in
 * place. currentTarget records which group the user last touched, so the image upload callback and
 * onActivityResult know which group to update. Save hands the edited combinations to the
 * presenter.
 */
package com.solrino.kilanovel.stroy.value;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFormulaCombination;
import com.solrino.base.bean.data.DataFormulaCombinationReceive;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.library.view.ClickListener;
import com.solrino.library.view.TitleBar;

import java.util.List;

public class NovelValueConfigurationDisplayActivity extends BasePhotoMVPActivity<NovelValueConfigurationPresenter> implements View.OnClickListener, NovelValueConfigurationView {

    private static final int tutorialResId = R.string.value_display_setting_tutorial;
    private TitleBar titleBar;
    private LinearLayout goodFeelingLayout;
    private LinearLayout selfAttributeLayout;

    private TextView goodFeelingTitleView;
    private TextView selfAttributeTitleView;

    private UserInfoItemView goodFeelingValueItem;

    private UserInfoItemView goodFeelingBgItem;

    private UserInfoItemView goodFeelingSwitchItem;

    private UserInfoItemView selfAttributeValueItem;

    private UserInfoItemView selfAttributeBgItem;

    private UserInfoItemView selfAttributeSwitchItem;

    private TextView goodFeelingValueText;

    private TextView selfAttributeValueText;

    private TextView saveButton;

    /**
     * 1 means good feeling and 2 means self attribute. Every click handler sets it before starting
     * the image picker or the variable picker, and the asynchronous results read it when they come
     * back.
     */
    private int currentTarget;

    /**
     * Defaults to 0 when the launching intent has no novelId.
     */
    private long novelId;

    /**
     * Request code for NovelVariableDisplaySettingActivity. onActivityResult ignores every other
     * code.
     */
    public final int selectRequestCode = 100;

    /**
     * Holds the most recently chosen image. Upload callbacks for any other image are ignored, so
     * only the latest choice is applied.
     */
    private Uri pendingImageUri = null;

    public static void start(Context context, long novelId) {
        Intent intent = new Intent(context, NovelValueConfigurationDisplayActivity.class);
        intent.putExtra("novelId", novelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle saveInstanceState) {
        setContentView(R.layout.layout_novel_value_configuration_display);

        bindViews();
        initTexts();
        initListeners();
    }

    @Override
    public void imageCallBack(Uri uri) {
        // The waiting dialog stays up until imageUploadOSSCallBack dismisses it.
        showWaitingDialog();
        pendingImageUri = uri;
        queryTokenAndUploadOss(uri);
    }

    @Override
    public int getImageUploadType() {
        // Uploads are tagged with type 2, and the callback only acts on that tag.
        return 2;
    }

    @Override
    public void imageUploadOSSCallBack(int uploadType, String imgUri, final String picPath, String localPath) {
        // The dialog is dismissed before any checks, so it also closes for callbacks that are then
        // ignored.
        dismissWaitingDialogIfShowing();
        if (uploadType == 2) {
            if (pendingImageUri.toString().equals(imgUri)) {
                // View.post runs the update on the main thread, where the item views and the
                // presenter's combination may safely be touched.
                saveButton.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (currentTarget) {
                            case 1:
                                DataFormulaCombination data = getPresenter().getGoodFeelingCombination();
                                if (data != null) {
                                    // The combination keeps only the returned path. The item view
                                    // gets a full image address built by prefixing the CDN host to
                                    // that path.
                                    data.setBackPic(picPath);
                                    goodFeelingBgItem.setArrowImage("https://img.cdn.example/" + picPath,
                                            R.drawable.icon_novel_value_bg);
                                }
                                break;
                            case 2:
                                DataFormulaCombination data2 = getPresenter().getSelfAttributeCombination();
                                if (data2 != null) {
                                    data2.setBackPic(picPath);
                                    selfAttributeBgItem.setArrowImage("https://img.cdn.example/" + picPath,
                                            R.drawable.icon_novel_value_bg);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    private void bindViews() {
        titleBar = findViewById(R.id.value_configuration_titlebar);
        goodFeelingLayout = findViewById(R.id.ll_good_feeling);
        goodFeelingValueItem = goodFeelingLayout.findViewById(R.id.uv_value_select);
        goodFeelingTitleView = goodFeelingLayout.findViewById(R.id.tv_value_title);
        goodFeelingBgItem = goodFeelingLayout.findViewById(R.id.uv_bg_select);
        goodFeelingSwitchItem = goodFeelingLayout.findViewById(R.id.uv_display_switch);
        goodFeelingValueText = goodFeelingLayout.findViewById(R.id.tv_value);

        selfAttributeLayout = findViewById(R.id.ll_self_attribute);
        selfAttributeValueItem = selfAttributeLayout.findViewById(R.id.uv_value_select);
        selfAttributeTitleView = selfAttributeLayout.findViewById(R.id.tv_value_title);
        selfAttributeBgItem = selfAttributeLayout.findViewById(R.id.uv_bg_select);
        selfAttributeSwitchItem = selfAttributeLayout.findViewById(R.id.uv_display_switch);
        selfAttributeValueText = selfAttributeLayout.findViewById(R.id.tv_value);

        saveButton = findViewById(R.id.tv_save);
    }

    private void initTexts() {
        // The right-hand title text acts as the help button set up in initListeners.
        titleBar.setTiteTextView(getString(R.string.story_chapter_setting_num));
        titleBar.setRightTextView(getString(R.string.help));

        goodFeelingTitleView.setText(getString(R.string.novel_more_btn_feels));
        selfAttributeTitleView.setText(getString(R.string.novel_more_btn_my_property));

        goodFeelingBgItem.setTitle(getString(R.string.good_feeling_bg));
        goodFeelingValueItem.setTitle(getString(R.string.choose_display_value));

        selfAttributeBgItem.setTitle(getString(R.string.self_attribute_bg));
        selfAttributeValueItem.setTitle(getString(R.string.choose_display_value));

        goodFeelingSwitchItem.setTitle(getString(R.string.show_to_reader));
        selfAttributeSwitchItem.setTitle(getString(R.string.show_to_reader));

        // An empty image string shows only the placeholder drawable until a background is loaded
        // or uploaded.
        goodFeelingBgItem.setArrowImage("", R.drawable.icon_novel_value_bg);
        selfAttributeBgItem.setArrowImage("", R.drawable.icon_novel_value_bg);

        goodFeelingValueItem.setValue(getString(R.string.choose_good_feeling_value));
        selfAttributeValueItem.setValue(getString(R.string.choose_protagonist_value));

        // The name lists stay hidden until showVariables has names to show.
        goodFeelingValueText.setVisibility(View.GONE);
        selfAttributeValueText.setVisibility(View.GONE);

        if (getIntent() != null) {
            novelId = getIntent().getLongExtra("novelId", 0);
            // Loaded combinations come back through showFormulaCombinations, the
            // NovelValueConfigurationView method implemented below.
            getPresenter().loadFormulaCombinations(novelId);
        }
    }


    private void initListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showTutorial(NovelValueConfigurationDisplayActivity.this, getString(R.string.value_display_setting_tutorial));
            }
        });

        saveButton.setOnClickListener(this);

        goodFeelingBgItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                currentTarget = 1;
                // 1.7777778 is 16/9, so the crop produces a 16:9 landscape background.
                setImageCropRatio(1.7777778f);
                prepareImageUriAndShowChoiceDialog(true);
            }
        });
        goodFeelingSwitchItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                currentTarget = 1;

                // Nothing happens until the combination is loaded. Turning display on requires
                // chosen variables first, then a background image, and the toasts report whichever
                // is missing first.
                DataFormulaCombination model = getPresenter().getGoodFeelingCombination();
                if (model != null) {
                    if (TextUtils.isEmpty(getPresenter().getGoodFeelingVariableIds())) {
                        ToastUtils.showToast(getString(R.string.please_choose_good_feeling_value));
                    } else {
                        if (TextUtils.isEmpty(model.getBackPic())) {
                            ToastUtils.showToast(getString(R.string.please_upload_good_feeling_bg));
                        } else {
                            // isShow is stored as an int, so this flips 1 to 0 and 0 to 1, and the
                            // switch is redrawn from the new state.
                            model.setIsShow(model.isShow() ? 0 : 1);
                            goodFeelingSwitchItem.setSwitchState(model.isShow());
                        }
                    }
                }
            }
        });

        goodFeelingValueItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                currentTarget = 1;
                // Like the switch handlers, a null combination (not yet loaded) makes the click do
                // nothing.
                DataFormulaCombination model = getPresenter().getGoodFeelingCombination();
                if (model != null) {
                    // The current variable list is passed along so the picker can start from the
                    // existing selection. Its result arrives in onActivityResult under
                    // selectRequestCode.
                    NovelVariableDisplaySettingActivity.start(NovelValueConfigurationDisplayActivity.this, selectRequestCode, novelId, model.getNovelVariableResps());
                }
            }
        });

        selfAttributeValueItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                currentTarget = 2;
                DataFormulaCombination model = getPresenter().getSelfAttributeCombination();
                if (model != null) {
                    NovelVariableDisplaySettingActivity.start(NovelValueConfigurationDisplayActivity.this, selectRequestCode, novelId, model.getNovelVariableResps());
                }
            }
        });

        selfAttributeBgItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                currentTarget = 2;
                setImageCropRatio(1.7777778f);
                prepareImageUriAndShowChoiceDialog(true);
            }
        });

        selfAttributeSwitchItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                currentTarget = 2;
                DataFormulaCombination model = getPresenter().getSelfAttributeCombination();
                if (model != null) {
                    if (TextUtils.isEmpty(getPresenter().getSelfAttributeVariableIds())) {
                        ToastUtils.showToast(getString(R.string.please_choose_self_attribute_value));
                    } else {
                        if (TextUtils.isEmpty(model.getBackPic())) {
                            ToastUtils.showToast(getString(R.string.please_upload_self_attribute_bg));
                        } else {
                            // Same toggle as the good feeling switch, guarded by the self
                            // attribute ids and background.
                            model.setIsShow(model.isShow() ? 0 : 1);
                            selfAttributeSwitchItem.setSwitchState(model.isShow());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected NovelValueConfigurationPresenter createPresenter() {
        return new NovelValueConfigurationPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showFormulaCombinations(List<DataFormulaCombinationReceive> dataFormulaCombinationReceiveList) {
        // An empty or null list changes nothing. Entries of any type other than 1 or 2 are
        // skipped, and a later entry of the same type overwrites an earlier one.
        if (dataFormulaCombinationReceiveList != null && dataFormulaCombinationReceiveList.size() > 0) {
            for (DataFormulaCombinationReceive dataFormulaCombinationReceive : dataFormulaCombinationReceiveList) {
                if (dataFormulaCombinationReceive.getType() == 1) {
                    getPresenter().setGoodFeelingCombination(dataFormulaCombinationReceive);
                    // The returned id string is what the switch handlers test for emptiness. A
                    // null result blocks turning the display on.
                    getPresenter().setGoodFeelingVariableIds(showVariables(goodFeelingValueText, goodFeelingValueItem, dataFormulaCombinationReceive.getNovelVariableResps()));

                    goodFeelingBgItem.setArrowImage(dataFormulaCombinationReceive.getBackPic(), R.drawable.icon_novel_value_bg);
                    goodFeelingSwitchItem.setSwitchState(dataFormulaCombinationReceive.isShow());
                } else if (dataFormulaCombinationReceive.getType() == 2) {
                    getPresenter().setSelfAttributeCombination(dataFormulaCombinationReceive);
                    getPresenter().setSelfAttributeVariableIds(showVariables(selfAttributeValueText, selfAttributeValueItem, dataFormulaCombinationReceive.getNovelVariableResps()));

                    selfAttributeBgItem.setArrowImage(dataFormulaCombinationReceive.getBackPic(), R.drawable.icon_novel_value_bg);
                    selfAttributeSwitchItem.setSwitchState(dataFormulaCombinationReceive.isShow());
                }
            }
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // The presenter saves the combinations it holds, which the handlers above have
                // edited in place.
                getPresenter().saveCombinations();
                break;
            default:
                break;
        }
    }

    // Shows the variable names in textView and returns their ids joined by commas, or null if there are none
    public String showVariables(TextView textView, UserInfoItemView variableSelectView, List<DataNovelVariable> variableList) {
        String idStr = null;
        // An empty or null list leaves both views untouched and returns null.
        if (variableList != null && variableList.size() > 0) {
            textView.setVisibility(View.VISIBLE);
            // Clears the placeholder prompt once real names are listed below.
            variableSelectView.setValue("");
            StringBuilder idBuilder = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            // Only the last item is left without a separator. For example, ids 3 and 8 named A and
            // B give "3,8" for the ids and "A、B" for the display text.
            for (int i = 0; i < variableList.size(); i++) {
                if (i >= variableList.size() - 1) {
                    idBuilder.append(variableList.get(i).getId());
                    builder.append(variableList.get(i).getName());
                } else {
                    idBuilder.append(variableList.get(i).getId() + ",");
                    builder.append(variableList.get(i).getName() + "、");
                }
            }
            textView.setText(builder);
            idStr = idBuilder.toString();
        }
        return idStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == selectRequestCode && resultCode == RESULT_OK) {
            // The picker's list replaces both the shown names and the combination's stored list.
            List<DataNovelVariable> variableList = (List<DataNovelVariable>) data.getSerializableExtra("variableList");
            if (variableList != null) {
                // Any target other than 1 falls to the self attribute branch.
                if (currentTarget == 1) {
                    getPresenter().setGoodFeelingVariableIds(showVariables(goodFeelingValueText, goodFeelingValueItem, variableList));
                    getPresenter().getGoodFeelingCombination().setNovelVariableResps(variableList);
                    // Forces the name text visible, because showVariables only shows it for a
                    // non-empty list.
                    goodFeelingValueText.setVisibility(View.VISIBLE);
                } else {
                    getPresenter().setSelfAttributeVariableIds(showVariables(selfAttributeValueText, selfAttributeValueItem, variableList));
                    getPresenter().getSelfAttributeCombination().setNovelVariableResps(variableList);
                    selfAttributeValueText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
