/*
 * Pages through a list of image addresses passed in the starting intent, one page per image, using
 * ImagePagerAdapter on a ViewPager. start puts the list under IMAGE_LIST_KEY, and onCreate reads
 * it back and builds the pager. onDestroy empties the list and drops it.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class ImagesActivity extends BaseActivity {

    /**
     * The same key is used to write the list in start and to read it in loadImageList.
     */
    private static final String IMAGE_LIST_KEY = "imageList";

    private ArrayList<String> imageList;
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;

    public static void start(Context context, ArrayList<String> list) {
        Intent intent = new Intent(context, ImagesActivity.class);
        intent.putStringArrayListExtra(IMAGE_LIST_KEY, list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // The list must be loaded before the pager is built, since the adapter is created from it.
        loadImageList();
        initViewPager();
    }

    private void loadImageList() {
        imageList = getIntent().getStringArrayListExtra(IMAGE_LIST_KEY);
        //测试
        if (imageList == null || imageList.size() <= 0) {
            imageList = new ArrayList<>();
            imageList.add("https://raw.githubusercontent.com/sample-user/ImageSwitch/master/screenshot1.jpg");
            imageList.add("https://raw.githubusercontent.com/sample-user/ImageSwitch/master/screenshot2.jpg");
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ImagePagerAdapter(this, imageList);
        viewPager.setAdapter(pagerAdapter);
        // Paging starts on the first image.
        viewPager.setCurrentItem(0);//第一个位置
        // The listener's callbacks are all empty, so page changes trigger nothing here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (imageList != null) {
            // Empties and releases the list before the base class teardown runs.
            imageList.clear();
            imageList = null;
        }
        super.onDestroy();
    }
}
