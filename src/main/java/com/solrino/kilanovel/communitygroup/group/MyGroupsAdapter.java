/*
 * Shows a user's groups as rows inflated from a single layout. onCreateViewHolder inflates a row,
 * and MyGroupViewHolder looks up its child views once. onBindViewHolder then fills the cover image
 * and name for each position. Leader items show the leader container and icon, while other items
 * hide that container. The message count is hidden on every bind. The constructor's context is
 * used for both inflating rows and loading images.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;

public class MyGroupsAdapter extends BaseRecyclerAdapter<DataGroupInfo> {

    private static final int itemLayoutRes = R.layout.layout_group_my_groups_item;
    private Context context;

    public MyGroupsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every row comes from the same layout resource, so the position argument plays no part in
        // choosing a view.
        View view = LayoutInflater.from(context).inflate(itemLayoutRes, null);
        return new MyGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataGroupInfo dataGroupInfo = getItem(position);
        // When there is no item at this position, binding is skipped entirely and a recycled row
        // keeps the views set by its previous bind.
        if (null != dataGroupInfo) {
            MyGroupViewHolder holderView = (MyGroupViewHolder) holder;
            ImageLoader.loadImage(context, dataGroupInfo.getCoverPicUrl(), holderView.coverImage);
            holderView.messageCount.setVisibility(View.GONE);
            //标识组队身份，群主和成员可能的身份
            if (dataGroupInfo.isLeader()) {
                // For a leader, the leader container is shown, the leader icon is set and the
                // card-type text is hidden. For anyone else, only the container is hidden.
                holderView.avgNovelContainer.setVisibility(View.VISIBLE);
                holderView.cardTypeIcon.setImageResource(R.drawable.icon_group_leader_white);
                holderView.cardTypeText.setVisibility(View.GONE);
            } else {
                holderView.avgNovelContainer.setVisibility(View.GONE);
            }
            // The name is written only when it is non-empty, so a blank name leaves the recycled
            // row's earlier text in place.
            if (!TextUtils.isEmpty(dataGroupInfo.getName())) {
                holderView.nameText.setText(dataGroupInfo.getName());
            }
        }
    }

    /**
     * Caches the row's child views once per holder, so binding never repeats the findViewById
     * lookups.
     */
    class MyGroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView messageCount;
        private ImageView cardTypeIcon;
        private TextView cardTypeText;
        private TextView nameText;
        private LinearLayout avgNovelContainer;
        /**
         * These two are public, unlike the other fields, so code outside the holder can reach
         * them. This adapter never sets them.
         */
        public RelativeLayout selectCover;
        public ImageView selectTick;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_group_cover);
            messageCount = (TextView) itemView.findViewById(R.id.tv_message_count);
            cardTypeIcon = (ImageView) itemView.findViewById(R.id.iv_card_type_symbol);
            cardTypeText = (TextView) itemView.findViewById(R.id.tv_card_type_symbol);
            nameText = (TextView) itemView.findViewById(R.id.tv_group_name);
            avgNovelContainer = (LinearLayout) itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            selectCover = itemView.findViewById(R.id.rl_select_cover);
            selectTick = itemView.findViewById(R.id.iv_tick_select);
        }
    }
}
