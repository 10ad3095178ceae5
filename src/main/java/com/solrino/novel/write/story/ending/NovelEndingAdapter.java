/*
 * Shows a list of endings, each row with a cover image, an editable name and a delete icon, and
 * reports row events to a single NovelEndingItemListener set by the host. Binding wires each row's
 * listeners to that row's position and item. The name is written back into the item only when the
 * keyboard's send action fires. A delete removes the item from the shared items list at once and
 * only then tells the listener, and every callback is skipped while the listener is null.
 */
package com.solrino.novel.write.story.ending;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.novel.R;

/**
 * 结局管理 adapter
 */
class NovelEndingAdapter extends BaseRecyclerAdapter<DataNovelEnding> {

    /**
     * Used for inflating rows, loading covers and reaching the input method service.
     */
    private Context context;
    private NovelEndingItemListener listener;

    public NovelEndingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached (false), because RecyclerView attaches rows
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_novel_ending_management, viewGroup, false);
        return new NovelEndingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int realPosition) {
        super.onBindViewHolder(viewHolder, realPosition);
        if (viewHolder instanceof NovelEndingViewHolder) {
            NovelEndingViewHolder holder = (NovelEndingViewHolder) viewHolder;
            // A null item leaves the row's views and listeners as they were from the previous
            // bind.
            DataNovelEnding ending = getItem(realPosition);
            if (ending != null) {
                holder.nameView.setText(ending.getName());
                // Listeners are set again on every bind and replace those of the item a recycled
                // holder showed before, so the callbacks use the current item and position.
                holder.nameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Only gaining focus is reported; losing focus is ignored.
                        if (hasFocus && listener != null) {
                            listener.onNameFocus(realPosition, holder.nameView);
                        }
                    }
                });
                holder.nameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the send action commits the name: the text is trimmed, so "  Dawn "
                        // is stored as "Dawn", and becomes the item name. Other actions return
                        // false so the EditText handles them as usual.
                        if (v == holder.nameView && actionId == EditorInfo.IME_ACTION_SEND) {
                            ending.setName(holder.nameView.getText().toString().trim());
                            hideKeyboard(holder.nameView);
                            return true;
                        }
                        return false;
                    }
                });
                holder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the bound position with the ending id; no new cover is
                            // loaded by the adapter here.
                            listener.onCoverClick(realPosition, ending.getId());
                        }
                    }
                });
                // The cover is loaded from the item's url exactly as stored, with no host prefix
                // added.
                ImageLoader.loadImage(context, ending.getUrl(), holder.coverView);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bounds check rejects a captured position that is no longer inside
                        // the list, for example after the list has shrunk.
                        if (realPosition >= 0 && realPosition <= items.size() - 1) {
                            items.remove(realPosition);
                            notifyItemRemoved(realPosition);
                            // Rows after the removed one still hold the position captured when
                            // they were bound; marking them changed makes them rebind with the
                            // shifted positions. Example: with 5 items, deleting index 1 leaves 4
                            // items and refreshes indices 1 to 3 (count 4 − 1 = 3).
                            notifyItemRangeChanged(realPosition, NovelEndingAdapter.this.items.size() - realPosition);
                            if (listener != null) {
                                // The listener is told only after the item has left the list, so
                                // the position it gets no longer points at that item.
                                listener.onEndingDelete(realPosition, ending.getId());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the row's cover, delete icon and name field, looked up once for each inflated row.
     */
    class NovelEndingViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView, deleteView;
        EditText nameView;

        public NovelEndingViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_ending_cover);
            deleteView = itemView.findViewById(R.id.iv_ending_delete);
            nameView = itemView.findViewById(R.id.et_ending_name);
        }
    }

    /**
     * 设置事件监听器
     *
     * @param listener 事件监听器
     */
    public void setListener(NovelEndingItemListener listener) {
        // The row callbacks read this field when an event fires, so rows bound before this call
        // also report to the new listener.
        this.listener = listener;
    }

    /**
     * Positions passed through these callbacks are the ones captured when the row was last bound.
     */
    interface NovelEndingItemListener {
        /**
         * 点击删除按钮回调
         *
         * @param position 位置
         */
        void onEndingDelete(int position, long endingId);

        /**
         * 点击封面回调
         *
         * @param position 位置
         */
        void onCoverClick(int position, long endingId);

        /**
         * 结局名输入框获取焦点监听
         *
         * @param view view
         */
        void onNameFocus(int position, EditText view);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(EditText editText) {
        // Hides the soft keyboard using the name field's window token; if the manager is null,
        // nothing is done.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
