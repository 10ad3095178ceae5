/*
 * Shows a dialog anchored to the top of the screen, full width, with a three-column grid of reader
 * action buttons, and forwards each tap to a MoreActionListener. A caller opens it through
 * displayItems, which creates the adapter, applies label overrides, filters the fixed button list
 * and then shows the dialog. The view setup later attaches that same adapter to the grid, so
 * displayItems has to run before the dialog is shown. Each button is identified by its string
 * resource id, which is set as the label's view id and read back in the click handler to pick the
 * listener method. Once a listener is set, every tap closes the dialog.
 */
package com.solrino.novel.read.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.utils.SpUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * avg 阅读更多按钮弹窗
 */
public class AvgMoreBtnDialog extends DialogFragment {

    /**
     * Fragment tag used both to show the dialog and to check the fragment manager for a copy
     * already on screen.
     */
    private static final String TAG = "AvgMoreBtnDialog";

    private View rootView;
    private RecyclerView recyclerView;
    private MoreActionListener listener;
    private ButtonAdapter adapter;
    /**
     * Full button list in the order the grid shows them, three per row; displayItems hands it to
     * the adapter, which keeps its own filtered copy.
     */
    private List<ButtonItem> items = new ArrayList<>();

    public interface MoreActionListener {
        void onCommentClicked();

        void onAutoModeClicked();

        void onGiftEffectToggled(int matchedString);

        void onSaveClicked(View view);

        void onLoadClicked(View view);

        void onInfoClicked(View view);

        void onFeelingsClicked(View view);

        void onPropertyClicked(View view);

        void onMoreActionClicked(View view);

        void onShopClicked(View view);

        void onRestartClicked(View view);

        void onEndCollectionClicked(View view);

        void onChapterCommentClicked(View view);

        void onCollectClicked();
    }

