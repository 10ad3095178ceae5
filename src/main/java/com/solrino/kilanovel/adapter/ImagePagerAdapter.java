/*
 * Pages through a list of image URLs in a ViewPager, inflating one item_show_image layout per page
 * and loading its image through ImageLoader with a gray placeholder. Each page's root view serves
 * as its key object, so isViewFromObject compares by identity and destroyItem removes that same
 * view. setPrimaryItem records the current page's view for getPrimaryView.
 */
package com.solrino.kilanovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;

import java.util.ArrayList;

/**
 * 图片播放器适配
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> imageUrls = new ArrayList<>();

    private View primaryView;

    public ImagePagerAdapter(Context c, ArrayList<String> list) {
        context = c;
        // The caller's list is held by reference, so changes to it change getCount.
        imageUrls = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Stays null until the ViewPager first sets a primary item.
        primaryView = (View) object;
    }

    public View getPrimaryView(){
        return primaryView;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        String url = imageUrls.get(position);
        View imageLayout = inflater.inflate(R.layout.item_show_image, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView);
        ImageLoader.loadImage(url, imageView,R.drawable.pic_gray_bg);
        view.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
