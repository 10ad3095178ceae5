/*
 * Binds guard-group privilege rows, each an icon, a title and a description taken from a
 * GroupPrivilegeResp. Only the row at position 0 can show the local icon, when its type is 1: a
 * text badge with the fans group's name, styled by that group's GuardStyle. Every other row, and
 * row 0 of any other type, loads a network image from the classification picture URL, with a
 * default drawable as placeholder. Title and description are then set the same way for every row.
 */
package com.solrino.room.guard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GroupPrivilegeResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

/**
 * Description: 守护团特权Adapter，0：h5链接，1：本地数据
 */
public class GroupPrivilegeAdapter extends BaseRecyclerAdapter<GroupPrivilegeResp>{

    /**
     * Used both to inflate rows and to resolve the badge text color from a resource id.
     */
    private Context context;

    public GroupPrivilegeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_guard_group_privilege, parent, false);
        return new PrivilegeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns PrivilegeViewHolder.
        PrivilegeViewHolder viewHolder = (PrivilegeViewHolder) holder;
        GroupPrivilegeResp privilege = getItem(position);
        // A null item leaves the holder's views as they were last bound.
        if (null != privilege){
            // The local-icon choice is made for position 0 only. A type 1 item at any other
            // position still gets the network icon.
            if (position == 0){
                // Example: item 0 with type 1 and group name "A" shows a badge reading "A" instead
                // of the image.
                if (privilege.getType() == 1){//本地数据，守护团名字
                    viewHolder.netIconLayout.setVisibility(View.GONE);
                    viewHolder.localIconLayout.setVisibility(View.VISIBLE);
                    FansGroupResp fansGroupResp = privilege.getFansGroupResp();
                    // The badge is only restyled and retitled when the group has a non-empty name.
                    if (fansGroupResp != null && !TextUtils.isEmpty(fansGroupResp.getName())){
                        GuardStyle style = fansGroupResp.getGuardStyle();
                        // Both the badge background and its text color come from resource ids
                        // carried by the GuardStyle.
                        viewHolder.localIconText.setBackgroundResource(style.getResId());
                        viewHolder.localIconText.setTextColor(context.getResources().getColor(style.getTxtColorId()));
                        viewHolder.localIconText.setText(fansGroupResp.getName());
                    }
                }else {//网络icon
                    viewHolder.netIconLayout.setVisibility(View.VISIBLE);
                    viewHolder.localIconLayout.setVisibility(View.GONE);
                    // The daily-task default drawable is shown while the URL loads or if it fails.
                    ImageLoader.loadImage(privilege.getClassificationPicUrl(),
                            viewHolder.privilegeIcon,R.drawable.daily_task_default_img);
                }
            }else {
                // Layout visibility is reset here, since a recycled holder from row 0 may show the
                // local icon layout.
                viewHolder.netIconLayout.setVisibility(View.VISIBLE);
                viewHolder.localIconLayout.setVisibility(View.GONE);
                ImageLoader.loadImage(privilege.getClassificationPicUrl(),
                        viewHolder.privilegeIcon,R.drawable.daily_task_default_img);
            }
            // Runs for every non-null item, whichever icon branch was taken.
            setTextOrEmpty(viewHolder.privilegeTitleText,privilege.getClassificationName());
            setTextOrEmpty(viewHolder.privilegeDescText,privilege.getClassificationDesc());
        }
    }

    /**
     * Caches the row's views once at creation so binding does no lookups.
     */
    private class PrivilegeViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout localIconLayout;
        private LinearLayout netIconLayout;
        private TextView localIconText;
        private ImageView privilegeIcon;
        private TextView privilegeTitleText;
        private TextView privilegeDescText;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            // Both icon layouts are looked up so each bind can show one and hide the other.
            localIconLayout = (LinearLayout) itemView.findViewById(R.id.ll_local_icon);
            netIconLayout = (LinearLayout) itemView.findViewById(R.id.ll_net_icon);
            localIconText = (TextView) itemView.findViewById(R.id.tv_local_icon);
            privilegeIcon  = (ImageView) itemView.findViewById(R.id.iv_privilege_h5);
            privilegeTitleText = (TextView) itemView.findViewById(R.id.title_privilege);
            privilegeDescText = (TextView) itemView.findViewById(R.id.tv_privilege);
        }
    }
}
