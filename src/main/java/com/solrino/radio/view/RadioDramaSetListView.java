/*
 * Shows a drama's episodes as a horizontal list under a header giving the update or finish state,
 * and keeps the selected episode scrolled into view. setData must run first: it stores the list
 * read by the item decoration and scroll helpers, creates the RadioSetAdapter on first use, works
 * out which set id to select and scrolls to it. refresh later changes the selection, purchase
 * state and progress on that same adapter. A black-mode style attribute switches the header text
 * colors and is passed to the adapter.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;

import java.util.List;

/**
 * 集数列表
 */
public class RadioDramaSetListView extends ConstraintLayout {
    private TextView titleView;
    private TextView serialStateView;
    private TextView setNumView;

    private RecyclerView setRecyclerView;
    private RadioSetAdapter setAdapter;

    private List<DataRadioDramaSet> dataSets;

    private boolean blackMode;

    private Context context;

    /**
     * Item count used with itemWidthDp to size the scroll offset in scrollToSet.
     */
    private final int spanCount = 3;

    private final int itemWidthDp = 60;

    private SetItemClickListener itemClickListener;

    public RadioDramaSetListView(Context context) {
        this(context, null);
    }

    public RadioDramaSetListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RadioDramaSetListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The attribute is read before initView because initView applies the black-mode colors,
        // and setData later hands the flag to the adapter.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadioDramaSetListView);
        blackMode = ta.getBoolean(R.styleable.RadioDramaSetListView_rsl_open_black_mode, false);
        ta.recycle();

        initView(context);
    }

    private void initView(Context context) {
        View fView = LayoutInflater.from(context).inflate(R.layout.radio_item_set_list, this, true);

        titleView = findViewById(R.id.tv_set_title);
        serialStateView = findViewById(R.id.tv_serial_state);
        setNumView = findViewById(R.id.tv_set_num);
        setRecyclerView = fView.findViewById(R.id.rv_radio_set_list);

        if (blackMode) {
            titleView.setTextColor(context.getResources().getColor(R.color.color_white));
            serialStateView.setTextColor(context.getResources().getColor(R.color.color_989A9B));
            setNumView.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        setRecyclerView.setLayoutManager(manager);
        // 最后一项右侧留出边距，其余项之间为固定间距
        setRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Items other than the last get a fixed 15px on their right, and the last gets
                // 12dp. dataSets is assigned in setData before the adapter is attached, so it is
                // set whenever items are laid out.
                int pos = parent.getChildAdapterPosition(view);

                if (pos != dataSets.size() - 1) {
                    outRect.right = 15;
                } else if (pos == dataSets.size() - 1) {
                    outRect.right = DensityUtils.dip2px(getContext(), 12f);
                }
            }
        });
        setNumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onSetNumClick();
                }
            }
        });
    }

    public void setData(List<DataRadioDramaSet> list, long setId, boolean purchased, int status, String time,
                        String finishedTime, RadioSetAdapter.OnSetClickListener setClickListener, long chapterId) {
        // A null or empty list hides the whole view and leaves the adapter unchanged.
        if (list == null || list.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Status 0 shows the update time through the radio_update_to text, and status 1 shows
        // finishedTime; any other status leaves both header texts as they were.
        if (status == 0) {//连载中
            titleView.setText(String.format(getContext().getString(R.string.radio_update_to), time));
            serialStateView.setText("(" + getContext().getString(R.string.radio_in_the_serial) + ")");
        } else if (status == 1){//已完结
            titleView.setText(finishedTime);
            serialStateView.setText("(" + getContext().getString(R.string.radio_has_finished) + ")");
        }


        //查找是否有setId的匹配项，如果setId为0,默认从0开始，0已经在列表中了
        boolean isFind = setId > 0;
        // A positive setId is kept without checking the list; only a zero or negative id is
        // searched for. If none matches, the first set's id is used, so setId 0 with sets 5, 6, 7
        // selects 5.
        if (!isFind) {
            for (DataRadioDramaSet item : list) {
                if (setId == item.getSetId()) {
                    isFind = true;
                }
            }
        }

        if (!isFind) {
            DataRadioDramaSet setInfo = list.get(0);
            if (setInfo != null) {
                setId = setInfo.getSetId();
            }
        }

        // Stored before the adapter is attached, because the item decoration and indexOfSet read
        // it.
        dataSets = list;

        // The adapter and its click listener are set only on the first call; later calls reuse the
        // adapter and ignore a new setClickListener.
        if (setAdapter == null) {
            setAdapter = new RadioSetAdapter(getContext(), blackMode);
            setAdapter.setOnSetClickListener(setClickListener);
            setRecyclerView.setAdapter(setAdapter);
        }
        setAdapter.setProgress(chapterId);
        setAdapter.setSelectedSetId(setId);
        setAdapter.setPurchased(purchased);
        setAdapter.setData(list);
        // Scrolls only after the adapter has the new data and selection.
        scrollToSet(setId);

    }

    /**
     * 刷新view
     * <p>
     * 1.切换选中集，选中集滚到可视去
     * </p>
     *
     * @param setId 切换到的集数id
     */
    public void refresh(long setId, boolean purchased, long chapterId) {
        // Does nothing before setData has created the adapter, or when setId is not positive.
        // Unlike setData, the given id is not checked against the list.
        if (null != setAdapter && setId > 0) {
            setAdapter.setSelectedSetId(setId);
            setAdapter.setProgress(chapterId);
            setAdapter.setPurchased(purchased);
            setAdapter.notifyDataSetChanged();
            scrollToSet(setId);
        }
    }

    /**
     * Linear search over dataSets; returns -1 when no set has this id.
     */
    private int indexOfSet(long setId) {
        for (int i = 0; i < dataSets.size(); i++) {
            if (setId == dataSets.get(i).getSetId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Places the item at the given position with its start edge offset pixels from the list's
     * start edge.
     */
    public void scrollToOffset(int position, int offset) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) setRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * The parameter is a set id, looked up through indexOfSet. The first set goes flush to the
     * start, a set among the last two gets (3 - remaining) × 60dp, and any other set gets 60dp.
     * With 10 sets, index 9 leaves 1 remaining and gets 120dp, index 8 gets 60dp, and index 4 gets
     * 60dp.
     */
    private void scrollToSet(long selectedLocalPosition) {
        //第0位
        if (indexOfSet(selectedLocalPosition) == 0) {
            scrollToOffset(indexOfSet(selectedLocalPosition), 0);
            return;
        }

        //假设最后一位，网格的看不到的item数为
        if (dataSets.size() - indexOfSet(selectedLocalPosition) < spanCount) {
            int unVisibleItemCount = spanCount - (dataSets.size() - indexOfSet(selectedLocalPosition));
            scrollToOffset(indexOfSet(selectedLocalPosition),
                    DensityUtils.dip2px(context, unVisibleItemCount * itemWidthDp));
        } else {//既非第0位，也不是最后一位
            scrollToOffset(indexOfSet(selectedLocalPosition), DensityUtils.dip2px(context, itemWidthDp));
        }
    }

    public interface SetItemClickListener {
        /**
         * 集数更多 被点击
         */
        void onSetNumClick();
    }

    /**
     * Replaces the listener that receives clicks on the episode-count text.
     */
    public void setOnItemClickListener(SetItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
