/*
 * Binds each DataLevelPrivilege's text into a row inflated from the privilege item layout. Items
 * come from the base adapter through getItem. The base class's binding runs after the text is set.
 */
package com.solrino.kilanovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataLevelPrivilege;
import com.solrino.kilanovel.R;

public class LevelPrivilegeAdapter extends BaseRecyclerAdapter<DataLevelPrivilege> {

    private Context context;

    public LevelPrivilegeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_level_privilege_item, parent, false);
        return new PrivilegeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PrivilegeViewHolder) {
            PrivilegeViewHolder privilegeHolder = (PrivilegeViewHolder) holder;
            // A null item leaves the row's text unchanged, so a recycled row can keep an earlier
            // privilege's text.
            DataLevelPrivilege data = getItem(position);
            if (null != data) {
                privilegeHolder.privilegeText.setText(data.getPrivilegeText());
            }
        }
        super.onBindViewHolder(holder, position);
    }

    class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        TextView privilegeText;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            privilegeText = (TextView) itemView.findViewById(R.id.tv_privilege);
        }
    }
}
