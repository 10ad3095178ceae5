/*
 * A full-screen pager previews a list of images passed in through the Intent, with one
 * ImageScaleFragment per page, and saves the image on the current page when the download button is
 * tapped. start packs the list and the starting index into extras. onCreate reads them before it
 * builds the adapter, so getCount and the first setCurrentItem see the list. Saving first goes
 * through the permission helper, and it downloads only from the granted callback.
 */
package com.solrino.novel.read.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.base.adapter.BasePagerAdapter;
import com.solrino.base.bean.data.DataPreviewImageInfo;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.novel.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewPagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared with the inner adapter, which reads it for both count and items; if the extra is
     * absent this is null and the pager shows zero pages.
     */
    private List<DataPreviewImageInfo> imageList;
    private int position;

    private ViewPager viewPager;
    private ImagePreviewPagerAdapter pagerAdapter;
    private ImageView downloadImageView;

    /**
     * The extra keys "imageUrls" and "position" must match the ones readIntent reads back.
     */
    public static void start(Context context, ArrayList<DataPreviewImageInfo> imageUrls, int position) {
        Intent intent = new Intent(context, ImagePreviewPagerActivity.class);
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_layout);
        // Must run before initViews, because the adapter built there reads imageList and
        // setCurrentItem uses position.
        readIntent();
        initViews();
        bindListeners();
    }


    private void bindListeners() {
        downloadImageView.setOnClickListener(this);
    }


    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_image_preview);
        downloadImageView = (ImageView) findViewById(R.id.iv_download_image);
        pagerAdapter = new ImagePreviewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
    }


    private void readIntent() {
        Intent intent = getIntent();
        imageList = (List<DataPreviewImageInfo>) intent.getSerializableExtra("imageUrls");
        position = intent.getIntExtra("position", 0);
    }


    @Override
    public void onClick(View v) {
        // The save waits for the granted callback; if permission is refused, nothing is
        // downloaded.
        ActivityPermissionHelper.getInstance().requestPermission(new SoftReference<>((Activity) this), true, new PermissionCallback() {
            @Override
            public void granted() {
                saveCurrentImage();
            }
        });
    }

    private void saveCurrentImage() {
        // Reads the page shown at save time rather than the starting position, so the saved image
        // follows the user's swipes; the range check stops an empty list from reaching get.
        int position = viewPager.getCurrentItem();
        if (position >= 0 && position < imageList.size()) {
            String imageUrl = imageList.get(position).getImageUrl();
            String filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            String downloadPicPath = PathConfig.getImageSaveDir() + File.separator + filename;
            ImageLoader.download(this, imageUrl, downloadPicPath, new ImageLoadCallback<File>() {
                @Override
                public boolean onResourceReady(File resource) {
                    showToast(R.string.save_to_loacal_success);
                    return false;
                }

                @Override
                public boolean onLoadFailed(Exception e) {
                    showToast(R.string.story_save_content_fail);
                    return false;
                }
            });
        }
    }

    /**
     * Creates a new ImageScaleFragment for each requested position from the activity's imageList.
     */
    private class ImagePreviewPagerAdapter extends BasePagerAdapter {

        public ImagePreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageScaleFragment.newInstance(imageList.get(position));
        }

        @Override
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }
    }
}
