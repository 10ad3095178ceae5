/*
 * A profile-editing screen: it fills rows of UserInfoItemView from the user data held by
 * LoginSession and sends each tap to a dialog, another activity or an EditUserInfoPresenter call.
 * The avatar, nickname and signature editors are blocked with a toast while the configuration's
 * update switch is on. An image change sets uploadType (1 for avatar, 2 for background) and a crop
 * ratio, then starts the base class's picker. imageCallBack uploads the picked image, and
 * imageUploadOSSCallBack posts the result to the main handler, which passes the new URL to the
 * presenter. The presenter reports back through EditUserInfoView methods, and an
 * UpdateUserInfoEvent refreshes only the rows whose fields the event carries.
 */
package com.solrino.kilanovel.tabme.edit;

import com.solrino.base.view.UserInfoItemView;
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

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.common.Constants;
import com.solrino.base.event.UpdateUserInfoEvent;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.SpHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tablive.dialog.TipDialog;
import com.solrino.kilanovel.tabme.edit.address.EditAddressActivity;
import com.solrino.kilanovel.tabme.edit.character.EditCharacterActivity;
import com.solrino.kilanovel.tabme.edit.honor.EditHonorActivity;
import com.solrino.person.edit.helper.EditNicknameHelper;
import com.solrino.person.edit.helper.EditSignHelper;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.user.info.UserInfoHolder;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.person.edit.util.BirthdayParser;
import com.solrino.library.utils.screen.ScreenUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.widget.curved.WheelDatePicker;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.virtualimage.download.SimpleDownLoadListener;

import java.util.Calendar;

/**
 * 编辑个人信息页面
 *
 */

public class EditUserInfoActivity extends BasePhotoMVPActivity<EditUserInfoPresenter> implements View.OnClickListener, EditUserInfoView {

    /**
     * getRequestPage returns this value as the page identifier.
     */
    public static final String REQUEST_PAGE_ID = "Android_EditUserInfoActivity";
    private UserInfoItemView avatarItem;
    private UserInfoItemView nicknameItem;
    private UserInfoItemView signItem;
    private UserInfoItemView sexItem;
    private UserInfoItemView birthdayItem;
    private UserInfoItemView backgroundItem;
    private UserInfoItemView characterItem;
    private UserInfoItemView honorItem;
    private UserInfoItemView addressItem;
    private UserInfoItemView basicInfoItem;

    /**
     * One TipDialog is created lazily and then reused for the VIP prompt. Each showVipNoticeDialog
     * call resets it and configures it again.
     */
    private TipDialog vipDialog;
    /**
     * Both level dialogs share this one instance. Each show method overwrites its title, message,
     * texts and listeners, so the last caller decides what it shows.
     */
    private TipDialog levelDialog;

    /**
     * This dialog is built once on the first showBirthdayDialog call and reused afterwards, so the
     * picker keeps its wheel position between showings.
     */
    private ActionSheetDialog birthdayDialog;
    /**
     * The date string last reported by the wheel's onWheelSelected callback. Confirming the
     * birthday dialog sends this value to the presenter.
     */
    private String selectedBirthday;

    /**
     * The picker text size in pixels, converted from 30 dp in initView and cast to int when the
     * picker is built.
     */
    private float pickerTextSize;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private String pendingValue;

    private DataSingleVirtualModel virtualModel;
    private SimpleDownLoadListener virtualModelDownloadListener;

    /**
     * 1 means an avatar upload and 2 a background upload. The value is set before the picker opens
     * and read again when the upload returns, so it chooses both the presenter call and the
     * uploadPhotoSource value. It stays 0 until a pick starts.
     */
    private int uploadType;
    /**
     * Created while the activity is constructed, so the handler is bound to that thread's looper.
     * imageUploadOSSCallBack uses it to move its work onto that thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * Holds the most recently posted upload task, so onDestroy can remove it from the handler.
     */
    private Runnable uploadCallbackTask;

