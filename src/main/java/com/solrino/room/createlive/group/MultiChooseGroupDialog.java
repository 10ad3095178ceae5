/*
 * Bottom-sheet dialog for picking several tags at once. When the view is built, the callback
 * supplies all tags and the current selection, and MultiChooseAdapter holds the toggling state
 * from then on. Tapping the confirm button sends the checked tags back through the callback and
 * closes the dialog.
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
import com.solrino.room.R;

import java.util.List;

/**
 * 选择绑定标签的弹出框（多选向).
 */
public class MultiChooseGroupDialog extends DialogFragment {

    interface MultiChooseCallback {
        void applySelectedTags(List<DataTag> selectedTags);

        List<DataTag> getAllTags();

        List<DataTag> getCheckedTags();
    }

    /**
     * Must be set before the dialog is shown; without it onCreateView dismisses at once.
     */
    private MultiChooseCallback mCallback;

    public void setCallback(MultiChooseCallback callback) {
        mCallback = callback;
    }

    private MultiChooseAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_bind_group, container, false);
        if (mCallback == null) {
            dismissAllowingStateLoss();
            return rootView;
        }
        View sureTv = rootView.findViewById(R.id.sure_tv);
        // Confirm passes the checked tags, or null when none are checked, to the callback.
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback must be set before the dialog is shown; onCreateView dismisses the
                // dialog without wiring this click when it is missing.
                mCallback.applySelectedTags(mAdapter.getCheckedTags());
                dismissAllowingStateLoss();
            }
        });
        RecyclerView rev = (RecyclerView) rootView.findViewById(R.id.rev);
        rev.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MultiChooseAdapter();
        rev.setAdapter(mAdapter);
        // Data goes in first because setCheckedTags only marks entries already held by the
        // adapter.
        mAdapter.setData2(mCallback.getAllTags());
        mAdapter.setCheckedTags(mCallback.getCheckedTags());
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pins the window to the bottom edge at full width and content height, and dims the page
        // behind to 0.4.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.4f);
        }
    }
}
