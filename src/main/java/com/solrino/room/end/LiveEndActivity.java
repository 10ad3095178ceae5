/*
 * Shows the end-of-live screen, using the same dialog for a streamer (host) and for a viewer.
 * startAsHost and startAsViewer put the DataEndLive and role flags into the launch intent.
 * onCreate reads them back and opens LiveEndFragment in the matching mode. It also loads the
 * streamer's avatar as the page background. Activity results go to the share service, because the
 * fragment's share buttons start their flows from this activity.
 */
package com.solrino.room.end;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.room.R;

/**
 * 直播结束页面,(观众 和 主播 回放的直播结束页面不同)
 *
 */
public class LiveEndActivity extends BaseActivity {
    public static String analyticsPageName = "Android_LiveEndActivity";
    private static final String KEY_DATA = "data";
    private static final String KEY_IS_HOST = "is_host";
    private static final String KEY_IS_SHOW_PLAYBACK_BTN = "is_show_playback_btn";

    /**
     * The playback flag is never put here, so onCreate reads its default of false for hosts.
     */
    public static void startAsHost(Context context, DataEndLive data) {
        Intent intent = new Intent(context, LiveEndActivity.class);
        intent.putExtra(KEY_DATA, data);
        intent.putExtra(KEY_IS_HOST, true);
        context.startActivity(intent);
    }

    public static void startAsViewer(Context context, DataEndLive data, boolean isShowPlaybackBtn) {
        Intent intent = new Intent(context, LiveEndActivity.class);
        intent.putExtra(KEY_DATA, data);
        intent.putExtra(KEY_IS_HOST, false);
        intent.putExtra(KEY_IS_SHOW_PLAYBACK_BTN, isShowPlaybackBtn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end);

        // Records the page-load statistics event before any intent data is read, so it fires even
        // when the data extra is missing.
        StatisticsUtils.onEvent(this, "load_liveend");

        // This may be null if the extra is absent; the fragment's populateData then returns early,
        // and the null check below skips the avatar load.
        DataEndLive data = (DataEndLive) getIntent().getSerializableExtra(KEY_DATA);
        boolean isHost = getIntent().getBooleanExtra(KEY_IS_HOST, false);
        boolean isShowPlaybackBtn = getIntent().getBooleanExtra(KEY_IS_SHOW_PLAYBACK_BTN, false);
        if (isHost) {
            LiveEndFragment.showAsHost(this, data);
        } else {
            LiveEndFragment.showAsViewer(this, data, isShowPlaybackBtn);
        }

        ImageView backgroundView = findViewById(R.id.iv_live_backgroud);
        // The default drawable is set first and also passed as the loader's fallback, so the page
        // has a background when the user info is missing or the image does not load.
        backgroundView.setBackgroundResource(R.drawable.bg_bro);
        if (data != null && data.getRoomResp() != null && data.getRoomResp().getUserInfo() != null) {
            ImageLoader.loadImage(data.getRoomResp().getUserInfo().getHeadPortraitUrl(), backgroundView, R.drawable.bg_bro);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets share flows started from the fragment's platform buttons
        // finish, since those calls pass this activity.
        ServiceHub.getInstance().getShareService().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this slide pair replaces the default exit transition.
        overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
    }
}
