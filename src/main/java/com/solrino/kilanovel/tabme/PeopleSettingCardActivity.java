/*
 * Shows a user's profile card, with avatar, nickname, background image and tags, from a DataLogin
 * passed in the start intent. A bottom menu offers sharing the card, saving it to the album, and
 * either editing one's own info or reading an introduction that leads to membership. Share and
 * save both ask PeopleSettingCardPresenter for the card. The presenter shows a waiting dialog,
 * fetches the card data and caches its image under a URL hash, then calls onShareCardReady, or
 * onCreateCardFailed if the image download fails. The shareMode field, set when a menu item is
 * picked, decides whether the image goes to ShareHelper or into the album. Share results return as
 * ShareEvent bus posts, filtered by this activity's hash code.
 */
package com.solrino.kilanovel.tabme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataPeopleSettingCardShare;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.network.download.FileDownloader;
import com.solrino.base.share.ShareConfig;
import com.solrino.base.share.ShareContent;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.system.PermissionHelper;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.UserTagBuilder;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.view.flowtag.PeopleSettingTagAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.view.ActionMenuDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.edit.EditUserInfoActivity;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 人设卡
 */

public class PeopleSettingCardActivity extends BaseMVPActivity implements View.OnClickListener, PeopleSettingCardView {
    /**
     * Page identifier sent with the card request and inside the share content.
     */
    public static final String PAGE_ID = "Android_PeopleSettingCardActivity";
    public static final String LOG_TAG = "PeopleSettingCardActivity";

    /**
     * Values for shareMode; the value set just before requestCard decides what onShareCardReady
     * does with the finished image.
     */
    public static final int MODE_SHARE = 0;
    public static final int MODE_SAVE = 1;
    private ImageView backButton;
    private ImageView moreButton;
    private ImageView memberBgView;
    private AvatarImageView avatarView;
    private TextView nicknameView;
    private FlowTagLayout tagLayout;

    /**
     * The profile being shown, read from the intent extras; it stays null if the extra is absent,
     * and isOwnProfile then returns false.
     */
    private DataLogin userLogin;
    private PeopleSettingTagAdapter tagAdapter;

    /**
     * Set by the menu right before each card request and read only when a card arrives, so if two
     * requests overlap, the last menu choice decides for both results.
     */
    private int shareMode;

