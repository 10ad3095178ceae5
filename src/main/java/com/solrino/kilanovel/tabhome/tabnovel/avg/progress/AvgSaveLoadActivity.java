/*
 * Lists saved reading-progress entries for a novel in one of two modes: saving the current dialog
 * (startWithDialog) or loading a save (startForResult). Both launchers put the novel id and a
 * "mode" extra in the Intent. onCreateExecute binds the views first and only then gives the Intent
 * to the presenter, which drives the screen through showMode, showList and showEmpty. Clicks on
 * the list go from the adapter straight to the presenter. When a save is chosen in load mode,
 * finishWithResult returns it to the calling activity.
 */
package com.solrino.kilanovel.tabhome.tabnovel.avg.progress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAvgProgress;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.TitleBar;

import java.util.List;

/**
 * 保存/读取进度
 */

public class AvgSaveLoadActivity extends BaseMVPActivity<SaveLoadPresenter> implements SaveLoadView {

    private TitleBar titleBar;
    private RecyclerView recyclerView;

    private View emptyView;
    private View bottomMessageView;
    private TextView emptyTextView;


    private SaveLoadAdapter adapter;

    /**
     * Mode values carried in the "mode" extra. showMode changes the title, empty text and footer
     * only for MODE_SAVE and MODE_LOAD.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SAVE = 1;
    public static final int MODE_LOAD = 2;

    public static final String PAGE_NAME = "Android_AvgSaveLoadActivity";

    /**
     * 以保存进度模式启动
     */
    public static void startWithDialog(Context context, long novelId, String coverUrl, DataChapterDetail.DialogRespsBean dialogRespsBean) {
        // Save mode also carries the current dialog and the cover url, presumably for the
        // presenter to save alongside the progress.
        Intent i = new Intent(context, AvgSaveLoadActivity.class);
        i.putExtra("novelId", novelId);
        i.putExtra("dialog", dialogRespsBean);
        i.putExtra("pic", coverUrl);
        i.putExtra("mode", MODE_SAVE);
        context.startActivity(i);
    }

    public static void startForResult(Activity activity, long novelId, int requestCode) {
        Intent i = new Intent(activity, AvgSaveLoadActivity.class);
        i.putExtra("novelId", novelId);
        i.putExtra("mode", MODE_LOAD);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.layout_avg_save_and_load);
        bindViews();
        // Must come after bindViews, because the presenter's replies write to the title bar, empty
        // view and adapter.
        getPresenter().handleIntent(getIntent());
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        bottomMessageView = findViewById(R.id.tv_bottom_message);

        emptyView = findViewById(R.id.empty_view);

        emptyTextView = (TextView) emptyView.findViewById(R.id.empty_tv);

        adapter = new SaveLoadAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0,
                DensityUtil.dpToPx(this, 24f)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports item actions directly to the presenter, not to this activity.
        adapter.setCallback(getPresenter());
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected SaveLoadPresenter createPresenter() {
        return newPresenter();
    }

    protected SaveLoadPresenter newPresenter() {
        return new SaveLoadPresenter();
    }

    @Override
    public void showMode(int mode) {
        switch (mode) {
            case MODE_SAVE:
                emptyTextView.setText(getString(R.string.empty_view_text));
                titleBar.setTiteTextView(getString(R.string.save_progress));
                // The bottom message is shown only in save mode and is hidden in load mode.
                bottomMessageView.setVisibility(View.VISIBLE);
                break;
            case MODE_LOAD:
                emptyTextView.setText(getString(R.string.no_save_data_message));
                titleBar.setTiteTextView(getString(R.string.read_progress));
                bottomMessageView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The adapter receives the mode even when it matched neither case, so its rows follow the
        // same mode as the page.
        adapter.setMode(mode);
    }

    @Override
    public void showEmpty(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showList(List<DataAvgProgress> saveList, boolean hasMore) {
        // The more-flag is set before the data, so the adapter already has it when the new list
        // arrives.
        adapter.setHasMore(hasMore);
        adapter.setData(saveList);
    }

    @Override
    public void finishWithResult(int saveDataIndex, long novelId, long newChapterId) {
        // The caller of startForResult reads the chosen save's number, novel id and chapter id
        // from these extras.
        Intent i = new Intent();
        i.putExtra("serialNum", saveDataIndex);
        i.putExtra("novelId", novelId);
        i.putExtra("chapterId", newChapterId);
        setResult(0, i);
        finish();
    }

}
