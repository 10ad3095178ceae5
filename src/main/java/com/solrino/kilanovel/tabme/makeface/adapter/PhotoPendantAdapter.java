/*
 * Shows, for one photo kind, at most MAX_SHOWN template icons from the list given, each at a fixed
 * 100 × 130 dp. A tap hands the kind and the template to the listener set on it.
 */
package com.solrino.kilanovel.tabme.makeface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataPhotoTemplate;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

/** The first photo templates of one kind in a row of the photo studio; a tap picks one. */
public class PhotoPendantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The row shows this many; the rest are on the list of all of the kind. */
    private static final int MAX_SHOWN = 10;

    public interface OnTemplateClickListener {
        /** type is the kind of photo: 30 single, 31 double. */
        void onTemplateSelected(int type, DataPhotoTemplate template);
    }

    private final Context context;
    private final List<DataPhotoTemplate> templates;
    /**
     * Passed back as-is with every pick, so one listener can serve rows of both kinds.
     */
    private final int type;
    private OnTemplateClickListener listener;

    public PhotoPendantAdapter(Context context, List<DataPhotoTemplate> templates, int type) {
        this.context = context;
        // Kept by reference, so later changes to the caller's list show after a rebind.
        this.templates = templates;
        this.type = type;
    }

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows; 25 templates give 10 rows and 4 give 4.
        return templates == null ? 0 : Math.min(templates.size(), MAX_SHOWN);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_template, parent, false);
        // Replaces the layout's own size with a fixed one for every row.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dip2px(context, 100),
                DensityUtils.dip2px(context, 130)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DataPhotoTemplate template = templates.get(position);
        // The row's root view must be an ImageView for this cast.
        ImageLoader.displayImage(template.getIconUrl(), (ImageView) holder.itemView, -1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // template was captured at bind time, so the pick is the one the row shows.
                    listener.onTemplateSelected(type, template);
                }
            }
        });
    }
}
