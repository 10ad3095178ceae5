/*
 * Feeds a grid of avatars. Each DataLogin in the base adapter's list becomes one item inflated
 * from a single layout, and that item's AvatarImageView is given the user. RecommendHeadCard
 * creates this adapter, attaches it and refills it on each bind.
 */
package com.solrino.kilanovel.view.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.unitydata.DataSubjectResp;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;

public class RecommendAdapter extends BaseRecyclerAdapter<DataLogin> {

    private Context context;
    private LayoutInflater inflater;
    private DataSubjectResp subjectResp;

    public RecommendAdapter(Context context) {
        super();

        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every holder is an AvatarViewHolder and the cast in
        // onBindViewHolder always holds. attachToRoot is false because RecyclerView attaches the
        // item view itself.
        View itemView = inflater.inflate(R.layout.item_recommand_header, parent, false);
        return new AvatarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        DataLogin data = dataList.get(position);

        // A null entry leaves the holder as it was last bound, so a recycled holder keeps the
        // previous user's avatar.
        if (data == null) {
            return;
        }

        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
        avatarViewHolder.avatarView.setData(data);
    }

    public void setSubjectResp(DataSubjectResp subjectResp) {
        this.subjectResp = subjectResp;
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {

        AvatarImageView avatarView;

        public AvatarViewHolder(View itemView) {
            super(itemView);

            avatarView = (AvatarImageView) itemView.findViewById(R.id.iv_head);
        }
    }
}
