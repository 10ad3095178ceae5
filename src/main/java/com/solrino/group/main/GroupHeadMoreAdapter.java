/*
 * Fills the grid inside GroupHeadAdapter's more tile with small group cover images, using data
 * that bindMoreGroups has already capped. Every cell, whatever group it shows, opens the same
 * more-groups page, or the login screen first when needLogin is set.
 */
package com.solrino.group.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;

public class GroupHeadMoreAdapter extends BaseRecyclerAdapter<DataGroupInfo> {

    private Context context;
    private boolean needLogin;

    public GroupHeadMoreAdapter(Context context, boolean needLogin) {
        this.context = context;
        this.needLogin = needLogin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A single view type, so viewType is ignored.
        View itemView = LayoutInflater.from(context).inflate(R.layout.group_layout_new_head_more_item_inner_item, null);
        return new InnerItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        DataGroupInfo groupInfo = getItem(position);
        // A null entry leaves the recycled cell unchanged.
        if (groupInfo == null) {
            return;
        }
        if (!(holder instanceof InnerItemHolder)) {
            return;
        }
        InnerItemHolder innerItemHolder = (InnerItemHolder) holder;

        loadCoverPic(groupInfo.getCoverPicUrl(), innerItemHolder.coverImage);

        //查看单个item子圈子点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity here, because the login call casts it.
                if (needLogin) {
                    ServiceHub.getInstance().getFrameworkService().openLogin((Activity) context, true);
                    return;
                }
                // The tapped group's own data is not used; every cell leads to the same list.
                ServiceHub.getInstance().getFrameworkService().openMoreGroups(context, needLogin);
            }
        });

    }


    class InnerItemHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;

        public InnerItemHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.iv_group_head_more_inner);
        }
    }

    private void loadCoverPic(String url, ImageView imageView) {

        //在此处修改子圈子封面的大小（dp）
        int width = DensityUtils.dip2px(context, 24F);
        // Grid covers are loaded at 24 by 32 dp.
        int height = DensityUtils.dip2px(context, 32F);

        ImageLoader.getInstance().loadImageWithSize(imageView, url, R.drawable.group_rect_f4f4f4_c9,
                width, height);
    }

}
