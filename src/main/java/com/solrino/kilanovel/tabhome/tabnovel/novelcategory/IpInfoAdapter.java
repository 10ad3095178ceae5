/*
 * Builds the rows of a recycler list of IpInfoResp items, each inflated from item_ip_role with the
 * context given at construction.
 */
package com.solrino.kilanovel.tabhome.tabnovel.novelcategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.unitydata.IpInfoResp;
import com.solrino.kilanovel.R;

/**
 * The horizontal strip of IPs in one category on the IP page.
 */
public class IpInfoAdapter extends BaseRecyclerAdapter<IpInfoResp> {
    private final Context context;

    public IpInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ip_role, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
