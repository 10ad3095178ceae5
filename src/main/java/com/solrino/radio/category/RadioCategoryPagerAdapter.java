/*
 * Supplies one list fragment per category to a pager and restores each page's last filters when
 * its fragment is created again. It registers on the bus in its constructor and records
 * CategoryItemState events for its own source id; unregisterEvents stops that. getItem writes the
 * recorded values, or -1 when there are none, into the category bean's default ids before creating
 * the fragment.
 */
package com.solrino.radio.category;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.squareup.otto.Subscribe;
import com.solrino.base.bean.data.DataRadioCategoryBean;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.radio.category.model.CategoryItemState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioCategoryPagerAdapter extends FragmentStatePagerAdapter {

    private List<DataRadioCategoryBean> categories;
    private long sourceId;

    /**
     * Created on the first matching event and keyed by each event's getPosition(); a later event
     * with the same key replaces the earlier one.
     */
    private Map<Integer, CategoryItemState> tagEvents;
    public RadioCategoryPagerAdapter(FragmentManager fm, List<DataRadioCategoryBean> categories, long sourceId) {
        super(fm);
        this.categories = categories;
        this.sourceId = sourceId;

        BusProvider.getInstance().register(this);

    }

    private DataRadioCategoryBean getCategoryBean(int position) {
        List<DataRadioCategoryBean> list = categories;
        // A position at or past the end gives null, which getItem still passes to the fragment
        // factory.
        if (list != null && list.size() > position) {
            return list.get(position);
        }

        return null;
    }

    public void unregisterEvents() {
        BusProvider.getInstance().unregister(this);

    }

    /**
     * 标签变换的事件
     */
    @Subscribe
    public void onTagEvent(CategoryItemState tagEvent) {
        // Events from other source ids are ignored, so adapters for different sources keep
        // separate states.
        if(tagEvent == null || tagEvent.getSetId() != sourceId ) {
            return ;
        }
        if (tagEvents == null) {
            tagEvents = new HashMap<>();
        }
        tagEvents.put(tagEvent.getPosition(),tagEvent);
    }

    @Override
    public Fragment getItem(int position) {
        DataRadioCategoryBean categoryBean = getCategoryBean(position);

        if (categoryBean != null && tagEvents != null) {
            int categoryId = categoryBean.getCategoryId();
            // The map is read with the category id; with no entry the defaults are reset to -1, so
            // the new presenter falls back to the first entry of each list.
            CategoryItemState itemState = tagEvents.get(categoryId);

            if (itemState != null) {
                // Changes the category bean itself, so these are the defaults that the new
                // presenter's setupDefaultSelectTag selects.
                categoryBean.setDefaultSortId(itemState.getDuration());
                categoryBean.setDefaultLabelId(itemState.getBufferProgress());
                categoryBean.setDefaultPayTypeId(itemState.getPlayState());
                categoryBean.setDefaultUpdateId(itemState.getQuality());
            } else {
                categoryBean.setDefaultSortId(-1);
                categoryBean.setDefaultLabelId(-1);
                categoryBean.setDefaultPayTypeId(-1);
                categoryBean.setDefaultUpdateId(-1);
            }
        }
        return RadioCategoryListFragment.newInstance(categoryBean, sourceId);
    }

    @Override
    public int getCount() {

        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        DataRadioCategoryBean categoryBean = getCategoryBean(position);
        if (categoryBean != null) {
            return categoryBean.getName();
        }

        return "";
    }
}
