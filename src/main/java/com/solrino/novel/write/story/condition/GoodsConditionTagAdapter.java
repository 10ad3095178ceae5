/*
 * Supplies the flow tag layout with goods shown as checkable text tags, and collects the chosen
 * goods ids in selectedIds for the fragment to read. bindView seeds selectedIds from each item's
 * selectStatus, and clicks add ids, remove ids and fire the selection listener. A type-1 item is
 * disabled once chosen, and its index is kept in lockedPosition. When a later item is checked, a
 * locked item whose status is 0 is marked selected again and the tags are redrawn.
 */
package com.solrino.novel.write.story.condition;

import android.view.View;
import android.widget.CheckedTextView;

import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataNovelGoodsCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型为 1 的商品选中后锁定，不可再取消
 */
public class GoodsConditionTagAdapter extends BaseTagAdapter<DataNovelGoodsCondition> {

   /**
    * Ids collected in bindView and in clicks. A repeated bind adds an id only once.
    */
   private List<Long> selectedIds = new ArrayList<>(5);
   private OnSelectionChangedListener listener;
   /**
    * Starts at 0 and not -1, so until a type-1 item is bound or clicked, the check in the click
    * handler looks at the item at index 0.
    */
   private int lockedPosition;


    @Override
    public void bindView(final int position, int totalCount, View convertView, final DataNovelGoodsCondition goods) {
        if (goods == null) {
            return;
        }

        final CheckedTextView checkText = convertView.findViewById(R.id.check_text);
        checkText.setText(goods.getGoodsName());
        // selectStatus 1 means chosen; the type-1 branch only disables the view and leaves its
        // checked state as it is.
        if (goods.getSelectStatus() == 1) {
            if (goods.getType() == 1) {
                checkText.setClickable(false);
                checkText.setEnabled(false);
                lockedPosition = position;
            } else {
                checkText.setChecked(true);
                checkText.setClickable(true);
                checkText.setEnabled(true);
            }
            // The contains check keeps repeated binds of the same chosen item from adding its id
            // again.
            if (!selectedIds.contains(goods.getId())) {
                selectedIds.add(goods.getId());
            }

        } else {
            // All three properties are reset so that the tag shows as unchosen and clickable,
            // whatever state the view was in before.
            checkText.setChecked(false);
            checkText.setClickable(true);
            checkText.setEnabled(true);
        }
       checkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type-1 click chooses and locks the item in one step, without changing its
                // selectStatus.
                if (goods.getType() == 1) {
                    checkText.setClickable(false);
                    checkText.setEnabled(false);
                    lockedPosition = position;
                    selectedIds.add(goods.getId());
                } else {
                    checkText.toggle();
                    // The new checked state is copied into selectStatus so that a later bind draws
                    // the tag the same way.
                    goods.setSelectStatus(checkText.isChecked() ? 1 : 0);
                    if (checkText.isChecked()) {
                        selectedIds.add(goods.getId());
                        // Runs only when lockedPosition is inside dataList and points to a
                        // non-null type-1 item with status 0; for example, with a locked item at
                        // index 2 whose status is 0, checking another tag sets item 2 to 1 and
                        // redraws, and that bind adds item 2's id again.
                        if(lockedPosition >= 0 && lockedPosition <= dataList.size()-1 && dataList.get(lockedPosition) != null && dataList.get(lockedPosition).getSelectStatus() == 0 && dataList.get(lockedPosition).getType() == 1) {
                            dataList.get(lockedPosition).setSelectStatus(1);
                            notifyDataSetChanged();
                        }
                    } else {
                        selectedIds.remove(goods.getId());
                    }
                }

               // Fired after every click, including a type-1 lock, so the host can check the
               // selection again.
               if(listener != null){
                   listener.onSelectionChanged();

               }

            }
        });

    }


    @Override
    public int getLayoutId(int position) {
        return R.layout.item_novel_goods_condition;
    }

    @Override
    public long getItemId(int position) {
        // The goods id serves as the item id.
        return dataList.get(position).getId();
    }

    /**
     * Returns the adapter's own list and not a copy, so later clicks show up in a list the caller
     * already holds.
     */
    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    public OnSelectionChangedListener getListener() {
        return listener;
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    interface OnSelectionChangedListener{

        void onSelectionChanged();
    }
}
