/*
 * Shows each story of the list as a row with its title; the base adapter supplies the items and
 * the item event listener, which the tap handling relies on.
 */
package com.solrino.novel.write.story.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataStoryNovelItemBean;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.novel.R;

/**
 * Rows of the user's stories; a tap goes to the listener set with setOnItemClickListener.
 */
public class StoryAdapter extends BaseRecyclerAdapter<DataStoryNovelItemBean> {
    private final Context context;
    private final StoryCreateView view;

    public StoryAdapter(Context context, StoryCreateView view) {
        this.context = context;
        this.view = view;
    }

    public void setOnItemClickListener(OnItemEventListener listener) {
        // Forwards to the base adapter, which holds the listener.
        setOnItemEventListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_story_create, parent, false);
        return new StoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter's binding runs first, before the title is set.
        super.onBindViewHolder(holder, position);
        DataStoryNovelItemBean story = getItem(position);
        // The title is set only when the base adapter returns an item for this position.
        if (story != null) {
            ((StoryViewHolder) holder).titleText.setText(story.getTitle());
        }
    }

    static class StoryViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;

        StoryViewHolder(View itemView) {
            super(itemView);
            // The title view is found once per holder and reused on every bind.
            titleText = itemView.findViewById(R.id.tv_story_create_item_title);
        }
    }
}
