/*
 * Runs the profile-editing screen. Rows show the user's basic data, character settings, three
 * daily-life entries and an optional virtual-model entry, all read from the account service's
 * current user info. Clicks either open pickers and dialogs built here or ask
 * EditUserInfoPresenter to act. The presenter answers through the EditUserInfoView callbacks,
 * which create the lazily built pickers or refresh single rows. dailyList is a three-slot list
 * shared with the presenter's character response, and each change is written back with setDaily.
 * Avatar and background uploads pass through the photo base class, which calls back with the
 * uploaded URL for the presenter to save.
 */
package com.solrino.person.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.data.UserDaily;
import com.solrino.base.event.UpdateUserInfoEvent;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.widget.curved.WheelDatePicker;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.makeface.FacePartUtil;
import com.solrino.person.R;
import com.solrino.person.edit.add.DailyQuestionActivity;
import com.solrino.person.edit.address.EditAddressActivity;
import com.solrino.person.edit.daily.EditDailyActivity;
import com.solrino.person.edit.helper.EditNicknameHelper;
import com.solrino.person.edit.helper.EditSignHelper;
import com.solrino.person.edit.honor.EditHonorActivity;
import com.solrino.person.edit.make.friend.MakeFriendIntentDialog;
import com.solrino.person.edit.util.BirthdayParser;
import com.solrino.person.view.CharacterPickerDialog;
import com.solrino.person.view.DoubleWheelDialog;
import com.solrino.person.view.UserInfoDailyView;
import com.solrino.person.youth.PersonConstants;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 修改用户信息界面
 */
