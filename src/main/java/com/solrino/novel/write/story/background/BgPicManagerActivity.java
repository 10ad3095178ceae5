/*
 * Lets the user pick a background picture from a paged four-column grid, add pictures by upload
 * and delete them in a manage mode. The caller's current picture arrives as an intent extra and
 * seeds BgAdapter. Grid taps select or open the image chooser, and uploads go to remote storage
 * and then to the presenter. The presenter pushes lists, deletions and additions back through the
 * BgPicView methods. Confirming returns the picked picture, stamped with the effect stored in
 * BgAdapter.selectedCount.
 */
package com.solrino.novel.write.story.background;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.TitleBar;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class BgPicManagerActivity extends BasePhotoMVPActivity<BgPicPresenter> implements OnItemEventListener,
        BgAdapter.OnBgActionListener, BgPicView, OnLoadMoreListener {

    public static final String TAG = "Android_BgPicManagerActivity";

    private SwipeToLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    private BgAdapter adapter;
    private TitleBar titleBar;
    private TextView confirmButton;
    private DataMediaRes picRes;
    public static final String SELECTED_PIC_INFO_KEY = "selected_pic_info";

    /**
     * The current picture travels under the "picRes" extra, which initAdapter reads back.
     */
    public static void start(Activity activity, int requestCode, DataMediaRes picRes) {
        Intent intent = new Intent(activity, BgPicManagerActivity.class);
        intent.putExtra("picRes", picRes);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(com.solrino.novel.R.layout.activity_bg_pic_manager);
        initViews();
        initAdapter();
        bindListeners();
        mRatio = 1.7777778f;
    }

    private void initAdapter() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves picRes null, and the adapter is still created with it.
            picRes = (DataMediaRes) intent.getSerializableExtra("picRes");
        }
        adapter = new BgAdapter(this, picRes);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.toggleMode();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no selection a toast asks for a picture. Otherwise the shared effect index
                // is copied in, and the picture is returned under SELECTED_PIC_INFO_KEY with
                // RESULT_OK.
                DataMediaRes data = adapter.getSelectedMedia();
                if (data == null) {
                    ToastUtils.show(getString(com.solrino.novel.R.string.plz_select_pic));
                    return;
                }
                data.setDynamicEffect(BgAdapter.selectedCount);
                if (data != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SELECTED_PIC_INFO_KEY, data);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    Logger.info("bgPic",data.toString());
                    finish();
                }
            }
        });

        // Only loading more is offered; pull-to-refresh stays off, and setHasMore later turns
        // load-more on or off.
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setOnLoadMoreListener(this);
        adapter.setItemEventListener(this);
        adapter.setListener(this);

    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(com.solrino.novel.R.id.tb_activity_bgpic_manager);
        titleBar.setRightTextView(getText(com.solrino.novel.R.string.common_manager));
        refreshLayout = (SwipeToLoadLayout) findViewById(com.solrino.novel.R.id.stl_bg_pic_manager_load_layout);
        recyclerView = (RecyclerView) findViewById(com.solrino.novel.R.id.swipe_target);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        confirmButton = (TextView) findViewById(com.solrino.novel.R.id.tv_bg_pic_ok);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BgPicPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * A waiting dialog stays up until imageUploadOSSCallBack reports the outcome.
     */
    @Override
    public void imageCallBack(Uri uri) {
        showWaitingDialog();
        uploadImageToOSS(uri);
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    public void imageUploadOSSCallBack(int status, String imagePath, String remoteUrl, String reqId) {
        dismissWaitingDialogIfShowing();
        if (status == 2) {
            getPresenter().addMedia(remoteUrl);
        } else if (status == 3) {
            showToast(com.solrino.novel.R.string.upload_pic_failed);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter.isSelectMode()) {
            DataMediaRes item = adapter.getItem(position - 1);
            if (item != null) {
                if (item.getResourceId() == -1) {
                    onAddPicClick();
                } else {
                    if (position == adapter.getSelectedPosition()) {
                        return;
                    }
                    adapter.selectPosition(position);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    private void onAddPicClick() {
        prepareImageUriAndShowChoiceDialog(true);
    }

    @Override
    public void onModeChanged(int status) {
        if (status == 2) {
            titleBar.setRightTextView(getString(com.solrino.novel.R.string.complete));
            titleBar.setTiteTextView("");
            confirmButton.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(com.solrino.novel.R.drawable.login_gray_btn_bg);
            confirmButton.setClickable(false);
            getPresenter().removeAddItem();
        } else {
            titleBar.setRightTextView(getString(com.solrino.novel.R.string.common_manager));
            titleBar.setTiteTextView(getString(com.solrino.novel.R.string.set_background_pic));
            confirmButton.setVisibility(View.VISIBLE);
            getPresenter().showInitialList();
        }
    }

    @Override
    public void onDeleteClicked(int currentPosition) {
        // Uses the same one-position offset as onItemClick.
        DataMediaRes item = adapter.getItem(currentPosition - 1);
        if (item != null) {
            getPresenter().deleteMedia(item);
        }
    }

    @Override
    public void onItemSelected() {
        confirmButton.setBackgroundResource(com.solrino.novel.R.drawable.selector_drawable_pressed_pink_btn);
        confirmButton.setClickable(true);
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMedia();
    }

    @Override
    public void onMediaDeleted(long resID) {
        adapter.removeById(resID);
    }

    @Override
    public void showMediaList(List<DataMediaRes> resourceList) {
        if (adapter != null && resourceList != null) {
            adapter.setData(resourceList);
        }
    }

    @Override
    public void setHasMore(boolean more) {
        refreshLayout.setLoadMoreEnabled(more);
    }

    /**
     * Stops the load-more spinner only if it is running.
     */
    @Override
    public void hideLoading() {
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onMediaAdded() {
        confirmButton.setBackgroundResource(com.solrino.novel.R.drawable.login_gray_btn_bg);
        confirmButton.setClickable(false);
        adapter.clearSelection();
    }
}
