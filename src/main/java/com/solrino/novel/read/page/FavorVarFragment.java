/*
 * Lists a novel's favor-type variables in a horizontal row, each with a formatted value and an
 * optional role name and picture, over a background image from the same response. start puts the
 * novel id in the arguments, initViews wires the back button, list and spacing and reads the id
 * back, and onViewCreated triggers loadVariables. A successful response fills the adapter and,
 * when a background URL is present, the background view. The loading flag blocks overlapping
 * requests.
 */
package com.solrino.novel.read.page;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNovelVarList;
import com.solrino.base.bean.response.ResponseNovelVarList;

import java.util.List;

public class FavorVarFragment extends BaseFragment {

    /**
     * Passed as the variable type in the getNovelVarList request.
     */
    static final int FAVOR_TYPE = 1;

    private RecyclerView recyclerView;
    private ImageView backgroundView;

    private VariableAdapter adapter;

    private long novelId = 0L;

    private boolean loading = false;

    public static void start(Context context, long novelId) {
        Bundle args = new Bundle();
        // The key must match the one initViews reads.
        args.putLong("novel_id", novelId);

        ContainerActivity.startFragment(
                context, FavorVarFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favor_var, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the hosting activity.
                getActivity().finish();
            }
        });
        recyclerView = rootView.findViewById(R.id.rv_content);
        backgroundView = rootView.findViewById(R.id.iv_background);

        recyclerView.setAdapter(adapter = new VariableAdapter(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        final int margin = DensityUtils.dip2px(getContext(), 10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                          RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // The last position (checked against getItemCount) gets no right margin; the
                // others get 10 dp only when getData holds fewer than 4 items. Example: with 3
                // items positions 0 and 1 get the margin and 2 does not; with 5 items none do.
                if (adapter.getItemCount() == parent.getChildAdapterPosition(view) + 1) {
                    return;
                }
                if (adapter.getData().size() < 4) {
                    outRect.right = margin;
                }
            }
        });

        // A missing argument leaves novelId at 0.
        novelId = getArguments().getLong("novel_id");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadVariables();
    }

    public void loadVariables() {
        // Ignored while a request is in flight; both callbacks clear loading.
        if (loading) {
            return;
        }
        loading = true;
        NovelRequestManager.getInstance().getNovelVarList(novelId, FAVOR_TYPE, getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onVariablesLoaded((ResponseNovelVarList) data);
            }

            public void onVariablesLoaded(ResponseNovelVarList data) {
                // loading is cleared before the destroyed check so a later call can try again.
                loading = false;
                if (FavorVarFragment.this.isDestoryed()) {
                    return;
                }

                if (data == null || data.getData() == null) {
                    return;
                }

                DataNovelVarList dataNovelVarList = data.getData();
                List<DataNovelVariable> variables = dataNovelVarList.getNovelVariableResps();
                // An empty or missing list returns early: the old list stays and the background
                // picture is not loaded either.
                if (variables == null || variables.size() == 0) {
                    return;
                }

                adapter.setData(variables);

                String pic = dataNovelVarList.getBackPic();
                // The background is replaced only when the response carries a non-empty picture
                // URL.
                if (!TextUtils.isEmpty(pic)) {
                    ImageLoader.load(pic, backgroundView);
                }
            }

            @Override
            public void failure(Throwable e) {
                // A failure only clears loading; no empty or error state is shown.
                loading = false;
            }
        });
    }

    private static class VariableViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;
        ImageView picView;

        public VariableViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
            picView = itemView.findViewById(R.id.iv_pic);
        }
    }

    private static class VariableAdapter extends BaseRecyclerAdapter<DataNovelVariable> {

        /**
         * Context passed to ImageLoader.loadWithContext when binding pictures.
         */
        Context context;

        VariableAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VariableViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyclerview_item_novel_favor_var, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder instanceof VariableViewHolder) {

                VariableViewHolder viewHolder = (VariableViewHolder) holder;
                // Reads the adapter's items list directly by adapter position.
                DataNovelVariable data = items.get(position);
                int variable = data.getValue();

                // Values below 99999 use formatNumber and the rest formatLargeNumber. Example:
                // 99998 goes to formatNumber, 99999 and above to formatLargeNumber.
                String variableStr = variable < 99999 ?
                        NumberFormatUtils.formatNumber(variable) : NumberFormatUtils.formatLargeNumber(variable);
                viewHolder.valueView.setText(variableStr);

                if (data.getRoleResp() != null) {
                    String name = data.getRoleResp().getName();
                    // Names longer than 6 characters are cut to their first 6, and null passes
                    // through. Example: an 8-character name keeps characters 0 to 5.
                    String nameText = name != null && name.length() > 6 ? name.substring(0, 6) : name;
                    viewHolder.nameView.setText(nameText);
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.nameView.setVisibility(View.GONE);
                }

                // The picture shows only when a role exists and has a non-empty cover URL;
                // otherwise it is hidden so a recycled holder does not keep an old image visible.
                if (data.getRoleResp() != null && !TextUtils.isEmpty(data.getRoleResp().getCoverPicUrl())) {
                    viewHolder.picView.setVisibility(View.VISIBLE);
                    ImageLoader.loadWithContext(context, data.getRoleResp().getCoverPicUrl(), viewHolder.picView, R.drawable.icon_ip_page_bg);
                } else {
                    viewHolder.picView.setVisibility(View.GONE);
                }
            }
        }
    }
}
