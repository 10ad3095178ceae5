/*
 * Shows a full-width dialog anchored to the top of the screen, with a three-column grid of action
 * buttons, and passes taps on to a ButtonListener. Each button pairs a text resource with a
 * background drawable. Callers set the listener and call showFiltered, which builds the adapter,
 * drops the excluded text resource ids from the list, and shows the dialog, or dismisses it if it
 * is already added. Each button's text resource id becomes its view id, so the click handler can
 * switch on that id to pick a listener method before closing the dialog.
 */
package com.solrino.kilanovel.tabhome.tabnovel.avg.more;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog of the more button displaying some following function.
 * 
 * @Description: more button dialog.
 */
public class AvgMoreBtnDialog extends DialogFragment {

    /**
     * Root view inflated in onCreateView and kept so that onViewCreated can pass it to initViews.
     */
    private View mContentView;

    private RecyclerView mRecyclerView;

    /**
     * Receiver of button taps; while it is null a tap returns early, so nothing is called and the
     * dialog stays open.
     */
    private ButtonListener mListener;

    /**
     * Created lazily in showFiltered, not in the constructor or initViews; the grid and its item
     * decoration both read this field, so showFiltered has to run before the views are built.
     */
    private ButtonAdapter adapter;

    /**
     * Full button set in display order; updateItems copies entries out of it and never changes it.
     */
    private List<ButtonItem> buttons = new ArrayList<>();

