/*
 * Shows a titled horizontal gallery of an IP's group tags and opens the full related-group list
 * from its "more" action. The parent view calls createAdapter to obtain the list adapter, and
 * bindData, or bindIpDetail directly, fills it and keeps the bound object in the inherited data
 * field. onMoreClick later reads that field to open the list for the bound IP.
 */
package com.solrino.group.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.kilanovel.R;
import com.solrino.group.adapter.GroupListAdapter;
import com.solrino.kilanovel.communitygroup.group.GroupListActivity;
import com.solrino.kilanovel.ippage.MoreTitleGalleryView;

import java.util.List;

/**
 * Gallery row of group tags for an IP detail page. It reuses the MoreTitleGalleryView layout with
 * a GroupListAdapter.
 */
public class GroupGalleryView extends MoreTitleGalleryView {

    private GroupListAdapter tagAdapter;

    /**
     * Holds the first value passed in selectType by bindIpDetail.
     */
    private int selectedIndex;

    public GroupGalleryView(@NonNull Context context) {
        super(context);
    }

    public GroupGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupGalleryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GroupListAdapter getTagAdapter(Context context) {
        // The adapter is created lazily and reused, so createAdapter and later casts of adapter
        // refer to the same GroupListAdapter.
        if (tagAdapter == null) {
            tagAdapter = new GroupListAdapter(context);
        }
        return tagAdapter;
    }

    public void bindIpDetail(String title, DataInfoIpDetail data, Integer... selectType) {
        if (data != null) {
            // selectType must have at least one element when data is non-null, otherwise this
            // throws ArrayIndexOutOfBoundsException. A null data skips the whole bind and keeps
            // the previous state.
            selectedIndex = selectType[0];
            titleView.setText(title);
            List<DataGroup> datas = data.getTagRespList();
            ((GroupListAdapter) adapter).setData(datas);
            // The bound object is stored only after its list is set, and onMoreClick needs it to
            // be a DataInfoIpDetail.
            this.data = data;
        }
    }

    @Override
    public void onMoreClick() {
        if (data != null) {
            // Passes 101, 0L, the bound IP's id and the related_group string as the page title.
            GroupListActivity.start(getContext(),
                    101,
                    0L,
                    ((DataInfoIpDetail) data).getId(),
                    getContext().getString(R.string.related_group));
        }
    }

    @Override
    public void bindData(String title, Object data, Object[] selectType) {
        // Both casts throw ClassCastException if the caller passes another data type or an array
        // that is not an Integer[].
        bindIpDetail(title, (DataInfoIpDetail) data, (Integer[]) selectType);
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context) {
        return getTagAdapter(context);
    }
}
