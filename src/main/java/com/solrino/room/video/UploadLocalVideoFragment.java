/*
 * Full-list fragment for local videos, opened from the activity's more button and kept by it. It
 * builds a three-column grid with its own LocalVideoAdapter. It shows the loader's cached list at
 * once if there is one, then starts LocalVideoLoader and replaces the data each time the loader's
 * callback delivers a list. Taps only toggle the tapped item, and the presenter given to
 * newInstance becomes the adapter's listener.
 */
package com.solrino.room.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.cache.video.LocalVideoLoader;
import com.solrino.base.cache.video.UploadVideoListener;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

import java.util.List;

/**
 * 上传本地视频页面
 */

public class UploadLocalVideoFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LocalVideoAdapter adapter;
    /**
     * Set by newInstance before the view is created; initViews hands it to the adapter, so it must
     * be set first.
     */
    private UploadVideoListener presenter;

    public UploadLocalVideoFragment() {
    }

    /**
     * 创建视频选择页面
     */
    public static UploadLocalVideoFragment newInstance(UploadVideoListener presenter) {
        UploadLocalVideoFragment fragment = new UploadLocalVideoFragment();
        fragment.setPresenter(presenter);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sigle_recyclerview_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recyclerview);
        // Uses the same three-column grid, 3dp spacing and ViewHolder-reusing animator as the
        // activity's preview grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(3,
                DensityUtils.dp2px(getContext(), 3.0F), DensityUtils.dp2px(getContext(), 3.0F), false));
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
                return true;
            }
        });
        adapter = new LocalVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.toggleItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        adapter.setListener(presenter);
        LocalVideoLoader localVideoLoader = new LocalVideoLoader(getContext());
        // A cached list, when there is one, fills the grid before the loader runs so the page is
        // not blank meanwhile; a null cache skips this step.
        List<DataLocalVideoInfo> videos = localVideoLoader.getCachedVideos();
        if (videos != null) {
            updateVideos(videos);
        }
        localVideoLoader.start();
        // Every list the loader delivers goes through updateVideos, which replaces the adapter
        // data.
        localVideoLoader.setLoadCallback(new LocalVideoLoader.LoadCallback() {
            @Override
            public void onVideosLoaded(List<DataLocalVideoInfo> videos) {
                updateVideos(videos);
            }
        });

    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    private void updateVideos(List<DataLocalVideoInfo> videos) {
        // Guards against a call that arrives before initViews has created the adapter.
        if (adapter != null) {
            adapter.setData(videos);
        }
    }

    public void setPresenter(UploadVideoListener presenter) {
        this.presenter = presenter;
    }
}
