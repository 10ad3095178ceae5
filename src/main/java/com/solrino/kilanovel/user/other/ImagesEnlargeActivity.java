/*
 * Shows one image full screen in a zoomable view and closes when the image is tapped. start
 * launches it only for a non-empty address, which it passes under IMAGE_URL_KEY. onCreate reads
 * the address back and hands it to ImageLoader.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.BaseActivity;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.ZoomImageView;
import com.solrino.kilanovel.R;

public class ImagesEnlargeActivity extends BaseActivity implements View.OnClickListener {

    private ZoomImageView zoomImageView;
    private String imageUrl;
    private static final String IMAGE_URL_KEY = "imageurl";
    private View rootView;

    public static void start(Context context, String imageUrl) {

        // A null or empty address opens nothing, and the caller gets no signal of that.
        if (!TextUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent(context, ImagesEnlargeActivity.class);
            intent.putExtra(IMAGE_URL_KEY, imageUrl);
            context.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlarge_pager);
        // The address must be read before initViews, because initViews starts the image load with
        // it.
        readIntent();
        initViews();
    }

    private void readIntent() {
        imageUrl = getIntent().getStringExtra(IMAGE_URL_KEY);
    }

    private void initViews() {
        zoomImageView = (ZoomImageView) findViewById(R.id.iv_enlarge);
        zoomImageView.setSupportZoom(true);
        zoomImageView.setFixCenter(true);
        rootView = findViewById(R.id.ll_image_root);
        ImageLoader.load(imageUrl, zoomImageView);
        zoomImageView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_enlarge:
                // isFinishing skips finish when a tap arrives while the activity is already
                // closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

}
