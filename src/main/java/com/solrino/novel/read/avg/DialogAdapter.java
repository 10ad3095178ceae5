/*
 * Holds the dialog rows of the reading stage and reports every change to RecyclerView, while
 * DialogViewHelper picks, creates and binds the row views. The list is expected to end with a
 * blank row whose role id is EMPTY_DIALOG, and getCurrentIndex reads that row to find the newest
 * line, which differs between AVG and chat scene types. selectItem inserts a spacer after a row
 * and remembers its index in selectedPosition, and clearSelection removes it only if that index
 * still holds a spacer. The RecyclerView is captured in onAttachedToRecyclerView, so
 * getCurrentHolder and the stage lookup in binding work only after the adapter is attached.
 */
package com.solrino.novel.read.avg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.SceneType;
import com.solrino.novel.read.role.DialogViewHelper;
import com.solrino.novel.read.role.IAvgNovelStage;
import com.solrino.novel.read.role.RoleClickListener;
import com.solrino.novel.read.role.RoleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the AVG stage. The list always ends with the blank line set by setEmptyDialog; a row
 * selected for comments gets a blank spacer right below it, at the selected position.
 */
public class DialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<DataChapterDetail.DialogRespsBean> dialogs = new ArrayList<>();
    private RoleClickListener clickListener;
    private RecyclerView recyclerView;
    /**
     * Index of the spacer row inserted by selectItem, not of the selected row itself; -1 when
     * there is none.
     */
    private int selectedPosition = -1;

    public DialogAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(RoleClickListener listener) {
        this.clickListener = listener;
    }

    public List<DataChapterDetail.DialogRespsBean> getDialogs() {
        return dialogs;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the trailing blank line, or appends it when there is none yet.
     */
    public void setEmptyDialog(DataChapterDetail.DialogRespsBean emptyDialog) {
        int last = dialogs.size() - 1;
        // Only a trailing EMPTY_DIALOG row is replaced, so calling this again refreshes the blank
        // line instead of adding a second one.
        if (last >= 0 && dialogs.get(last).getRoleId() == DataChapterDetail.DialogRespsBean.EMPTY_DIALOG) {
            dialogs.set(last, emptyDialog);
            notifyItemChanged(last);
        } else {
            dialogs.add(emptyDialog);
            notifyItemInserted(dialogs.size() - 1);
        }
    }

    /**
     * The newest line: the first row in AVG mode, the row above the blank line in chat mode.
     */
    public DataChapterDetail.DialogRespsBean getLastDialog() {
        int index = getCurrentIndex();
        return index >= 0 ? dialogs.get(index) : null;
    }

    public RecyclerView.ViewHolder getCurrentHolder() {
        int index = getCurrentIndex();
        // Without an attached RecyclerView there is nothing to look the holder up in.
        if (index < 0 || recyclerView == null) {
            return null;
        }
        // RecyclerView returns null here when that row is not currently laid out, so callers must
        // handle null.
        return recyclerView.findViewHolderForAdapterPosition(index);
    }

    /**
     * Returns -1 for an empty list or a list holding only the blank row; when the last row is not
     * blank it is itself the current line.
     */
    private int getCurrentIndex() {
        int size = dialogs.size();
        if (size == 0) {
            return -1;
        }
        DataChapterDetail.DialogRespsBean last = dialogs.get(size - 1);
        if (last.getRoleId() != DataChapterDetail.DialogRespsBean.EMPTY_DIALOG) {
            return size - 1;
        }
        if (size == 1) {
            return -1;
        }
        // The scene type is read from the trailing blank row, not from the dialog rows.
        if (last.getSceneType() == SceneType.AVG_MODE) {
            return 0;
        }
        int index = size - 2;
        // Steps over the spacer: for rows [A, B, spacer, blank] with selectedPosition 2, size is
        // 4, index 2 equals selectedPosition, so B at 1 is returned.
        return index == selectedPosition && index > 0 ? index - 1 : index;
    }

    public View getContentView(RecyclerView.ViewHolder holder) {
        return holder instanceof RoleView ? ((RoleView) holder).getContentView() : null;
    }

    public View getCvPlayView(RecyclerView.ViewHolder holder) {
        return holder instanceof RoleView ? ((RoleView) holder).getVoiceView() : null;
    }

    public DataChapterDetail.DialogRespsBean getDialog(int position) {
        return dialogs.get(position);
    }

    public void insertItem(int position, DataChapterDetail.DialogRespsBean dialog) {
        dialogs.add(position, dialog);
        notifyItemInserted(position);
    }

    /**
     * No bounds check here; an index outside the list makes ArrayList.remove throw
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        dialogs.remove(position);
        notifyItemRemoved(position);
    }

    public void updateItem(int position) {
        if (position >= 0 && position < dialogs.size()) {
            notifyItemChanged(position);
        }
    }

    public void clearDialogs() {
        dialogs.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Puts a blank spacer below the row, so the comment panel does not cover it.
     */
    public void selectItem(int position) {
        if (position < 0 || position >= dialogs.size()) {
            return;
        }
        // For a selected row at 3 the spacer goes to 4 and selectedPosition becomes 4.
        selectedPosition = position + 1;
        insertItem(selectedPosition, new DataChapterDetail.DialogRespsBean(
                DataChapterDetail.DialogRespsBean.READ_NOVEL_BLANK_DIALOG));
    }

    public void clearSelection() {
        // The role id check makes sure only a spacer is removed, even if rows moved since
        // selection.
        if (selectedPosition != -1 && selectedPosition < dialogs.size()
                && dialogs.get(selectedPosition).getRoleId() == DataChapterDetail.DialogRespsBean.READ_NOVEL_BLANK_DIALOG) {
            removeItem(selectedPosition);
        }
        selectedPosition = -1;
    }

    public void updateCommentCount(int commentCount, int position) {
        if (position >= 0 && position < dialogs.size()) {
            dialogs.get(position).setCommentCount(commentCount);
            notifyItemChanged(position);
        }
    }

    /**
     * State 1 means the row's voice is playing.
     */
    public void updateVoiceState(int position, int state) {
        if (position >= 0 && position < dialogs.size()) {
            // Any state other than 1 marks the voice as stopped.
            dialogs.get(position).setAudioPlaying(state == 1);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for getCurrentHolder and for passing the stage to the view helper while binding.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The helper gets the position and list size as well as the row, so the type may depend on
        // where the row sits.
        return DialogViewHelper.getViewType(dialogs.get(position), position, dialogs.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = DialogViewHelper.createViewHolder(context, viewType, clickListener);
        // The rows are inflated without a parent: they get the width their layouts ask for here.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The stage is null when the RecyclerView does not implement IAvgNovelStage or the adapter
        // is not attached yet.
        IAvgNovelStage stage = recyclerView instanceof IAvgNovelStage ? (IAvgNovelStage) recyclerView : null;
        DialogViewHelper.bindViewHolder(stage, holder, dialogs.get(position), position, context);
    }

    @Override
    public int getItemCount() {
        return dialogs.size();
    }
}
