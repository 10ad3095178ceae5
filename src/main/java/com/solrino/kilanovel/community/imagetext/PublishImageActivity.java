/*
 * Runs the image-and-text publishing screen. The start overloads pack an image list, an intro text
 * and the caller's page id into a nested bundle, and onCreate hands that bundle to a single
 * PublishImageFragment in R.id.rl. When the selector flag is set, the media picker opens first
 * with REQUEST_CODE. Its result either closes the screen on cancel or is renamed to the fragment's
 * image request code and forwarded. Back keys and re-delivered intents go to the same fragment
 * field, and live-room push clicks ask for confirmation before leaving.
 */
package com.solrino.kilanovel.community.imagetext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.AppLogger;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.common.DialogHelper;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.manager.ActivityResultManager;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.video.PreviewVideoActivity;
import com.solrino.room.navigation.RoomNavigator;
import com.solrino.video.publish.PublishVideoFragment;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

/**
 * 发布图文界面
 */
public class PublishImageActivity extends BaseActivity {

    public static final String PAGE_NAME = "Android_PublishImageActivity";
    /**
     * Identifies the picker launched by this activity; onActivityResult renames it to
     * PublishImageFragment.REQUEST_CODE_SELECT_IMAGE so the fragment reads the result as an image
     * selection.
     */
    private final int REQUEST_CODE = 100;
    public static final String FRAGMENT_DATA_KEY = "fragment_data";
    public static final String SHOW_IMAGE_SELECTOR_KEY = "show_image_selector";
    /**
     * Read once in onCreate; besides opening the picker, it makes a cancelled picker result finish
     * the whole screen.
     */
    private boolean showImageSelector;
    private PublishImageFragment fragment = null;

    public static void start(Context context, boolean showImageSelector) {
        try {
            // Starts with an empty image list and no intro; if starting throws, the error is
            // reported and the main activity is launched instead.
            start(context, new ArrayList<Image>(), null, showImageSelector);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            MainActivity.launch(context, 0);
        }
    }

    public static void start(Context context, ArrayList<Image> mList) {
        start(context, mList, null, false);
    }

    public static void start(Context context, ArrayList<Image> mList, String introduce,
                             boolean showImageSelector) {
        // The keys are the fragment's own constants, so handleArguments can read this bundle
        // unchanged once it is nested under FRAGMENT_DATA_KEY.
        Bundle bundleData = new Bundle();
        bundleData.putSerializable(PublishImageFragment.IMG_LIST_KEY, mList);
        bundleData.putString(PublishImageFragment.INTRODUCE_KEY, introduce);
        // The source page key is written only when the caller implements PageIdProvider; otherwise
        // it is absent from the bundle.
        if (context instanceof PageIdProvider) {
            bundleData.putString("key_source_page",
                    ((PageIdProvider) context).getUxaPageId());
        }
        Intent intent = new Intent(context, PublishImageActivity.class);
        intent.putExtra(SHOW_IMAGE_SELECTOR_KEY, showImageSelector);
        intent.putExtra(FRAGMENT_DATA_KEY, bundleData);

        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context, such as the
        // application context, starts an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_image_container);

        Intent mIntent = getIntent();
        Bundle mBundle = mIntent.getBundleExtra(FRAGMENT_DATA_KEY);
        showImageSelector = mIntent.getBooleanExtra(SHOW_IMAGE_SELECTOR_KEY, false);

        // When the helper reports true, onCreate stops here, so no fragment is added and the
        // fragment field stays null until onNewIntent builds one.
        if (showExitConfirmIfNeeded()) {
            return;
        }

        // Limited to the first creation, so a recreated activity does not open a second picker.
        if (showImageSelector && savedInstanceState == null) {
            showImageSelector();
        }

        try {
            // After recreation the FragmentManager has already restored the fragment into R.id.rl;
            // reusing it avoids stacking a second instance and keeps the field on the visible one.
            Fragment restored = savedInstanceState != null
                    ? getSupportFragmentManager().findFragmentById(R.id.rl) : null;
            if (restored instanceof PublishImageFragment) {
                fragment = (PublishImageFragment) restored;
                return;
            }
            fragment = new PublishImageFragment();
            if (mBundle != null) {
                fragment.setArguments(mBundle);
            }

            // commitAllowingStateLoss lets the commit go through even if state was already saved;
            // any failure in this block finishes the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.rl, fragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            finish();
        }
    }

