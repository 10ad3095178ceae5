/*
 * List item that shows a novel's actor list inside a RecyclerView and forwards follow-change
 * events to its actor view. setData must supply the actors, the detail and a source tag before
 * binding, because bindViewHolder reads the novel id from the detail.
 */
package com.solrino.novel.read.details.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataNovelActorList;
import com.solrino.novel.read.view.NovelActorView;

public class ActorItemDelegate implements DetailItem {
    private DataNovelActorList actorList;
    private DataNovelDetail novelDetail;
    private String sourceTag;

    /**
     * The holder that onEvent reaches; it stays null until createViewHolder runs, and until then
     * follow events are dropped.
     */
    private ActorViewHolder holder;

    @Override
    public Integer getViewType() {
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_novel_detail_chapter_voice_cv, parent, false);
        holder = new ActorViewHolder(layout);
        return new ActorViewHolder(layout);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof ActorViewHolder) {
            ((ActorViewHolder) holder).actorView.setData(actorList, novelDetail.getNovelId(), novelDetail, sourceTag);
        }
    }

    @Override
    public void onEvent(Object event) {
        // Only FollowChangeEvent is forwarded; every other event is ignored.
        if (event instanceof FollowChangeEvent) {
            if (this.holder != null) {
                this.holder.actorView.onFollowChanged(event);
            }
        }
    }

    public void setData(DataNovelActorList actorList, DataNovelDetail novelDetail, String sourceTag) {
        this.novelDetail = novelDetail;
        this.actorList = actorList;
        this.sourceTag = sourceTag;
    }

    private class ActorViewHolder extends RecyclerView.ViewHolder {
        private final NovelActorView actorView;

        private ActorViewHolder(@NonNull View itemView) {
            super(itemView);
            actorView = itemView.findViewById(R.id.actor_view);
        }
    }
}
