/*
 * Hosts one RadioFragment full-screen below the status bar and rebuilds it from intent extras on
 * creation and on every new intent. Creation starts and binds the radio play service with playback
 * disabled, and records the comeFrom value. It then posts StopLiveEvent and PlaybackFinishEvent on
 * the default EventBus before adding the fragment. Key presses go to the fragment, and onDestroy
 * re-enables playback and releases the gift cache.
 */
package com.solrino.radio.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.event.PlaybackFinishEvent;
import com.solrino.base.event.StopLiveEvent;
import com.solrino.base.gift.cache.GiftDataCache;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.screen.ScreenUtils;
import com.solrino.radio.R;
import com.solrino.radio.play.forground.RadioPlayServiceManager;
import com.solrino.radio.prefs.RadioPrefs;

import de.greenrobot.event.EventBus;

public class RadioStreamActivity extends BaseMVPActivity implements RadioPlayListView {

    public static final String FRAGMENT_TAG = "radio_fragment";
    public static final String EXTRA_COME_FROM = "come_from";
    public static final String EXTRA_RADIO_SET_ID = "radio_set_id";
    public static final String EXTRA_RADIO_ID = "radio_id";
    public static final String EXTRA_RESTORE_SCENE = "is_restore_scene";

    private FragmentManager fragmentManager;
    private long radioSetId;
    private int comeFrom;
    private long radioId;
    private boolean restoreScene;

    /**
     * The source page id is added only for PageIdProvider contexts, and the slide transition is
     * applied only when the context is an Activity.
     */
    public static void start(Context context, long radioSetId, int comeFrom, long radioId, boolean restoreScene) {
        Intent intent = new Intent(context, RadioStreamActivity.class);
        intent.putExtra(EXTRA_COME_FROM, comeFrom);
        intent.putExtra(EXTRA_RADIO_SET_ID, radioSetId);
        intent.putExtra(EXTRA_RADIO_ID, radioId);
        intent.putExtra(EXTRA_RESTORE_SCENE, restoreScene);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which subclasses can override to supply another presenter.
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.radio_activity_stream);
        View view = findViewById(android.R.id.content);
        if (view != null) {
            // The fullscreen layout flag draws under the status bar; the matching top padding
            // keeps content below it.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        // Order matters: the fragment is built from fields set by handleIntent, so showing it
        // earlier would pass the zero defaults.
        initPlayerService();
        handleIntent(getIntent());
        postInitEvents();
    }

    private void initPlayerService() {
        RadioPlayServiceManager.getInstance().startService(this);
        RadioPlayServiceManager.getInstance().bindService(getApplicationContext());
        // Disabled here and set back to true in onDestroy; the two calls must stay paired.
        RadioPlayServiceManager.getInstance().setPlaybackEnabled(false);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Missing extras default to 0 or false, and a null intent leaves the previous field
            // values unchanged.
            radioSetId = intent.getLongExtra(EXTRA_RADIO_SET_ID, 0);
            comeFrom = intent.getIntExtra(EXTRA_COME_FROM, 0);
            radioId = intent.getLongExtra(EXTRA_RADIO_ID, 0);
            restoreScene = intent.getBooleanExtra(EXTRA_RESTORE_SCENE, false);
            // Stored as an int in the radio preferences file, so it can be read outside this
            // activity.
            RadioPrefs.putValue("sp_radio_play_come_from", comeFrom);
        }
    }

    private void postInitEvents() {
        EventBus.getDefault().post(new StopLiveEvent());
        EventBus.getDefault().post(new PlaybackFinishEvent());
        showRadioFragment();
    }

    protected RadioPlayPresenter newPresenter() {
        return new RadioPlayPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras and then replaces the fragment, so each new intent gets a fresh
        // RadioFragment.
        handleIntent(intent);
        showRadioFragment();
    }

    private void showRadioFragment() {
        if (null == fragmentManager) {
            fragmentManager = getSupportFragmentManager();
        }
        RadioFragment fragment = RadioFragment.newInstance(this, comeFrom, radioSetId, radioId, restoreScene);
        // replace removes the previous fragment in the container. commitAllowingStateLoss avoids
        // an exception after state is saved, at the cost of the change possibly not being
        // restored.
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Only forceFinish together with FeatureFlags.useLiveMinAnimation selects the scaling exit;
     * every other case uses the same slide-out.
     */
    public void exitWithAnimation(boolean forceFinish) {
        finish();
        if (forceFinish) {
            if (FeatureFlags.useLiveMinAnimation) {
                overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.scale_live_min_out);
            } else {
                overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
            }
        } else {
            overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment != null && fragment instanceof RadioFragment) {
                // The fragment's result is returned as is, so the activity's default handling runs
                // only when no RadioFragment is attached.
                return ((RadioFragment) fragment).onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RadioPlayServiceManager.getInstance().setPlaybackEnabled(true);
        // Re-enables the playback that initPlayerService disabled and frees the shared gift cache.
        GiftDataCache.getInstance().release();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
