/*
 * Hosts the create-or-edit screen for a group party as two tabs: an ordinary one (type 1) and a PK
 * one (type 2). Each tab is a CreatePartyFragment holding its own draft request. Callers open it
 * for a result, and the intent's party info chooses the first tab and goes to the matching
 * fragment. Fragments call updatePublishButton after every edit, so the title bar's publish text
 * is clickable only when the current tab's draft passes its checks. Picked images go through the
 * inherited upload flow and return to the current fragment, and a successful create returns
 * RESULT_OK and closes the screen.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPartyInfoRequest;
import com.solrino.base.bean.data.DataPartyOption;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.PartyApi;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.TabContainerActivity;

import java.util.ArrayList;

/**
 * Reads the inherited fragments list and currentIndex through getCurrentFragment, so publishing,
 * uploads and forwarded results always apply to the tab now showing.
 */
public class CreatePartyActivity extends TabContainerActivity {
    /**
     * 选择发布类型的请求码
     */
    public final static int releaseTypeRequestCode = 10;
    /**
     * 活动实体类
     */
    public final static String partyInfoExtraKey = "tag_DataPartyInfo";
    /**
     * 活动要发到的群id
     */
    public final static String groupIdExtraKey = "tag_groupId";
    /**
     * 一天的毫秒数
     */
    public final static long oneDayMillis = 24 * 3600 * 1000;

    /**
     * Holds the last picked local image; the upload callback compares its string form with the
     * uploaded local url, so only the result for this pick reaches the fragment.
     */
    private Uri imageUri;

    public static void startNewParty(Activity context, int requestCode, int groupId) {
        startParty(context,requestCode,null,groupId);
    }

