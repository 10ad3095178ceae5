/*
 * Lists the novel variables of one novel as name and value cards in a two-column staggered grid,
 * with an optional background picture taken from the response. start passes the novel id through
 * ContainerActivity, initViews reads it and sets up the adapter, and onViewCreated then triggers
 * loadData. The loading flag lets only one request run at a time, and both the completion and the
 * failure paths clear it. A response that is empty or arrives after destruction leaves the screen
 * unchanged.
 */
package com.solrino.novel.read.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNovelVarList;
import com.solrino.base.bean.response.ResponseNovelVarList;

import java.util.List;
import java.util.Locale;

/**
 * Description: 我的道具
 */

public class MyPropertyFragment extends BaseFragment {

    /**
     * Sent as the type parameter of every list request from this screen.
     */
    static final int TYPE_NOVEL_VARIABLE = 2;
    private RecyclerView recyclerView;
    private ImageView backgroundImage;
    private NovelVariableAdapter adapter;
    private long novelId = 0;
    /**
     * Set before each request and cleared on both completion and failure, so a call to loadData
     * while a request is in flight is ignored.
     */
    private boolean loading = false;

    public static void start(Context context, long novelId) {
        Bundle args = new Bundle();
        args.putLong("novel_id", novelId);
        ContainerActivity.startFragment(context, MyPropertyFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_property, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        recyclerView = view.findViewById(R.id.rv_content);
        backgroundImage = view.findViewById(R.id.iv_background);
        // The adapter is attached before any request, so handleResponse always has a target to
        // fill.
        recyclerView.setAdapter(adapter = new NovelVariableAdapter());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Read here, before onViewCreated calls loadData; if the argument is missing, getLong
        // returns 0.
        novelId = getArguments().getLong("novel_id");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        NovelRequestManager.getInstance().getNovelVarList(novelId, TYPE_NOVEL_VARIABLE, getPageName(), new ResponseCallback<ResponseNovelVarList>() {
            @Override
            public void completed(ResponseNovelVarList responseObj) {
                handleResponse(responseObj);
            }

            @Override
            public void failure(Throwable e) {
                loading = false;
            }

            // Clears the flag before any early return, so a later loadData can retry even when
            // this response is dropped.
            public void handleResponse(ResponseNovelVarList responseObj) {
                loading = false;
                if (isDestoryed() || responseObj == null || responseObj.getData() == null) {
                    return;
                }
                DataNovelVarList data = responseObj.getData();
                List<DataNovelVariable> responses = data.getNovelVariableResps();
                // An empty list leaves the earlier items and the background untouched.
                if (responses == null || responses.size() == 0) {
                    return;
                }
                adapter.setData(responses);
                // The background picture is only loaded when the response names one.
                if (!TextUtils.isEmpty(data.getBackPic())) {
                    ImageLoader.display(data.getBackPic(), backgroundImage);
                }
            }
        });
    }

    private static class NovelVariableAdapter extends BaseRecyclerAdapter<DataNovelVariable> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NovelVariableViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_item_novel_my_property, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NovelVariableViewHolder) {
                NovelVariableViewHolder viewHolder = (NovelVariableViewHolder) holder;
                DataNovelVariable item = items.get(position);
                // A null item shows the literal "null" as its name.
                String name = item != null ? item.getName() : "null";
                // Formats as name, full-width colon, value, for example "Gold：12"; a null item
                // gives "null：null", because Formatter prints null for %d.
                viewHolder.nameView.setText(String.format(Locale.CHINESE, "%s：%d", name, item != null ? item.getValue() : null));
            }
        }
    }

    private static class NovelVariableViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public NovelVariableViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);

        }
    }
}