    public AvgMoreBtnDialog() {
        // Thirteen buttons. A button's string resource id is its identity for filtering, label
        // overrides and click handling, so two entries must not share one.
        Collections.addAll(items, new ButtonItem(R.string.novel_more_btn_save, R.drawable.novel_bg_more_btn_save),
                new ButtonItem(R.string.novel_more_btn_load, R.drawable.novel_bg_more_btn_load),
                new ButtonItem(R.string.novel_more_btn_info, R.drawable.novel_bg_more_btn_info),
                new ButtonItem(R.string.novel_more_btn_feels, R.drawable.novel_bg_more_btn_feelings),
                new ButtonItem(R.string.novel_more_btn_my_property, R.drawable.novel_bg_more_btn_my_property),
                new ButtonItem(R.string.common_novel_comment, R.drawable.icon_novel_comment),
                new ButtonItem(R.string.collect_novel, R.drawable.novel_bg_more_btn_collection),
                new ButtonItem(R.string.novel_more_btn_shop, R.drawable.novel_bg_more_btn_shop),
                new ButtonItem(R.string.novel_more_btn_restart, R.drawable.novel_bg_more_btn_restart),
                new ButtonItem(R.string.novel_more_btn_end_collection, R.drawable.novel_bg_more_btn_end_collection),
                new ButtonItem(R.string.novel_more_btn_chapter_comment, R.drawable.novel_bg_more_btn_chapter_comment),
                new ButtonItem(R.string.novel_close_gift_effect, R.drawable.kl_img_gift),
                new ButtonItem(R.string.auto_mode, R.drawable.du_bg_autoplay_cut));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style has to be in place before the dialog itself is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window settings need the dialog to exist, so they are applied here and not in onCreate:
        // the dialog sits at the top of the screen, spans the full width and is only as tall as
        // its content.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.TOP;
            window.setAttributes(layoutParams);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setCancelable(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_dialog_avg_more, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setupViews(rootView);
    }

    private void setupViews(View view) {
        // Bottom gap of 20dp between grid rows, converted to pixels once for the decoration below.
        final int spacing = DensityUtils.dip2px(getActivity(), 20f);

        // Tapping the view with id space closes the dialog.
        view.findViewById(R.id.space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_content);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //如果当前位置不是最后一排，则进行更新底部间距的操作
                int totalCount = adapter.getItemCount();
                //总行数
                int rowCount = totalCount / 3 + (totalCount % 3 == 0 ? 0 : 1);
                // Adds the bottom gap to every item except those in the last row. The row count
                // and the current row are both the ceiling of a count divided by 3, using a
                // 1-based position. With 13 buttons there are 5 rows: position 11 becomes 12,
                // lands in row 4 and gets the gap, while position 12 becomes 13, lands in row 5
                // and gets none. The count is the filtered one, so hidden buttons change which row
                // is last.
                int itemPosition = parent.getChildViewHolder(view).getLayoutPosition() + 1;
                //当前行号
                int currentRow = itemPosition / 3 + (itemPosition % 3 != 0 ? 1 : 0);
                if (rowCount != currentRow) {
                    outRect.bottom = spacing;
                }
            }
        });

        // Attaches the adapter made in displayItems, which therefore has to be called before the
        // dialog is shown.
        recyclerView.setAdapter(adapter);
    }

    public void setListener(MoreActionListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the buttons and toggles the dialog. When the dialog is already added it is
     * dismissed; otherwise it is shown, unless the fragment manager already holds a fragment under
     * TAG, which prevents a second copy. labelOverrides maps a button's default string id to the
     * string id to show instead. Every id in visibleLabelIds removes the button with that text;
     * with no ids, all buttons stay.
     */
    public void displayItems(FragmentManager fm, SparseIntArray labelOverrides, @StringRes int... visibleLabelIds) {
        if (adapter == null) {
            adapter = new ButtonAdapter();
        }
        adapter.setLabelOverrides(labelOverrides);
        adapter.updateItems(items, visibleLabelIds);
        if (isAdded()) {
            dismissAllowingStateLoss();
        } else if (fm.findFragmentByTag(TAG) == null) {
            show(fm, TAG);
        }
    }

    private class ButtonAdapter extends BaseRecyclerAdapter<ButtonItem>
            implements View.OnClickListener {
        /**
         * Maps a default string id to its replacement string id. A missing key or a value of 0
         * keeps the default label. Binding reads this, so displayItems sets it before any bind.
         */
        SparseIntArray labelOverrides;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ButtonViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ButtonViewHolder) {
                ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
                ButtonItem itemData = items.get(position);
                // When an override exists, both the text and the view id switch to the
                // replacement, so onClick sees the replacement id. That is why onClick also
                // matches collected, manual_mode and the open-gift-effect string alongside the
                // defaults.
                if (labelOverrides.size() > 0 && labelOverrides.get(itemData.getTextRes()) > 0) {
                    buttonViewHolder.label.setText(labelOverrides.get(itemData.getTextRes()));
                    buttonViewHolder.label.setId(labelOverrides.get(itemData.getTextRes()));
                } else {
                    buttonViewHolder.label.setText(itemData.getTextRes());
                    buttonViewHolder.label.setId(itemData.getTextRes());
                }
                buttonViewHolder.label.setBackgroundResource(itemData.getIconRes());
                // The adapter itself is the click listener for every button; the view id set above
                // tells the buttons apart.
                buttonViewHolder.label.setOnClickListener(this);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Payloads are ignored and the whole item is rebound.
            onBindViewHolder(holder, position);
        }

        @Override
        public void onClick(View view) {
            // Without a listener the tap does nothing, and the dialog stays open.
            if (listener == null) {
                return;
            }
            int viewId = view.getId();
            if (viewId == R.string.novel_more_btn_save) {
                listener.onSaveClicked(view);
            } else if (viewId == R.string.novel_more_btn_load) {
                listener.onLoadClicked(view);
            } else if (viewId == R.string.novel_more_btn_info) {
                listener.onInfoClicked(view);
            } else if (viewId == R.string.novel_more_btn_feels) {
                listener.onFeelingsClicked(view);
            } else if (viewId == R.string.novel_more_btn_my_property) {
                listener.onPropertyClicked(view);
            } else if (viewId == R.string.common_novel_comment) {
                listener.onCommentClicked();
            } else if (viewId == R.string.novel_more_btn_shop) {
                listener.onShopClicked(view);
            } else if (viewId == R.string.novel_more_btn_restart) {
                listener.onRestartClicked(view);
            } else if (viewId == R.string.novel_more_btn_end_collection) {
                listener.onEndCollectionClicked(view);
            } else if (viewId == R.string.novel_more_btn_chapter_comment) {
                listener.onChapterCommentClicked(view);
            } else if (viewId == R.string.collect_novel || viewId == R.string.collected) {
                listener.onCollectClicked();
            } else if (viewId == R.string.auto_mode || viewId == R.string.manual_mode) {
                listener.onAutoModeClicked();
            } else if (viewId == R.string.novel_close_gift_effect || viewId == R.string.novel_open_gift_effect) {
                // The gift-effect preference is written before the listener runs: true when the
                // tapped label was the open-gift-effect string, false for the close string. The
                // listener then receives that same string id.
                SpUtils.put(getContext(), AppConstants.novelShowGiftAnimationKey,
                        Boolean.valueOf(viewId == R.string.novel_open_gift_effect));
                listener.onGiftEffectToggled(viewId);
            }
            // Every tap that gets this far closes the dialog, including ids that matched no
            // branch.
            dismiss();
        }

        /**
         * Clears the adapter's list and refills it from items in their order. Ids in
         * vivisibleLabelIds are left out, not kept: an item is skipped when its text id matches
         * any of them. For example, passing only the shop string id yields the other twelve
         * buttons. Null or empty ids keep every item; null or empty items together with some ids
         * leave the list empty.
         */
        public void updateItems(List<ButtonItem> items, int[] vivisibleLabelIds) {
            this.items.clear();
            if (vivisibleLabelIds == null || vivisibleLabelIds.length == 0) {
                this.items.addAll(items);
                notifyDataSetChanged();
                return;
            }
            if (items != null && items.size() > 0) {
                for (int j = 0; j < items.size(); j++) {
                    ButtonItem itemData = items.get(j);
                    boolean neesToAdd = true;
                    for (int vivisibleLabelId : vivisibleLabelIds) {
                        if (vivisibleLabelId == itemData.getTextRes()) {
                            neesToAdd = false;
                            break;
                        }
                    }
                    if (neesToAdd) {
                        this.items.add(itemData);
                    }
                }
            }

            notifyDataSetChanged();
        }

        public void setLabelOverrides(SparseIntArray labelOverrides) {
            this.labelOverrides = labelOverrides;
        }

    }

    private static class ButtonViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        private ButtonViewHolder(View itemView) {
            super(itemView);
            // The inflated root is cast directly, so text_view_novel_more_dialog must have a
            // TextView as its root.
            label = (TextView) itemView;
        }


        static ButtonViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.text_view_novel_more_dialog, parent, false);
            return new ButtonViewHolder(view);
        }

    }

    /**
     * Pairs a label string id with the drawable drawn as that button's background.
     */
    private static class ButtonItem {

        @StringRes
        private int textRes;

        @DrawableRes
        private int iconRes;

        public ButtonItem(@StringRes int textRes, @DrawableRes int iconRes) {
            this.textRes = textRes;
            this.iconRes = iconRes;
        }

        /**
         * Getter method.
         * @return textRes
         */
        public int getTextRes() {
            return textRes;
        }

        /**
         * Setter method.
         */
        public void setTextRes(@StringRes int textRes) {
            this.textRes = textRes;
        }

        /**
         * Getter method.
         * @return iconRes
         */
        public int getIconRes() {
            return iconRes;
        }

        /**
         * Setter method.
         */
        public void setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
