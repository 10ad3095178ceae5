/*
 * Renders daily questions as two kinds of row and reports taps back to the view. getItemType picks
 * the kind from whether an item already has content, and onCreateItemViewHolder inflates the
 * matching layout. bindClickListeners fills in the text and, for unanswered rows only, wires a tap
 * to DailyQuestionView.onItemClick with the row's position.
 */
package com.solrino.person.edit.add;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DailyQuestion;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.person.R;

public class DailyQuestionAdapter extends BaseRecyclerAdapter<DailyQuestion> {
    /**
     * Type for a null item; onCreateItemViewHolder returns null for it.
     */
    public static final int TYPE_EMPTY = -1;
    public static final int TYPE_ADDED = 101;
    public static final int TYPE_ADD = 102;

    private DailyQuestionView listener;

    public DailyQuestionAdapter(DailyQuestionView listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADDED) {
            return new DailyQuestionViewHolder(inflater.inflate(R.layout.item_added_daily, parent, false));
        } else if (viewType == TYPE_ADD) {
            return new DailyQuestionViewHolder(inflater.inflate(R.layout.item_add_daily, parent, false));
        }
        return null;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, final int position, int viewType) {
        final DailyQuestion data = getItem(position);
        // Text is bound here as well as the click; answered rows get no listener, so tapping them
        // does nothing.
        if (holder instanceof DailyQuestionViewHolder && data != null) {
            if (getItemViewType(position) == TYPE_ADDED) {
                DailyQuestionViewHolder h = (DailyQuestionViewHolder) holder;
                h.titleView.setText(data.getQuestion());
                h.contentView.setText(data.getContent());
            } else if (getItemViewType(position) == TYPE_ADD) {
                DailyQuestionViewHolder h = (DailyQuestionViewHolder) holder;
                h.addText.setText(data.getQuestion());
                h.addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is the one the activity uses to look
                        // up the tapped item.
                        listener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    protected int getItemType(int position) {
        DailyQuestion d = getItem(position);
        if (d != null) {
            // Any non-empty content makes the row answered (TYPE_ADDED); null or empty content
            // makes it an unanswered TYPE_ADD row.
            if (!StringUtils.isEmpty(d.getContent())) {
                return TYPE_ADDED;
            } else {
                return TYPE_ADD;
            }
        }
        return TYPE_EMPTY;

    }

    /**
     * One holder serves both layouts; ids missing from the inflated layout leave their fields
     * null, so only the fields for the row's own type may be used.
     */
    class DailyQuestionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout addLayout;
        TextView titleView;
        TextView contentView;
        TextView addText;

        public DailyQuestionViewHolder(View view) {
            super(view);
            addLayout = view.findViewById(R.id.ll_add_daily);
            titleView = view.findViewById(R.id.tv_title_daily);
            contentView = view.findViewById(R.id.tv_content_daily);
            addText = view.findViewById(R.id.tv_add_daily);
        }
    }

}