    /**
     * Builds the presenter through newPresenter, which a subclass can override to supply a
     * different presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Stores the profile as a serializable extra under "userInfo", the key bindUserData reads
     * back. The fade-in transition is applied only when the caller is an Activity, since only an
     * Activity can override its pending transition.
     */
    public static void start(Context context, DataLogin userLogin) {
        Intent intent = new Intent(context, PeopleSettingCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userLogin);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_stay);
        }
    }

    @Override
    protected void onCreateExecute(Bundle bundle) {
        setContentView(R.layout.activity_people_setting);
        // Order matters here: views must be found before bindUserData fills them, and click
        // listeners are attached last.
        bindViews();
        bindUserData();
        bindListeners();
    }

    /**
     * Fills the header from the "userInfo" extra; with no bundle or no profile, the views keep
     * their layout defaults.
     */
    private void bindUserData() {
        Bundle bundle = getData();
        if (null != bundle) {
            userLogin = (DataLogin) bundle.getSerializable("userInfo");
            if (null != userLogin) {
                avatarView.setData(userLogin);
                nicknameView.setText(userLogin.getNickname());
                ImageLoader.loadImage(userLogin.getBackgroundPicUrl(), memberBgView);
                showTags(userLogin);
            }

        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_people_setting_back);
        moreButton = (ImageView) findViewById(R.id.iv_people_setting_more);
        memberBgView = (ImageView) findViewById(R.id.iv_member_bg);
        avatarView = (AvatarImageView) findViewById(R.id.avatar_view);
        nicknameView = (TextView) findViewById(R.id.tv_user_name);
        tagLayout = (FlowTagLayout) findViewById(R.id.fl_people_setting_tag);

        // The avatar gets a semi-white inner border 2dp wide, converted to pixels for this screen,
        // while its outer border is hidden.
        avatarView.setInnerBorderColor(getResources().getColor(R.color.white_70alpha));
        avatarView.setInnerBorderWidth(DensityUtils.dip2px(this, 2f));
        avatarView.setBorderVisible(View.GONE);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * The adapter is created and attached once, then reused on later calls, with only its user and
     * tags replaced. An empty tag list hides the whole tag layout instead of showing an empty one,
     * and setTags is then skipped.
     */
    private void showTags(DataLogin userBean) {
        List<DataTag> userTags = UserTagBuilder.getReversedTags(userBean);
        if (tagAdapter == null) {
            tagAdapter = new PeopleSettingTagAdapter(this, 1);
            tagLayout.setTagAdapter(tagAdapter);
        }
        tagAdapter.setUser(userBean);

        if (userTags.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tagAdapter.setTags(userTags);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    protected PeopleSettingCardPresenter newPresenter() {
        return new PeopleSettingCardPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_people_setting_back:
                finish();
                break;
            case R.id.iv_people_setting_more:
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    private void showMoreMenu() {
        final ActionMenuDialog dialog = new ActionMenuDialog(this);
        // The middle label depends on whether the card belongs to the signed-in user: edit
        // information for one's own card, an introduction to the card otherwise.
        String edit = getString(isOwnProfile()?R.string.edit_information:R.string.to_understanding_people_setting_card);
        dialog.setMenuItems(new String[]{getString(R.string.common_share),edit, getString(R.string.save_to_loacal)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cases follow the order of the three labels above: 0 share, 1 edit or
                // introduce, 2 save. Both card cases set shareMode before the request so the
                // asynchronous result can be routed.
                switch (v.getId()) {
                    case 0:
                        shareMode = MODE_SHARE;
                        ((PeopleSettingCardPresenter) getPresenter()).requestCard(userLogin.getUid());
                        break;
                    case 1:
                        if (isOwnProfile()) {
                            EditUserInfoActivity.startEditUserInfo(PeopleSettingCardActivity.this,true);
                        } else {
                            showMemberCard();
                        }
                        break;
                    case 2:
                        shareMode = MODE_SAVE;
                        ((PeopleSettingCardPresenter) getPresenter()).requestCard(userLogin.getUid());
                        break;
                }

                // The menu closes after any tap, including ids outside 0 to 2.
                dialog.dismiss();
            }
        });

        dialog.setCancelButton(AppManager.getInstance().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        setDialogBottom(dialog);
        dialog.showDialog(true);

    }



    /**
     * Shows the card introduction in a bottom dialog. The join button label comes from the
     * signed-in user: user type 1 gets the renewal text, any other type the join text, and with no
     * login data the layout's own text stays. A tap opens MemberRightsFragment for the signed-in
     * uid and closes the dialog.
     */
    private void showMemberCard() {
        final ActionMenuDialog dialog = new ActionMenuDialog(this);
        View introduceView = LayoutInflater.from(this).inflate(R.layout.layout_people_setting_card_introduce, null);
        TextView joinWriStudio = (TextView) introduceView.findViewById(R.id.tv_card_info_join_member);
        DataLogin userBean = LoginInfoManager.getInstance().getLoginData();
        if(userBean != null){
            if(userBean.getUserType() == 1){
                joinWriStudio.setText(R.string.renewal_member);
            }else{
                joinWriStudio.setText(R.string.join_membership);
            }
        }
        joinWriStudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", LoginInfoManager.getInstance().getUid());
                ContainerActivity.startFragment(
                        PeopleSettingCardActivity.this,
                        MemberRightsFragment.class,
                        bundle);
                dialog.dismiss();
            }
        });
        dialog.setCustomView(introduceView);
        setDialogBottom(dialog);
        dialog.showDialog(true);
    }

    /**
     * Gives the dialog window the menu animation style and sets its position in the window's
     * attribute object to x 0 and y equal to the screen height in pixels.
     */
    private void setDialogBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True only when both the signed-in data and the shown profile exist and their uids match; if
     * either is missing, the result is false.
     */
    private boolean isOwnProfile(){
        DataLogin userBean = LoginInfoManager.getInstance().getLoginData();
        if(userBean != null && userLogin != null &&(userLogin.getUid() == userBean.getUid())){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Called by the presenter with the card data and the path of the locally cached image. The
     * waiting dialog is closed first in both modes. Save mode runs saveCardToAlbum only from the
     * permission-granted callback. Share mode passes the cached path as the image and the card's
     * Weibo copy to ShareHelper.
     */
    @Override
    public void onShareCardReady(final DataPeopleSettingCardShare share, final String url) {
        dismissWaitingDialogIfShowing();
        if (shareMode == MODE_SAVE) {
            PermissionHelper.getInstance().requestPermission(new SoftReference<Activity>(this), true, new PermissionCallback() {
                @Override
                public void granted() {
                    saveCardToAlbum(share, url);
                }
            });
        } else {
            ShareHelper.share(this, ShareContent.ShareContentBuilder.create(0, "12", PAGE_ID, userLogin.getUid())
                                                                .imagePath(url)
                                                                .weiboContent(share.getWeiboCopyWriter())
                                                                .build(), ShareConfig.ShareConfigBuilder.create()
                                                                                                            .shareMode(2)
                                                                                                            .build());
        }
    }

    /**
     * Reached only when the presenter's image download fails; a failed or empty network response
     * just closes the dialog, with no toast.
     */
    @Override
    public void onCreateCardFailed() {
        dismissWaitingDialogIfShowing();
        showToast(R.string.create_people_setting_card_failed);
    }

    /**
     * The album file is named after the current time in milliseconds plus ".png". If the cached
     * card file exists, it is copied and handed to the media scanner so the gallery lists it. If
     * it does not, the image is downloaded again from the share URL straight to the album path.
     */
    private void saveCardToAlbum(DataPeopleSettingCardShare cardData, String localCardPath) {
        final String saveFilePath = PathConfig.getAlbumPath() + File.separator + System.currentTimeMillis() + ".png";
        if (new File(localCardPath).exists()) {
            FileUtils.copyFile(localCardPath, saveFilePath);
            MediaScannerConnection.scanFile(this, new String[]{saveFilePath}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Logger.log(LOG_TAG, "scan image completed, path:" + path);
                }
            });
            showToast(R.string.already_save_system_album);
            return;
        } else {
            FileDownloader.getInstance().download(cardData.getSharePicUrl(), saveFilePath, new FileDownloader.DownloadCallback() {
                @Override
                public boolean onStart(long contentLength) {
                    return true;
                }

                @Override
                public void onProgress(long completedSize, long totalSize) {

                }

                @Override
                public void onFailed(String error) {
                    // Download callbacks post through memberBgView so that the toast, and on
                    // success the media scan, run on the view's UI thread.
                    memberBgView.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.people_setting_card_save_failed);
                        }
                    });

                }

                @Override
                public void onCompleted() {
                    memberBgView.post(new Runnable() {
                        @Override
                        public void run() {
                            MediaScannerConnection.scanFile(PeopleSettingCardActivity.this, new String[]{saveFilePath}, new String[]{"image/*"}, null);
                            showToast(R.string.already_save_system_album);
                        }
                    });
                }
            });
        }
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        // Only events whose source hash is 0 or equals this activity's hashCode are handled. Types
        // 0, 1 and 2 give the success, failure and cancel toasts, and other types are ignored.
        if(event.getSourceHashCode() == 0 || event.getSourceHashCode() == hashCode()){
            switch (event.getType()) {
                case 0:
                    Logger.log(LOG_TAG, "onShareResult#ShareEvent.TYPE_SUCCESS " + event.getPlatform() + " " + event.getSourceHashCode());
                    ToastUtil.show(getString(R.string.share_success));
                    break;
                case 1:
                    Exception ex = event.getException();
                    Logger.log(LOG_TAG, "onSha\u0192reResult#ShareEvent.TYPE_FAILURE " + event.getPlatform() + " " + ex.toString());
                    ToastUtil.show(getString(R.string.share_fail));
                    break;
                case 2:
                    Logger.log(LOG_TAG, "onShareResult#ShareEvent.TYPE_CANCEL " + event.getPlatform() + " ");
                    ToastUtil.show(getString(R.string.share_cancel));
                    break;
            }
        }
    }


    /**
     * Every finish, including the back button's, plays the fade-out exit animation that matches
     * the fade-in used by start.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_fade_out);
    }


    /**
     * Returns this activity as the presenter's view, so the presenter's getUI calls reach the
     * callbacks defined here.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }
}
