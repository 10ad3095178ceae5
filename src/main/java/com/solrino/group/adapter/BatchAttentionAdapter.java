/*
 * Shows users in a selectable grid and tracks which rows the user has ticked. A full bind draws
 * the avatar and name and restores each row's selected look from selectedIds. Calling
 * setItemSelected queues a partial rebind with a payload, and that path flips the row through
 * toggleSelection. toggleSelection updates the cover, the tick and selectedIds, then tells the
 * optional SelectionListener. Callers read the current selection back through getSelectedIds.
 */
package com.solrino.group.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class BatchAttentionAdapter extends BaseRecyclerAdapter<DataLogin> {

    private final String TAG = "GroupBatchAttentionAdapter";
    private Context context;
    /**
     * Keyed by adapter position, holding that row's user id; a key is present only while the row
     * is selected.
     */
    private SparseArray<Long> selectedIds = new SparseArray<>();

    public BatchAttentionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_layout_group_batch_attention_item, parent, false);
        return new BatchAttentionViewHolder(view);
    }

    /**
     * Full bind: it fills the avatar and name, and falls back to a string resource when the
     * nickname is empty, then redraws the selection state from selectedIds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final DataLogin data = getItem(position);
        if (data == null) {
            return;
        }
        if (holder instanceof BatchAttentionViewHolder) {
            BatchAttentionViewHolder viewHolder = (BatchAttentionViewHolder) holder;
            viewHolder.avatar.setData(data);
            if (!TextUtils.isEmpty(data.getNickname())) {
                viewHolder.userName.setText(data.getNickname());
            } else {
                viewHolder.userName.setText(context.getResources().getText(R.string.group_tv_group_batch_attention_member));
            }
            //判断之前是否选中
            if (selectedIds.get(position)!=null){
                // A restored selection shows the static tick image, while a fresh toggle plays the
                // animated tick instead. An unselected row only hides the cover.
                viewHolder.blackCover.setVisibility(View.VISIBLE);
                viewHolder.tickIcon.setImageResource(R.drawable.group_icon_tick_07);
            }else {
                viewHolder.blackCover.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * An empty payload list means a full rebind, which goes to the superclass. Any non-empty
     * payload, whatever its contents, toggles the row once.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // This reads items directly rather than through getItem, so an out-of-range
            // position throws here.
            DataLogin data = items.get(position);
            if (data == null) {
                return;
            }
            if (holder instanceof BatchAttentionViewHolder) {
                toggleSelection((BatchAttentionViewHolder) holder, position, data.getId());
            }
        }
    }

    /**
     * Selects the row if it is absent from selectedIds and deselects it otherwise. Selecting swaps
     * in the animated tick drawable and starts it, which relies on that resource being an
     * AnimationDrawable, or the cast fails.
     */
    private void toggleSelection(BatchAttentionViewHolder viewHolder, int position, final long id) {
        if (selectedIds.get(position) != null) {
            viewHolder.blackCover.setVisibility(View.INVISIBLE);
            selectedIds.remove(position);
        } else {
            selectedIds.put(position, id);
            viewHolder.blackCover.setVisibility(View.VISIBLE);
            viewHolder.tickIcon.setImageResource(R.drawable.group_anim_tick);
            ((AnimationDrawable) viewHolder.tickIcon.getDrawable()).start();
        }
        // The listener fires after selectedIds has changed, so it can read the new selection at
        // once.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    /**
     * Flips the row's selection; the flag is handed on as the payload of the change.
     */
    public void setItemSelected(int position, boolean toggle) {
        // The boolean payload only makes the payload list non-empty; whether it is true or false,
        // the row flips.
        notifyItemChanged(position, toggle);
    }

    /**
     * Returns the live array, not a copy, so later toggles show up in it and changes made by a
     * caller affect the adapter.
     */
    public SparseArray<Long> getSelectedIds() {
        return selectedIds;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private SelectionListener selectionListener;

    static class BatchAttentionViewHolder extends RecyclerView.ViewHolder {

        AvatarImageView avatar;
        FrameLayout blackCover;
        ImageView tickIcon;
        TextView userName;

        public BatchAttentionViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.aiv_user_head);
            blackCover = (FrameLayout) itemView.findViewById(R.id.fl_black_cover);
            tickIcon = (ImageView) itemView.findViewById(R.id.iv_tick);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
        }
    }
}
