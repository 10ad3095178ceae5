/*
 * Supplies one inflated item_ip_role row per role to a RecyclerView; the base adapter holds the
 * role list and this class only creates the row views.
 */
package com.solrino.kilanovel.ippage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.unitydata.IpInfoResp;
import com.solrino.kilanovel.R;

/**
 * The horizontal strip of an IP's roles, shown on the IP page and in search results; source names
 * the page that shows it.
 */
public class IpRoleAdapter extends BaseRecyclerAdapter<IpInfoResp> {
    private final Context context;
    private String source;

    public IpRoleAdapter(Context context) {
        this.context = context;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached (false), because the
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ip_role, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
