/*
 * Full-screen splash shown over the app. It gets a DataSplash through startAdv, loads that
 * splash's picture from the local splash folder, and closes itself after three seconds or when
 * skip is tapped. The Runnable posted on the skip button is removed in onDestroy, so a skip
 * followed by the timer never calls finish twice on a dead activity.
 */
package com.solrino.kilanovel.entry.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataSplash;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.Md5Util;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.io.File;

/**
 * Shows a splash chosen by AdvPresenter2: its cached picture for a while (skippable), then back to
 * the screen below.
 */
public class AdvActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding the Serializable DataSplash.
     */
    private static final String KEY_SPLASH = "splash";
    /**
     * Time in milliseconds before the splash closes by itself.
     */
    private static final long SHOW_TIME_MS = 3000;

    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private View skipButton;

    public static void startAdv(Context context, DataSplash splash) {
        Intent intent = new Intent(context, AdvActivity.class);
        intent.putExtra(KEY_SPLASH, splash);
        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        ImageView splashImage = findViewById(R.id.iv_splash_image);
        skipButton = findViewById(R.id.tv_skip);
        skipButton.setOnClickListener(this);
        DataSplash splash = (DataSplash) getIntent().getSerializableExtra(KEY_SPLASH);
        // Without splash data there is nothing to show, so the activity closes at once.
        if (splash == null) {
            finish();
            return;
        }
        // The file name is the one AdvPresenter2 downloads the picture to.
        String path = PathConfig.getSplashDir() + File.separator + Md5Util.md5(splash.getPicUrl());
        // For example, a picture address ending in .gif gives "<splashDir>/<md5 of the
        // address>.gif", and any other address gives the bare md5 name.
        if (DensityUtils.isGif(splash.getPicUrl())) {
            path += ".gif";
        }
        ImageLoader.display(Uri.fromFile(new File(path)).toString(), splashImage);
        skipButton.setVisibility(View.VISIBLE);
        // The timer is posted on the skip button, so it can be removed with removeCallbacks on
        // that same view.
        skipButton.postDelayed(close, SHOW_TIME_MS);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_skip) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (skipButton != null) {
            // This stops a pending timer from running after the activity is destroyed, for example
            // when the user tapped skip.
            skipButton.removeCallbacks(close);
        }
        super.onDestroy();
    }

    /**
     * Left empty, which overrides whatever BaseActivity's backToHome does, so this splash does not
     * open the home on its way out.
     */
    @Override
    protected void backToHome() {
    }
}
