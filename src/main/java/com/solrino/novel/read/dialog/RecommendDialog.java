/*
 * Shows a dialog with a horizontal row of recommended novels, a collect button and a close image,
 * and reports each choice to a RecommendActionListener. The views are built in onCreate, which
 * runs when the dialog is first created or shown, so setNovels must be called after that point.
 * The list setNovels receives is kept and handed back whole when collect is tapped. Every action
 * first dismisses the dialog and then notifies the listener, if one is set.
 */
package com.solrino.novel.read.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;
import com.solrino.novel.read.NovelRecommendAdapter;
import com.solrino.novel.read.ReadNovelActivity;

import java.util.List;

/**
 * 阅读页推荐小说列表弹窗
 */

public class RecommendDialog extends Dialog implements View.OnClickListener {

    private TextView collectButton;
    private View emptyLayout;
    private RecyclerView recyclerView;
    private NovelRecommendAdapter recommendAdapter;
    private RecommendActionListener listener;
    private List<DataNovelInfo> novels;
    private ReadNovelActivity activity;
    public RecommendDialog(@NonNull ReadNovelActivity activity) {
        super(activity, R.style.customDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_novel_recommend);
        initViews();
    }

    private void initViews() {
        // Neither the back button nor an outside touch closes it; only the close image, the
        // collect button or a tap on a novel does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView closeImage = (ImageView) findViewById(R.id.library_iv_to_sign_close);
        closeImage.setOnClickListener(this);
        collectButton = (TextView) findViewById(R.id.btn_novel_collect);
        emptyLayout = findViewById(R.id.empty_layout);
        collectButton.setOnClickListener(this);
        // Hidden until setNovels chooses between the empty state and the list.
        emptyLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.novel_recommend_list);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusable(false);
        recommendAdapter = new NovelRecommendAdapter(2, activity);
        recommendAdapter.setOnItemClickListener(new NovelRecommendAdapter.OnNovelClickListener() {
            @Override
            public void onNovelClick(DataNovelInfo novel) {
                // Dismisses before reporting the chosen novel; the report is skipped when no
                // listener is set.
                dismiss();
                if (listener != null) {
                    listener.onNovelSelected(novel);
                }
            }
        });
        recyclerView.setAdapter(recommendAdapter);
        int space = DensityUtils.dip2px(activity, 10f);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, space, 0);
        recyclerView.addItemDecoration(spaceItemDecoration);
    }

    @Override
    public void onClick(View v) {
        // Dismisses for any clicked view, then reports only the close image and the collect
        // button.
        dismiss();
        if (v.getId() == R.id.library_iv_to_sign_close) {
            if (listener != null) {
                listener.onCloseClicked();
            }
        } else if (v.getId() == R.id.btn_novel_collect) {
            if (listener != null) {
                // Passes the same list last given to setNovels.
                listener.onCollectClicked(novels);
            }
        }
    }

    public void setNovels(List<DataNovelInfo> novels) {
        this.novels = novels;
        recommendAdapter.setData(novels);
        // Null and empty lists both show the empty layout and disable collect. The list is made
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (novels == null || novels.size() == 0) {
            collectButton.setEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            collectButton.setEnabled(true);
            emptyLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(RecommendActionListener listener) {
        this.listener = listener;
    }

    public interface RecommendActionListener {

        void onCloseClicked();

        void onNovelSelected(DataNovelInfo novel);

        void onCollectClicked(List<DataNovelInfo> novels);
    }
}
