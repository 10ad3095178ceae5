/*
 * Binds DataMember items into rows of item_member_special_rights, each showing an image loaded
 * from the item's picture URL and the item's name as its description.
 */
package com.solrino.kilanovel.tabme.member;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMember;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;

/**
 * 特权.
 */

public class SpecialRightsAdapter extends BaseRecyclerAdapter<DataMember> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View layout = layoutInflater.inflate(R.layout.item_member_special_rights, parent, false);
        // Each new row gets a holder that looks up its icon and text views once.
        return new SpecialRightsHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SpecialRightsHolder tmpHolder = (SpecialRightsHolder) holder;
        // A null entry leaves the holder's views as they were.
        DataMember data = dataList.get(position);
        if (data != null) {
            // icon_default_member_rights is passed to ImageLoader as the default image alongside
            // the item's picture URL.
            ImageLoader.load(data.getItemPicUrl(), tmpHolder.iconView, R.drawable
                    .icon_default_member_rights);
            tmpHolder.descView.setText(data.getItemName());
        }
    }

    /**
     * Caches the row's icon and description views so binding does not search the view tree again.
     */
    static class SpecialRightsHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView descView;

        public SpecialRightsHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_special_rights_icon);
            descView = (TextView) itemView.findViewById(R.id.tv_special_rights_desc);
        }
    }
}