public class EditUserInfoActivity extends BasePhotoMVPActivity<EditUserInfoPresenter> implements View.OnClickListener,
        EditUserInfoView,
        MakeFriendIntentDialog.OnTagsConfirmedListener, UserInfoDailyView.DailyClickListener {

    /**
     * Intent extra keys read by initIntentData; a key missing from the intent reads as false.
     */
    private static final String EXTRA_SHOW_VIRTUAL_MODEL = "isShowVirtualModel";
    private static final String EXTRA_SHOW_CHARACTER_INFO = "isShowCharacterInfo";
    /**
     * Preference key whose stored value defaults to true and is set to false on the first opening,
     * so only that opening forces the character section open.
     */
    private static final String PREF_IS_FIRST_EDIT = "isFirstEditUserInfo";

    private UserInfoItemView basicInfoItem;
    private UserInfoItemView avatarItem;
    private UserInfoItemView nicknameItem;
    private UserInfoItemView signItem;
    private UserInfoItemView sexItem;
    private UserInfoItemView birthdayItem;
    private UserInfoItemView backgroundItem;
    private UserInfoItemView characterItem;
    private UserInfoItemView honorItem;
    private UserInfoItemView addressItem;
    private UserInfoItemView virtualModelItem;
    private LinearLayout basicInfoLayout;
    private LinearLayout characterLayout;
    private View basicInfoLine;
    private View characterLine;
    private View virtualModelLine;
    private UserInfoItemView heightItem;
    private UserInfoItemView titlesItem;
    private UserInfoItemView soundItem;
    private UserInfoItemView makeFriendItem;
    private MineDailyView dailyView;
    private UserInfoDailyView dailyOneView;
    private UserInfoDailyView dailyTwoView;
    private UserInfoDailyView dailyThreeView;
    private CharacterPickerDialog voicePicker; // 语音雷达的选择
    /**
     * Picker text size: 30 dp converted to pixels once in bindViews and cast to int when applied
     * to the birthday wheel.
     */
    private float textSizePx;
    /**
     * Year captured in bindViews; the birthday wheel's latest year is derived from it, so it is
     * fixed for the life of this screen.
     */
    private int currentYear;
    private DoubleWheelDialog titlePicker;

    public static final int MODE_BASIC = 1;
    public static final int MODE_CHARACTER = 2;
    public static final int MODE_VIRTUAL_MODEL = 3;
    public final int initialMode = MODE_BASIC;
    public static final int GENDER_ITEM_COUNT = 3;
    public static final int NO_SELECTION = -1;
    public static final String EMPTY_STRING = "";
    public static final int DAILY_INDEX_FIRST = 0;
    public static final int DAILY_INDEX_SECOND = 1;
    public static final int DAILY_INDEX_THIRD = 2;
    /**
     * Built on first use and reused afterwards, so the wheel keeps its last position between
     * openings.
     */
    private BottomSheetDialog birthdayDialog;
    /**
     * Last item reported by the date wheel's selection callback. It stays null until the wheel
     * reports a selection, and that value is what the confirm button sends to updateBirthday.
     */
    private String selectedBirthday;

    /**
     * Created in bindListeners and passed to FaceResUtil checks in refreshUserInfo; its callback
     * decides whether the virtual-model row and its divider are visible.
     */
    private SimpleDownLoadListener downloadListener;

    /**
     * Opens the screen with only the virtual-model flag set, so the character-info extra reads as
     * false.
     */
    public static void startEditUserInfo(Context context, boolean isShowVirtualModel) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra(EXTRA_SHOW_VIRTUAL_MODEL, isShowVirtualModel);
        context.startActivity(intent);
    }

    /**
     * Same as startEditUserInfo, but a true isShowCharacterInfo makes bindViews open the character
     * section even when this is not the first edit.
     */
    public static void startEditUserInfoWithCharacter(Context context, boolean isShowVirtualModel,
                                                      boolean isShowCharacterInfo) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra(EXTRA_SHOW_VIRTUAL_MODEL, isShowVirtualModel);
        intent.putExtra(EXTRA_SHOW_CHARACTER_INFO, isShowCharacterInfo);
        context.startActivity(intent);
    }

    private boolean isShowVirtualModel;
    private boolean isShowCharacterInfo;

    /**
     * Current title parts, kept so showNicknameTags can preselect them by id; a null tag means no
     * preselection (NO_SELECTION) on that wheel.
     */
    private DataTag nicknameOneTag;
    private DataTag nicknameTwoTag;

    private CommonDialog vipNoticeDialog;
    private CharacterPickerDialog heightPicker;
    /**
     * Current voice tag name, used by showSoundRayTags to preselect the matching option by exact
     * name.
     */
    private String soundRay;
    /**
     * Stays null until showEmotionalTags runs, and until then the make-friend row's click does
     * nothing.
     */
    private MakeFriendIntentDialog makeFriendDialog;
    /**
     * Set only when the user info carries a virtual-model object; the row click does nothing while
     * it is null.
     */
    private DataSingleVirtualModel virtualModel;

    /**
     * Order matters: initIntentData sets the flags bindViews reads, and bindListeners creates
     * downloadListener before refreshUserInfo hands it to FaceResUtil.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        initIntentData();
        bindViews();
        bindListeners();
        refreshUserInfo();
    }

    /**
     * Reads the launch flags, seeds three placeholder daily entries numbered 1 to 3, and starts
     * the tag load that prepares the title, voice and make-friend pickers.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            isShowVirtualModel = intent.getBooleanExtra(EXTRA_SHOW_VIRTUAL_MODEL, false);
            isShowCharacterInfo = intent.getBooleanExtra(EXTRA_SHOW_CHARACTER_INFO, false);
        }
        // Slots are filled at indexes 0 to 2 and numbered 1 to 3, matching the num-to-index
        // mapping in refreshUserInfo and the position + 1 numbering in updateDailyItem.
        for (int i = 0; i < GENDER_ITEM_COUNT; i++) {
            dailyList.add(new UserDaily().setContent(null).setNum(i + 1));
        }

        // Requested at startup so the pickers exist before their rows are tapped; a tap that comes
        // too early reloads the tags instead.
        getEditPresenter().loadUserTags();
    }

    /**
     * Looks up every row and then picks the single section to expand on entry. The other section
     * stays collapsed and may show an "incomplete" hint.
     */
    private void bindViews() {
        basicInfoItem = findViewById(R.id.basic_info);
        avatarItem = findViewById(R.id.avatar);
        nicknameItem = findViewById(R.id.nickname);
        signItem = findViewById(R.id.user_sign);
        sexItem = findViewById(R.id.sex);
        birthdayItem = findViewById(R.id.birthday);
        backgroundItem = findViewById(R.id.background);
        characterItem = findViewById(R.id.character);
        honorItem = findViewById(R.id.honor);
        addressItem = findViewById(R.id.address);
        textSizePx = (float) DensityUtils.dpToPx(this, 30f);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        virtualModelItem = findViewById(R.id.virtual_model);
        basicInfoLayout = findViewById(R.id.ll_basic_info);
        characterLayout = findViewById(R.id.ll_character);
        heightItem = findViewById(R.id.user_height);
        titlesItem = findViewById(R.id.user_titles);
        soundItem = findViewById(R.id.user_sound);
        makeFriendItem = findViewById(R.id.user_make_friend_intent);
        dailyView = findViewById(R.id.user_daily);
        dailyOneView = findViewById(R.id.user_daily_one);
        dailyTwoView = findViewById(R.id.user_daily_two);
        dailyThreeView = findViewById(R.id.user_daily_three);
        basicInfoLine = findViewById(R.id.basic_info_line);
        characterLine = findViewById(R.id.character_line);
        virtualModelLine = findViewById(R.id.virtual_model_line);
        basicInfoItem.setArrowIcon(R.drawable.icon_arrow_down_black);
        characterItem.setArrowIcon(R.drawable.icon_arrow_down_black);

        // Completeness comes from the presenter and is checked once here; later it is rechecked
        // only when a section header is toggled.
        boolean basicInfoIsComplete = getEditPresenter().isBasicInfoComplete();
        boolean characterInfoIsComplete = getEditPresenter().isCharacterComplete();

        // SpUtils.get returns Object, so the cast relies on the stored value being a Boolean; the
        // true default makes a missing key count as a first edit.
        boolean isFirstEdit = (boolean) SpUtils.get(this, PREF_IS_FIRST_EDIT, true);
        // 首次编辑或isShowCharacterInfo为true时展开角色设定；否则基本信息未完善时展开基本信息
        if (isShowCharacterInfo || isFirstEdit) {
            // Cleared before anything else in this branch, so later openings go to the else branch
            // unless isShowCharacterInfo is set.
            SpUtils.put(this, PREF_IS_FIRST_EDIT, false);
            characterItem.setArrowIcon(R.drawable.icon_arrow_up_black);
            characterLayout.setVisibility(View.VISIBLE);
            setIncompleteHint(basicInfoItem, !basicInfoIsComplete);
            // The divider under a header is hidden while its section is expanded and shown while
            // it is collapsed, the same rule toggleSection applies.
            characterLine.setVisibility(View.GONE);
        } else {
            // Without a forced character view, basic info opens only when it is incomplete; the
            // character header then shows its hint if that section is incomplete.
            if (!basicInfoIsComplete) {
                basicInfoItem.setArrowIcon(R.drawable.icon_arrow_up_black);
                basicInfoLayout.setVisibility(View.VISIBLE);
                basicInfoLine.setVisibility(View.GONE);
            }
            setIncompleteHint(characterItem, !characterInfoIsComplete);
        }
    }

    /**
     * Routes every row click to onClick and the three daily rows to onMoreClick and onItemClick,
     * then creates the download listener once.
     */
    private void bindListeners() {
        avatarItem.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);
        signItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        backgroundItem.setOnClickListener(this);
        characterItem.setOnClickListener(this);
        // The character row's question button reports its own view id (question_iv), which onClick
        // handles separately from the row itself.
        characterItem.setQuestionBtnClickListener(this);
        honorItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        virtualModelItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        titlesItem.setOnClickListener(this);
        soundItem.setOnClickListener(this);
        makeFriendItem.setOnClickListener(this);
        dailyOneView.setDailyMoreAndRightListener(this);
        dailyTwoView.setDailyMoreAndRightListener(this);
        dailyThreeView.setDailyMoreAndRightListener(this);
        basicInfoItem.setOnClickListener(this);
        // The null check keeps one listener instance even if this method were called again.
        if (downloadListener == null) {
            downloadListener = new SimpleDownLoadListener() {
                @Override
                public void needDownload(boolean withData, boolean isFail) {
                    // A true withData hides the virtual-model row and its divider, and false shows
                    // them.
                    if (withData) {
                        virtualModelItem.setVisibility(View.GONE);
                        virtualModelLine.setVisibility(View.GONE);
                    } else {
                        virtualModelItem.setVisibility(View.VISIBLE);
                        virtualModelLine.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
    }

    /**
     * Dispatches on the clicked view's id. Most rows either open a local dialog or hand off to the
     * presenter, whose answer comes back through a view callback.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.avatar) {
            // 头像
            getEditPresenter().loadConfiguration();
        } else if (id == R.id.nickname) {
            // 个人信息：昵称
            DataConfiguration configuration = ServiceHub.getInstance().getAccountService().getConfiguration();
            // A true isUpdateUserInfoSwitch blocks the edit and shows the configured description,
            // or a default string when that is empty; the same check guards the signature and, in
            // showConfiguration, the avatar.
            if (configuration != null && configuration.isUpdateUserInfoSwitch()) {
                String message = configuration.getUpdateUserInfoDesc();
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.system_upgrade_function_disabled);
                }
                ToastUtils.show(message);
                return;
            }

            // The nickname editor is not opened here; onVerifySuccess opens it.
            getEditPresenter().checkUserInfo();

        } else if (id == R.id.user_sign) {
            // 个人信息：签名
            DataConfiguration configuration = ServiceHub.getInstance().getAccountService().getConfiguration();
            if (configuration != null && configuration.isUpdateUserInfoSwitch()) {
                String message = configuration.getUpdateUserInfoDesc();
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.system_upgrade_function_disabled);
                }
                ToastUtils.show(message);
                return;
            }

            EditSignHelper.open(this);
        } else if (id == R.id.sex) {
            // 个人信息：性别
            showGenderDialog();
        } else if (id == R.id.birthday) {// 生日
            showBirthdayDialog();
        } else if (id == R.id.background) {// 背景
            // The presenter answers with showLoggedInState (image picker) or showLoggedOutState
            // (purchase prompt).
            getEditPresenter().showLoginState();
        } else if (id == R.id.character) {
            toggleSection(characterLayout, characterItem, characterLine);
            // The hint counts as complete whenever the section is now expanded, so "incomplete"
            // shows only on a collapsed, incomplete section.
            boolean characterInfoIsComplete = characterLayout.getVisibility() == View.VISIBLE || getEditPresenter().isCharacterComplete();
            setIncompleteHint(characterItem, !characterInfoIsComplete);
        } else if (id == R.id.question_iv) {
            SchemeJumpUtil.openUrl(this, "https://help.example/h5/help/humanDesign.html");
        } else if (id == R.id.honor) {
            // Clears the new-honor marker in three places (the red dot, the account service flag
            // and the per-uid preference) before opening the honor screen.
            honorItem.setRedPointStatus(false);
            ServiceHub.getInstance().getAccountService().setGetNewHonor(false);
            EditHonorActivity.start(EditUserInfoActivity.this);
            // The preference key joins a fixed prefix with the current uid, so each account keeps
            // its own flag.
            SpUtils.put(this, "get_new_honor" + ServiceHub.getInstance().getAccountService().getUid(), false);
        } else if (id == R.id.address) {
            EditAddressActivity.start(this);
        } else if (id == R.id.virtual_model) {
            AnalyticsHelper.trackEvent("default", "click_nielian_station",
                    "1", null, getCurrentPageId(), "");
            // Analytics is recorded even when no model is loaded, and only the navigation is
            // skipped.
            if (this.virtualModel != null) {
                ServiceHub.getInstance().getFrameworkService().openVirtualModel(EditUserInfoActivity.this, this.virtualModel);
            }

        } else if (id == R.id.basic_info) {
            toggleSection(basicInfoLayout, basicInfoItem, basicInfoLine);
            boolean basicInfoIsComplete = basicInfoLayout.getVisibility() == View.VISIBLE || getEditPresenter().isBasicInfoComplete();
            setIncompleteHint(basicInfoItem, !basicInfoIsComplete);
        } else if (id == R.id.user_height) {
            // The height picker is reused once built; the first tap asks the presenter, which
            // calls showHeightOptions, and that method builds and shows it.
            if (heightPicker != null) {
                heightPicker.show();
            } else {
                getEditPresenter().showHeightPicker();
            }
        } else if (id == R.id.user_sound) {
            trackClickEvent("click_user_setting_character_myvoice");
            // Unlike height, the voice and title pickers are built by callbacks that do not show
            // them, so a tap before the tags load only triggers a reload and a second tap opens
            // the picker.
            if (voicePicker != null) {
                voicePicker.show();
            } else {
                getEditPresenter().loadUserTags();
            }
        } else if (id == R.id.user_titles) {
            trackClickEvent("click_user_setting_character_mytitle");
            if (titlePicker != null) {
                titlePicker.show();
            } else {
                getEditPresenter().loadUserTags();
            }
        } else if (id == R.id.user_make_friend_intent && makeFriendDialog != null) {
            trackClickEvent("click_user_setting_character_makefriends");
            makeFriendDialog.showWithTags(getSupportFragmentManager(), getEditPresenter().getEmotionalTags());
        }
    }

    /**
     * Flips a section between expanded and collapsed, setting the arrow direction and hiding the
     * divider while the section is open.
     */
    private void toggleSection(final LinearLayout layout, UserInfoItemView itemView, View splitLine) {
        if (layout.getVisibility() == View.VISIBLE) {
            itemView.setArrowIcon(R.drawable.icon_arrow_down_black);
            layout.setVisibility(View.GONE);
            splitLine.setVisibility(View.VISIBLE);
        } else {
            itemView.setArrowIcon(R.drawable.icon_arrow_up_black);
            layout.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.GONE);
        }
    }

    /**
     * A true flag writes the "incomplete" string as the row's value and false clears it.
     */
    private void setIncompleteHint(UserInfoItemView itemView, boolean boo) {
        if (boo) {
            itemView.setValue(getString(R.string.incomplete));
        } else {
            itemView.setValue("");

        }
    }


    /**
     * Builds a new dialog from the latest tags each time the tags arrive, replacing any earlier
     * instance.
     */
    @Override
    public void showEmotionalTags(List<DataTag> emotionalTags) {
        makeFriendDialog = MakeFriendIntentDialog.newInstance(emotionalTags);
        makeFriendDialog.setOnTagsConfirmedListener(this);
    }

    /**
     * The presenter stores the confirmed tags and returns the text shown on the row; a null list
     * leaves the row unchanged.
     */
    @Override
    public void onTagsConfirmed(List<DataTag> emotionalTags) {
        trackClickEvent("click_edit_user_info_character_makefriends_save");
        if (emotionalTags != null) {
            makeFriendItem.setValue(getEditPresenter().updateEmotionalTags(emotionalTags));
        }
    }

    /**
     * Opens the nickname editor; the nickname row reaches it only through the presenter's
     * checkUserInfo.
     */
    @Override
    public void onVerifySuccess() {
        EditNicknameHelper.open(this);
    }

    /**
     * Shared by showWarningMessage and showErrorMessage, so one dialog instance is reconfigured on
     * each call.
     */
    private CommonDialog levelLimitDialog;

    /**
     * Shows msg as the title with the "more than fifteen" level text. The confirm button opens the
     * VIP link and then dismisses the dialog.
     */
    @Override
    public void showWarningMessage(String msg) {
        if (levelLimitDialog == null) {
            levelLimitDialog = new CommonDialog(EditUserInfoActivity.this);
        }
        levelLimitDialog.setTitleText(msg)
                .setContent(getResources().getString(R.string.user_level_more_than_fifteen))
                .setConfirmText(getResources().getString(R.string.buy_vip))
                .setCancelText(getResources().getString(R.string.cancel))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        SchemeJumpUtil.openUrl(EditUserInfoActivity.this, DeepLinkBuilder
                                .getVipUrl());
                        if (levelLimitDialog != null) {
                            levelLimitDialog.dismiss();
                        }
                    }
                }).show();
    }

    /**
     * Identical to showWarningMessage except for the body, which uses the "less than fifteen"
     * level text.
     */
    @Override
    public void showErrorMessage(String msg) {
        if (levelLimitDialog == null) {
            levelLimitDialog = new CommonDialog(EditUserInfoActivity.this);
        }
        levelLimitDialog.setTitleText(msg)
                .setContent(getResources().getString(R.string.user_level_less_than_fifteen))
                .setConfirmText(getResources().getString(R.string.buy_vip))
                .setCancelText(getResources().getString(R.string.cancel))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        SchemeJumpUtil.openUrl(EditUserInfoActivity.this, DeepLinkBuilder
                                .getVipUrl());
                        if (levelLimitDialog != null) {
                            levelLimitDialog.dismiss();
                        }
                    }
                }).show();

    }

    /**
     * Background path: uploadType 2 routes the upload result to updateBackPic and makes
     * uploadPhotoSource return "4".
     */
    @Override
    public void showLoggedInState() {
        uploadType = 2;
        // 1.7777778 is 16 divided by 9, a widescreen crop for the background; the avatar path uses
        // 1.
        setImageCropRatio(1.7777778f);
        prepareImageUriAndShowChoiceDialog(true);
    }

    /**
     * The dialog is created once and reused. Its confirm button opens the VIP link.
     */
    @Override
    public void showLoggedOutState() {
        if (vipNoticeDialog == null) {
            vipNoticeDialog = new CommonDialog(this);
        }
        vipNoticeDialog.hideTitle()
                .setContent(getString(R.string.vip_notice_buy))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.person_buy))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        SchemeJumpUtil.openUrl(EditUserInfoActivity.this, DeepLinkBuilder
                                .getVipUrl());
                    }
                }).show();
    }

    /**
     * A new sheet each time with two choices; the handler treats the clicked view's id as the item
     * index, 0 for male and 1 for female.
     */
    private void showGenderDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        setDialogBottomStyle(dialog);
        dialog.setTitleVisibility(View.VISIBLE)
                .setTitleText(getString(R.string.choose_gender))
                .setItems(new CharSequence[]{getString(R.string.male), getString(R.string.female)},
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Any other id dismisses the sheet without updating, since the
                                // switch has no default.
                                switch (v.getId()) {
                                    case 0:
                                        getEditPresenter().updateGender(PersonConstants.taskModeFirst);
                                        break;
                                    case 1:
                                        getEditPresenter().updateGender(PersonConstants.taskModeSecond);
                                        break;
                                }
                            }
                        })
                .setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show(true);
    }


    /**
     * Rebuilds the height picker on every presenter answer and shows it at once, with
     * selectedPosition preselected; the chosen index goes back to updateHeight.
     */
    @Override
    public void showHeightOptions(List<String> optionList, int selectedPosition) {
        heightPicker = new CharacterPickerDialog(this, selectedPosition, optionList,
                11);
        heightPicker.setSelectionListener(new CharacterPickerDialog.SelectionListener() {
            @Override
            public void onSelected(int position) {
                getEditPresenter().updateHeight(position);
            }
        });
        heightPicker.show();
    }

    /**
     * Builds the voice picker from tag names without showing it. A null or empty tag list leaves
     * voicePicker as it was.
     */
    @Override
    public void showSoundRayTags(List<DataTag> soundRayTags) {
        if (soundRayTags == null || soundRayTags.size() == 0) {

            return;
        }

        List<String> options = new ArrayList<>();
        // Stays -1 when soundRay matches no name; for names A, B, C and soundRay "B" it ends as 1.
        int selectedPosition = -1;
        for (int i = 0; i < soundRayTags.size(); i++) {
            String name = soundRayTags.get(i).getName();
            options.add(name);
            if (TextUtils.equals(soundRay, name)) {
                selectedPosition = i;
            }
        }
        // Replaces any earlier picker; the chosen index goes to updateSoundRay, so the index
        // refers to soundRayTags' order.
        voicePicker = new CharacterPickerDialog(this, selectedPosition, options,
                11);
        voicePicker.setSelectionListener(new CharacterPickerDialog.SelectionListener() {
            @Override
            public void onSelected(int optionPosition) {
                trackClickEvent("click_edit_user_info_character_myvoice_save");
                getEditPresenter().updateSoundRay(optionPosition);
            }
        });
    }

    /**
     * Builds the two-wheel title picker; both tag lists must be non-empty, or the method returns
     * and titlePicker keeps its previous value.
     */
    @Override
    public void showNicknameTags(List<DataTag> nicknameOneTags, List<DataTag> nicknameTwoTags) {
        if (nicknameOneTags == null || nicknameOneTags.size() == 0
                || nicknameTwoTags == null || nicknameTwoTags.size() == 0) {
            // 数据为空的处理
            return;
        }
        List<String> optionsOne = new ArrayList<>();
        List<String> optionsTwo = new ArrayList<>();
        int selectedPositionOne = NO_SELECTION;
        // 使用原来的ID
        int nicknameOneId = nicknameOneTag != null ? nicknameOneTag.getId() : NO_SELECTION;
        int nicknameTwoId = nicknameTwoTag != null ? nicknameTwoTag.getId() : NO_SELECTION;
        //使用第一个昵称的ID
        for (int i = 0; i < nicknameOneTags.size(); i++) {
            DataTag tagOne = nicknameOneTags.get(i);
            if (null != tagOne) {
                optionsOne.add(nicknameOneTags.get(i).getName());
                if (nicknameOneId == tagOne.getId()) {
                    selectedPositionOne = i;
                }
            }

        }

        int selectedPositionTwo = NO_SELECTION;
        for (int i = 0; i < nicknameTwoTags.size(); i++) {
            DataTag tagTwo = nicknameTwoTags.get(i);
            if (null != tagTwo) {
                optionsTwo.add(tagTwo.getName());
                if (nicknameTwoId == tagTwo.getId()) {
                    selectedPositionTwo = i;
                }
            }
        }
        // Created but not shown; the title row's click shows it. The chosen pair of indexes goes
        // to updateNickname.
        titlePicker = new DoubleWheelDialog(this, selectedPositionOne, selectedPositionTwo, optionsOne, optionsTwo,
                11);
        titlePicker.setSelectionListener(new DoubleWheelDialog.DoubleSelectListener() {
            @Override
            public void onSelected(int positionOne, int positionTwo) {
                trackClickEvent("click_edit_user_info_character_mytitle_save");
                getEditPresenter().updateNickname(positionOne, positionTwo);
            }
        });
    }


    /**
     * Avatar path after the configuration load: the same disable switch as the nickname row, then
     * uploadType 1 with a square (1:1) crop.
     */
    @Override
    public void showConfiguration(DataConfiguration configuration) {
        if (configuration != null && configuration.isUpdateUserInfoSwitch()) {
            String message = configuration.getUpdateUserInfoDesc();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.system_upgrade_function_disabled);
            }
            ToastUtils.show(message);
            return;
        }
        uploadType = 1;
        setImageCropRatio(1f);
        prepareImageUriAndShowChoiceDialog(true);
    }


    @Override
    public void showHeight(String height) {
        heightItem.setValue(height);
    }

    /**
     * Also stores the value so the next showSoundRayTags preselects it.
     */
    @Override
    public void showSoundRay(String sound) {
        this.soundRay = sound;
        soundItem.setValue(sound);
    }

    /**
     * Stores the new tags for later preselection and shows their names joined with no separator,
     * for example "Sunny" and "Fox" become "SunnyFox".
     */
    @Override
    public void showNicknames(DataTag nicknameOneTag, DataTag nicknameTwoTag) {
        this.nicknameOneTag = nicknameOneTag;
        this.nicknameTwoTag = nicknameTwoTag;
        StringBuilder sb = new StringBuilder();
        sb.append(nicknameOneTag.getName());
        sb.append(nicknameTwoTag.getName());
        titlesItem.setValue(sb.toString());
    }

    /**
     * Clears the view slot for index 0, 1 or 2, then clears that entry's content in dailyList and
     * writes the list back to the presenter's character response.
     */
    @Override
    public void showDailyDeleted(int index) {
        if (index == 0) {
            dailyOneView.setDailyContent(null, null);
        } else if (index == 1) {
            dailyTwoView.setDailyContent(null, null);
        } else if (index == 2) {
            dailyThreeView.setDailyContent(null, null);
        }
        // The list and presenter updates run only when the slot exists and the presenter holds a
        // character response; the recount then shows the new filled total.
        if (dailyList != null && dailyList.size() > index && dailyList.get(index) != null) {
            if (getEditPresenter().getCharacterResp() != null) {
                dailyList.get(index).setContent(null);
                getEditPresenter().getCharacterResp().setDaily(dailyList);
                dailyView.updateFilledCount(countCompletedDaily());
            }
        }
    }

    /**
     * The picker is inflated and wired only on the first call. Later calls just show the same
     * sheet, keeping the last wheel position and selectedBirthday.
     */
    private void showBirthdayDialog() {
        if (birthdayDialog == null) {
            birthdayDialog = new BottomSheetDialog(this);
            setDialogBottomStyle(birthdayDialog);
            View birthdayPickerLayout = LayoutInflater.from(this).inflate(R.layout.dialog_user_birthday_picker, null);
            birthdayPickerLayout.findViewById(R.id.tv_dialog_time_picker_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 确定选择出生日期
                    getEditPresenter().updateBirthday(selectedBirthday);
                    birthdayDialog.dismiss();
                }
            });
            WheelDatePicker datePick = (WheelDatePicker) birthdayPickerLayout.findViewById(R.id.wdp_birthday);
            datePick.setTextSize((int) textSizePx);
            datePick.setTextColor(getResources().getColor(R.color.color_27292B));
            datePick.setLabelTextSize(22);

            datePick.setLabelColor(getResources().getColor(R.color.color_989A9B));
            // The newest selectable year is currentYear minus 15; with a current year Y the range
            // is 1970 to Y − 15.
            datePick.setYearRange(1970, currentYear - 15); // 年份范围：1970至当前年份减15
            setBirthdayPickerDate(datePick);
            datePick.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelScrolling(float leftOffset, float topOffset) {
                }

                @Override
                public void onWheelSelected(int position, String item) {
                    // Only the reported item is stored; nothing is sent until the confirm button
                    // is pressed.
                    selectedBirthday = item;
                }

                @Override
                public void onWheelScrollStateChanged(int position) {
                }
            });
            birthdayDialog.clearContent();
            birthdayDialog.setCustomView(birthdayPickerLayout);
            birthdayDialog.setCanceledOnTouchOutside(true);
        }
        birthdayDialog.show();
    }


    /**
     * Starts the wheel at the stored birthday as parsed by BirthdayParser into year, month and
     * day. The 2000, 6, 15 defaults apply only when no user info is available.
     */
    private void setBirthdayPickerDate(WheelDatePicker datePick) {
        int year = 2000;
        int month = 6;
        int day = 15;
        DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getUserInfo();
        if (dataLogin != null) {
            String birthday = dataLogin.getBirthday();
            int[] dateArray = BirthdayParser.parse(birthday, "");
            year = dateArray[0];
            month = dateArray[1];
            day = dateArray[2];
        }
        datePick.setCurrentDate(year, month, day);
    }

    /**
     * Applies the menu slide animation and writes x = 0 and y = screen height into the window's
     * layout params; a dialog without a window is left as is.
     */
    private static void setDialogBottomStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            final int screenHeight = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            lp.y = screenHeight;
        }
    }

    // 展示个人信息
    public void refreshUserInfo() {
        // Fills every row from the account service's cached user info. Without that info only the
        // address, basic-info and virtual-model rows are set up.
        DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getUserInfo();
        if (dataLogin != null) {
            // 头像
            avatarItem.setTitle(R.string.user_info_avatar).setAvatar(dataLogin.getAvatar());
            // 昵称
            nicknameItem.setTitle(R.string.user_info_nickname).setValue(dataLogin.getNickname());
            // 签名
            signItem.setTitle(R.string.user_info_sign);
            if (TextUtils.isEmpty(dataLogin.getIntroduction())) {
                signItem.setValue(getString(R.string.incomplete));
            } else {
                signItem.setValue(dataLogin.getIntroduction());
            }
            // 性别
            sexItem.setTitle(R.string.user_info_sex);
            // 生日
            birthdayItem.setTitle(R.string.user_info_birthday);
            // Gender is compared with the same two constants that showGenderDialog sends; any
            // other value shows an empty string.
            if (dataLogin.getGender() == PersonConstants.taskModeFirst) {
                sexItem.setValue(getResources().getString(R.string.male));
            } else if (dataLogin.getGender() == PersonConstants.taskModeSecond) {
                sexItem.setValue(getResources().getString(R.string.female));
            } else {
                sexItem.setValue(EMPTY_STRING);
            }
            birthdayItem.setValue(dataLogin.getBirthday());
            // 背景图
            backgroundItem.setIcon(R.drawable.icon_edit_background)
                    .setTitle(R.string.user_info_background)
                    .setBackgroundImage(dataLogin.getBackgroundPicUrl());
            // 角色信息
            characterItem.setIcon(R.drawable.edit_character)
                    .setTitle(R.string.user_info_character);
            // 荣誉
            honorItem.setIcon(R.drawable.edit_honor)
                    .setTitle(R.string.user_info_honor)
                    .setValue(getString(R.string.user_info_edit))
                    .setRedPointStatus(dataLogin.isGetNewHonor());

            heightItem.setTitle(R.string.character_h);
            soundItem.setTitle(R.string.user_info_sound);
            makeFriendItem.setTitle(R.string.user_info_make_friend_intent);
            titlesItem.setTitle(R.string.user_info_title);

            // Character rows get values only when the user info carries a character response;
            // otherwise they keep their titles with no value set.
            UserCharacterResp userCharacterResp = dataLogin.getUserCharacterResp();
            if (userCharacterResp != null) {
                // 身高显示
                if (TextUtils.isEmpty(userCharacterResp.getHeightStr())) {
                    heightItem.setValue(getString(R.string.incomplete));
                } else {
                    heightItem.setValue(userCharacterResp.getHeightStr());
                }
                // 声音雷达显示
                if (TextUtils.isEmpty(userCharacterResp.getSoundRay())) {
                    soundItem.setValue(getString(R.string.incomplete));
                } else {
                    soundRay = userCharacterResp.getSoundRay();
                    soundItem.setValue(soundRay);
                }
                // 寻求心动显示
                String emotionalTagsText = getEditPresenter().getEmotionalTagsText();
                if (TextUtils.isEmpty(emotionalTagsText)) {
                    makeFriendItem.setValue(getString(R.string.incomplete));
                } else {
                    makeFriendItem.setValue(emotionalTagsText);
                }

                // A null server list falls back to the local placeholder slots when there are at
                // least three of them.
                List<UserDaily> list = userCharacterResp.getDaily();
                if (list == null) {
                    if (dailyList != null && dailyList.size() >= 3) {
                        list = dailyList;
                    }
                }
                // Each entry goes to the slot for its num, clamped to 0..2, so num 0 lands in slot
                // 0 and num 5 in slot 2. Only nums 1, 2 and 3 update a view.
                for (int i = 0, count = list.size(); i < count; i++) {
                    currentDaily = list.get(i);
                    if (currentDaily != null) {
                        int num = currentDaily.getNum();
                        int index = Math.max(0, num - 1);
                        index = Math.min(index, 2);
                        dailyList.set(index, currentDaily);
                        if (num == 1) {
                            dailyOneView.setDailyContent(currentDaily.getQuestion(), currentDaily.getContent());
                        } else if (num == 2) {
                            dailyTwoView.setDailyContent(currentDaily.getQuestion(), currentDaily.getContent());
                        } else if (num == 3) {
                            dailyThreeView.setDailyContent(currentDaily.getQuestion(), currentDaily.getContent());
                        }
                    }
                }


                // Shares the rebuilt slot list with the presenter so its later edits and deletes
                // work on the same entries.
                if (getEditPresenter().getCharacterResp() != null) {
                    getEditPresenter().getCharacterResp().setDaily(dailyList);
                }
                dailyView.updateFilledCount(countCompletedDaily());

                // The row shows "incomplete" only when both parts are null; if one part is set,
                // only its name is shown.
                if (userCharacterResp.getNicknameOne() == null && userCharacterResp.getNicknameTwo() == null) {
                    titlesItem.setValue(getString(R.string.incomplete));
                } else {
                    nicknameOneTag = userCharacterResp.getNicknameOne();
                    nicknameTwoTag = userCharacterResp.getNicknameTwo();
                    StringBuilder sb = new StringBuilder();

                    if (nicknameOneTag != null) {
                        sb.append(nicknameOneTag.getName());
                    }
                    if (nicknameTwoTag != null) {
                        sb.append(nicknameTwoTag.getName());
                    }
                    titlesItem.setValue(sb.toString());
                }
            }
        }
        // 收货地址
        addressItem.setIcon(R.drawable.edit_address)
                .setTitle(R.string.user_info_address)
                .setValue(getString(R.string.user_info_gift));
        basicInfoItem.setIcon(R.drawable.edit_basic_info)
                .setTitle(R.string.edit_basic_info);

        // 捏脸相关 虚拟形象
        if (isShowVirtualModel && FacePartUtil.isSupported(this)) {
            virtualModelItem.setIcon(R.drawable.icon_edit_userinfo_virtual_model).setTitle(R.string.virtual_model);
            // dataLogin can be null here because this block sits outside the user-info check.
            DataSingleVirtualModel dataFaceModel = dataLogin != null ? dataLogin.getUserKneadFaceResp() : null;
            if (dataFaceModel != null) {
                this.virtualModel = dataFaceModel;
                final String faceId = dataFaceModel.getProtocol();
                int kFaceType = dataFaceModel.getVirtualModelCustomerKFaceType();
                // getCurr() equal to 1 picks the per-model path: type 1 hides the row and type 2
                // lets downloadListener decide. Any other curr checks the base resources instead.
                if (dataFaceModel.getCurr() == 1) {
                    if (kFaceType == 1) {
                        virtualModelItem.setVisibility(View.GONE);
                        virtualModelLine.setVisibility(View.GONE);
                    } else if (kFaceType == 2) {
                        // 检查资源是否已存在
                        FaceResUtil.getInstance().checkKFaceModelExist(getRequestPage(), faceId,
                                downloadListener, false);
                    }
                } else {
                    FaceResUtil.getInstance().checkKneadFaceBaseRes(getRequestPage(), false, downloadListener);
                }

            }
        } else {
            virtualModelItem.setVisibility(View.GONE);
            virtualModelLine.setVisibility(View.GONE);
        }
    }

    /**
     * 1 for avatar and 2 for background, set just before the image chooser opens and read again
     * when the upload finishes.
     */
    private int uploadType;

    /**
     * Called by the photo base class with the chosen, cropped image; the waiting dialog stays up
     * until the upload result runs.
     */
    @Override
    public void imageCallBack(Uri imageUri) {
        showWaitingDialog();
        queryTokenAndUploadOss(imageUri);
    }

    @Override
    public int getImageUploadType() {
        return uploadType;

    }

    /**
     * Only the most recently posted result is tracked, and onDestroy uses it to drop a result that
     * has not run yet.
     */
    private Runnable pendingUploadResultRunnable;

    /**
     * Moves handling onto uiHandler. Status 2 sends the URL to the presenter's avatar or
     * background update based on uploadType, and any other status shows the upload-failed toast.
     */
    @Override
    public void imageUploadOSSCallBack(final int status, String objectKey, final String url, String fileName) {
        pendingUploadResultRunnable = new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialogIfShowing();
                if (status == 2) {
                    // 修改资料
                    if (uploadType == 1) {
                        getEditPresenter().updateHeadPortrait(url);
                    } else if (uploadType == 2) {
                        getEditPresenter().updateBackPic(url);
                    }
                } else {
                    showToast(R.string.upload_fail);
                }
            }
        };
        uiHandler.post(pendingUploadResultRunnable);
    }

    /**
     * "0" for the avatar (uploadType 1) and "4" for every other type.
     */
    @Override
    protected String uploadPhotoSource() {
        return uploadType == 1 ? "0" : "4";
    }

    @Override
    protected BasePresenter createPresenter() {
        return new EditUserInfoPresenter();
    }

    /**
     * Casts the base presenter, which createPresenter always creates as an EditUserInfoPresenter.
     */
    public EditUserInfoPresenter getEditPresenter() {
        return (EditUserInfoPresenter) getPresenter();
    }


    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Created when the activity is constructed, on the main thread, so posted results run on the
     * UI thread.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Removes a pending upload result so it cannot touch views after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != uiHandler && null != pendingUploadResultRunnable) {
            uiHandler.removeCallbacks(pendingUploadResultRunnable);
        }
    }

    /**
     * Turns on event bus registration in the base class so onEventMainThread receives
     * UpdateUserInfoEvent.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    /**
     * A null event or null data triggers a full refresh; otherwise only the rows whose field in
     * the event data is present are refreshed.
     */
    public void onEventMainThread(UpdateUserInfoEvent event) {
        if (event == null || event.getData() == null) {
            refreshUserInfo();
        } else {
            // The event data only marks which fields changed; the displayed values are read again
            // from the account service's user info.
            UpdateUserInfoData data = event.getData();
            DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getUserInfo();
            if (dataLogin != null) {
                if (!TextUtils.isEmpty(data.getBackPic())) {
                    backgroundItem.setBackgroundImage(dataLogin.getBackgroundPicUrl());
                }
                if (!TextUtils.isEmpty(data.getHeadPortraitUrl())) {
                    avatarItem.setAvatar(dataLogin.getAvatar());
                }
                if (!TextUtils.isEmpty(data.getNickname())) {
                    nicknameItem.setValue(dataLogin.getNickname());
                }
                if (!TextUtils.isEmpty(data.getIntroduction())) {
                    signItem.setValue(dataLogin.getIntroduction());
                }
                if (data.getGender() != null) {
                    sexItem.setTitle(R.string.user_info_sex);
                    if (dataLogin.getGender() == PersonConstants.taskModeFirst) {
                        sexItem.setValue(getResources().getString(R.string.male));
                    } else if (dataLogin.getGender() == PersonConstants.taskModeSecond) {
                        sexItem.setValue(getResources().getString(R.string.female));
                    } else {
                        sexItem.setValue(EMPTY_STRING);
                    }
                }
                if (!TextUtils.isEmpty(data.getBirthday())) {
                    birthdayItem.setValue(dataLogin.getBirthday());
                }
            }
        }
    }

    /**
     * Three daily slots indexed 0 to 2. This field initializer runs before onCreateExecute, so
     * initIntentData can fill it.
     */
    private List<UserDaily> dailyList = new ArrayList<>(GENDER_ITEM_COUNT);
    /**
     * Holds the entry currently being placed by refreshUserInfo's loop.
     */
    private UserDaily currentDaily;

    /**
     * Extra keys used to pass daily entries between this screen and the daily editor screens.
     */
    public static final String EXTRA_USER_CHARACTER_RESP = "userCharacterResp";
    public static final String EXTRA_DAILY_POSITION = "dailyPosition";
    public static final String EXTRA_DAILY_TITLE = "dailyTitle";
    public static final String EXTRA_DAILY_CONTENT = "dailyContent";
    public static final String EXTRA_DAILY_QUESTION = "dailyQuestion";


    /**
     * Handles results from the daily editors, which are started with request code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String dailyTitle = data.getStringExtra(EXTRA_DAILY_TITLE);
            String dailyContent = data.getStringExtra(EXTRA_DAILY_CONTENT);
            int dailyId = data.getIntExtra("", NO_SELECTION);
            int dailyPosition = data.getIntExtra(EXTRA_DAILY_POSITION, NO_SELECTION);
            // A missing position reads as NO_SELECTION and is ignored; otherwise the presenter
            // saves the entry and the row is updated locally at once.
            if (dailyPosition != NO_SELECTION) {
                getEditPresenter().updateDaily(dailyTitle, dailyContent, dailyPosition, dailyId);
                updateDailyItem(dailyTitle, dailyContent, dailyPosition, dailyId);
            }
        }
    }

    /**
     * Offers edit or delete for one daily slot; both choices do nothing while the presenter has no
     * character response.
     */
    private void showDailyOptionsDialog(final int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        setDialogBottomStyle(dialog);
        dialog.setTitleVisibility(View.VISIBLE)
                .setTitleText(getString(R.string.choose_daily))
                .setItems(new CharSequence[]{getString(R.string.user_editor), getString(R.string.delete_daily)},
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                switch (v.getId()) {
                                    case 0:
                                        if (getEditPresenter().getCharacterResp() != null) {
                                            EditDailyActivity.start(EditUserInfoActivity.this,
                                                    getEditPresenter().getCharacterResp(), null, position, 1);
                                        }
                                        break;
                                    case 1:
                                        if (getEditPresenter().getCharacterResp() != null) {
                                            getEditPresenter().deleteDaily(dailyList, position);

                                        }
                                        break;
                                }
                            }
                        })
                .setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show(true);
    }


    /**
     * Returns early without a character response or its daily list, so neither the row nor the
     * count changes in that case.
     */
    private void updateDailyItem(String dailyTitle, String dailyContent, int position, int dailyId) {
        if (getEditPresenter().getCharacterResp() == null || getEditPresenter().getCharacterResp().getDaily() == null) {
            return;
        }
        // From here dailyList and the presenter's daily list are the same object, so the edits
        // below change both.
        dailyList = getEditPresenter().getCharacterResp().getDaily();

        if (position == DAILY_INDEX_FIRST) {
            dailyOneView.setDailyContent(dailyTitle, dailyContent);
        } else if (position == DAILY_INDEX_SECOND) {
            dailyTwoView.setDailyContent(dailyTitle, dailyContent);
        } else if (position == DAILY_INDEX_THIRD) {
            dailyThreeView.setDailyContent(dailyTitle, dailyContent);
        }
        if (dailyList != null && dailyList.size() > position && dailyList.get(position) != null) {
            if (getEditPresenter().getCharacterResp() != null) {
                // Rewrites question, content and number (position + 1) on the existing entry; a
                // null entry at that slot skips the update.
                dailyList.get(position).setContent(dailyContent).setQuestion(dailyTitle).setNum(position + 1);
                getEditPresenter().getCharacterResp().setDaily(dailyList);
                // A missing id (NO_SELECTION) keeps the entry's current id.
                if (dailyId != NO_SELECTION) {
                    if (getEditPresenter().getCharacterResp() != null) {
                        dailyList.get(position).setId(dailyId);
                        getEditPresenter().getCharacterResp().setDaily(dailyList);
                    }
                }
                dailyView.updateFilledCount(countCompletedDaily());
            }
        }
    }

    /**
     * An entry counts only when it has both question and content; for slots with (question,
     * content), (question, null) and null, the result is 1.
     */
    private int countCompletedDaily() {
        int completedCount = 0;

        for (UserDaily daily : dailyList) {
            if (daily == null || StringUtils.isEmpty(daily.getContent())
                    || StringUtils.isEmpty(daily.getQuestion())) {
                continue;
            }
            completedCount++;
        }

        return completedCount;
    }

    /**
     * Sends a "produce" analytics event of type "1" tagged with this screen's page id.
     */
    private void trackClickEvent(String eventName) {
        AnalyticsManager.getInstance().builder("produce", eventName)
                .eventType("1")
                .currentPage(getCurrentPageId())
                .commit();
    }

    /**
     * Maps the clicked daily row to slot 0, 1 or 2 and logs its event before opening the
     * edit/delete options.
     */
    @Override
    public void onMoreClick(View view) {
        int position = -1;
        if (view != null && view == dailyOneView) {
            trackClickEvent("click_user_setting_character_first_dailylife");
            position = 0;
        } else if (view != null && view == dailyTwoView) {
            trackClickEvent("click_user_setting_character_second_dailylife");
            position = 1;
        } else if (view != null && view == dailyThreeView) {
            trackClickEvent("click_user_setting_character_third_dailylife");
            position = 2;
        }
        if (dailyList != null && dailyList.size() > position) {
            showDailyOptionsDialog(position);
        }
    }

    /**
     * Maps the row to its slot the same way as onMoreClick, then opens the question screen for
     * that slot with request code 1.
     */
    @Override
    public void onItemClick(View view) {
        int position = -1;
        if (view != null && view == dailyOneView) {
            trackClickEvent("click_user_setting_character_first_dailylife");
            position = 0;
        } else if (view != null && view == dailyTwoView) {
            trackClickEvent("click_user_setting_character_second_dailylife");
            position = 1;
        } else if (view != null && view == dailyThreeView) {
            trackClickEvent("click_user_setting_character_third_dailylife");
            position = 2;
        }
        if (dailyList != null && dailyList.size() > position) {
            DailyQuestionActivity.start(this, getEditPresenter().getCharacterResp(), position, 1);
        }
    }


    /**
     * Page id attached to this screen's analytics events.
     */
    @Override
    public String getCurrentPageId() {
        return "edit_user_info";
    }


    /**
     * Request page name passed to FaceResUtil's resource checks.
     */
    public static final String REQUEST_PAGE_ID = "Android_EditUserInfoActivity";

    @Override
    public String getRequestPage() {
        return REQUEST_PAGE_ID;
    }


}
