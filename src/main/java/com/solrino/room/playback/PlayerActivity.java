/*
 * Hosts the live-replay screen. The static start methods pack the room info and flags into an
 * Intent, and onCreate attaches or reuses one PlayerFragment tagged "PlayerFragment", then posts
 * events announcing that playback has begun. Back presses, new intents and key presses are routed
 * to that fragment, and touch events go to registered listeners, so playback logic lives in the
 * fragment rather than here. Once the lock-screen service connects, it is handed a factory for
 * playback lock-screen providers. On destroy the activity clears its dialog flag, may return home
 * and releases the recommendation manager.
 */
package com.solrino.room.playback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.event.EnterPlaybackEvent;
import com.solrino.base.event.RefreshRoomEvent;
import com.solrino.base.event.StopLiveEvent;
import com.solrino.base.event.PlaybackExitEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.SpUtils;
import com.solrino.config.FeatureFlags;
import com.solrino.lock.LockScreenProvider;
import com.solrino.lock.LockScreenService;
import com.solrino.room.R;
import com.solrino.room.lock.PlayBackLockScreenProvider;
import com.solrino.room.manager.OperationRecommendManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 直播回放页面
 */
public class PlayerActivity extends BaseActivity {
    public static final String TAG = "PlayerActivity";
    /**
     * The playback fragment that back presses and new intents are forwarded to; assigned in
     * onCreate, either restored or newly created.
     */
    private PlayerFragment fragment;
    /**
     * True between onServiceConnected and onServiceDisconnected of the lock-screen connection.
     */
    private boolean serviceBound;
    private LockScreenService.LockScreenBinder lockScreenBinder;
    /**
     * Bundle key under which start() stores canShowPlaybackInfo.
     */
    public static final String KEY_CAN_SHOW_PLAYBACK_DIALOG = "can_show_playback_dialog";

    /**
     * Notified of every touch in registration order, before normal dispatch.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();

    public interface TouchListener {
        void onFragmentTouchEvent(MotionEvent ev);
    }

    /**
     * On connect it keeps the binder and gives it a creator that builds a new
     * PlayBackLockScreenProvider on each call.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            // Only a LockScreenBinder gets the provider creator; any other binder just marks the
            // service bound.
            if (service instanceof LockScreenService.LockScreenBinder) {
                lockScreenBinder = (LockScreenService.LockScreenBinder) service;
                ((LockScreenService.LockScreenBinder) service).setProviderCreator(new LockScreenService.ProviderCreator() {
                    @Override
                    public LockScreenProvider create() {
                        return new PlayBackLockScreenProvider();
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * 进房
     */
    public static void start(Context context, DataLiveRoomInfo dataLiveRoomInfo) {
        // Defaults to the same task, the playback-info dialog allowed and the slide animation.
        PlayerActivity.start(context, dataLiveRoomInfo, false, true, false);
    }

    /**
     * 进房
     *
     * @param scaleAnim 动画素材替换
     */
    public static void start(Context context, DataLiveRoomInfo dataLiveRoomInfo, boolean scaleAnim) {
        // Same defaults as the two-argument form, but lets the caller ask for the scale animation.
        PlayerActivity.start(context, dataLiveRoomInfo, false, true, scaleAnim);
    }

