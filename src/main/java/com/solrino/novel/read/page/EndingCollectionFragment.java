/*
 * Shows a novel's endings in a three-column grid with a collection percentage, fetched when the
 * view is created. start packs the serial flag and novel id into the arguments. initViews reads
 * them back to pick the header message and keep novelId, and loadEndings requests the first page
 * and fills the adapter or shows the empty view. The loading flag blocks overlapping requests
 * until a callback clears it.
 */
package com.solrino.novel.read.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.base.bean.response.ResponseEndingList;

import java.util.List;

/**
 * 结局收集页: 展示结局列表及收集进度
 * <p>
 * emptyView: 数据为空的状态布局
 */

public class EndingCollectionFragment extends BaseFragment {

    public static final int PAGE_SIZE = 20;

    /**
     * Argument keys shared by start and initViews.
     */
    static final String SERIALIZED_KEY = "serialized";
    static final String NOVEL_ID_KEY = "novel_id";

    private RecyclerView recyclerView;
    private TextView collectionCountView;
    private View emptyView;

    private EndingAdapter adapter;

    private long novelId;

    /**
     * loading: true 当前正在数据加载中
     */
    private boolean loading = false;

    /**
     * @param context 上下文
     * @param novelId 小说Id
     */
    public static void start(Context context, boolean serial, long novelId) {
        // The bundle goes with the fragment class to ContainerActivity.startFragment; initViews
        // reads both keys back.
        Bundle bundle = new Bundle();
        bundle.putBoolean(SERIALIZED_KEY, serial);
        bundle.putLong(NOVEL_ID_KEY, novelId);
        ContainerActivity.startFragment(context, EndingCollectionFragment.class, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ending_collection, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only after onCreateView has run initViews, which sets novelId and the
        // adapter used by the callback.
        loadEndings();
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_content);
        collectionCountView = rootView.findViewById(R.id.tv_collection_count);
        recyclerView.setAdapter(adapter = new EndingAdapter());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3)); // 布局管理默认使用Grid布局 每行3列
        // 10 dp horizontal and 14 dp vertical spacing are converted to pixels before being passed
        // to the 3-column decoration.
        int horizontalSpace = DensityUtils.dip2px(getContext(), 10);
        int verticalSpace = DensityUtils.dip2px(getContext(), 14);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, verticalSpace, horizontalSpace, false)); // 列表 item 间距
        emptyView = rootView.findViewById(R.id.ll_empty);

        // The bundle from start supplies both values; a missing key reads as 0 or false.
        novelId = getArguments().getLong(NOVEL_ID_KEY);
        boolean serial = getArguments().getBoolean(SERIALIZED_KEY);
        TextView messageView = rootView.findViewById(R.id.tv_message);
        // serial chooses which of the two header messages is shown.
        messageView.setText(serial ? R.string.ending_collection_msg : R.string.ending_collection_msg_1);
    }

    /**
     * 加载并且设置结局列表数据
     */
    public void loadEndings() {
        // A call while a request is in flight is ignored; both callbacks clear loading. Only page
        // 1 is requested.
        if (loading) {
            return;
        }
        loading = true;

        NovelRequestManager.getInstance().getEndingList(getPageName(), novelId, 1, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onEndingsLoaded((ResponseEndingList) data);
            }

            public void onEndingsLoaded(ResponseEndingList data) {
                // loading is cleared before the destroyed check so a later call can load again. A
                // null response or payload leaves the views as they are.
                loading = false;
                if (EndingCollectionFragment.this.isDestoryed()) {
                    return;
                }

                if (data == null || data.getData() == null) {
                    return;
                }

                List<DataNovelEnding> list = data.getData().getEndingList();
                // An empty list shows the empty view and leaves the percentage text unchanged.
                if (list == null || list.size() == 0) {
                    // 列表数据为空 ,列表为空的视图
                    showEmpty(true);
                    return;
                }

                showEmpty(false); // 显示列表内容

                adapter.setData(data.getData().getEndingList()); // 适配列表内容数据
                // The percentage is truncated toward zero and suffixed with %, except that exactly
                // 0 shows as plain "0". Example: 66.7 gives "66%" and 0.4 gives "0%".
                double count = data.getData().getCollectPercent();
                String countString;
                if (count == 0) {
                    countString = "0";
                } else {
                    countString = (int) count + "%";
                }
                collectionCountView.setText(String.format(getString(R.string.collection_ending_count), countString));
            }

            @Override
            public void failure(Throwable e) {
                // A failed request shows the empty view, the same as an empty list.
                loading = false;
                showEmpty(true);
            }
        });
    }

    private void showEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private static class EndingViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;
        ImageView picView;
        View divider;

        public EndingViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
            picView = itemView.findViewById(R.id.iv_pic);
            divider = itemView.findViewById(R.id.view);
        }
    }

    private static class EndingAdapter extends BaseRecyclerAdapter<DataNovelEnding> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EndingViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyclerview_item_novel_ending_collection, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Endings with isCollect 0 show the divider and value view; any other value hides
            // both, so recycled holders are always reset.
            if (holder instanceof EndingViewHolder) {
                DataNovelEnding data = getData().get(position);
                EndingViewHolder viewHolder = (EndingViewHolder) holder;
                viewHolder.nameView.setText(data.getName());
                ImageLoader.load(data.getUrl(), viewHolder.picView, R.drawable.icon_ip_page_bg);

                if (data.getIsCollect() == 0) {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                    viewHolder.valueView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.divider.setVisibility(View.GONE);
                    viewHolder.valueView.setVisibility(View.GONE);
                }
            }
        }
    }
}
