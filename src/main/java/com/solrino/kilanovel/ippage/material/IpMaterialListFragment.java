/*
 * Shows the materials of one IP as a paged list inside the base list fragment. The IP id arrives
 * through the arguments built by buildArguments. Refresh asks the MaterialListModel presenter to
 * load from that id, load-more asks it for the next batch, and results come back through
 * onMaterialsLoaded into the MaterialAdapter. checkEmptyView then toggles the empty state from
 * what the adapter holds, and scrolling fades the title bar.
 */
package com.solrino.kilanovel.ippage.material;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.group.adapter.MaterialAdapter;
import com.solrino.kilanovel.R;

import java.util.List;

/**
 * 素材列表
 */

public class IpMaterialListFragment extends BaseListMVPFragment implements MaterialListView {
    public static final String LOG_TAG = "Android_MoreMaterialActivity";

    /**
     * Read in initData from the "ipId" argument and stays 0 when that argument is absent; every
     * refresh loads with whatever value it holds.
     */
    private long ipId;

    @Override
    protected BaseListView getListUI() {
        // The fragment itself receives the list callbacks, which is why it implements
        // MaterialListView.
        return this;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The result must be a MaterialAdapter, because onMaterialsLoaded and checkEmptyView cast
        // getAdapter() to that type.
        return newMaterialPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter must be a MaterialListModel, since onRefresh and onLoadMore cast
        // getPresenter() to it.
        return newMaterialModel();
    }

    /**
     * The key written here has to match the one initData reads, or the fragment falls back to id
     * 0.
     */
    public static Bundle buildArguments(long ipId) {
        Bundle bundle = new Bundle();
        bundle.putLong("ipId", ipId);
        return bundle;
    }

    @Override
    protected void initData(ViewGroup viewGroup, Bundle savedInstanceState) {
        super.initData(viewGroup, savedInstanceState);
        ipId = getArguments().getLong("ipId", 0);
    }

    @Override
    protected void initView(ViewGroup viewGroup, Bundle savedInstanceState) {
        super.initView(viewGroup, savedInstanceState);
        titleBar.setTiteTextView(getString(R.string.tv_ip_page_material_title));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setShowLeft(View.VISIBLE);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    @Override
    public void onMaterialsLoaded(List<MaterialResp> list, int totalCount) {

        // Items are added only for a non-null, non-empty list, so a clear followed by an empty
        // result leaves the adapter empty. Nothing happens at all while the adapter does not
        // exist.
        if (getAdapter() != null) {
            // the first page replaces whatever the adapter already shows
            if (totalCount == 1) {
                ((MaterialAdapter) getAdapter()).clearData();
            }
            if (list != null && list.size() > 0) {
                ((MaterialAdapter) getAdapter()).addAll(list);
            }
        }

    }


    @Override
    public void checkEmptyView() {
        // A null or zero-size data list counts as empty; for example, a cleared first load that
        // returned no items shows the empty view.
        if (((MaterialAdapter) getAdapter()).getDataList() == null || ((MaterialAdapter) getAdapter()).getDataList().size() <= 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
    }

    @Override
    public void onRefresh() {
        ((MaterialListModel) getPresenter()).loadMaterials(ipId);
    }


    @Override
    public void onLoadMore() {
        ((MaterialListModel) getPresenter()).loadMoreMaterials();
    }

    @Override
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onListScrolled(recyclerView, dx, dy);
        // dy is this event's vertical scroll delta, handed to the title bar to adjust its
        // background alpha.
        titleBar.setTitleBarBgAlphaByDy(dy);
    }

    /**
     * Protected factory used by createAdapter; a subclass can override it to supply another
     * MaterialAdapter that the casts above still accept.
     */
    protected MaterialAdapter newMaterialPresenter() {
        return new MaterialAdapter();
    }

    protected MaterialListModel newMaterialModel() {
        return new MaterialListModel();
    }
}
