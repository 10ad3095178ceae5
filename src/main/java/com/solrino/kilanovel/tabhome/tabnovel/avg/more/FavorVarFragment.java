/*
 * Requests favor-type variables for one novel and lists them in a horizontal row. Each item shows
 * a formatted value and, when a role is attached, a shortened role name and a cover image. The
 * novel id arrives under EndingCollectionFragment's argument key, and the back button finishes the
 * hosting activity. A non-empty reply replaces the adapter data and may load a background image;
 * empty replies and failures leave the screen as it was. The loading flag keeps requests from
 * overlapping and is cleared on both success and failure.
 */
package com.solrino.kilanovel.tabhome.tabnovel.avg.more;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelVarList;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.response.ResponseNovelVarList;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;

import java.util.List;

/**
 * Fragment of favor variable.
 * 
 * @Description:
 */
public class FavorVarFragment extends BaseFragment {

    /**
     * Variable type sent to queryNovelVariables; MyPropertyFragment sends 2 to the same call.
     */
    static final int VAR_TYPE_FAVOR = 1;

    private RecyclerView recyclerView;

    private ImageView backgroundView;

    /**
     * Stays 0 until initViews reads the argument; loadData runs afterwards, from onViewCreated.
     */
    private long novelId = 0;

    private boolean loading = false;

    private FavorVarAdapter adapter;

    public static void start(Context context, long novelId) {
        Bundle args = new Bundle();
        args.putLong(EndingCollectionFragment.KEY_NOVEL_ID, novelId);

        ContainerActivity.launch(context, FavorVarFragment.class, args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favor_var, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {

        View backView = rootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole container activity, not just this fragment.
                getActivity().finish();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        adapter = new FavorVarAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        final int itemSpacing = DensityUtil.dip2px(getContext(), 10.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // getChildAdapterPosition is 0-based, so adding 1 makes pos equal count only for
                // the last item. Right spacing goes on every item except the last, and only while
                // there are fewer than four items. For example, 3 items get spacing after the
                // first two, and 5 items get no spacing at all.
                int count = adapter.getItemCount();
                int pos = parent.getChildAdapterPosition(view) + 1;

                if (count != pos && adapter.getDataList().size() < 4) {
                    outRect.right = itemSpacing;
                }
            }
        });

        novelId = getArguments().getLong(EndingCollectionFragment.KEY_NOVEL_ID);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadData();
    }

    public void loadData() {
        if (!loading) {
            loading = true;

            // Sends the novel id, the favor type and the page name; the reply arrives in completed
            // or in failure.
            ApiClient.getInstance().queryNovelVariables(novelId, VAR_TYPE_FAVOR, getPageName(),
                    new ApiCallback<ResponseNovelVarList>() {

                        @Override
                        public void completed(ResponseNovelVarList object) {
                            handleResponse(object);
                        }

                        public void handleResponse(ResponseNovelVarList result) {
                            // Cleared before the destroyed check, so a late reply cannot keep
                            // later loads blocked.
                            loading = false;

                            if (!isDestoryed()) {
                                if (result != null && result.getData() != null) {
                                    DataNovelVarList data = result.getData();
                                    List<DataNovelVariable> vars = data.getNovelVariableResps();
                                    // Only a non-empty list replaces the data, so an empty reply
                                    // keeps any previous items on screen.
                                    if (vars != null && vars.size() != 0) {
                                        adapter.setDataList(vars);
                                        // The background is loaded only when a URL is present;
                                        // otherwise the current image stays.
                                        if (!TextUtils.isEmpty(data.getBackPic())) {
                                            ImageLoader.loadImage(data.getBackPic(), backgroundView);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(Throwable ex) {
                            loading = false;
                        }
                    });
        }
    }

    private static class FavorVarViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        TextView valueView;

        ImageView picView;

        public FavorVarViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }

    private static class FavorVarAdapter extends BaseRecyclerAdapter<DataNovelVariable> {

        /**
         * Kept for the ImageLoader.displayImage call made during binding.
         */
        Context context;

        FavorVarAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyclerview_item_novel_favor_var, parent, false);
            return new FavorVarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FavorVarViewHolder) {
                FavorVarViewHolder varHolder = (FavorVarViewHolder) holder;
                DataNovelVariable data = dataList.get(position);
                int val = data.getValue();
                String value;
                // Values up to 99998 use the small-number format; 99999 and above use the
                // large-number format.
                if (val < 99999) {
                    value = NumberFormatUtils.formatSmallNumber(val);
                } else {
                    value = NumberFormatUtils.formatLargeNumber(val);
                }

                varHolder.valueView.setText(value);

                if (data.getRoleResp() != null) {

                    String desc = data.getRoleResp().getName();
                    // Names longer than six characters are cut to their first six, so a
                    // nine-character name shows only its first six; a null name is passed to
                    // setText unchanged.
                    if (desc != null && desc.length() > 6) {
                        desc = desc.substring(0, 6);
                    }
                    varHolder.nameView.setText(desc);

                    // Visibility is set in both branches because a recycled holder may still carry
                    // the hidden state from an earlier item.
                    varHolder.nameView.setVisibility(View.VISIBLE);
                } else {
                    varHolder.nameView.setVisibility(View.GONE);
                }

                // The picture is hidden when there is no role or its cover URL is null or empty.
                // Otherwise it is made visible again, since a recycled view may have been hidden
                // before.
                if (data.getRoleResp() == null || TextUtils.isEmpty(data.getRoleResp().getCoverPicUrl())) {
                    varHolder.picView.setVisibility(View.GONE);
                } else {
                    varHolder.picView.setVisibility(View.VISIBLE);
                    ImageLoader
                            .displayImage(context, data.getRoleResp().getCoverPicUrl(),
                                    varHolder.picView, R.drawable.icon_ip_page_bg);
                }
            }
        }
    }
}
