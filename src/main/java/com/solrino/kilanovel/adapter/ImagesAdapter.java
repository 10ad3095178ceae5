/*
 * Shows a list of image URLs as ViewPager pages, inflating one image layout per page, loading it
 * with a grey placeholder and removing it when the page is destroyed. The page's root view itself
 * serves as the page key, and setPrimaryItem records the current one so that getPrimaryView can
 * return the visible page.
 */
package com.solrino.kilanovel.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;

import java.util.ArrayList;

/**
 * viewPager 的adapter
 */
public class ImagesAdapter extends PagerAdapter {

    private ArrayList<String> imageUrls = new ArrayList<String>();

    private Context context;

    private View primaryView;

    private LayoutInflater inflater;

    public ImagesAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        // Keeps the caller's list object itself, so later changes to that list show up in getCount
        // and in newly created pages.
        this.imageUrls = imageUrls;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    public View getPrimaryView() {
        return primaryView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Works only because instantiateItem returns the inflated root view as the page object.
        primaryView = (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String imageUrl = imageUrls.get(position);
        View imageLayout = inflater.inflate(R.layout.item_show_image, container, false);
        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.imageView);

        ImageLoader.display(imageUrl, imageView, R.drawable.pic_gray_bg);
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check that matches instantiateItem returning the view as its own key.
        return view == object;
    }

}
