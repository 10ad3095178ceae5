/*
 * Shows a grid where adapter position 0 is a header holding a nested effect grid, and every later
 * position p shows items.get(p - 1) as a background picture. In select mode the header is visible
 * and the selected picture carries a check mark and highlight. In edit mode the header collapses
 * to zero height and non-default pictures show a delete button. Selection is kept both as the
 * selected flag on each DataMediaRes and as selectedPosition; setData and selectPosition keep the
 * two in step through notifyItemChanged with a Boolean payload, and the listener hears about
 * selections, mode switches and delete taps.
 */
package com.solrino.novel.write.story.background;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

import java.util.List;

public class BgAdapter extends BaseRecyclerAdapter<DataMediaRes> {

    /**
     * These are the two values mode takes; toggleMode flips between them and passes the new one to
     * the listener.
     */
    public static final int MODE_SELECT = 1;
    public static final int MODE_EDIT = 2;
    /**
     * Static, so one value is shared by every adapter instance; the header's effect listener
     * writes the tapped effect position here.
     */
    public static int selectedCount;
    /**
     * 头部特效状态的布局
     */
    private static final int HEADER_LAYOUT_RES = R.layout.item_bg_header;
    /**
     * 普通图片的布局
     */
    private static final int ITEM_LAYOUT_RES = R.layout.item_bg_pic;
    private OnBgActionListener listener;
    private int mode = MODE_SELECT;
    /**
     * Adapter position of the selected picture, already offset by one for the header, or -1 for
     * none; for example, items[2] selected gives 3.
     */
    private int selectedPosition = -1;
    private Activity activity;
    /**
     * Media to select when data arrives; setData looks it up by resource id, and selectPosition
     * replaces it on each new choice.
     */
    private DataMediaRes selectedMedia;

