/*
 * Shows a full-screen dialog with a four-column grid of guard styles and reports either the tapped
 * style id or a cancel to an OnStyleSelectListener. newInstance serializes a FansGroupResp into
 * the arguments. onCreateView reads it back, builds one entry per catalog style carrying the
 * group's name with the group's current style preselected, and then binds the click handlers,
 * which need the container view and adapter that initViews creates. Each outcome clears the
 * listener, so a caller hears at most one result, and onDestroy reports a cancel only when nothing
 * was reported earlier.
 */
package com.solrino.kilanovel.tabme.guard;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.guard.GuardStyleCatalog;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.kilanovel.R;
import com.solrino.library.view.OnLeftClickListener;

import java.util.ArrayList;
import java.util.List;

public class GuardSelectStyleFragment extends DialogFragment {


    private static final String KEY_BUNDLE = "key_bundle";

    private View rootView;
    private View containerView;
    private RecyclerView styleRecyclerView;
    private GuardStyleAdapter styleAdapter;

    private OnStyleSelectListener styleSelectListener;
    private FansGroupResp fansGroup;


    /**
     * The group travels in the arguments rather than a field, so it is still available when the
     * system recreates the fragment.
     */
    public static GuardSelectStyleFragment newInstance(FansGroupResp bundle) {
        GuardSelectStyleFragment fragment = new GuardSelectStyleFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_BUNDLE, bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dialogStyle = R.style.LibraryDialog;
        setStyle(STYLE_NORMAL, dialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.layout_guard_select_style, container);
        loadArguments();
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    private void loadArguments() {
        if (getArguments() != null) {
            fansGroup = (FansGroupResp) getArguments().getSerializable(KEY_BUNDLE);
        }
    }

    private void initViews(View rootView) {
        containerView = rootView.findViewById(R.id.view_container);
        styleRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_guard_select_style);
        styleRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        initStyleList();
    }

    /**
     * Style ids run from 1 to the catalog count, so position equals id minus 1. For a group whose
     * style id is 3, the item at position 2 starts checked, and an id outside that range leaves
     * position 0 checked. With no fans group, no adapter is created and the grid stays empty.
     */
    private void initStyleList() {
        if (fansGroup != null) {
            List<GuardStyle> styleList = new ArrayList<>();
            int checkedPosition = 0;
            for (int i = 1; i <= GuardStyleCatalog.getStyleCount(); i++) {
                styleList.add(new GuardStyle(i, fansGroup.getName()));
                if (fansGroup.getStyleId() == i) {
                    checkedPosition = i - 1;
                }
            }
            // The checked position is handed to the adapter before the list is set, so the first
            // bind already shows the preselected style.
            styleAdapter = new GuardStyleAdapter(checkedPosition);
            styleRecyclerView.setAdapter(styleAdapter);
            styleAdapter.setData(styleList);
        }
    }

    private void bindListeners() {
        // Tapping the area around the grid counts as a cancel; the listener is cleared once a
        // result is reported so that onDestroy does not report a cancel again.
        containerView.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                if (styleSelectListener != null) {
                    styleSelectListener.onSelectCancelled();
                    styleSelectListener = null;
                }
                GuardSelectStyleFragment.this.dismiss();
            }
        });
        styleAdapter.setOnItemClickListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap is ignored, and the dialog stays open, when the item is missing or no
                // listener is set.
                GuardStyle itemStyle = styleAdapter.getItem(position);
                if (itemStyle != null && styleSelectListener != null) {
                    styleSelectListener.onStyleSelected(itemStyle.getStyleId());
                    styleSelectListener = null;
                    GuardSelectStyleFragment.this.dismiss();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window fills the screen with no dimming, so the container view behind the grid
        // receives taps anywhere outside it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0.0f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is still set here only when the dialog ended without a selection or an
        // outside tap, so this is the single cancel report for that path.
        if (styleSelectListener != null) {
            styleSelectListener.onSelectCancelled();
        }
    }

    /**
     * Must be set before the dialog can end; with a null listener neither outcome is reported.
     */
    public void setStyleSelectListener(OnStyleSelectListener listener) {
        this.styleSelectListener = listener;
    }

    public interface OnStyleSelectListener {
        void onStyleSelected(int style);
        void onSelectCancelled();
    }
}
