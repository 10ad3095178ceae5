/*
 * Shows the detail page for one group party: reads an activity id and a group id from the
 * launching intent, hosts a GroupPartyFragment in the page body, and drives a header with the
 * group's cover, title, share icon and join button. Loading runs through
 * GroupPartyDetailPresenter: onCreateExecute asks it for party and group info, and onGroupLoaded
 * fills the header and registers a fragment listener whose party info sets the join button's
 * state. If PublishManager's current activity id matches this page, the activity listens to the
 * singleton video or image/text publish task. When that upload finishes, it inserts the published
 * item into the fragment. onDestroy clears those listeners, again only when the ids match.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.AppLogger;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.GroupActionListener;
import com.solrino.kilanovel.communitygroup.group.GroupContentActionListener;
import com.solrino.kilanovel.dialog.ActivityJumper;
import com.solrino.kilanovel.tabhome.publish.ImgTextPublishListener;
import com.solrino.kilanovel.tabhome.publish.ImgTextPublishTask;
import com.solrino.kilanovel.tabhome.publish.PublishManager;
import com.solrino.kilanovel.tabhome.publish.VideoPublishListener;
import com.solrino.kilanovel.tabhome.publish.VideoPublishTask;
import com.solrino.base.view.UploadProgressBar;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCImageView;

import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

public class GroupPartyDetailActivity extends BaseMVPActivity implements View.OnClickListener, GroupPartyFragment.OnPartyJoinListener, PageType, GroupActionListener {

    public static final String TAG = "Android_GroupPartyDetailActivity";

    /**
     * Extra keys written by start and read back in readIntentArgs; both sides must use the same
     * constants.
     */
    private static final String ACTIVITY_ID_KEY = "activityId";

    private static final String GROUP_ID_KEY = "groupId";
    /**
     * Tag for the AppLogger debug lines about uploads; TAG above is a separate public constant.
     */
    private static final String LOG_TAG = "GroupPartyDetailActivit";

    private GifImageView backImage;
    private RCImageView coverImage;
    private TextView titleText;
    private ImageView goLookImage, shareImage;
    private FrameLayout joinLayout;
    private TextView joinText;
    /**
     * Created in bindViews from the intent ids; it also receives items from finished publishes in
     * onPublishFinished.
     */
    GroupPartyFragment partyFragment;
    private UploadProgressBar uploadProgressBar;

    private long activityId;
    /**
     * Stays null until the fragment reports party info through the listener registered in
     * onGroupLoaded.
     */
    private DataPartyInfo partyInfo;
    /**
     * Starts as the intent value and is replaced by the loaded group's id in onGroupLoaded, so
     * later clicks and shares use the server's id.
     */
    private int groupId;
    /**
     * Null until onGroupLoaded gets a non-null group; it is handed to joinParty as is.
     */
    private DataGroup group;

    /**
     * Delegates to the overridable newPresenter; every cast to GroupPartyDetailPresenter in this
     * class relies on that hook returning that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * When the caller is a PageIdProvider, its page id travels along under "key_source_page";
     * other contexts launch without it.
     */
    public static void start(Context context, long activityId, int groupId) {
        Intent intent = new Intent(context, GroupPartyDetailActivity.class);
        intent.putExtra(ACTIVITY_ID_KEY, activityId);
        intent.putExtra(GROUP_ID_KEY, groupId);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }


    /**
     * Order matters: the ids must be read before bindViews builds the fragment from them, and
     * views must exist before listeners are set, data is requested or the upload bar is restored.
     */
    @Override
    protected void onCreateExecute(Bundle bundle) {
        setContentView(R.layout.layout_group_party_detail_activity);
        readIntentArgs();
        bindViews();
        bindClickListeners();
        loadData();
        if (partyInfo != null) {
            applyActivityStatus();
        }
        restoreUploadProgress();
    }

    private void readIntentArgs() {

        // Under Bundle's defaults a missing key reads as 0 for both ids.
        Bundle bundle = getData();
        activityId=bundle.getLong(ACTIVITY_ID_KEY);
        groupId = bundle.getInt(GROUP_ID_KEY);

    }

    private void bindViews() {

        backImage = (GifImageView) findViewById(R.id.iv_back);
        coverImage = (RCImageView) findViewById(R.id.cover_iv);
        titleText = (TextView) findViewById(R.id.tv_title);
        goLookImage = (ImageView) findViewById(R.id.iv_go_look);
        shareImage = (ImageView) findViewById(R.id.iv_share);
        joinLayout = (FrameLayout) findViewById(R.id.fl_join);
        joinText = (TextView) findViewById(R.id.tv_join_party);
        uploadProgressBar = (UploadProgressBar) findViewById(R.id.upload_progress);

        // The fragment is built from the intent ids, before any group or party data has loaded.
        partyFragment = GroupPartyFragment.newInstance(groupId, 0,activityId);

        // A 10 dp top padding for the fragment header, converted to pixels for this screen's
        // density.
        partyFragment.setHeaderTopPadding(DensityUtils.dip2px(getApplicationContext(), 10.0F));

        partyFragment.setShowHeaderTitle(true);

        partyFragment.setShowHeaderStatus(false);

        // The activity takes the fragment's content actions through the onContentAction overloads
        // below and join taps through onJoin.
        partyFragment.setActionListener(this);

        partyFragment.setJoinListener(this);

        ((GroupPartyDetailPresenter) getPresenter()).attachFragment(this, R.id.fl_detail_page, partyFragment);


    }

    private void bindClickListeners() {

        backImage.setOnClickListener(this);

        coverImage.setOnClickListener(this);

        titleText.setOnClickListener(this);

        goLookImage.setOnClickListener(this);

        shareImage.setOnClickListener(this);

        joinText.setOnClickListener(this);

    }

    /**
     * Precondition: partyInfo must be non-null, which both callers check or guarantee.
     */
    private void applyActivityStatus() {

        updateJoinButton(partyInfo.getActivityStatus());

    }

    /**
     * The waiting dialog is dismissed in onGroupLoaded; both requests are keyed by the activity
     * id.
     */
    private void loadData() {
        showWaitingDialog();
        ((GroupPartyDetailPresenter) getPresenter()).fetchPartyInfo(activityId);
        ((GroupPartyDetailPresenter) getPresenter()).fetchGroupInfo(activityId);

    }

    /**
     * Status 1 hides the join area, 2 shows an enabled join label, and any other value, e.g. 0 or
     * 3, shows a disabled "ending" label on a grey background.
     */
    private void updateJoinButton(int status) {

        if (status == 1) {

            joinLayout.setVisibility(View.GONE);

        } else if (status == 2) {

            joinLayout.setVisibility(View.VISIBLE);

            joinText.setText(getString(R.string.join_party));
            joinText.setEnabled(true);

        } else {

            joinLayout.setVisibility(View.VISIBLE);

            joinText.setText(getString(R.string.activity_endding));

            joinText.setEnabled(false);

            joinText.setBackgroundResource(R.drawable.rect_e6c7c7c7_c6);

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            // Cover, go-look icon and title all open the group detail page for the current
            // groupId.
            case R.id.cover_iv:
            case R.id.iv_go_look:
            case R.id.tv_title:
                ActivityJumper.launchGroupDetail(this, getRequestPage(), groupId, 0, null, getCurrentPageId());
                break;
            case R.id.iv_share:
                ((GroupPartyDetailPresenter) getPresenter()).shareParty(groupId);
                break;
            // Joining uses the stored group and partyInfo, which may still be null if loading has
            // not finished, then records a click event.
            case R.id.tv_join_party:

                ((GroupPartyDetailPresenter) getPresenter()).joinParty(this, group, partyInfo);

                HashMap<String, String> joinMap = new HashMap<>();
                // The activity id is sent as a string extra so the event can be tied to this
                // party.
                joinMap.put("group_activity_id", String.valueOf(activityId));
                AnalyticsBuilder.getInstance().newEvent("produce", "click_activities_join").setCurrentPageId(getCurrentPageId()).setEventType("1")
                        .setExtraData(joinMap).commit();

                break;
            default:
                break;
        }
    }

    /**
     * Factory hook behind createPresenter; a subclass can override it to supply its own presenter.
     */
    protected GroupPartyDetailPresenter newPresenter() {
        return new GroupPartyDetailPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }


    /**
     * Runs only when the publish in progress belongs to this activity id. The video task is
     * checked first, so if both tasks have work, only video progress is shown. Float progress is
     * truncated, e.g. 42.7 becomes 42.
     */
    private void restoreUploadProgress() {
        if (PublishManager.getInstance().getActivityId() == activityId) {

            if (VideoPublishTask.getInstance().getTaskCount() > 0) {
                int progress = (int) VideoPublishTask.getInstance().getProgress();
                updateUploadProgress(7, progress);
                AppLogger.debug(LOG_TAG,"update upload video progress = "+progress);
            } else if (ImgTextPublishTask.getInstance().getTaskCount() > 0) {
                int progress = (int) ImgTextPublishTask.getInstance().getProgress();
                // The image/text task reports its own media type, which updateUploadProgress
                // handles only for 9 and 10.
                int uploadType=ImgTextPublishTask.getInstance().getMediaType();
                updateUploadProgress(uploadType, progress);
                AppLogger.debug(LOG_TAG,"update upload media = "+uploadType+" progress = "+progress);
            }

        }

    }


    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // A missing "media_type" extra reads as 0, which only resets the bar to 0 without showing
        // it or attaching a listener.
        if (intent != null) {
            int mediaType = intent.getIntExtra("media_type", 0);
            AppLogger.debug(LOG_TAG,"onNewIntent: mediaType = "+mediaType);
            updateUploadProgress(mediaType,0);
        }
    }

    /**
     * Progress is set before the type is chosen. Type 9 maps to bar type 1 and 10 to type 2, while
     * 7 gets type 3 inside observeVideoUpload. Any other value leaves the bar's type and
     * visibility unchanged.
     */
    private void updateUploadProgress(int mediaType, int progress) {

        uploadProgressBar.setProgress(progress);

        // 7 is followed through the video task, 9 and 10 through the image/text task
        switch (mediaType) {

            case 7:
                observeVideoUpload();
                break;
            case 9:
                uploadProgressBar.setUploadType(1);
                observeMediaUpload();
                break;
            case 10:
                uploadProgressBar.setUploadType(2);
                observeMediaUpload();
                break;
        }

    }


    /**
     * Attaches a listener to the shared image/text task singleton. Errors hide the bar, while
     * success goes through onPublishFinished like the video path.
     */
    private void observeMediaUpload(){

        uploadProgressBar.setProgVisible();

        ImgTextPublishTask.getInstance().setPublishListener(new ImgTextPublishListener() {
            @Override
            public void onPublishStart(int taskId) {

            }

            @Override
            public void onPublishProgress(float progress) {
                uploadProgressBar.setProgress((int) progress);
            }

            @Override
            public void onPublishError(int errorCode, String errorMsg) {
                AppLogger.debug(LOG_TAG, "onPublishFileStart errorMsg =  " + errorMsg
                        + " / errorCode = " + errorCode);
                uploadProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPublishSuccess(TimelineItemResp data) {
                onPublishFinished(data);
            }
        });
    }


    /**
     * Video counterpart of observeMediaUpload: it shows the bar with upload type 3 and listens on
     * the shared video task singleton.
     */
    private void observeVideoUpload() {

        uploadProgressBar.setProgVisible();

        uploadProgressBar.setUploadType(3);

        VideoPublishTask.getInstance().setPublishListener(new VideoPublishListener() {
            @Override
            public void onPublishProgress(float progress) {
                uploadProgressBar.setProgress((int) progress);
            }

            @Override
            public void onPublishError(int errorCode, String errorMsg) {
                uploadProgressBar.setVisibility(View.GONE);
                AppLogger.debug(LOG_TAG, "onPublishVideoStart errorMsg =  " + errorMsg
                        + " / errorCode = " + errorCode);
            }

            @Override
            public void onPublishSuccess(TimelineItemResp data) {
                onPublishFinished(data);
            }
        });
    }

    /**
     * The bar is always hidden. The new item reaches the fragment only while the page is visible,
     * after the fragment's sort type is set to 1 before the insert, so a publish finishing in the
     * background is not inserted here.
     */
    private void onPublishFinished(TimelineItemResp data) {

        if (uploadProgressBar != null) {
            uploadProgressBar.setVisibility(View.GONE);
        }
        if (isVisibleToUser()) {
            if (partyFragment != null) {
                partyFragment.setSortType(1);
                partyFragment.insertPublishedItem(data);
            }

        }

    }


    @Override
    public void onGroupLoaded(DataGroup dataGroup) {
        // The dialog is dismissed even for a null group. In that case the header stays empty and
        // no party-info listener is registered, so the join button is never updated.
        dismissWaitingDialogIfShowing();

        if (dataGroup != null) {
            this.group = dataGroup;
            groupId = dataGroup.getId();
            titleText.setText(dataGroup.getName());
            ImageLoader.loadImage(this, dataGroup.getCoverPicUrl(), coverImage);
            partyFragment.setManager(dataGroup.isGroupLeader());
            // Registered only after the group loads, so party info reported earlier by the
            // fragment does not reach this activity.
            partyFragment.setPartyInfoListener(new GroupPartyFragment.OnPartyInfoListener() {
                @Override
                public void onPartyInfoLoaded(DataPartyInfo info) {
                    partyInfo = info;
                    applyActivityStatus();
                }
            });
        }

    }

    /**
     * Uses the info passed by the fragment rather than the stored partyInfo, together with the
     * group held here.
     */
    @Override
    public void onJoin(DataPartyInfo info) {
        ((GroupPartyDetailPresenter) getPresenter()).joinParty(this, group, info);
    }

    /**
     * Same id is used for analytics events and as the source page when opening group detail.
     */
    @Override
    public String getCurrentPageId() {
        return "group_activities_details";
    }

    /**
     * Sends a page-view event, event type "7", tagged with the activity id on every resume, not
     * just the first.
     */
    @Override
    protected void onResume() {
        super.onResume();

        HashMap<String, String> updateMap = new HashMap<>();
        updateMap.put("group_activity_id", String.valueOf(activityId));
        AnalyticsBuilder.getInstance().newEvent("default", "group_activities_details").setEventType("7")
                .setExtraData(updateMap).setCurrentPageId("group_activities_details").commit();

    }

    /**
     * Listeners on the two publish singletons are removed only while the current publish still
     * belongs to this activity id; otherwise they are left in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (PublishManager.getInstance().getActivityId() == activityId) {
            ImgTextPublishTask.getInstance().removePublishListener();
            VideoPublishTask.getInstance().removePublishListener();
        }

    }

    /**
     * Public and null-guarded because joinLayout exists only after bindViews has run.
     */
    public void hideJoinButton() {
        if (joinLayout != null) {
            joinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This content-action overload is ignored on this page.
     */
    @Override
    public void onContentAction(GroupContentActionListener trigger,
                                   int reason,
                                   int menuId,
                                   int responseId,
                                   int type,
                                   int position,
                                   long contentId,
                                   Integer followState) {

    }

    /**
     * This overload is ignored here too.
     */
    @Override
    public void onContentAction(GroupContentActionListener trigger,
                                     int reason,
                                     int actionId,
                                     long contentId,
                                     int followState,
                                     int type,
                                     String requestPage,
                                     int relationId,
                                     int position) {

    }

    /**
     * Forwarded unchanged to the presenter, which owns the handling.
     */
    @Override
    public void onContentAction(GroupContentActionListener trigger,
                                     String requestPage,
                                     int relationId,
                                     long contentId,
                                     int status,
                                     int position) {
        ((GroupPartyDetailPresenter) getPresenter()).handleContentAction(trigger, requestPage, relationId, contentId, status, position);

    }

    /**
     * Content changes such as reply counts are forwarded unchanged to the presenter.
     */
    @Override
    public void onContentAction(GroupContentActionListener trigger,
                                      int reason,
                                      int type,
                                      int position,
                                      long contentId,
                                      long targetId,
                                      int replyCount) {
        ((GroupPartyDetailPresenter) getPresenter()).handleContentChange(trigger, reason, type, position, contentId, targetId, replyCount);

    }

}
