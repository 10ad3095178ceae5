/*
 * Hosts the single-column black feed screen. start and startLocal pack the video item, the source
 * code, the scene and the source page id into an Intent. onCreate reads them back and shows a
 * BlackFeedFragment under the tag "BlackFeedFragment". Key presses reach that fragment first,
 * touch events are copied to the registered TouchListeners before normal dispatch, and results for
 * request code 70 are forwarded to it. A FinishBlackFeedEvent closes the screen.
 */
package com.solrino.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.BlackFeedEnterEvent;
import com.solrino.base.event.FinishBlackFeedEvent;
import com.solrino.base.log.Logger;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Description: 单列流下黑流页面
 */
public class BlackFeedActivityForSingle extends BaseActivity {

    private ArrayList<TouchListener> touchListeners = new ArrayList<>();
    private BlackFeedFragment feedFragment;

    private boolean keepPlayerOnPause = false;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context; the
     * source page id is added only when the context provides one.
     */
    public static void start(Context context, TimelineItemResp data, int requestFrom, DataLocalBlackScene dataLocalBlackScene) {
        Intent intent = new Intent(context, BlackFeedActivityForSingle.class);
        intent.putExtra("dataHomeVideo", data);
        intent.putExtra("from", requestFrom);
        intent.putExtra("dataLocalBlackScene", dataLocalBlackScene);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Like start but without a video item, so onCreate builds one from the scene's video id.
     */
    public static void startLocal(Context context, int requestFrom, DataLocalBlackScene dataLocalBlackScene) {
        Intent intent = new Intent(context, BlackFeedActivityForSingle.class);
        intent.putExtra("from", requestFrom);
        intent.putExtra("dataLocalBlackScene", dataLocalBlackScene);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while this window is shown; the flag is set before super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_black_feed_single);
        EventBus.getDefault().post(new BlackFeedEnterEvent());

        Intent intent = getIntent();
        TimelineItemResp dataHomeVideo = (TimelineItemResp) intent.getSerializableExtra("dataHomeVideo");
        // -99 is read when no source code was passed.
        int from = intent.getIntExtra("from", -99);
        DataLocalBlackScene dataLocalBlackScene = (DataLocalBlackScene) intent.getSerializableExtra("dataLocalBlackScene");
        // Without a scene there is nothing to show, so the activity closes unless it is already
        // finishing.
        if (null == dataLocalBlackScene) {
            if(isFinishing()) {
                return;
            }
            finish();
            return;
        }
        long videoId = dataLocalBlackScene.getVideoId();
        // startLocal passes no item, so one is built that holds only the scene's video id.
        if (dataHomeVideo == null) {
            DataHomeVideoContent dataHomeVideoContent = new DataHomeVideoContent();
            dataHomeVideoContent.setId(videoId);
            dataHomeVideo = new TimelineItemResp();
            dataHomeVideo.setVideoResp(dataHomeVideoContent);
        }

        feedFragment = BlackFeedFragment.newInstance(this, dataHomeVideo, from, dataLocalBlackScene);
        // commitAllowingStateLoss lets the replace run even after state was saved; the tag is how
        // getFeedFragment and handleBackPress find the fragment later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_rl, feedFragment, "BlackFeedFragment")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback through PlayerManager on every pause unless keepPlayerOnPause is true.
        if (!keepPlayerOnPause) {
            PlayerManager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the VideoPreloader singleton when this screen is destroyed.
        VideoPreloader.getInstance().release();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first; the default handling runs only if the fragment returns
        // false.
        return ((BlackFeedFragment) getFeedFragment()).handleKeyDown(keyCode, event) ||
                super.onKeyDown(keyCode, event);
    }

    public interface TouchListener {
        public void onTouch(MotionEvent event);
    }

    public void addTouchListener(TouchListener touchListener) {
        touchListeners.add(touchListener);
    }

    public void removeTouchListener(TouchListener touchListener) {
        touchListeners.remove(touchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every listener sees each event before normal dispatch, and none can consume it, since
        // the result comes from super.
        for (TouchListener listener : touchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public Fragment getFeedFragment() {
        return getSupportFragmentManager().findFragmentByTag("BlackFeedFragment");
    }

    /**
     * Returns true to swallow a back press while the fragment plays full screen or while a small
     * player window exists, which the log ties to its move animation. Returns false when there is
     * no fragment.
     */
    public boolean handleBackPress() {
        FragmentManager fragMgr = getSupportFragmentManager();
        fragMgr.beginTransaction();
        BlackFeedFragment frag = (BlackFeedFragment) fragMgr.findFragmentByTag("BlackFeedFragment");
        if (frag != null) {
            if (frag.isFullScreenPlaying()) {
                return true;
            } else {
                if (GSYBaseVideoPlayer.findSmallWindow(this) != null) {
                    Logger.log("BlackFeedFragment", "黑流在执行小窗口平移动画时拦截返回事件不处理");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 70 is passed on to the fragment.
        if (requestCode == 70) {
            if (this.feedFragment != null) {
                this.feedFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * In greenrobot EventBus, this is called on the main thread for each posted
     * FinishBlackFeedEvent once the activity is registered.
     */
    public void onEventMainThread(FinishBlackFeedEvent event) {
        finish();
    }

    /**
     * False when there is no fragment; otherwise true while the fragment is auto playing or
     * playing the current detail.
     */
    public boolean isTransitioning() {
        if (this.feedFragment == null) {
            return false;
        }
        return this.feedFragment.isAutoPlaying() || this.feedFragment.isCurrentDetailPlaying();
    }
}