    public BgAdapter(Activity activity, DataMediaRes res) {
        this.activity = activity;
        selectedMedia = res;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //此处 viewType内容就是某个布局文件的 layoutId
        View view = LayoutInflater.from(activity).inflate(viewType, parent, false);
        // The layout id returned by getItemViewType doubles as the view type, so it can be
        // inflated directly and compared here to pick the holder.
        if (viewType == HEADER_LAYOUT_RES) {
            // The header gets selectedMedia as it stands when the holder is created, so a later
            // selection change does not reach a header that already exists.
            return new HeaderHolder(view, selectedMedia);
        } else {
            return new ItemHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == 0) {
            //头部只在选择模式下显示
            HeaderHolder header = (HeaderHolder) holder;
            // In a grid, hiding the view alone would leave its space, so edit mode also forces the
            // height to 0; select mode restores WRAP_CONTENT.
            ViewGroup.LayoutParams lp = header.rootView.getLayoutParams();
            if (mode == MODE_SELECT) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                header.rootView.setVisibility(View.VISIBLE);
            } else {
                lp.height = 0;
                header.rootView.setVisibility(View.GONE);
            }
            header.rootView.setLayoutParams(lp);
        } else {
            //图片数据
            ItemHolder item = (ItemHolder) holder;
            // Shift by one for the header: position 1 reads items[0].
            DataMediaRes res = items.get(position - 1);
            if (res == null) {
                return;
            }
            if (mode == MODE_SELECT) {
                // A resource id of -1 marks the add entry, which is drawn with a local icon
                // instead of a loaded image.
                if (res.getResourceId() == -1L) {
                    item.picView.setImageResource(R.drawable.icon_add_bg);
                } else {
                    ImageLoader.displayImage(activity, res.getUrl(), item.picView, R.drawable.bg_bad_pic);
                }
                item.deleteView.setVisibility(View.GONE);
                if (res.isSelected()) {
                    //选中状态
                    item.checkView.setVisibility(View.VISIBLE);
                    item.rootView.setBackgroundResource(R.drawable.rect_ff8383_c9);
                    // A full bind also records the selection and notifies the listener, so
                    // scrolling a selected item back into view calls onItemSelected again.
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onItemSelected();
                    }
                } else {
                    item.checkView.setVisibility(View.GONE);
                    item.rootView.setBackgroundResource(0);
                }
            } else {
                //编辑模式
                item.rootView.setBackgroundResource(0);
                item.checkView.setVisibility(View.GONE);
                ImageLoader.displayImage(activity, res.getUrl(), item.picView, R.drawable.bg_bad_pic);
                //默认背景图不显示删除按钮
                if (res.isDefaultBgPic()) {
                    item.deleteView.setVisibility(View.GONE);
                } else {
                    item.deleteView.setVisibility(View.VISIBLE);
                }
                // The position is read when the click happens, not captured from this bind, so it
                // still matches after rows above it are removed.
                item.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            int pos = holder.getAdapterPosition();
                            listener.onDeleteClicked(pos);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; a Boolean payload, sent by selectPosition,
        // only toggles the highlight and check mark without reloading the image.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object data = payloads.get(0);
            ItemHolder item = (ItemHolder) holder;
            if (data instanceof Boolean) {
                boolean selected = (boolean) data;
                if (selected) {
                    DataMediaRes res = items.get(position - 1);
                    // The add entry (id -1) gets the highlight but never the check mark.
                    if (res != null && res.getResourceId() != -1L) {
                        item.checkView.setVisibility(View.VISIBLE);
                    }
                    item.rootView.setBackgroundResource(R.drawable.rect_ff8383_c9);
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onItemSelected();
                    }
                } else {
                    item.rootView.setBackgroundResource(0);
                    item.checkView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the previous selection's flag and highlight, then sets the new one, each through a
     * partial update. Positions are adapter positions, so 0 or a negative value only clears. Does
     * nothing in edit mode.
     */
    public void selectPosition(int newSelectPosition) {
        if (mode != MODE_SELECT) {
            return;
        }
        if (selectedPosition != -1) {
            // selectedPosition is not changed here; it is updated only when the true payload for
            // the new position is bound.
            DataMediaRes preSelected = items.get(selectedPosition - 1);
            preSelected.setSelected(false);
            notifyItemChanged(selectedPosition, false);
        }
        if (newSelectPosition > 0) {
            DataMediaRes selected = items.get(newSelectPosition - 1);
            selected.setSelected(true);
            selectedMedia = selected;
            notifyItemChanged(newSelectPosition, true);
        }
    }

    /**
     * 设置列表数据并同步选中状态
     */
    public void setData(List<DataMediaRes> data) {
        items = data;
        // The order matters: the index is found in the new list before the full refresh, and
        // selectPosition then re-applies it to that same index, clearing and setting the flag so
        // the entry renders as selected.
        updateSelectedPosition(selectedMedia);
        notifyDataSetChanged();
        selectPosition(selectedPosition);
    }

    public void toggleMode() {
        if (mode == MODE_SELECT) {
            mode = MODE_EDIT;
        } else {
            mode = MODE_SELECT;
        }
        if (listener != null) {
            listener.onModeChanged(mode);
        }
    }

    public boolean isSelectMode() {
        return mode == MODE_SELECT;
    }

    public void setListener(OnBgActionListener listener) {
        this.listener = listener;
    }

    /**
     * 获取当前选中的媒体
     */
    public DataMediaRes getSelectedMedia() {
        if (selectedPosition != -1) {
            // Converts the adapter position back to a list index.
            return items.get(selectedPosition - 1);
        }
        return null;
    }

    /**
     * Searches by resource id and removes the first match only.
     */
    public void removeById(long id) {
        for (int i = 0; i < items.size(); i++) {
            DataMediaRes res = items.get(i);
            if (res.getResourceId() == id) {
                //如果是被删除的是已经选中的图片
                if (res.isSelected()) {
                    // Removing the selected entry only drops the index; the entry's flag leaves
                    // the list along with the entry.
                    clearSelection();
                } else if (selectedPosition > i + 1) {
                    selectedPosition--;
                }
                items.remove(res);
                //由于第一个位置被占，所以是i+1
                notifyItemRemoved(i + 1);
                break;
            }
        }
    }

    public void clearSelection() {
        selectedPosition = -1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_LAYOUT_RES;
        } else {
            return ITEM_LAYOUT_RES;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        //判断是不是GridLayoutManager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With a grid layout manager, the header row spans 4 columns and each picture spans 1.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //判断是Header 就让它占4份
                    return getItemViewType(position) == HEADER_LAYOUT_RES ? 4 : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header alone.
        return items.size() + 1;
    }

    /**
     * Sets selectedPosition to the index of the matching resource id plus one. The loop does not
     * stop early, so with duplicate ids the last match wins; a null argument or no match leaves
     * -1.
     */
    private void updateSelectedPosition(DataMediaRes res) {
        selectedPosition = -1;
        if (res == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            //找到和传过来ID相同的position,因为recycleView 里面多了一个headView所以实际position+1
            if (items.get(i).getResourceId() == res.getResourceId()) {
                selectedPosition = i + 1;
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Callbacks from the adapter to its host; onDeleteClicked receives an adapter position, which
     * includes the header offset.
     */
    public interface OnBgActionListener {
        void onItemSelected();

        void onModeChanged(int mode);

        void onDeleteClicked(int position);
    }


    /**
     * Builds the header's inner 4-column effect grid once per holder, with nested scrolling and
     * focus turned off on the inner list so the outer grid handles scrolling.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        View rootView;
        RecyclerView recyclerView;

        BgEffectAdapter innerAdapter;

        public HeaderHolder(@NonNull View itemView, DataMediaRes res) {
            super(itemView);
            Context context = itemView.getContext();
            rootView = itemView.findViewById(R.id.ll_header_root);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new GridSpacingDecoration(4, 0.0F, DensityUtils.dip2px(context, 24.0F), false));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            innerAdapter = new BgEffectAdapter(context, res);
            recyclerView.setAdapter(innerAdapter);
            //设置监听
            innerAdapter.setOnEffectSelectedListener(new BgEffectAdapter.OnEffectSelectedListener() {
                @Override
                public void onEffectSelected(int position) {
                    selectedCount = position;
                }
            });
        }

    }


    /**
     * Holds the views of one picture cell: the image, the delete button and the check overlay.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView picView;
        View deleteView;
        View checkView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            picView = itemView.findViewById(R.id.iv_bg_pic);
            deleteView = itemView.findViewById(R.id.iv_delete_bg);
            checkView = itemView.findViewById(R.id.fl_check);
        }
    }
}
