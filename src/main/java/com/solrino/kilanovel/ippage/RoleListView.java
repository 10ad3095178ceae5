/*
 * Shows a gallery row of roles for one detail. bindDetail hands the detail's role list to a shared
 * IpRoleAdapter, sets the title, and keeps the detail and the first type. The more action opens
 * the full list using the detail's own id and name for TYPE_ROLE, or its source id and name for
 * any other type.
 */
package com.solrino.kilanovel.ippage;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.unitydata.IpInfoResp;
import com.solrino.kilanovel.tabhome.tabnovel.novelcategory.IpAndRoleListActivity;

import java.util.List;

public class RoleListView extends MoreTitleGalleryView {
    /**
     * Passed as the first types value to bindDetail; onMoreClick then uses the detail's own id and
     * name.
     */
    public static final int TYPE_ROLE = 1; //角色
    public static final int TYPE_SOURCE = 2; //作品
    private int type = TYPE_ROLE;

    public RoleListView(@NonNull Context context) {
        this(context, null);
    }

    public RoleListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoleListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(String content, Object data, Object[] integers) {
        // Needs data to be a DataInfoIpDetail and integers an Integer array, otherwise the casts
        // throw ClassCastException.
        bindDetail(content, (DataInfoIpDetail) data, (Integer[]) integers);
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context) {
        return obtainAdapter(context);
    }

    /**
     * Creates the adapter on the first call and returns the same one afterwards, so createAdapter
     * and outside callers share it.
     */
    public IpRoleAdapter obtainAdapter(Context context) {
        if (adapter == null) {
            adapter = new IpRoleAdapter(context);
        }
        return (IpRoleAdapter) adapter;
    }

    @Override
    public void onMoreClick() {
        // Does nothing until bindDetail has stored a detail.
        if (data == null) {
            return;
        }
        int id;
        String title;
        if (type == TYPE_ROLE) {
            id = ((DataInfoIpDetail) data).getId();
            title = ((DataInfoIpDetail) data).getName();
        } else {
            id = ((DataInfoIpDetail) data).getSourceId();
            title = ((DataInfoIpDetail) data).getSourceName();
        }
        IpAndRoleListActivity.start(getContext(), id, title, 2);
    }

    public void bindDetail(String title, DataInfoIpDetail detail, Integer... types) {
        // Needs a non-null detail, at least one type and an adapter that already exists; types[0]
        // decides what onMoreClick opens.
        List<IpInfoResp> data = detail.getIpInfoRespList();
        ((IpRoleAdapter) adapter).setData(data);
        type = types[0];
        titleView.setText(title);
        this.data = detail;
    }
}
