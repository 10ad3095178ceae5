/*
 * Opens inside a container activity with a novel id and a flag, requests the first page of that
 * novel's endings, and fills a three-column grid with them. The flag only chooses which message
 * string appears. A non-empty reply also sets the collection percentage text; an empty list or a
 * failed request shows the empty view instead. A loading flag shared by loadData and its callback
 * stops a second request from starting while one is pending.
 */
package com.solrino.kilanovel.tabhome.tabnovel.avg.more;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.response.ResponseEndingList;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.base.view.decoration.GridSpacingItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;

import java.util.List;

/**
 * Fragment of ending collection. show all endings and which is already collected.
 * 
 * @Description:
 */
public class EndingCollectionFragment extends BaseFragment {

    public static final int PAGE_SIZE = 20;
    /**
     * Argument key that FavorVarFragment and MyPropertyFragment also use to pass the novel id.
     */
    static final String KEY_NOVEL_ID = "novel_id";
    /**
     * Stores the isFinish flag from start; initViews reads it back to pick the message text.
     */
    static final String KEY_SERIALIZED = "serialized";
    private long novelId;

    private RecyclerView recyclerView;

    private View emptyView;

    private EndingAdapter adapter;

    private TextView collectionCountView;

    /**
     * Both keys must be set here, because initViews reads them from getArguments.
     */
    public static void start(Context context, boolean isFinish, long novelId) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SERIALIZED, isFinish);
        args.putLong(KEY_NOVEL_ID, novelId);

        ContainerActivity.launch(context, EndingCollectionFragment.class, args);
    }

    /**
     * Set before a request and cleared in both callback paths, so a failed call does not block
     * later loads.
     */
    private boolean loading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ending_collection, container, false);

        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadData();
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        collectionCountView = (TextView) rootView.findViewById(R.id.tv_collection_count);
        adapter = new EndingAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int halfLine = DensityUtil.dip2px(getContext(), 10.0F);
        int line = DensityUtil.dip2px(getContext(), 14.0F);
        // The spacing values are converted from dp to pixels so the gaps scale with screen
        // density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, line, halfLine, false));

        emptyView = rootView.findViewById(R.id.ll_empty);

        novelId = getArguments().getLong(KEY_NOVEL_ID);
        boolean isFinish = getArguments().getBoolean(KEY_SERIALIZED);
        TextView msg = (TextView) rootView.findViewById(R.id.tv_message);
        // true selects ending_collection_msg and false selects ending_collection_msg_1.
        msg.setText(isFinish ? R.string.ending_collection_msg : R.string.ending_collection_msg_1);
    }

    public void loadData() {
        if (!loading) {
            loading = true;

            // The page argument is fixed at 1, so only the first page is requested.
            ApiClient.getInstance().queryEndingList(getPageName(), novelId, 1, new ApiCallback<ResponseEndingList>() {
                @Override
                public void completed(ResponseEndingList object) {
                    handleResponse(object);
                }

                public void handleResponse(ResponseEndingList result) {
                    loading = false;

                    // View updates are skipped once the fragment is destroyed; loading has already
                    // been reset above, so the flag never stays set.
                    if (!isDestoryed()) {
                        if (result != null && result.getData() != null) {

                            List<DataNovelEnding> data = result.getData().getEndingList();
                            // A null list and an empty list both count as having no endings.
                            if (data == null || data.size() == 0) {
                                setEmptyVisible(true);

                            } else {
                                setEmptyVisible(false);
                                adapter.setDataList(result.getData().getEndingList());

                                // percent is shown without decimals
                                double percent = result.getData().getCollectPercent();
                                // The cast truncates the value: 0 becomes "0" with no percent
                                // sign, 37.8 becomes "37%", and 0.5 becomes "0%".
                                String value = percent == 0 ? "0" : ((int) percent) + "%";
                                collectionCountView.setText(String.format(
                                        getString(R.string.collection_ending_count), value));
                            }
                        }
                    }
                }

                @Override
                public void failure(Throwable ex) {
                    loading = false;
                    setEmptyVisible(true);
                }
            });
        }
    }

    private void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static class EndingViewHolder extends RecyclerView.ViewHolder {

        ImageView picView;

        TextView nameView;

        TextView valueView;

        View divider;

        public EndingViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
            divider = itemView.findViewById(R.id.view);
        }
    }

    private static class EndingAdapter extends BaseRecyclerAdapter<DataNovelEnding> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyclerview_item_novel_ending_collection, parent, false);
            return new EndingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof EndingViewHolder) {
                DataNovelEnding dataNovelEnding = getDataList().get(position);
                EndingViewHolder itemHolder = (EndingViewHolder) holder;
                itemHolder.nameView.setText(dataNovelEnding.getName());
                ImageLoader.loadImage(dataNovelEnding.getUrl(), itemHolder.picView, R.drawable.icon_ip_page_bg);

                // An isCollect of 0 shows the divider and the value text; any other value hides
                // both. Both branches set visibility because holders are recycled.
                if (dataNovelEnding.getIsCollect() == 0) {
                    itemHolder.divider.setVisibility(View.VISIBLE);
                    itemHolder.valueView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.divider.setVisibility(View.GONE);
                    itemHolder.valueView.setVisibility(View.GONE);
                }
            }
        }
    }
}