    private boolean showExitConfirmIfNeeded() {
        return DialogHelper.checkAndShow(this, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                finish();
            }
        });
    }

    private void showImageSelector() {
        // Allows up to 9 images or videos with no camera. publishIntent routes a video choice to
        // ContainerActivity hosting PublishVideoFragment, marking the picker as the source page.
        MultiImageSelector.create().multi().mediaType(MultiImageSelector.MEDIA_TYPE_ALL)
                .count(9)
                .intentProvider(new MultiImageSelector.IntentProvider() {
                    @Override
                    public Intent previewIntent() {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), PreviewVideoActivity.class);

                        return intent;
                    }

                    @Override
                    public Intent publishIntent() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(getApplicationContext(), ContainerActivity.class);
                        bundle.putInt("from_where", 2);
                        bundle.putString("key_source_page",
                                MultiImageSelectorActivity.class.getName());
                        intent.putExtra("fragment_data", bundle);
                        intent.putExtra("fragment_class_name",
                                PublishVideoFragment.class.getName());

                        return intent;
                    }
                })
                .showCamera(false)
                .title(getResources().getString(R.string.select_video_photo_title))
                .start(this, REQUEST_CODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The instanceof test also excludes a null fragment. The fragment's onBackKeyPressed
            // always returns true, so back goes through its cancel flow.
            if (fragment instanceof BaseFragment && fragment.onBackKeyPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected Fragment getFragment() {
        return fragment != null ? fragment : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel closes the screen only for this activity's own picker in selector mode; for
        // example, backing out of the picker opened by start(context, true) ends the screen.
        if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE && showImageSelector) {
            finish();
        } else {
            // Every other result goes first to the shared ActivityResultManager and then, if a
            // fragment exists, to the fragment.
            ActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
            if (fragment != null) {
                // For example, a picker result with code 100 becomes 2, so the fragment's
                // onActivityResult reads the image bundle and merges it.
                requestCode = requestCode == REQUEST_CODE ? PublishImageFragment.REQUEST_CODE_SELECT_IMAGE
                        : requestCode;
                if (data != null) {
                    // This finishes the activity, but the fragment still receives the result
                    // below.
                    if (data.getBooleanExtra("publish_img_close", false)) {
                        finish();
                    }
                }
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.log("devtest", "onNewIntent-----");
        if (intent != null) {
            // The field is null when onCreate returned at the exit-confirm check. The fragment is
            // then built from the new intent's bundle just as onCreate would.
            if (fragment == null) {
                try {
                    fragment = new PublishImageFragment();
                    Bundle mBundle = intent.getBundleExtra(FRAGMENT_DATA_KEY);
                    if (mBundle != null) {
                        fragment.setArguments(mBundle);
                    }

                    getSupportFragmentManager().beginTransaction().replace(R.id.rl, fragment)
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                    finish();
                }
            } else {
                // 已有fragment时只更新图片列表
                fragment.updateImages(intent);
            }
        }
    }

    @Override
    public boolean onPushClick(DataJPushInfo data) {
        // Acts only on pushes that carry room info. The method returns true in every case,
        // including when no dialog is shown.
        if (data != null && data.getRoomInfo() != null) {
            final DataLiveRoomInfo roomInfo = data.getRoomInfo();
            // Skips the dialog once the activity is destroyed, since it needs a live window.
            if (!isActivityDestoryed()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.hideTitle()
                        .setMessageRes(R.string.confirm_leave_page_go_room)
                        .setConfirmText(getString(R.string.dialog_buy_room_goto_pay))
                        .setCancelText(getString(R.string.hand_slipped))
                        .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                            @Override
                            public void onConfirmClick(View z) {
                                RoomNavigator.enterRoom(PublishImageActivity.this,
                                        roomInfo,
                                        PublishImageActivity.PAGE_NAME, 18003L);
                            }
                        });
                confirmDialog.show();
            }

        }
        return true;
    }
}
