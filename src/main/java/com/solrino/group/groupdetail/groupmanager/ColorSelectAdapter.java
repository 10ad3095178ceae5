/*
 * Shows classification entries as color swatches with a name label in a RecyclerView list. Each
 * item's description string is parsed as a color and painted onto the swatch background, and its
 * name goes into the label.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.group.R;

public class ColorSelectAdapter extends BaseRecyclerAdapter<UGCClassificationResp> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_group_select_color, parent, false);
        return new ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        UGCClassificationResp t = getItem(position);
        if (t != null) {
            ColorViewHolder viewHolder = (ColorViewHolder) holder;
            // mutate gives this view its own drawable state, so recoloring one swatch does not
            // recolor other views that share the same background resource. The cast requires
            // tv_color to have a GradientDrawable (shape) background.
            GradientDrawable d = (GradientDrawable) viewHolder.colorView.getBackground().mutate();
            String className = t.getClassificationDesc();
            // The description is parsed by Color.parseColor, for example "#FF8383". An empty or
            // null description leaves the swatch's current color untouched.
            if (!TextUtils.isEmpty(className)) {
                d.setColor(Color.parseColor(className));
            }
            viewHolder.nameView.setText(t.getClassificationName());
        }
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        TextView colorView;
        TextView nameView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.tv_color);
            nameView = itemView.findViewById(R.id.tv_color_name);
        }
    }

}
