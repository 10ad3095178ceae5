/*
 * Renders level privileges in a RecyclerView, one row per DataPrivilegeInfo. Each row has an icon,
 * a single-line title and a tag naming the level. The tag's text color, border and fill all come
 * from GradeHelper for that level, so rows of the same level look alike. Items come from
 * BaseRecyclerAdapter through getItem.
 */
package com.solrino.kilanovel.tabme.mylevel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataPrivilegeInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.GradeHelper;
import com.solrino.kilanovel.R;

import java.util.Locale;

public class PrivilegeAdapter extends BaseRecyclerAdapter<DataPrivilegeInfo> {

    /**
     * Used both to inflate rows and to resolve the tag's string and colors.
     */
    private Context context;

    public PrivilegeAdapter(Context context){
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        return new PrivilegeViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_level_center_privilege,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivilegeViewHolder privilegeHolder = (PrivilegeViewHolder) holder;
        DataPrivilegeInfo data = getItem(position);
        // A null item binds nothing.
        if (data != null) {
            // daily_task_default_img is passed to ImageLoader as the default image for the icon.
            ImageLoader.display(data.getIconUrl(), privilegeHolder.privilegeIcon, R.drawable.daily_task_default_img);
            privilegeHolder.titleView.setText(data.getPrivilegeText());
            privilegeHolder.titleView.setSingleLine(true);
            // Formats the level into privilage_text with a fixed Chinese locale, so the number's
            // formatting does not follow the device locale.
            privilegeHolder.privilegeTag.setText(String.format(Locale.CHINA, context.getString(R.string.privilage_text), data.getLevel()));
            privilegeHolder.privilegeTag.setTextColor(context.getResources().getColor(GradeHelper.getInstance().getLevelColor(data.getLevel())));
            // The tag's background must be a GradientDrawable in the layout, or this cast throws.
            // Its border is set 1 pixel wide in the level color, and its fill in the level
            // background color.
            GradientDrawable gradientDrawable = (GradientDrawable) privilegeHolder.privilegeTag.getBackground();
            gradientDrawable.setStroke(1, context.getResources().getColor(GradeHelper.getInstance().getLevelColor(data.getLevel())));
            gradientDrawable.setColor(context.getResources().getColor(GradeHelper.getInstance().getLevelBgColor(data.getLevel())));
            privilegeHolder.privilegeTag.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Holds the three views of a row so binding does not repeat findViewById lookups.
     */
    private class PrivilegeViewHolder extends RecyclerView.ViewHolder{
        private ImageView privilegeIcon;

        private TextView titleView;

        private TextView privilegeTag;
        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            privilegeIcon = itemView.findViewById(R.id.iv_privilege);
            titleView = itemView.findViewById(R.id.title_privilege);
            privilegeTag = itemView.findViewById(R.id.tv_privilege);
        }
    }
}
