/*
 * Screen that lists save slots for one novel, either to save the current reading position or to
 * pick one to resume. The static starters pack the novel id, the mode and, for saving, the dialog
 * and picture path into the intent, which the presenter reads in init. The presenter drives the
 * screen through the AvgSaveLoadView methods and also serves as the adapter's click listener; in
 * load mode a picked slot is handed back to the caller as the activity result.
 */
package com.solrino.novel.read.avg.progress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataAvgProgress;

import java.util.List;

public class AvgSaveLoadActivity extends BaseMVPActivity implements AvgSaveLoadView {

	public static final String SOURCE_TAG = "Android_AvgSaveLoadActivity";

	public static final int MODE_SAVE = 1;

	public static final int MODE_LOAD = 2;

	public static final int RESULT_CODE = 0;

	private TitleBar titleBar;

	private RecyclerView recyclerView;

	private AvgProgressAdapter adapter;

	private View bottomMessageView;

	private View emptyView;

	private TextView emptyText;

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * Started without a result, since saving ends on this screen with a toast and a reloaded list.
	 */
	public static void startSave(Context context, long novelId, String picPath, DataChapterDetail.DialogRespsBean dialogResp) {
		Intent intent = new Intent(context, AvgSaveLoadActivity.class);
		intent.putExtra("novelId", novelId);
		intent.putExtra("dialog", dialogResp);
		intent.putExtra("pic", picPath);
		intent.putExtra("mode", MODE_SAVE);
		context.startActivity(intent);
	}

	/**
	 * Started for a result so the caller receives the serial number, novel id and chapter id from
	 * finishWithResult under requestCode.
	 */
	public static void startLoad(Activity activity, long novelId, int requestCode) {
		Intent intent = new Intent(activity, AvgSaveLoadActivity.class);
		intent.putExtra("novelId", novelId);
		intent.putExtra("mode", MODE_LOAD);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreateExecute(Bundle savedInstanceState) {
		setContentView(R.layout.layout_avg_save_and_load);
		// initViews must run first, because init calls showMode, which needs titleBar, emptyText
		// and the adapter.
		initViews();
		((AvgSaveLoadPresenter) getPresenter()).init(getIntent());
	}

	private void initViews() {
		titleBar = ((TitleBar) findViewById(R.id.tb_title));
		recyclerView = ((RecyclerView) findViewById(R.id.rv));
		bottomMessageView = findViewById(R.id.tv_bottom_message);
		emptyView = findViewById(R.id.empty_view);
		emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);

		adapter = new AvgProgressAdapter(this);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, DensityUtils.dpToPx(this, 24.0F)));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The cast relies on the presenter from newPresenter implementing ItemActionListener,
		// which AvgSaveLoadPresenter does.
		adapter.setListener((AvgProgressAdapter.ItemActionListener) getPresenter());
	}

	protected AvgSaveLoadPresenter newPresenter() {
		return new AvgSaveLoadPresenter();
	}

	@Override
	protected BaseView getUI() {
		return this;
	}

	/**
	 * @see #MODE_SAVE
	 * @see #MODE_LOAD
	 */
	@Override
	public void showMode(int mode) {
		// A value other than the two modes leaves texts and visibility unchanged, but it is still
		// passed to the adapter.
		switch (mode) {
		case MODE_SAVE:
			emptyText.setText(getString(R.string.empty_view_text));
			titleBar.setTiteTextView(getString(R.string.save_progress));
			bottomMessageView.setVisibility(View.VISIBLE);
			break;
		case MODE_LOAD:
			emptyText.setText(getString(R.string.no_save_data_message));
			titleBar.setTiteTextView(getString(R.string.read_progress));
			bottomMessageView.setVisibility(View.GONE);
			break;
		}

		// The adapter needs the mode before any list arrives, since setProgressList uses it to
		// decide whether to add the header row.
		adapter.setMode(mode);

	}

	@Override
	public void setEmptyVisible(boolean isVisible) {
		int visibility = isVisible ? View.VISIBLE : View.GONE;
		emptyView.setVisibility(visibility);
	}

	@Override
	public void showProgressList(List<DataAvgProgress> progressList, boolean isVip) {
		// Flag first, then list, because setProgressList triggers the rebind that reads the flag.
		adapter.setVip(isVip);
		adapter.setProgressList(progressList);
	}

	@Override
	public void finishWithResult(int serialNum, long novelId, long chapterId) {
		Intent intent = new Intent();
		intent.putExtra("serialNum", serialNum);
		intent.putExtra("novelId", novelId);
		intent.putExtra("chapterId", chapterId);
		setResult(RESULT_CODE, intent);
		finish();
	}
}
