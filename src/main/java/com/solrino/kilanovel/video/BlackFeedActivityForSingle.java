/*
 * Full-screen host for a single BlackFeedFragment playing a video feed tied to one scene. The two
 * static starters build the launch intent. onCreate reads it, gives up when no scene data arrived,
 * fills in a stub first video from the scene's video id when none was passed, and installs the
 * fragment under the tag "BlackFeedFragment"; key handling, back handling and getCurrentFragment
 * all look the fragment up by that tag. Touch events are mirrored to registered listeners before
 * normal dispatch, the shared player is paused when the activity pauses, and a CloseEvent finishes
 * the activity.
 */
package com.solrino.kilanovel.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.CloseEvent;
import com.solrino.base.log.AppLogger;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;
import com.solrino.kilanovel.R;

import java.util.ArrayList;

public class BlackFeedActivityForSingle extends BaseActivity {

    private BlackFeedFragment fragment;

    private boolean isSwitching = false; //是否正在转页，若是执行动画，不要释放播放

    private ArrayList<TouchEventListener> touchListeners = new ArrayList<>();

    /**
     * 启动单个页面
     *
     * @param homeVideo                {@link TimelineItemResp}
     * @param from                     视频来源
     * @param dataLocalBlackScene      剧情数据
     */
    public static void start(Context context, TimelineItemResp homeVideo, int from, DataLocalBlackScene dataLocalBlackScene) {
        Intent intent = new Intent(context, BlackFeedActivityForSingle.class);
        intent.putExtra("dataHomeVideo", homeVideo);
        intent.putExtra("from", from);
        intent.putExtra("dataLocalBlackScene", dataLocalBlackScene);

        // The caller's page id is recorded as the source page only when the context can supply
        // one.
        if (context instanceof PageIdProvider) {
            String uxaPageId = ((PageIdProvider) context).getUxaPageId();
            intent.putExtra("key_source_page", uxaPageId);
        }
        // Starting an activity from a non-Activity context such as an Application requires
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 黑流填充页
     *
     * @param from                 视频来源
     * @param dataLocalBlackScene  剧情数据
     */
    public static void startFromScene(Context context, int from, DataLocalBlackScene dataLocalBlackScene) {
        // Same as start, but with no first video, so onCreate builds one from the scene's video
        // id, and no source page is recorded.
        Intent intent = new Intent(context, BlackFeedActivityForSingle.class);
        intent.putExtra("from", from);
        intent.putExtra("dataLocalBlackScene", dataLocalBlackScene);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Opts this activity into event-bus registration, which onEventMainThread needs in order
        // to receive CloseEvent.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before content is attached, so the display stays awake
        // during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_feed_single);

        Intent intent = getIntent();
        TimelineItemResp resp = (TimelineItemResp) intent.getSerializableExtra("dataHomeVideo");
        // -99 is the value used when the intent carries no source.
        int from = intent.getIntExtra("from", -99);
        DataLocalBlackScene dataLocalBlackScene = (DataLocalBlackScene) intent.getSerializableExtra("dataLocalBlackScene");
        // Without scene data the fragment cannot be built, so the activity closes at once; the
        // isFinishing check avoids calling finish a second time.
        if (dataLocalBlackScene == null) {
            //传过来的参数有误
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        long videoId = dataLocalBlackScene.getVideoId();
        //首个视频资源为空时，用剧情里的视频填充
        if (null == resp) {
            DataHomeVideoContent videoResp = new DataHomeVideoContent();
            videoResp.setId(videoId);
            resp = new TimelineItemResp();
            resp.setVideoResp(videoResp);
        }

        fragment = BlackFeedFragment.newInstance(resp, from, dataLocalBlackScene);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of the change being lost if the activity is restored from that saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_rl, fragment, "BlackFeedFragment")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared PlayerManager is paused on every pause except while a page switch is in
        // progress.
        if (!isSwitching) {
            com.solrino.gsylibrarysource.PlayerManager.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The fragment sees the key first; only keys it does not handle fall through to the
        // default behavior, such as back.
        boolean handle = ((BlackFeedFragment) getCurrentFragment()).onKey(keyCode, event);

        return handle || super.onKeyDown(keyCode, event);
    }

    public void addTouchListener(TouchEventListener listener) {
        this.touchListeners.add(listener);
    }

    public void removeTouchListener(TouchEventListener listener) {
        this.touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners only observe: each sees the event before normal dispatch, and their handling
        // never changes whether the event is consumed.
        for (TouchEventListener listener : touchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag("BlackFeedFragment");
    }

    /**
     * 若返回true，则处理了返回事件
     *
     * @return true
     */
    public boolean handleBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction();
        // Returns false when no fragment is installed; true means back is swallowed while the
        // fragment plays full screen or while a small player window exists.
        BlackFeedFragment hostFragment = (BlackFeedFragment) fragmentManager.findFragmentByTag("BlackFeedFragment");

        if (hostFragment == null) {
            return false;
        }
        if (hostFragment.isFullScreenPlaying()) {
            return true;
        }
        if (GSYBaseVideoPlayer.findSmallWindow(this) != null) {
            AppLogger.log("BlackFeedFragment", "黑流在执行小窗口平移动画时拦截返回事件不处理");
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 70 is forwarded to the fragment; every other result stops at the
        // default handling.
        if (requestCode == 70 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface TouchEventListener {
        public void onTouchEvent(MotionEvent ev);
    }

    public void onEventMainThread(CloseEvent event) {
        // Any CloseEvent delivered to this activity closes it.
        finish();
    }
}
