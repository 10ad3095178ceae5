/*
 * Bottom-sheet dialog for picking one tag. The confirm button is hidden, and tapping any row
 * reports that tag to the callback and closes the dialog. The current choice is read once from the
 * callback when the view is built and kept in mSelectedTag, which the inner adapter uses to
 * highlight the matching row by id.
 */
package com.solrino.room.createlive.group;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.room.R;

import java.util.List;

/**
 * 选择绑定标签的弹出框（单选项）.
 */
public class SingleChooseGroupDialog extends DialogFragment {

    interface SingleChooseCallback {
        void onTagChosen(DataTag tag);

        DataTag getSelectedTag();

        List<DataTag> getAllTags();
    }

    private SingleChooseCallback mCallback;

    public void setCallback(SingleChooseCallback callback) {
        mCallback = callback;
    }

    /**
     * A snapshot taken in onCreateView; later changes to the caller's choice are not seen until
     * the view is built again.
     */
    private DataTag mSelectedTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_bind_group, container, false);
        View sureTv = rootView.findViewById(R.id.sure_tv);
        // There is no confirm step, because a row tap is itself the choice.
        sureTv.setVisibility(View.GONE);
        RecyclerView rev = (RecyclerView) rootView.findViewById(R.id.rev);
        rev.setLayoutManager(new LinearLayoutManager(getContext()));
        SingleTagAdapter adapter = new SingleTagAdapter();
        rev.setAdapter(adapter);
        // Without a callback the list stays empty and the dialog dismisses itself.
        if (mCallback == null) {
            dismissAllowingStateLoss();
            return rootView;
        }
        mSelectedTag = mCallback.getSelectedTag();
        adapter.setData2(mCallback.getAllTags());
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bottom edge, full width with content height, and the page behind dimmed to 0.4.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.4f);
        }
    }

    /**
     * An inner class, so that rows can reach the enclosing dialog's mCallback and mSelectedTag.
     */
    class SingleTagAdapter extends BaseRecyclerAdapter<DataTag> {
        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent,
                int viewType) {
            View view = inflater.inflate(R.layout.dialog_item_bind_group, parent, false);
            final BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(view, this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position so the reported tag matches the
                    // row a recycled view now shows.
                    int pos = holder.getAdapterPosition();
                    mCallback.onTagChosen(getItem(pos));
                    dismissAllowingStateLoss();
                }
            });
            return holder;
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, int position) {
            DataTag item = dataList.get(position);
            if (item == null) {
                return;
            }
            BaseRecyclerViewHolder itemHolder = (BaseRecyclerViewHolder) holder;
            boolean containSelected = false;
            // Compared by id, because the remembered tag can be a different object from the list
            // entry.
            if (mSelectedTag != null && mSelectedTag.getId() == item.getId()) {
                containSelected = true;
            }
            itemHolder.itemView
                    .setBackgroundResource(containSelected ? R.drawable.rect_a6_ff8383_c9_stff8383
                            : R.drawable.rect_a6_fff_c9);
            itemHolder.setText2(R.id.title_tv, item.getName()).setText2(R.id.summary_tv,
                    item.getGroupDesc());
        }
    }
}
