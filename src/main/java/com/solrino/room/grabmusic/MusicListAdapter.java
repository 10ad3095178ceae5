/*
 * Shows question cards as rows and, in edit mode, lets the user toggle a check mark on each one.
 * The selection is kept as card ids in string form, separate from the card list. Every change is
 * reported to the listener as a copy of the ids, and turning edit mode off or calling
 * resetSelection empties the selection.
 */
package com.solrino.room.grabmusic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataMusicQuestionCard;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的音乐：题卡列表，编辑状态下可多选
 */
public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.CardHolder> {

    public interface SelectionListener {
        void onSelectionChanged(List<String> selectedIds);
    }

    private final List<DataMusicQuestionCard> cards = new ArrayList<>();
    /**
     * Ids stay here across setData, so a card with the same id in a new list is still checked.
     * Callers must reset the selection themselves when the list changes.
     */
    private final List<String> selectedIds = new ArrayList<>();
    private boolean editable;
    private SelectionListener selectionListener;

    public void setData(List<DataMusicQuestionCard> data) {
        cards.clear();
        if (data != null) {
            cards.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            selectedIds.clear();
            notifySelection();
        }
        notifyDataSetChanged();
    }

    public void resetSelection() {
        selectedIds.clear();
        notifySelection();
        notifyDataSetChanged();
    }

    public List<String> getSelectedIds() {
        // Returns a copy, so a list a listener is holding is not affected by later toggles.
        return new ArrayList<>(selectedIds);
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grab_music_card_room, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        DataMusicQuestionCard card = cards.get(position);
        final String id = String.valueOf(card.getId());
        holder.title.setText(card.getTitle());
        holder.singer.setText(card.getSinger());
        holder.check.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Each bind reads the check state from selectedIds, so a recycled row never keeps another
        // card's check.
        holder.check.setSelected(selectedIds.contains(id));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {
                    return;
                }
                // remove returns false when the id was not selected. One click therefore adds an
                // absent id and removes a present one.
                if (!selectedIds.remove(id)) {
                    selectedIds.add(id);
                }
                notifySelection();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    private void notifySelection() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(getSelectedIds());
        }
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView check;
        final TextView title;
        final TextView singer;

        CardHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.iv_music_card_check);
            title = itemView.findViewById(R.id.tv_music_card_title);
            singer = itemView.findViewById(R.id.tv_music_card_singer);
        }
    }
}