    public AvgMoreBtnDialog() {
        // Ten buttons fixed at construction. Each text resource also acts as that button's
        // identity for filtering in updateItems and as its view id in onBindViewHolder, so every
        // text resource here must be unique.
        Collections.addAll(buttons, new ButtonItem(R.string.novel_more_btn_save, R.drawable.novel_bg_more_btn_save),
                new ButtonItem(R.string.novel_more_btn_load, R.drawable.novel_bg_more_btn_load),
                new ButtonItem(R.string.novel_more_btn_info, R.drawable.novel_bg_more_btn_info),
                new ButtonItem(R.string.novel_more_btn_feels, R.drawable.novel_bg_more_btn_feelings),
                new ButtonItem(R.string.novel_more_btn_my_property, R.drawable.novel_bg_more_btn_my_property),
                new ButtonItem(R.string.novel_more_btn_share, R.drawable.novel_bg_more_btn_share),
                new ButtonItem(R.string.novel_more_btn_shop, R.drawable.novel_bg_more_btn_shop),
                new ButtonItem(R.string.novel_more_btn_restart, R.drawable.novel_bg_more_btn_restart),
                new ButtonItem(R.string.novel_more_btn_end_collection, R.drawable.novel_bg_more_btn_end_collection),
                new ButtonItem(R.string.novel_more_btn_chapter_comment, R.drawable.novel_bg_more_btn_chapter_comment));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        if (window != null) {
            // anchor to top layout
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            window.setAttributes(lp);
            // width:match_parent,height:wrap_content
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Back-key cancellation stays enabled; taps beside the list are handled by the space
            // view in initViews.
            setCancelable(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.layout_dialog_avg_more, container, false);

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        initViews(mContentView);
    }

    private void initViews(View rootView) {
        // 20dp is converted to pixels once and captured by the decoration below as the gap under
        // every row except the last.
        final int itemSpace = DensityUtil.dip2px(getActivity(), 20.0F);

        // tapping the space outside the list dismisses the dialog
        View space = rootView.findViewById(R.id.space);
        space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        // Three columns filled row by row, so the fourth button starts the second row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // The row count is the ceiling of count / 3, and this item's 1-based row is the
                // ceiling of (pos + 1) / 3. With all 10 buttons, total = 3 + 1 = 4. Position 9
                // gives now = 10/3 + 1 = 4, the last row, so it gets no gap. Position 5 gives now
                // = 6/3 + 0 = 2, so itemSpace is added below it.
                int count = adapter.getItemCount();
                int total = count / 3 + (count % 3 == 0 ? 0 : 1);
                int pos = parent.getChildViewHolder(view).getLayoutPosition();
                int now = (pos + 1) / 3 + ((pos + 1) % 3 != 0 ? 1 : 0);
                if (total != now) {
                    outRect.bottom = itemSpace;
                }
            }
        });
        // The adapter comes from showFiltered, so its contents are already filtered at this point.
        mRecyclerView.setAdapter(adapter);
    }

    public void setListener(ButtonListener listener) {
        this.mListener = listener;
    }

    /**
     * filtered holds the text resource ids of buttons to hide; a call with no ids shows all ten.
     * The adapter is reused across calls. If the fragment is already added, this call closes the
     * dialog instead, so two calls in a row open it and then close it.
     */
    public void showFiltered(FragmentManager manager, int... filtered) {
        if (adapter == null) {
            adapter = new ButtonAdapter();
        }
        adapter.updateItems(buttons, filtered);

        if (isAdded()) {
            dismissAllowingStateLoss();
        } else {
            show(manager, "AvgMoreBtnDialog");
        }
    }

    /**
     * Pairs a label with a background drawable; the label id also serves as the button's key.
     */
    private static class ButtonItem {

        @StringRes
        private int textRes;

        @DrawableRes
        private int iconRes;

        public ButtonItem(int textRes, int iconRes) {
            this.textRes = textRes;
            this.iconRes = iconRes;
        }

        public int getTextRes() {
            return textRes;
        }

        public void setTextRes(int textRes) {
            this.textRes = textRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    private static class ButtonViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        private ButtonViewHolder(View itemView) {
            super(itemView);

            // The cast requires the root of the item layout to be a TextView itself.
            textView = (TextView) itemView;
        }

        static ButtonViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_view_novel_more_dialog, parent,
                    false);

            return new ButtonViewHolder(view);
        }
    }

    private class ButtonAdapter extends BaseRecyclerAdapter<ButtonItem> implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ButtonViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ButtonViewHolder) {
                ButtonViewHolder itemHolder = (ButtonViewHolder) holder;
                ButtonItem item = dataList.get(position);

                itemHolder.textView.setText(item.getTextRes());
                // Using the string resource id as the view id lets onClick tell which button was
                // tapped without looking up its position.
                itemHolder.textView.setId(item.getTextRes());
                // The icon is drawn as the view's background, behind the label text.
                itemHolder.textView.setBackgroundResource(item.getIconRes());

                itemHolder.textView.setOnClickListener(this);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Payloads are ignored, so every partial update does a full rebind.
            onBindViewHolder(holder, position);
        }

        @Override
        public void onClick(View v) {
            if (mListener == null) {
                return;
            }

            // Ids come from setId in onBindViewHolder. An id that matches no case calls no
            // listener method, but the dialog is still dismissed below.
            switch (v.getId()) {
                case R.string.novel_more_btn_save:
                    mListener.onSave(v);
                    break;
                case R.string.novel_more_btn_load:
                    mListener.onLoad(v);
                    break;
                case R.string.novel_more_btn_chapter_comment:
                    mListener.onChapterComment(v);
                    break;
                case R.string.novel_more_btn_end_collection:
                    mListener.onEndCollection(v);
                    break;
                case R.string.novel_more_btn_feels:
                    mListener.onFeelings(v);
                    break;
                case R.string.novel_more_btn_info:
                    mListener.onInfo(v);
                    break;
                case R.string.novel_more_btn_my_property:
                    mListener.onMyProperty(v);
                    break;
                case R.string.novel_more_btn_restart:
                    mListener.onRestart(v);
                    break;
                case R.string.novel_more_btn_share:
                    mListener.onShare(v);
                    break;
                case R.string.novel_more_btn_shop:
                    mListener.onShop(v);
                    break;
                default:
                    break;
            }
            // Runs after the listener method returns, for every tap that gets past the
            // null-listener check.
            dismiss();
        }

        /**
         * 
         * @param items buttons need to show
         * @param filtered array buttons will be filtered, null to show all
         * 
         */
        public void updateItems(List<ButtonItem> items, int[] filtered) {
            // The list is cleared first, so repeated calls replace the items instead of appending
            // to them.
            dataList.clear();
            if (filtered != null && filtered.length != 0) {
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        ButtonItem item = items.get(i);
                        boolean add = true;
                        // Each item is checked against every filtered id. For example, filtered =
                        // {novel_more_btn_share, novel_more_btn_shop} leaves eight buttons in
                        // their original order.
                        for (int aFiltered : filtered) {
                            if (aFiltered == item.getTextRes()) {
                                add = false;
                                break;
                            }
                        }

                        if (add) {
                            dataList.add(item);
                        }
                    }
                }

                notifyDataSetChanged();
            } else {
                // With no filter, the whole items list is copied as given.
                dataList.addAll(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * One callback per button; each tap calls at most one of them, and the dialog then closes
     * itself.
     */
    public interface ButtonListener {

        void onSave(View v);

        void onLoad(View v);

        void onInfo(View v);

        void onFeelings(View v);

        void onMyProperty(View v);

        void onShare(View v);

        void onShop(View v);

        void onRestart(View v);

        void onEndCollection(View v);

        void onChapterComment(View v);
    }
}