    private boolean isShowVirtualModel;
    /**
     * A cached copy of the PrefsEditRedPoint preference. refreshUserInfo sets it and the honor
     * click reads it.
     */
    private boolean isGetNewHonorDot;

    /**
     * The boolean travels as the extra "isShowVirtualModel". initData reads that same key and
     * falls back to false when it is absent.
     */
    public static void start(Context context,boolean isShowVirtualModel) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra("isShowVirtualModel",isShowVirtualModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.activity_userinfo_list);

        // The order matters: setContentView must run first so the findViewById calls in initView
        // find the rows, and initView must fill the fields before initListener and refreshUserInfo
        // use them.
        initData();

        initView();

        initListener();

        refreshUserInfo();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isShowVirtualModel = intent.getBooleanExtra("isShowVirtualModel", false);
        }
    }

    private void initView() {
        basicInfoItem = (UserInfoItemView) findViewById(R.id.basic_info);
        avatarItem = (UserInfoItemView) findViewById(R.id.avatar);
        nicknameItem = (UserInfoItemView) findViewById(R.id.nickname);
        signItem = (UserInfoItemView) findViewById(R.id.user_sign);
        sexItem = (UserInfoItemView) findViewById(R.id.sex);
        birthdayItem = (UserInfoItemView)findViewById(R.id.birthday);
        backgroundItem = (UserInfoItemView)findViewById(R.id.background);
        characterItem = (UserInfoItemView) findViewById(R.id.character);
        honorItem = (UserInfoItemView) findViewById(R.id.honor);
        addressItem = (UserInfoItemView) findViewById(R.id.address);

        // Converts 30 dp to pixels. As an example, at a density of 2.0 that gives 60 px, which the
        // picker later receives as an int.
        pickerTextSize = ScreenUtils.dpToPxFloat(EditUserInfoActivity.this, 30);

        // currentYear sets the newest year the birthday picker allows.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private void initListener() {
        avatarItem.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);
        signItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        backgroundItem.setOnClickListener(this);
        characterItem.setOnClickListener(this);
        honorItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The row ids come from the layout, and each row registered in initListener has a case
        // here. Any other id falls to the default and does nothing.
        switch (v.getId()) {
            case R.id.avatar:
                DataConfiguration configuration = LoginSession.getInstance().getConfiguration();
                // When the configuration is present and its update switch is on, editing is
                // blocked. The toast shows the configured description, or a built-in message if
                // that description is empty. A null configuration lets editing go ahead.
                if (configuration != null && configuration.isUpdateUserInfoSwitch()) {
                    String tipText = configuration.getUpdateUserInfoDesc();
                    ToastUtils.show(TextUtils.isEmpty(tipText) ? getString(R.string.system_upgrade_function_disabled) : tipText);
                } else {
                    // The type is set before the picker opens because the upload callback reads it
                    // to choose updateAvatar. A 1:1 crop ratio keeps avatars square.
                    uploadType = 1;
                    setImageCropRatio(1f);
                    prepareImageUriAndShowChoiceDialog(true);
                }
                break;
            case R.id.nickname:
                // The same gate as for the avatar. When it allows editing, the choice of dialog is
                // left to the presenter, which can answer through showNicknameEditDialog or one of
                // the dialog methods.
                configuration = LoginSession.getInstance().getConfiguration();
                if (configuration != null && configuration.isUpdateUserInfoSwitch()) {
                    String tipText = configuration.getUpdateUserInfoDesc();
                    ToastUtils.show(TextUtils.isEmpty(tipText) ? getString(R.string.system_upgrade_function_disabled) : tipText);
                } else {
                    getEditPresenter().openNicknameEdit();
                }
                break;
            case R.id.user_sign:
                configuration = LoginSession.getInstance().getConfiguration();
                if (configuration != null && configuration.isUpdateUserInfoSwitch()) {
                    String tipText = configuration.getUpdateUserInfoDesc();
                    ToastUtils.show(TextUtils.isEmpty(tipText) ? getString(R.string.system_upgrade_function_disabled) : tipText);
                } else {
                    EditSignHelper.open(this);
                }
                break;
            // Gender, birthday, background, character, honor and address do not pass through the
            // update-switch gate.
            case R.id.sex:
                showGenderDialog();
                break;
            case R.id.birthday:
                showBirthdayDialog();
                break;
            case R.id.background:
                // The presenter decides whether to call pickBackgroundImage or
                // showVipNoticeDialog.
                getEditPresenter().openBackgroundEdit();
                break;
            case R.id.character:
                EditCharacterActivity.start(this);
                break;
            case R.id.honor:
                // The first tap on the honor row records PrefsEditRedPoint as true. From then on,
                // refreshUserInfo shows the dot only when the login data reports a new honor.
                if (!isGetNewHonorDot) {
                    SpHelper.put(this, "PrefsEditRedPoint", true);
                }
                // The dot and the session's new-honor flag are both cleared before the honor
                // screen opens, so the row is clear when the user comes back.
                honorItem.setRedPointStatus(false);
                LoginSession.getInstance().getLoginData().setGetNewHonor(false);
                EditHonorActivity.start(this);
                break;
            case R.id.address:
                EditAddressActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void showNicknameEditDialog() {
        EditNicknameHelper.open(this);
    }

    @Override
    public void showLevelAboveFifteenDialog(String tipsMsg) {
        // The dialog is reused if it already exists. Every property is set again below, because
        // showLevelBelowFifteenDialog may have left different text on it.
        if (levelDialog == null) {
            levelDialog = new TipDialog(EditUserInfoActivity.this);
        }
        levelDialog.setMessage(tipsMsg);
        levelDialog.setTitle(getResources().getString(R.string.user_level_more_than_fifteen));
        levelDialog.setConfirmText(getResources().getString(R.string.confirm_buy_vip_dialog));
        levelDialog.setCancelText(getResources().getString(R.string.cancel));
        // Both buttons dismiss the dialog. Confirm first opens MemberRightsFragment in
        // ContainerActivity with the logged-in uid in the bundle.
        levelDialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", LoginSession.getInstance().getUid());
                ContainerActivity.start(EditUserInfoActivity.this, MemberRightsFragment.class, bundle);
                if (levelDialog != null) {
                    levelDialog.dismiss();
                }
            }
        });
        levelDialog.setOnCancelListener(new TipDialog.OnCancelListener() {
            @Override
            public void onCancel(View v) {
                if (levelDialog != null) {
                    levelDialog.dismiss();
                }
            }
        });
        levelDialog.show();
    }

    /**
     * Works like showLevelAboveFifteenDialog on the shared levelDialog and differs only in its
     * title string.
     */
    @Override
    public void showLevelBelowFifteenDialog(String tipsMsg) {
        if (levelDialog == null) {
            levelDialog = new TipDialog(EditUserInfoActivity.this);
        }
        levelDialog.setMessage(tipsMsg);
        levelDialog.setTitle(getResources().getString(R.string.user_level_less_than_fifteen));
        levelDialog.setConfirmText(getResources().getString(R.string.confirm_buy_vip_dialog));
        levelDialog.setCancelText(getResources().getString(R.string.cancel));
        levelDialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", LoginSession.getInstance().getUid());
                ContainerActivity.start(EditUserInfoActivity.this, MemberRightsFragment.class, bundle);
                if (levelDialog != null) {
                    levelDialog.dismiss();
                }
            }
        });
        levelDialog.setOnCancelListener(new TipDialog.OnCancelListener() {
            @Override
            public void onCancel(View v) {
                if (levelDialog != null) {
                    levelDialog.dismiss();
                }
            }
        });
        levelDialog.show();
    }

    @Override
    public void pickBackgroundImage() {
        // A 16:9 crop ratio matches a wide background picture. A type of 2 makes the upload
        // callback call updateBackground.
        uploadType = 2;
        setImageCropRatio(16f / 9f);
        prepareImageUriAndShowChoiceDialog(true);
    }

    @Override
    public void showVipNoticeDialog() {
        if (vipDialog == null) {
            vipDialog = new TipDialog(this);
        }
        // reset() runs before the dialog is configured, so nothing set by a previous show carries
        // over.
        vipDialog.reset();
        vipDialog.setTitle(getString(R.string.vip_notice_buy));
        vipDialog.setCancelText(getString(R.string.cancel));
        vipDialog.setConfirmText(getString(R.string.buy));
        vipDialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", LoginSession.getInstance().getUid());
                ContainerActivity.start(EditUserInfoActivity.this, MemberRightsFragment.class, bundle);
                if (vipDialog != null) {
                    vipDialog.dismiss();
                }
            }
        });
        vipDialog.setOnCancelListener(new TipDialog.OnCancelListener() {
            @Override
            public void onCancel(View v) {
                if (vipDialog != null) {
                    vipDialog.dismiss();
                }
            }
        });
        // The dialog cannot be cancelled by the back key, so only its two buttons close it.
        vipDialog.setCancelable(false);
        vipDialog.show();
    }

    private void showGenderDialog() {
        // A new sheet is built on every tap and styled before its content is set.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        applyDialogBottomStyle(dialog);
        dialog
                .setStyle(0)
                .setSheetTitle(getString(R.string.choose_gender))
                .setItems(new CharSequence[]{getString(R.string.male), getString(R.string.female)},

                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The sheet is dismissed before the presenter call, whichever item
                                // was tapped.
                                dialog.dismiss();
                                // Ids 0 and 1 are matched to the male and female labels in the
                                // order they were passed to setItems. Any other id only closes the
                                // sheet.
                                switch (v.getId()) {
                                    case 0:
                                        getEditPresenter().updateGender(Constants.GENDER_MALE);
                                        break;

                                    case 1:
                                        getEditPresenter().updateGender(Constants.GENDER_FEMALE);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).showSheet(true);
    }

    private void showBirthdayDialog() {
        if (birthdayDialog == null) {
            birthdayDialog = new ActionSheetDialog(EditUserInfoActivity.this);
            applyDialogBottomStyle(birthdayDialog);
            View content = LayoutInflater.from(this).inflate(R.layout.dialog_user_birthday_picker, null);
            content.findViewById(R.id.tv_dialog_time_picker_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The latest value from onWheelSelected is passed on. If the wheel never
                    // reported a selection, the field still holds its earlier value, or null on
                    // first use.
                    getEditPresenter().updateBirthday(selectedBirthday);
                    birthdayDialog.dismiss();
                }
            });
            WheelDatePicker picker = (WheelDatePicker)content.findViewById(R.id.wdp_birthday);
            picker.setTextSize((int)pickerTextSize);
            picker.setTextColor(getResources().getColor(R.color.color_27292B));
            picker.setLabelTextSize(22);
            picker.setLabelColor(getResources().getColor(R.color.color_989A9B));
            // Selectable years run from 1970 to fifteen years before currentYear. For example, a
            // currentYear of Y makes Y minus 15 the newest choice.
            picker.setYearRange(1970,currentYear - 15);

            // The wheel starts at the stored birthday because this runs only while the dialog is
            // first built. Later showings keep the wheel where the user left it.
            applyBirthdayToPicker(picker);

            picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelScrolled(float offset, float offsetPixels) {

                }

                @Override
                public void onWheelSelected(int position, String data) {
                    // This callback alone updates selectedBirthday. Confirm reads the field, so
                    // scrolling and then confirming submits the last data string the wheel
                    // reported.
                    selectedBirthday = data;
                }

                @Override
                public void onWheelStopped(int position) {

                }
            });
            // The sheet's own views are hidden so that only the picker layout, with its own
            // confirm button, is shown.
            birthdayDialog.hideDefaultViews();
            birthdayDialog.setCustomView(content);
            birthdayDialog.setCanceledOnTouchOutside(true);
        }

        birthdayDialog.show();
    }

    /**
     * The stored birthday is split on "-" by BirthdayParser, and indexes 0, 1 and 2 are used as
     * year, month and day.
     */
    private void applyBirthdayToPicker(WheelDatePicker picker) {
        UserInfoHolder holder = LoginSession.getInstance().getUserInfo();
        int yearLabel;
        int monthLabel;
        int dayLabel;
        if (holder != null && holder.getDataLogin() != null) {
            int[] birthday = BirthdayParser.parse(holder.getDataLogin().getBirthday(), "-");
            yearLabel = birthday[0];
            monthLabel = birthday[1];
            dayLabel = birthday[2];
        } else {
            // Without user data the picker starts at year 2000, month 6, day 15.
            yearLabel = 2000;
            monthLabel = 6;
            dayLabel = 15;
        }
        picker.setCurrentDate(yearLabel,monthLabel,dayLabel);
    }

    private static void applyDialogBottomStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        // A dialog with no window gets no styling, and the method returns early.
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Sets x to 0 and y to the screen height in pixels on the attributes object the window
        // returns. For example, on a 1920-pixel-tall screen y becomes 1920.
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        final int screenHeight = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        params.y = screenHeight;
    }

    @Override
    public void refreshUserInfo() {
        UserInfoHolder holder = LoginSession.getInstance().getUserInfo();
        if (holder == null || holder.getDataLogin() == null) {
            return;
        }

        final DataLogin userInfo = holder.getDataLogin();
        // 初始化普通用户信息item
        //头像
        avatarItem.setTitle(R.string.user_info_avatar).setAvatar(userInfo.getAvatar());
        //昵称
        nicknameItem.setTitle(R.string.user_info_nickname).setValue(userInfo.getNickname());
        //个性签名
        signItem.setTitle(R.string.user_info_sign).setValue(userInfo.getIntroduction());
        // The sex and birthday titles are set separately because their values are chosen below.
        sexItem.setTitle(R.string.user_info_sex);
        birthdayItem.setTitle(R.string.user_info_birthday);
        //性别
        if (userInfo.getGender() == Constants.GENDER_MALE) {
            sexItem.setValue(getResources().getString(R.string.male));
        } else if (userInfo.getGender() == Constants.GENDER_FEMALE) {
            sexItem.setValue(getResources().getString(R.string.female));
        } else {
            // An empty string clears the row, which a null value would not do.
            sexItem.setValue("");
        }

        //生日
        birthdayItem.setValue(userInfo.getBirthday());
        //内容背景
        backgroundItem.setTitle(R.string.user_info_background).setBackPicture(userInfo.getBackgroundPicUrl());
        //性格，荣誉，地址
        characterItem.setTitleDrawable(R.drawable.edit_character).setTitle(R.string.user_info_character).setValue(getString(R.string.user_info_lock));
        // Character, honor and address rows show fixed value strings from resources, not user
        // data.
        honorItem.setTitleDrawable(R.drawable.edit_honor).setTitle(R.string.user_info_honor).setValue(getString(R.string.user_info_edit));
        // PrefsEditRedPoint is false until the honor row is first tapped. While it is false the
        // red dot always shows; once it is true, the dot follows isGetNewHonor on the login data.
        isGetNewHonorDot = (boolean) SpHelper.get(this, "PrefsEditRedPoint", false);
        if(isGetNewHonorDot){
            honorItem.setRedPointStatus(userInfo.isGetNewHonor());
        }else{
            honorItem.setRedPointStatus(true);
        }
        addressItem.setTitleDrawable(R.drawable.edit_address).setTitle(R.string.user_info_address).setValue(getString(R.string.user_info_gift));
        //基本资料
        basicInfoItem.setTitleDrawable(R.drawable.edit_basic_info).setTitle(R.string.edit_basic_info);
    }

    @Override
    public void imageCallBack(Uri uri) {
        // The waiting dialog is shown before the upload starts. It is dismissed in the posted
        // callback, whatever the status.
        showWaitingDialog() ;
        queryTokenAndUploadOss( uri);
    }

    /**
     * The base photo flow reads this value, which is whatever the latest avatar or background pick
     * set.
     */
    @Override
    public int getImageUploadType() {
        return uploadType;
    }

    @Override
    public void imageUploadOSSCallBack(final int status, String fileName, final String imgUrl, String extra) {
        // This callback may arrive off the UI thread, so its UI work is wrapped in a Runnable and
        // posted to mainHandler. The status, image URL and uploadType are read when the Runnable
        // runs.
        uploadCallbackTask = new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialogIfShowing();
                // A status of 2 sends the image URL to the presenter, with uploadType choosing
                // avatar or background. Any other status shows the upload_fail toast.
                if(status == 2){
                    if(uploadType ==1){
                        getEditPresenter().updateAvatar(imgUrl);
                    }else if(uploadType == 2){
                        getEditPresenter().updateBackground(imgUrl);
                    }

                }else{
                    showToast(R.string.upload_fail);
                }
            }
        };
        mainHandler.post(uploadCallbackTask);
    }


    @Override
    public String getRequestPage() {
        return REQUEST_PAGE_ID;
    }

    @Override
    protected String uploadPhotoSource() {
        // An avatar upload (type 1) returns "0". Every other type, including the background's 2,
        // returns "4".
        return uploadType == 1 ? "0" : "4";
    }


    @Override
    protected BasePresenter createPresenter() {
        return new EditUserInfoPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * This only narrows the base class's presenter to EditUserInfoPresenter, which is the type
     * createPresenter returns.
     */
    public EditUserInfoPresenter getEditPresenter() {
        return getPresenter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the last upload task if it is still waiting, so it does not touch dialogs or the
        // presenter after the activity is destroyed.
        if(mainHandler != null && uploadCallbackTask != null){
            mainHandler.removeCallbacks(uploadCallbackTask);
        }
    }

    /**
     * Returning true tells the base activity to bind this screen to the event bus, so
     * onEventMainThread can receive UpdateUserInfoEvent.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    //跟新数据
    public void onEventMainThread(UpdateUserInfoEvent event) {
        // A null event or null event data triggers a full refresh. Otherwise only the rows whose
        // fields are present in the event are updated.
        if(event != null && event.getData() != null){
            UpdateUserInfoData updateData = event.getData();
            // The new values are read from the session's DataLogin, not from the event. The event
            // only marks which rows changed, so the session has to be updated before the event is
            // posted.
            UserInfoHolder holder  = LoginSession.getInstance().getUserInfo();
            if(holder != null && holder.getDataLogin() != null) {
            final DataLogin userInfo = holder.getDataLogin();
            if(!TextUtils.isEmpty(updateData.getBackPic())){
                backgroundItem.setBackPicture(userInfo.getBackgroundPicUrl());
            }
            if(!TextUtils.isEmpty(updateData.getHeadPortraitUrl())){
                avatarItem.setAvatar(userInfo.getAvatar());
            }
            if(!TextUtils.isEmpty(updateData.getNickname())){
                nicknameItem.setValue(userInfo.getNickname());
            }
            if(!TextUtils.isEmpty(updateData.getIntroduction())){
                signItem.setValue(userInfo.getIntroduction());
            }
            // Gender is checked against null, not for emptiness, because it is not a string. The
            // row is then rebuilt the same way refreshUserInfo builds it.
            if(null != updateData.getGender()){
                sexItem.setTitle(R.string.user_info_sex);
                if(userInfo.getGender() == Constants.GENDER_MALE){
                    sexItem.setValue(getResources().getString(R.string.male));
                }else if(userInfo.getGender() == Constants.GENDER_FEMALE){
                    sexItem.setValue(getResources().getString(R.string.female));
                }else{
                    sexItem.setValue("");
                }
            }
            if(!TextUtils.isEmpty(updateData.getBirthday())){
                birthdayItem.setValue(userInfo.getBirthday());
            }
            }
        }else{
            refreshUserInfo();
        }
    }

    @Override
    public String getCurrentPageId() {
        // This identifier is a fixed string, separate from REQUEST_PAGE_ID.
        return "edit_user_info";
    }
}
