/*
 * Requests property-type variables for one novel and shows each one as a "name：value" label in a
 * two-column staggered vertical grid. Setup, the argument key, the back button and the
 * load-and-callback flow match FavorVarFragment; only the type, the layouts and the item binding
 * differ. A non-empty reply replaces the adapter data and may load a background image, while empty
 * replies and failures change nothing on screen. The loading flag blocks a second request while
 * one is pending.
 */
package com.solrino.kilanovel.tabhome.tabnovel.avg.more;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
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
import com.solrino.kilanovel.R;

import java.util.List;
import java.util.Locale;

/**
 * Fragment of my property variables.
 * 
 * @Description:
 */
public class MyPropertyFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private ImageView backgroundView;

    private long novelId = 0;

    private boolean loading = false;

    private MyPropertyAdapter adapter;

    /**
     * Sent as the variable type to queryNovelVariables; FavorVarFragment sends 1.
     */
    static final int VAR_TYPE_PROPERTY = 2;

    public static void start(Context context, long novelId) {
        Bundle args = new Bundle();
        // The novel id goes under EndingCollectionFragment's key, which initViews reads back.
        args.putLong(EndingCollectionFragment.KEY_NOVEL_ID, novelId);

        ContainerActivity.launch(context, MyPropertyFragment.class, args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_property, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        View backView = rootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting container activity, not just this fragment.
                getActivity().finish();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        adapter = new MyPropertyAdapter();
        recyclerView.setAdapter(adapter);
        // The staggered layout packs items of different heights into two vertical columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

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

            ApiClient.getInstance().queryNovelVariables(novelId, VAR_TYPE_PROPERTY, getPageName(),
                    new ApiCallback<ResponseNovelVarList>() {

                        @Override
                        public void completed(ResponseNovelVarList object) {
                            handleResponse(object);
                        }

                        public void handleResponse(ResponseNovelVarList result) {
                            // Reset before the isDestoryed check, so the flag is cleared even when
                            // the views are gone.
                            loading = false;

                            if (!isDestoryed()) {
                                if (result != null && result.getData() != null) {
                                    DataNovelVarList data = result.getData();
                                    List<DataNovelVariable> vars = data.getNovelVariableResps();
                                    // A null or empty list leaves the existing items untouched.
                                    if (vars != null && vars.size() != 0) {
                                        adapter.setDataList(vars);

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

    private static class MyPropertyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public MyPropertyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    private static class MyPropertyAdapter extends BaseRecyclerAdapter<DataNovelVariable> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recyclerview_item_novel_my_property, parent,
                    false);
            return new MyPropertyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof MyPropertyViewHolder) {
                MyPropertyViewHolder propertyHolder = (MyPropertyViewHolder) holder;

                DataNovelVariable data = dataList.get(position);
                // Defaults for a null list entry: name becomes the literal text "null" and value
                // stays null.
                String name = "null";
                Object value = null;
                if (data != null) {
                    name = data.getName();
                    value = data.getValue();
                }
                // Formatted with a full-width colon and %d, which needs an integral value. A null
                // entry prints as "null：null", since %d prints a null argument as "null", and a
                // variable named Gold with value 30 shows "Gold：30".
                propertyHolder.nameView.setText(String.format(Locale.CHINESE, "%s：%d", name,
                        value));
            }
        }
    }
}
