/*
 * Lays out DataButton items as grid cells, four per row by the arithmetic used here, and opens
 * each button's link on tap. allButtons keeps the full list from setData, and visibleButtons holds
 * what the grid draws. With more than eight buttons, the first seven show plus a toggle cell at
 * position 7, and tapping the toggle appends the rest and adds one cell. Every list change
 * recomputes the row count in pageCount, resizes the RecyclerView to 115dp per row through
 * updateContainerHeight, and rebinds all cells.
 */
package com.solrino.kilanovel.tabhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataButton;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ButtonGridAdapter extends BaseRecyclerAdapter<DataButton> {

    /**
     * Its layout params are rewritten by updateContainerHeight so the grid's height fits all rows.
     */
    private RecyclerView recyclerView;
    /**
     * 页面显示(页面收起)
     */
    private List<DataButton> visibleButtons = new ArrayList<>();
    /**
     * 所有的
     */
    private List<DataButton> allButtons = new ArrayList<>();

    /**
     * True while the extra buttons are shown; bind reads it to pick the toggle icon, and a toggle
     * tap flips it.
     */
    private boolean expanded = false;
    private Context context;
    /**
     * Number of four-cell rows shown, used to hide the bottom line on the last row; collapsed with
     * more than eight buttons it is 2.
     */
    private int pageCount = 0;


    public ButtonGridAdapter(Context context, RecyclerView recyclerView) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_active_button, parent, false);
        return new ButtonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,final int position) {
        super.onBindViewHolder(holder, position);
        final ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
        // Over eight buttons, position 7 is the toggle, so later cells read visibleButtons one
        // index back: expanded with 10 buttons, position 8 shows visibleButtons[7] and position 10
        // shows visibleButtons[9].
        if (allButtons.size() > 8) {
            if (position < 7) {
                DataButton dataButton = visibleButtons.get(position);
                if (dataButton != null) {
                    if (dataButton.getName() != null) {
                        buttonViewHolder.name.setText(dataButton.getName());
                    }
                    if (dataButton.getIcon() != null) {
                        ImageLoader.displayImage(dataButton.getIcon(), buttonViewHolder.icon, R.drawable.icon_download_empty);
                    }
                }
            } else if (position == 7) {
                buttonViewHolder.name.setText("更多");
                buttonViewHolder.icon.setImageResource(expanded ? R.drawable.icon_found_more_up_n : R.drawable.icon_found_more_down_n);
            } else {
                DataButton dataButton = visibleButtons.get(position - 1);
                if (dataButton != null) {
                    if (dataButton.getName() != null) {
                        buttonViewHolder.name.setText(dataButton.getName());
                    }
                    if (dataButton.getIcon() != null) {
                        ImageLoader.displayImage(dataButton.getIcon(), buttonViewHolder.icon, R.drawable.icon_download_empty);
                    }
                }
            }
        } else {
            DataButton dataButton = visibleButtons.get(position);
            if (dataButton != null) {
                if (dataButton.getName() != null) {
                    buttonViewHolder.name.setText(dataButton.getName());
                }
                if (dataButton.getIcon() != null) {
                    ImageLoader.displayImage(dataButton.getIcon(), buttonViewHolder.icon, R.drawable.icon_download_empty);
                }
            }
        }
        // The tap reads allButtons with the same index shift as the bind, and visibleButtons keeps
        // allButtons' order, so a cell opens the link of the button it shows; a button without a
        // link does nothing.
        buttonViewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allButtons.size() > 8) {
                    if (position < 7) {
                        DataButton dataButton = allButtons.get(position);//全部按钮
                        if (dataButton != null && dataButton.getLink() != null) {
                            SchemeJumpUtil.openUrl(context, dataButton.getLink());//onclick to link of button
                        }
                    } else if (position == 7) {
                        // The flag flips before expand or collapse runs, so the rebind they
                        // trigger already draws the matching toggle icon.
                        if (expanded) {
                            expanded = false;
                            collapseButtons(buttonViewHolder);
                        } else {
                            expanded = true;
                            expandButtons(buttonViewHolder);
                        }
                    } else {
                        DataButton dataButton = allButtons.get(position - 1);
                        if (dataButton != null && dataButton.getLink() != null) {

                            SchemeJumpUtil.openUrl(context, dataButton.getLink());
                        }
                    }
                } else {
                        DataButton dataButton = allButtons.get(position);
                        if (dataButton != null && dataButton.getLink() != null) {

                            SchemeJumpUtil.openUrl(context, dataButton.getLink());
                        }
                }

            }
        });
        // The last cell hides its right divider; over eight buttons that is position
        // allButtons.size(), which exists only when expanded (position 10 for 10 buttons),
        // otherwise the last button.
        if (allButtons.size() > 8) {
            if (position == allButtons.size()) {
                buttonViewHolder.rightDivider.setVisibility(View.GONE);
            } else {
                buttonViewHolder.rightDivider.setVisibility(View.VISIBLE);
            }
        } else {
            if (position == allButtons.size() - 1) {
                buttonViewHolder.rightDivider.setVisibility(View.GONE);
            } else {
                buttonViewHolder.rightDivider.setVisibility(View.VISIBLE);
            }
        }
        // Integer division by 4 gives the cell's row: position 9 is in row 2, the last row when
        // pageCount is 3, so its bottom line hides.
        if (position / 4 == pageCount - 1) {
            buttonViewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            buttonViewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Expects visibleButtons to hold exactly the first eight buttons, as initVisibleButtons leaves
     * it, and appends buttons 8 onward so it matches allButtons in order.
     */
    private void expandButtons(ButtonViewHolder holder) {
        for (int i = 8; i < allButtons.size(); ++i) {
            visibleButtons.add(allButtons.get(i));
        }
        // the extra "more" item counts as one cell
        pageCount = (allButtons.size() + 1) / 4 + ((allButtons.size() + 1) % 4 == 0 ? 0 : 1);
        updateContainerHeight();
        // notifyDataSetChanged then rebinds every cell, the toggle included, from the expanded
        // flag.
        holder.icon.setImageResource(R.drawable.icon_found_more_up_n);
        notifyDataSetChanged();
    }

    //折叠
    private void collapseButtons(ButtonViewHolder holder) {
        // initVisibleButtons only appends, so the list is cleared first or buttons would repeat.
        visibleButtons.clear();
        initVisibleButtons();
        pageCount = 2;
        updateContainerHeight();
        holder.icon.setImageResource(R.drawable.icon_found_more_down_n);
        notifyDataSetChanged();
    }

    /**
     * Never clears visibleButtons, so callers clear it beforehand. Up to eight buttons all show: 6
     * buttons give 6 / 4 = 1 plus 1 for the remainder, 2 rows; an empty list gives 0 rows.
     */
    public void initVisibleButtons() {
        if (allButtons.size() > 8) {
            for (int i = 0; i < 8; ++i) {
                visibleButtons.add(allButtons.get(i));
            }
            pageCount = 2;
        } else {
            visibleButtons.addAll(allButtons);
            pageCount = visibleButtons.size() / 4 + (visibleButtons.size() % 4 != 0 ? 1 : 0);
        }
    }

    @Override
    public int getItemCount() {
        // Collapsed over eight buttons, visibleButtons holds exactly eight, so the count is 8 with
        // position 7 as the toggle; expanded it holds all n buttons, plus one cell for the toggle.
        return visibleButtons.size() > 8 ? visibleButtons.size() + 1 : visibleButtons.size();
    }

    @Override
    public void setData(List<DataButton> list) {
        // A null list is ignored and the grid stays as it was; otherwise the grid resets to
        // collapsed with the new buttons.
        if (list != null) {
            expanded = false;
            visibleButtons.clear();
            allButtons.clear();
            allButtons.addAll(list);
            initVisibleButtons();
            updateContainerHeight();
            notifyDataSetChanged();
        }
    }

    /**
     * Rows are the item count divided by 4, rounded up: 11 cells give 3 rows, so the height is 3 ×
     * 115dp in pixels; no items give a height of 0.
     */
    public void updateContainerHeight() {
        int rows = 0;
        if (getItemCount() > 0) {
            rows = getItemCount() / 4;
            if (getItemCount() % 4 != 0) {
                rows += 1;
            }
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = rows * DensityUtils.dp2px(context, 115f);

        recyclerView.setLayoutParams(params);
    }

    /**
     * Holds one cell's views; taps are set on clickArea, not on the whole item view.
     */
    public static class ButtonViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        View clickArea;
        View rightDivider;
        View bottomLine;

        public ButtonViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.iv_button);
            name = view.findViewById(R.id.tv_button_text);
            clickArea = view.findViewById(R.id.ll_1);
            rightDivider = view.findViewById(R.id.view_right_divider);
            bottomLine = view.findViewById(R.id.view_bottom_line);
        }
    }
}