    /**
     * @param isDownload          为 true 时以新任务栈启动
     * @param canShowPlaybackInfo 写入 can_show_playback_dialog
     * @param scaleAnim           动画素材替换
     */
    public static void start(Context context, DataLiveRoomInfo dataLiveRoomInfo, boolean isDownload, boolean canShowPlaybackInfo, boolean scaleAnim) {
        Intent intent = new Intent();
        intent.setClass(context, PlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CAN_SHOW_PLAYBACK_DIALOG, canShowPlaybackInfo);
        bundle.putSerializable("roomInfo", dataLiveRoomInfo);
        intent.putExtras(bundle);
        // The new-task flag is set only for the download case, which lets the launch also work
        // from a non-Activity context.
        if (isDownload) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Records the launching page's id under "key_source_page" when the caller can supply one.
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
        // The transition override applies only when the caller is an Activity and must follow
        // startActivity. With scaleAnim true and SCALE_ANIM_ENABLED false, no override is made and
        // the default transition plays.
        if (context instanceof Activity) {
            if (scaleAnim) {
                if (FeatureFlags.SCALE_ANIM_ENABLED) {
                    ((Activity) context).overridePendingTransition(R.anim.scale_live_min_in,
                            R.anim.slide_bottom_out_ex);
                }
            } else {
                ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in,
                        R.anim.slide_bottom_out_ex);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // After a configuration change or restore, the fragment manager already holds the tagged
        // fragment; reusing it avoids stacking a second PlayerFragment in the container.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("PlayerFragment");
        if (restored instanceof PlayerFragment) {
            fragment = (PlayerFragment) restored;
        } else {
            fragment = PlayerFragment.newInstance(PlayerActivity.this);
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost of the add being lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "PlayerFragment").commitAllowingStateLoss();
        }
        // Four events go out on every create, including recreation, in this order: playback exit,
        // stop live, enter playback, refresh room.
        EventBus.getDefault().post(new PlaybackExitEvent());
        //发送关闭直播的EventBus
        EventBus.getDefault().post(new StopLiveEvent());
        EventBus.getDefault().post(new EnterPlaybackEvent());
        EventBus.getDefault().post(new RefreshRoomEvent());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds to LockScreenService and then starts it, so the service stays started on its own after
     * the binding is gone.
     */
    private void startLockScreenService() {
        Logger.log(TAG, "startLockScreenService: app is background? :" + !ServiceHub.getInstance().getCommonService().isAppForeground() + " SDK_INT: " + Build.VERSION.SDK_INT);

        try {
            // Since Android 8.0 (API 26), starting a service from the background throws, so the
            // method returns without binding when the app is not in the foreground; on older
            // versions it proceeds either way.
            if (!ServiceHub.getInstance().getCommonService().isAppForeground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return;
            }
            Intent callIntent = new Intent(this, LockScreenService.class);
            // BIND_WAIVE_PRIORITY keeps this binding from raising the service's scheduling or
            // memory priority.
            bindService(callIntent, serviceConnection, Context.BIND_WAIVE_PRIORITY);
            startService(callIntent);
        } catch (Exception e) {
            Logger.log(TAG, "startLockScreenService error:" + e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return the new extras rather
        // than the first launch intent.
        setIntent(intent);
        if (null != fragment) {
            fragment.onNewIntent();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so only the fragment decides whether the activity
        // closes.
        if (null != fragment) {
            fragment.onBackPressed();
        }
    }

    public void exit(boolean isScaleAnim) {
        // The transition override below applies to the finish requested here.
        finish();

        // Same rule as in start: the scale exit plays only when the flag is enabled; otherwise
        // there is no override.
        if (isScaleAnim) {
            if (FeatureFlags.SCALE_ANIM_ENABLED) {
                overridePendingTransition(R.anim.slide_bottom_in_ex,
                        R.anim.scale_live_min_out);
            }
        } else {
            overridePendingTransition(R.anim.slide_bottom_in_ex,
                    R.anim.slide_bottom_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the public dialog flag before going home and releasing the shared recommendation
        // manager.
        canShowPlaybackDialog = false;
        backToHome();
        OperationRecommendManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Looks the fragment up by tag rather than using the field. A true result from the
        // fragment consumes the key; false falls back to default handling.
        Fragment fragmentById = getSupportFragmentManager().findFragmentByTag("PlayerFragment");
        if (fragmentById != null) {
            if (fragmentById != null && fragmentById instanceof PlayerFragment) {
                boolean flag = ((PlayerFragment) fragmentById).onKeyDown(keyCode, event);
                return flag ? flag : super.onKeyDown(keyCode, event);
            }
        } else {
            Logger.log(TAG, "fragmentById = null 不执行onKeyDown");
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the share service after the default handling.
        ServiceHub
                .getInstance()
                .getShareService()
                .onActivityResult(requestCode, resultCode, data);
    }

    public void addTouchListener(TouchListener listener) {
        // No duplicate check: a listener added twice is notified twice per event.
        touchListeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners only observe; nothing they do stops the event from reaching normal dispatch.
        for (TouchListener listener : touchListeners) {
            listener.onFragmentTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts true, is cleared in onDestroy and is set back to true in onLowMemory.
     */
    public boolean canShowPlaybackDialog = true;


    @Override
    public void onLowMemory() {
        canShowPlaybackDialog = true;
    }

    @Override
    protected void backToHome() {
        // Goes home only when the config does not skip it and the youth-mode status stored for the
        // current uid is not 1. For example, uid 42 reads key "youth_model_status42", which
        // defaults to 0, so a missing entry still goes home.
        if (!AppContextHolder
                .getInstance()
                .getConfig()
                .isSkipBackToHome() && ((int) SpUtils.get(this, "youth_model_status" + ServiceHub
                .getInstance()
                .getAccountService()
                .getUid(), 0) != 1)) {
            super.backToHome();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "live_room_play_back";
    }

    @Override
    protected boolean isNeedShowMinPlay() {
        return false;
    }

}
