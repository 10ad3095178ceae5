/*
 * A bottom bar with two equal halves that keeps its own list of chosen download records: a
 * select-all toggle and a delete button. Records are chosen in two ways. toggleSelectAll asks the
 * BottomSelectListener to select every row and fills the list from its answer. onItemSelected,
 * arriving through DownloadListCallback, adds or removes one record by id. Every change ends in
 * updateViews, which relabels both halves and enables delete only while something is chosen.
 */
package com.solrino.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.network.download.DownloadRecord;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.down.DownloadListCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The bar under a list in edit mode: select all (or none) and delete the selected rows. The rows
 * tapped in the list are passed in through onItemSelected.
 */
public class NReferBottomBarView extends LinearLayout implements DownloadListCallback {

    public interface BottomSelectListener {
        /**
         * Selects all rows, or none; returns every row's record when isNeedReturnSelectedList.
         */
        List<DownloadRecord> onSelectAll(boolean isNeedReturnSelectedList);

        /**
         * Receives a copy of the selection, never the bar's own list, and is called only while at
         * least one record is chosen.
         */
        void onDeleteClick(List<DownloadRecord> recordList);
    }

    private TextView selectAllView;
    private TextView deleteView;
    private BottomSelectListener selectListener;
    /**
     * Owned by the bar: getSelected and the delete click hand out copies, so callers cannot change
     * it.
     */
    private final List<DownloadRecord> selected = new ArrayList<>();
    /**
     * Read only as a fallback when onSelectAll returns null.
     */
    private List<DownloadRecord> dataList;
    /**
     * Changed only by toggleSelectAll and reset; single taps in onItemSelected leave it as it is,
     * so the select-all label does not follow them.
     */
    private boolean allSelected;

    public NReferBottomBarView(Context context) {
        this(context, null);
    }

    public NReferBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
        int padding = DensityUtils.dp2px(context, 14);
        selectAllView = new TextView(context);
        selectAllView.setGravity(Gravity.CENTER);
        selectAllView.setPadding(padding, padding, padding, padding);
        deleteView = new TextView(context);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setPadding(padding, padding, padding, padding);
        deleteView.setTextColor(getResources().getColor(R.color.color_FF8383));
        // Width 0 with weight 1 gives both halves the same share of the bar.
        addView(selectAllView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(deleteView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        selectAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null && selected.size() > 0) {
                    selectListener.onDeleteClick(new ArrayList<>(selected));
                }
            }
        });
        // Sets the first labels and disables delete, since the selection starts empty.
        updateViews();
    }

    public void setBottomSelectListener(BottomSelectListener listener) {
        selectListener = listener;
    }

    /**
     * The records of every row now in the list.
     */
    public void setDataList(List<DownloadRecord> records) {
        dataList = records;
    }

    private void toggleSelectAll() {
        allSelected = !allSelected;
        // Cleared on both turns, so turning select-all off leaves nothing chosen.
        selected.clear();
        if (selectListener != null) {
            List<DownloadRecord> all = selectListener.onSelectAll(allSelected);
            if (allSelected) {
                // Example: with dataList holding 3 records and a listener that returns null, 3
                // records become selected and delete shows its text plus "(3)". Without a listener
                // the flag still flips but nothing is added.
                selected.addAll(all != null ? all : dataList != null ? dataList : new ArrayList<DownloadRecord>());
            }
        }
        updateViews();
    }

    /**
     * Selects the row with this id, or unselects it when it was selected.
     */
    @Override
    public void onItemSelected(long id, DownloadRecord record) {
        boolean removed = false;
        Iterator<DownloadRecord> iterator = selected.iterator();
        // Keeps scanning after a match, so every record with this id is removed, not just the
        // first.
        while (iterator.hasNext()) {
            DownloadRecord old = iterator.next();
            // The caller's id must follow the rule in idOf, or a chosen row would never match and
            // would be added a second time.
            if (idOf(old) == id) {
                iterator.remove();
                removed = true;
            }
        }
        // A null record can only unselect.
        if (!removed && record != null) {
            selected.add(record);
        }
        updateViews();
    }

    private static long idOf(DownloadRecord record) {
        // Example: downloadId 0 and contentId 42 give 42; downloadId 9 gives 9 whatever the
        // contentId is.
        return record.getDownloadId() != 0 ? record.getDownloadId() : record.getContentId();
    }

    public List<DownloadRecord> getSelected() {
        return new ArrayList<>(selected);
    }

    /**
     * Nothing selected, select all off.
     */
    public void reset() {
        // The listener is not called here; only the bar's own state and labels change.
        selected.clear();
        allSelected = false;
        updateViews();
    }

    private void updateViews() {
        selectAllView.setText(allSelected ? R.string.radio_cancel_down : R.string.radio_down_all_txt);
        String delete = getContext().getString(R.string.common_delete);
        // Example: two records chosen show the delete text followed by "(2)".
        deleteView.setText(selected.size() > 0 ? delete + "(" + selected.size() + ")" : delete);
        deleteView.setEnabled(selected.size() > 0);
    }
}
