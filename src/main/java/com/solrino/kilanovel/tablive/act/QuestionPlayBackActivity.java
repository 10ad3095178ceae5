/*
 * Shows the replay of one question-and-answer session. The question bean arrives as the
 * "question_info" intent extra; its text, counts and avatars are bound at once, and the presenter
 * is asked to load more data by question id. The presenter answers through the
 * QuestionPlaybackView methods here (share info, play state, seek bar range and position, loading
 * spinner, popup), and it also receives seek bar drags directly as the listener. Screen-on is set
 * at creation, cleared in onPause, and restored in onResume only while playing. The close button,
 * back press and PlaybackExitEvent each release the player through the presenter before the screen
 * goes away.
 */
package com.solrino.kilanovel.tablive.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataShareQuestionInfo;
import com.solrino.base.event.PlaybackExitEvent;
import com.solrino.base.event.PlaybackFinishEvent;
import com.solrino.base.event.StopLiveEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.BackgroundTask;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.tablive.QuestionPlaybackView;
import com.solrino.kilanovel.tablive.presenter.QuestionPlayBackPresenter;
import com.solrino.live.network.entity.data.DataLogin;

import de.greenrobot.event.EventBus;

/**
 *   问答回放页面
 */
public class QuestionPlayBackActivity extends BaseMVPActivity
        implements View.OnClickListener, QuestionPlaybackView {
    public static final String PAGE_TAG = "Android_QuestionPlayBackActivity";
    private final static String CLASS_TAG = "QuestionPlayBackActivity";
    private View progressBar;
    private ImageView playPauseButton;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private View titleCloseButton;

    private ImageView anchorHead;
    private ImageView viewerHead;
    private TextView anchorName;
    private TextView viewerName;
    private TextView questionContent;
    private ImageView contentBackground;
    private ImageView hostHeadSmall;
    private TextView listenerCount;
    private TextView followButton;
    private TextView livingStatus;
    private TextView auditionCount;
    private TextView totalMoney;
    private View popupPrompt;
    private BackgroundTask loadTask;
    /**
     * The question now on screen. loadQuestion compares its id with the incoming extra to skip
     * reloading, and the share button reads its id, so it must be set before any click can reach
     * onClick.
     */
    private DataQuestionBean questionBean;

    /**
     * Delegates to newPlaybackPresenter so a subclass can supply another presenter; every call
     * site casts getPresenter() to QuestionPlayBackPresenter, so an override must return that type
     * or a subclass.
     */
    @Override
    protected BasePresenter createPresenter()
    {
        return newPlaybackPresenter();
    }

    /**
     * Posts PlaybackFinishEvent and StopLiveEvent on the default bus before launching, so
     * subscribers can stop other playback or live sessions first; the bean travels as the
     * "question_info" extra that loadQuestion reads back.
     */
    public static void start(Context context, DataQuestionBean bean) {
        EventBus.getDefault().post(new PlaybackFinishEvent());
        EventBus.getDefault().post(new StopLiveEvent());
        Intent intent = new Intent();
        intent.setClass(context, QuestionPlayBackActivity.class);
        intent.putExtra("question_info", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Order matters: the views must be looked up before loadQuestion binds data into them, or
        // the bind would hit null fields.
        setContentView(R.layout.activity_question_playback);
        setKeepScreenOn(true);
        initViews();
        loadQuestion();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Replaces the stored intent so getIntent in loadQuestion sees the new extra; without it
        // the old extra would be reread, the id check would match, and the new question would be
        // ignored.
        setIntent(intent);
        loadQuestion();
    }

    /**
     * Looks up all views and wires click handlers to this activity. The spinner starts visible and
     * stays so until the presenter calls setProgressVisible(false); the host speak flag is made
     * INVISIBLE, so it keeps its layout space.
     */
    private void initViews() {
        contentBackground = findViewById(R.id.content_bg);
        contentBackground.setBackgroundResource(R.drawable.bg_bro);
        titleCloseButton = findViewById(R.id.live_playback_title_close);
        seekBar = (SeekBar) findViewById(R.id.live_playback_seekbar);
        playPauseButton = (ImageView) findViewById(R.id.live_playback_play_pause);
        currentTimeText = (TextView) findViewById(R.id.live_playback_seekbar_nowseek);
        totalTimeText = (TextView) findViewById(R.id.live_playback_seekbar_totalseek);
        findViewById(R.id.question_card_layout).setVisibility(View.VISIBLE);
        anchorHead = findViewById(R.id.anchor_head);
        viewerHead = findViewById(R.id.viewer_head);
        anchorName = findViewById(R.id.anchor_name);
        viewerName = findViewById(R.id.viewer_name);
        questionContent = findViewById(R.id.question_content);
        hostHeadSmall = findViewById(R.id.civ_host_head_small);
        listenerCount = findViewById(R.id.tv_how_many_people_listening);
        followButton = findViewById(R.id.tv_tofollow);
        livingStatus = findViewById(R.id.tv_living_status);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        auditionCount = findViewById(R.id.tv_audition_count);
        totalMoney = findViewById(R.id.tv_total_money);
        popupPrompt = findViewById(R.id.popup_prompt);
        findViewById(R.id.to_transmit).setOnClickListener(this);
        titleCloseButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // The presenter itself handles seek bar drags, so it must implement
        // OnSeekBarChangeListener; otherwise this cast throws ClassCastException when the views
        // are set up.
        seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) getPresenter());
        followButton.setOnClickListener(this);
        hostHeadSmall.setOnClickListener(this);
        findViewById(R.id.share_rule).setOnClickListener(this);
        findViewById(R.id.question_speak_flag_host).setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the bean from the current intent and binds it. If the shown question has id 42 and a
     * new intent also carries id 42, it returns early, leaving the screen and playback untouched;
     * any other id rebinds texts and avatars and asks the presenter to load that question.
     */
    private void loadQuestion()
    {
        Intent intent = getIntent();
        DataQuestionBean info = (DataQuestionBean) intent.getSerializableExtra("question_info");
        if (null != questionBean && questionBean.getQuestionId() == info.getQuestionId())
        {
            return;
        }
        questionBean = info;
        bindQuestion(questionBean);
        loadAvatars(questionBean);
        ((QuestionPlayBackPresenter) getPresenter()).loadQuestion(questionBean.getQuestionId());
    }

    /**
     * Fills the screen from the fuller share data. A null data object is ignored, and a null room
     * only skips the count text. A room with a gold price above 0 is paid, so the count shows
     * payers with the participate template; a price of 0 shows viewers with the watch template.
     * The question fields and avatars are then rebound from this data, overwriting what came from
     * the intent.
     */
    @Override
    public void showShareQuestionInfo(DataShareQuestionInfo data) {
        if (null != data) {
            DataLiveRoomInfo liveRoomInfo = data.getRoomInfo();
            if (null != liveRoomInfo) {
                if (liveRoomInfo.getGoldPrice() > 0) {
                    listenerCount.setText(String.format(getString(R.string.live_end_num_participate), NumberFormatUtils.formatCount(liveRoomInfo.getPayNumber())));
                } else {
                    listenerCount.setText(String.format(getString(R.string.watch_number), NumberFormatUtils.formatCount(liveRoomInfo.getWatchNumber())));
                }
            }
            bindQuestion(data.getQuestionInfo());
            loadAvatarsFromShare(data);
        }
    }

    /**
     * Copies the question fields into the card. It also hands the answerer uid to the presenter,
     * so each rebind updates the presenter too; the status line reuses the answerer nickname shown
     * as the anchor name.
     */
    private void bindQuestion(DataQuestionBean bean) {
        ((QuestionPlayBackPresenter) getPresenter()).setAnswerUid(bean.getAnswerUid());
        questionContent.setText(bean.getContent());
        anchorName.setText(bean.getAnswerNickname());
        viewerName.setText(bean.getQuestionNickname());
        auditionCount.setText(NumberFormatUtils.formatCount((int) (bean.getPayCount())));
        totalMoney.setText(bean.getPayAmount());
        livingStatus.setText(bean.getAnswerNickname());
    }

    /**
     * The answerer URL feeds the large head, the small host head and the background; the asker URL
     * feeds the viewer head. Avatars fall back to pic_me_avatar, and the background falls back to
     * bg_bro, the same drawable initViews sets first.
     */
    private void loadAvatars(DataQuestionBean bean) {
        ImageLoader.displayAvatar(bean.getAnswerHeadUrl(), anchorHead, R.drawable.pic_me_avatar);
        ImageLoader.displayAvatar(bean.getQuestionHeadUrl(), viewerHead, R.drawable.pic_me_avatar);
        ImageLoader.displayAvatar(bean.getAnswerHeadUrl(), hostHeadSmall, R.drawable.pic_me_avatar);
        loadBackground(bean.getAnswerHeadUrl());
    }

    /**
     * Same layout as loadAvatars, but the URLs come from the answerer and asker user records in
     * the share data rather than from the question bean.
     */
    private void loadAvatarsFromShare(DataShareQuestionInfo data) {
        DataLogin answerInfo = data.getQuestionAnswer();
        ImageLoader.displayAvatar(answerInfo.getHeadPortraitUrl(), anchorHead, R.drawable.pic_me_avatar);
        ImageLoader.displayAvatar(data.getQuestionAsk().getHeadPortraitUrl(), viewerHead, R.drawable.pic_me_avatar);
        ImageLoader.displayAvatar(answerInfo.getHeadPortraitUrl(), hostHeadSmall, R.drawable.pic_me_avatar);
        loadBackground(answerInfo.getHeadPortraitUrl());
    }

    private void loadBackground(final String url) {
        ImageLoader.displayBackground(url, contentBackground, R.drawable.bg_bro);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // onPause cleared the flag, so it is restored only if the presenter reports playback
        // running; paused playback lets the screen sleep.
        if (((QuestionPlayBackPresenter) getPresenter()).isPlaying())
        {
            setKeepScreenOn(true);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        setKeepScreenOn(false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * While playing, the button shows the pause icon, that is, the action a tap will take.
     */
    @Override
    public void setPlayState(boolean isPlaying) {
        if (isPlaying) {
            playPauseButton.setImageResource(R.drawable.icon_playback_pause_old);
        } else {
            playPauseButton.setImageResource(R.drawable.icon_playback_play_old);
        }
    }

    /**
     * 显示退出提示框
     */
    @Override
    public void showExitDialog()
    {
        // A single-button dialog with no title or cancel; confirming only finishes the activity
        // and does not call releasePlayer itself.
        new CommonDialog(this).hideTitle().setContent(R.string.question_playback_prompt).hideCancelButton().setConfirmText(R.string.known).setConfirmListener(new CommonDialog.OnConfirmClickListener() {

            @Override
            public void onConfirmClick(View button) {
                finish();
            }
        }).show();
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMaxProgress(int max, String totalTimeString) {
        seekBar.setMax(max);
        totalTimeText.setText(totalTimeString);
    }

    @Override
    public void setProgress(int progress, String currentProgressString) {
        seekBar.setProgress(progress);
        currentTimeText.setText(currentProgressString);
    }

    @Override
    public void setKeepScreenOn(boolean isKeepScreenOn) {
        if (isKeepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void setFollowVisible(boolean isVisible) {
        if (isVisible) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ImageView getHostHeadView() {
        return hostHeadSmall;
    }

    @Override
    public void setPopupVisible(boolean isVisible) {
        if (isVisible) {
            popupPrompt.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the popup area keeps its space and the layout does
            // not shift when it toggles.
            popupPrompt.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isNeedShowMinPlay()
    {
        return false;
    }

    /**
     * onEventMainThread below only receives PlaybackExitEvent while this activity is registered on
     * EventBus, which the true return here asks the base class to do.
     */
    @Override
    protected boolean isBindEventBusHere()
    {
        return true;
    }

    protected QuestionPlayBackPresenter newPlaybackPresenter()
    {
        return new QuestionPlayBackPresenter();
    }

    @Override
    public String getPageName() {
        // Uses the runtime class name, so a subclass reports its own name, not PAGE_TAG.
        return getClass().getSimpleName();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Dispatches by view id. The share button reads questionBean, so it relies on loadQuestion
     * having run; it asks the presenter for the video playback of that question and logs the
     * "click_wenda_share" statistics event.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.civ_host_head_small) {
            ((QuestionPlayBackPresenter) getPresenter()).openAuthorProfile();

        } else if (id == R.id.live_playback_play_pause) {
            ((QuestionPlayBackPresenter) getPresenter()).togglePlayback();

        } else if (id == R.id.live_playback_title_close) {
            ((QuestionPlayBackPresenter) getPresenter()).releasePlayer();
            // The player is released before finish so playback stops at once instead of waiting
            // for teardown.
            finish();

        } else if (id == R.id.tv_tofollow) {
            ((QuestionPlayBackPresenter) getPresenter()).joinFanGroup();

        } else if (id == R.id.to_transmit) {
            ((QuestionPlayBackPresenter) getPresenter()).requestVideoPlayback(questionBean.getQuestionId());
            StatisticsUtils.onEvent(QuestionPlayBackActivity.this, "click_wenda_share");

        } else if (id == R.id.share_rule) {
            // Opens the fixed share rule page through WebNavigator.
            WebNavigator.openUrl(QuestionPlayBackActivity.this, "https://storyhost.example/rule");

        } else {
        }
    }

    @Override
    public void onBackPressed()
    {
        // super finishes the activity; releasePlayer still runs afterwards within this same call.
        super.onBackPressed();
        ((QuestionPlayBackPresenter) getPresenter()).releasePlayer();
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, so the view
     * work here is allowed; it mirrors the close button: release, then finish.
     */
    public void onEventMainThread(PlaybackExitEvent event)
    {
        ((QuestionPlayBackPresenter) getPresenter()).releasePlayer();
        finish();
    }

}
