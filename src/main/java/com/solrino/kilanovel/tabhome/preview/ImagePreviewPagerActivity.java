/*
 * Shows a swipeable pager of preview images, one ImageScaleFragment per list entry, opened at a
 * chosen index. It also saves the image currently on screen to local storage when the download
 * icon is tapped. start packs the list and index into the Intent, and onCreate reads them back
 * before building the views, so the adapter and the first setCurrentItem both see them. The
 * download handler reads the same list at the pager's current item, derives a file name from the
 * URL and reports the outcome with a toast.
 */
package com.solrino.kilanovel.tabhome.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solrino.base.BaseActivity;
import com.solrino.base.adapter.UxinFragmentPagerAdapter;
import com.solrino.base.bean.data.DataPreviewImageInfo;
import com.solrino.base.config.StorageConfig;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页面
 */
public class ImagePreviewPagerActivity extends BaseActivity implements View
        .OnClickListener {

    private ViewPager viewPager;
    private ImageView downloadImage;


    /**
     * Filled from the "imageUrls" extra. It is null when that extra is absent, and the pager then
     * has no pages.
     */
    private List<DataPreviewImageInfo> imageUrls;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Index of the page to open first; it defaults to 0 when the "position" extra is missing.
     */
    private int position;

    /**
     * The list is typed as ArrayList so it can travel as a Serializable extra. The keys
     * "imageUrls" and "position" must match the ones read in readIntentExtras.
     */
    public static void start(Context context, ArrayList<DataPreviewImageInfo> imageUrls, int
            position) {
        Intent intent = new Intent(context, ImagePreviewPagerActivity.class);
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_layout);
        // Must run before initViews, because the adapter's count and setCurrentItem both use
        // imageUrls and position.
        readIntentExtras();
        initViews();
        setListeners();
    }

    private void setListeners() {
        downloadImage.setOnClickListener(this);
    }

    private void initViews() {
        viewPager = findViewById(R.id.vp_image_preview);
        downloadImage = findViewById(R.id.iv_download_image);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the pager already has pages to jump to.
        viewPager.setCurrentItem(position);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // This is an unchecked cast. A missing extra gives null here, and getCount then reports
        // zero pages.
        imageUrls = (List<DataPreviewImageInfo>) intent.getSerializableExtra("imageUrls");
        position = intent.getIntExtra("position", 0);
    }

    /**
     * Builds a new fragment for each page from the matching entry, using the pager's page index
     * directly as the list index.
     */
    private class ImagePagerAdapter extends UxinFragmentPagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageScaleFragment.newInstance(imageUrls.get(position));
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }
    }

    @Override
    public void onClick(View view) {
        int currentItem = viewPager.getCurrentItem();
        // Uses the page the user is looking at now, not the page the activity opened on.
        String imageUrl = imageUrls.get(currentItem).getImageUrl();
        // The file name is everything after the last slash, so "a/b/pic.jpg" gives "pic.jpg". With
        // no slash, lastIndexOf returns -1 and the whole URL becomes the name.
        String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        // Every image goes into the same save directory, so two URLs with the same last segment
        // map to the same target path.
        ImageLoader.downloadImage(this, imageUrl, StorageConfig.IMAGE_SAVE_DIR + File.separator + fileName, new
                RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource,
                                     boolean isFirstResource) {
                        showToast(R.string.save_to_loacal_success);
                        // Returning false leaves Glide's default handling in place after the
                        // toast; the failure branch below does the same.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean
                            isFirstResource) {
                        showToast(R.string.story_save_content_fail);
                        return false;
                    }
                });
    }
}