    /**
     * Starts for a result so the caller learns of a successful publish through RESULT_OK.
     * dataPartyInfo may be null for a new party, and groupId is used by a fragment only when the
     * party has no group id of its own.
     */
    public static void startParty(Activity context, int requestCode, DataPartyInfo dataPartyInfo, int groupId) {
        Intent intent = new Intent(context, CreatePartyActivity.class);
        intent.putExtra(partyInfoExtraKey, dataPartyInfo);
        intent.putExtra(groupIdExtraKey, groupId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Publish starts non-clickable in the disabled color; only updatePublishButton enables it once
     * a tab's draft is complete.
     */
    @Override
    protected void initCustomViews() {
        titleBar.setTiteTextView(getString(R.string.create_activity));
        titleBar.setRightTextView(getString(R.string.publish));
        titleBar.setRightTextColor(R.color.color_66FF8383);
        titleBar.rightTextView.setClickable(false);
        titleBar.rightTextView.getPaint().setFakeBoldText(true);
        titleBar.setShowLeft(View.VISIBLE);
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishConfirm();
            }
        });
    }

    /**
     * 显示确认发布弹框
     */
    private void showPublishConfirm() {
        //判断是否是第一次弹出
        Boolean isFirst = (Boolean) SpUtils.get(this, "is_first_publish_activity", true);
        // The flag defaults to true when nothing is stored, so the first publish shows a notice
        // about the time limit and publishes only from the dialog's confirm button.
        if (isFirst) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleText(getString(R.string.tips))
                    .setTitleVisibility(View.VISIBLE)
                    .hideCancelButton()
                    .setContentText(getString(R.string.activity_publish_time_limit))
                    .setConfirmText(getString(R.string.confirm_publish))
                    .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            publishParty();
                        }
                    });
            // The flag is written right after the dialog is shown, so every later tap publishes
            // directly without the notice.
            dialog.show();
            //更新第一次的标记为false
            SpUtils.put(this, "is_first_publish_activity", false);
        } else {
            publishParty();
        }
    }

    /**
     * Type 1 opens the first tab and type 2 the second; a missing extra or any other type falls
     * back to the first tab, and the instanceof test also rejects null.
     */
    @Override
    protected int getDefaultTabIndex() {
        if (getIntent() != null && getIntent().getSerializableExtra(partyInfoExtraKey) instanceof DataPartyInfo) {
            DataPartyInfo partyInfo = (DataPartyInfo) getIntent().getSerializableExtra(partyInfoExtraKey);
            if (partyInfo != null) {
                if (partyInfo.getType() == 1) {
                    return 0;
                } else if (partyInfo.getType() == 2) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{getString(R.string.ordinary_activity), getString(R.string.pk_activity)};
    }

    /**
     * Always builds two fragments, type 1 then type 2, in the order of the tab titles. The passed
     * party replaces the draft of its own type, and the other tab gets a fresh draft of the other
     * type carrying the same id. For example, editing a type 2 party with id 7 gives tab 0 a new
     * type 1 draft with id 7, so either tab publishes against that id.
     */
    @Override
    protected ArrayList<BaseFragment> createFragments() {
        DataPartyInfo dataPartyInfo1 = new DataPartyInfo();
        dataPartyInfo1.setType(1);
        DataPartyInfo dataPartyInfo2 = new DataPartyInfo();
        dataPartyInfo2.setType(2);
        int groupId = 0;
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra(groupIdExtraKey, 0);
            if (getIntent().getSerializableExtra(partyInfoExtraKey) instanceof DataPartyInfo) {
                DataPartyInfo partyInfo = (DataPartyInfo) getIntent().getSerializableExtra(partyInfoExtraKey);
                if (partyInfo != null) {
                    if (partyInfo.getType() == 1) {
                        dataPartyInfo2.setId(partyInfo.getId());
                        dataPartyInfo1 = partyInfo;
                    } else if (partyInfo.getType() == 2) {
                        dataPartyInfo1.setId(partyInfo.getId());
                        dataPartyInfo2 = partyInfo;
                    }
                }
            }
        }
        CreatePartyFragment fragment1 = CreatePartyFragment.newInstance(dataPartyInfo1, groupId);
        CreatePartyFragment fragment2 = CreatePartyFragment.newInstance(dataPartyInfo2, groupId);
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        return fragments;
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Re-checks the publish button for the newly shown tab, since each tab keeps its own draft and
     * its own completion state.
     */
    @Override
    protected void onTabSelected(int pos) {
        super.onTabSelected(pos);
        if (getCurrentFragment() != null) {
            updatePublishButton(getCurrentFragment().getPartyRequest());
        }
    }

    /**
     * 更新立即发布按钮，是否可点击
     *
     * @param partyRequest 活动传入类
     */
    public void updatePublishButton(DataPartyInfoRequest partyRequest) {
        // A null draft, as before the fragment's view is created, disables publishing.
        if (partyRequest == null) {
            titleBar.rightTextView.setClickable(false);
            titleBar.setRightTextColor(R.color.color_66FF8383);
            return;
        }
        // Title and description must hold non-whitespace text, and cover url, release type and
        // both timestamps must be set; the one-day span check is left to publishParty.
        if (TextUtils.isEmpty(partyRequest.getTitle()) || TextUtils.isEmpty(partyRequest.getDescription())
                || partyRequest.getTitle().trim().length() <= 0 || partyRequest.getDescription().trim().length() <= 0
                || TextUtils.isEmpty(partyRequest.getTitleUrl()) || TextUtils.isEmpty(partyRequest.getReleaseType())
                || partyRequest.getStartTimeStamp() <= 0 || partyRequest.getEndTimeStamp() <= 0) {
            titleBar.rightTextView.setClickable(false);
            titleBar.setRightTextColor(R.color.color_66FF8383);
            return;
        }
        if (partyRequest.getType() == 2) {
            // A PK draft needs at least two options; a size of 0 or 1 disables publishing.
            if (partyRequest.getOptionStr() == null || partyRequest.getOptionStr().size() <= 1) {
                titleBar.rightTextView.setClickable(false);
                titleBar.setRightTextColor(R.color.color_66FF8383);
                return;
            }
            // Each option needs to be non-null with a non-blank name and a non-empty image url;
            // the first failing option stops the loop and disables publishing.
            boolean correctOption = true;
            for (DataPartyOption option : partyRequest.getOptionStr()) {
                if (option == null || TextUtils.isEmpty(option.getName()) || TextUtils.isEmpty(option.getImageUrl())
                        || option.getName().trim().length() <= 0) {
                    correctOption = false;
                    break;
                }
            }
            titleBar.rightTextView.setClickable(correctOption);
            if (correctOption) {
                titleBar.setRightTextColor(R.color.color_FF8383);
            } else {
                titleBar.setRightTextColor(R.color.color_66FF8383);
            }
        } else {
            titleBar.rightTextView.setClickable(true);
            titleBar.setRightTextColor(R.color.color_FF8383);
        }
    }

    @Override
    public void imageCallBack(Uri uri) {
        imageUri = uri;
        showWaitingDialog();
        queryTokenAndUploadOss(uri);
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }

    /**
     * Dismisses the waiting dialog for every outcome, but passes the uploaded url on only when
     * state is 2 and the local url matches the latest pick, so an earlier upload that finishes
     * late is ignored.
     */
    @Override
    public void imageUploadOSSCallBack(int state, String localUrl, final String ossUrl, String uploadType) {
        dismissWaitingDialogIfShowing();
        if (state == 2 && imageUri.toString().equals(localUrl)) {
            // View.post queues the fragment update on the main thread's message queue, where view
            // changes must happen.
            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    if (getCurrentFragment() != null) {
                        getCurrentFragment().onImageUploaded(ossUrl);
                    }
                }
            });
        }
    }

    /**
     * 发布活动
     */
    private void publishParty() {
        if (getCurrentFragment() == null || getCurrentFragment().getPartyRequest() == null || isActivityDestoryed()) {
            return;
        }
        DataPartyInfoRequest partyInfoRequest = getCurrentFragment().getPartyRequest();
        // The end must be at least one day (86,400,000 ms) after the start. A start of 10:00 and
        // an end of 09:59 the next day differ by 86,340,000 ms and get a toast, while the
        // fragment's default of start plus 24 hours passes exactly.
        if (partyInfoRequest.getEndTimeStamp() - partyInfoRequest.getStartTimeStamp() < oneDayMillis) {
            ToastUtil.show(getString(R.string.activity_publish_date_error_toast));
            return;
        }
        showWaitingDialog();
        Gson gson = new Gson();
        // Options are sent as one JSON string; Gson turns a null list into the text null.
        String optionJson = gson.toJson(partyInfoRequest.getOptionStr());
        // Sends every field of the current tab's draft, including its id and group id, so an
        // edited party keeps the id given to both tabs in createFragments.
        PartyApi.getInstance().createParty(getPageName(), partyInfoRequest.getId(), partyInfoRequest.getGroupId(),
                partyInfoRequest.getTitle(), partyInfoRequest.getTitleUrl(), partyInfoRequest.getDescription(),
                partyInfoRequest.getType(), partyInfoRequest.getStartTimeStamp(), partyInfoRequest.getEndTimeStamp(),
                partyInfoRequest.getReleaseType(), optionJson, new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        handleSuccess(data);
                    }

                    // On failure the waiting dialog is only closed and the screen stays open for
                    // another try; nothing is shown to the user here.
                    @Override
                    public void failure(Throwable e) {
                        if (!isActivityDestoryed()) {
                            dismissWaitingDialogIfShowing();
                        }
                    }

                    // Success hands RESULT_OK to the caller and finishes; the destroyed check
                    // avoids touching a screen that closed while the request was in flight.
                    public void handleSuccess(ResponseNoData data) {
                        if (!isActivityDestoryed()) {
                            dismissWaitingDialogIfShowing();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Results from screens launched with this activity, such as the release type picker, are
     * forwarded only to the current tab's fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getCurrentFragment() != null) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null while fragments are not created, when currentIndex is out of range, or when the
     * slot holds another fragment type; every caller checks for null.
     */
    private CreatePartyFragment getCurrentFragment() {
        if (fragments != null
                && fragments.size() > 0
                && currentIndex >= 0
                && currentIndex < fragments.size()
                && fragments.get(currentIndex) instanceof CreatePartyFragment) {
            return (CreatePartyFragment) fragments.get(currentIndex);
        } else {
            return null;
        }
    }
}
