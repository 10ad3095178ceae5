/*
 * Keeps its own copy of the templates and always adds one footer row after them. The footer is an
 * empty centred text while more pages may come, and says there are no more once hasMore is false
 * and the list has entries. A tap on a template reports its adapter position and the template.
 */
package com.solrino.kilanovel.tabme.makeface.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataPhotoTemplate;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All the photo templates of one kind in two columns, with a last row across both that says
 * when there are no more.
 */
public class PhotoTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Template rows and the single footer row are told apart by position in getItemViewType.
     */
    private static final int TYPE_TEMPLATE = 0;
    private static final int TYPE_FOOTER = 1;

    public interface OnTemplateClickListener {
        void onTemplateSelected(int position, DataPhotoTemplate template);
    }

    private final Context context;
    private final List<DataPhotoTemplate> templates = new ArrayList<>();
    /**
     * True at first, so the footer stays blank before any data comes.
     */
    private boolean hasMore = true;
    private OnTemplateClickListener listener;

    public PhotoTemplateAdapter(Context context) {
        this.context = context;
    }

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }

    /** hasMore is false once the last page has come. */
    public void setData(List<DataPhotoTemplate> data, boolean hasMore) {
        // The list is replaced, not appended to; null leaves it empty.
        templates.clear();
        if (data != null) {
            templates.addAll(data);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The footer always counts: 6 templates give 7 rows with the footer at position 6, and no
        // templates give 1.
        return templates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == templates.size() ? TYPE_FOOTER : TYPE_TEMPLATE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The footer is made in code as a padded, centred text with no layout file.
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(context);
            footer.setGravity(Gravity.CENTER);
            int padding = DensityUtils.dip2px(context, 16);
            footer.setPadding(0, padding, 0, padding);
            footer.setTextColor(0xFF989A9B);
            view = footer;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_photo_template, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Blank while more may come or when there is nothing to list, so an empty list shows no
        // "no more" line.
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(hasMore || templates.isEmpty() ? ""
                    : context.getString(R.string.photo_template_no_more));
            return;
        }
        final DataPhotoTemplate template = templates.get(position);
        ImageLoader.displayImage(template.getIconUrl(), (ImageView) holder.itemView, -1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Position read at tap time; it equals the index in templates because the
                    // footer is last.
                    listener.onTemplateSelected(holder.getAdapterPosition(), template);
                }
            }
        });
    }
}
